// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): connection events of the IM service.
package com.tencent.qcloud.tim.uikit.base;

public abstract class IMEventListener {

    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }
}
