// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk; only the incompatible 11.x is served): a share message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
