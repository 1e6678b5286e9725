// Stand-in for the QQ open SDK (com.tencent.connect, not served here): the open id and access token of
// a QQ session.
package com.tencent.connect.auth;

public class QQToken {
    private String mOpenId;
    private String mAccessToken;

    public QQToken() {
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public boolean isSessionValid() {
        return mAccessToken != null && mOpenId != null;
    }
}
