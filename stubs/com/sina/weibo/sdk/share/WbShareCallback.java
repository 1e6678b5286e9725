// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk; only the incompatible 11.x is served): share result.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
