// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk; only the incompatible 11.x is served). Weibo sharing is
// not rebuilt: shareMessage opens nothing; the next result handed to doResultIntent answers that share with
// cancel, and results with no share pending are ignored.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private boolean mSharePending;

    public WbShareHandler(Activity activity) {
    }

    /** Nothing to register with: no Weibo client is reached. */
    public void registerApp() {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        mSharePending = true;
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (!mSharePending) {
            return;
        }
        mSharePending = false;
        if (callback != null) {
            callback.onWbShareCancel();
        }
    }
}
