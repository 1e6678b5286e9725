/*
 * Request callbacks that carry an integer request type, so one implementer can tell several
 * requests apart.
 */
package com.jz.bincar.okhttp;

/**
 * 接口回调统一接口，OkhttpInter都实现该接口，然后在实现方法中回调
 */
public interface CallBackInterface {
    void doneSuccess(int requestType, String response);      //请求成功的回调

    void doneFailed(int requestType, String error, String response);     //请求失败的回调

    void networkError(int requestType); //网络请求失败的回调
}
