// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk; only the incompatible 11.x is served): a sign-in error.
// Sign-in only ever reports cancel, so none is made; the app only receives the type.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
