/*
 * Mall payment listener: a failure gets a code and message, a success gets the order number and
 * total.
 */
package com.jz.bincar.pay;

public interface IPayCallback {
    void payFailed(int code, String msg);

    void paySuccess(String result, String orderNo, String totalPrice);
}
