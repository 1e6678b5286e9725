// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk; only the incompatible 11.x is served): sign-in result.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
