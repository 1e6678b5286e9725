// Stand-in for the QQ open SDK (com.tencent.connect, not served here): the unionid query. QQ sign-in is not
// rebuilt and no session is ever signed in, so the query reports cancel.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UnionInfo {
    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
