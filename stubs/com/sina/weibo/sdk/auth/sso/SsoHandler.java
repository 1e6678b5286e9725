// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk; only the incompatible 11.x is served). Weibo sign-in is
// not rebuilt: authorize opens nothing and reports cancel at once, so there is never a result to hand back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.cancel();
        }
    }

    /** authorize has already answered, so an activity result carries nothing for Weibo. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
