// Stand-in for the QQ open SDK (com.tencent.connect, not served here): the QQ profile query. QQ sign-in is not
// rebuilt and no session is ever signed in, so the query reports cancel.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
