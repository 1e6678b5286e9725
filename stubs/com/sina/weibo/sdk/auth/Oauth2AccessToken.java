// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk; only the incompatible 11.x is served): a Weibo access
// token. Weibo sign-in is not rebuilt, so none is ever handed out.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String mToken;
    private final String mUid;

    public Oauth2AccessToken(String token, String uid) {
        mToken = token;
        mUid = uid;
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }
}
