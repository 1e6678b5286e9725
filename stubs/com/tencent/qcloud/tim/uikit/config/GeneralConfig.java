// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): general options of the chat views.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
    // Whether own messages show "已读"/"未读" under them.
    private boolean mShowRead;

    public GeneralConfig setShowRead(boolean showRead) {
        mShowRead = showRead;
        return this;
    }

    public boolean isShowRead() {
        return mShowRead;
    }
}
