// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): custom emoji groups (the stand-in's
// input sends text only, so there are none).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
