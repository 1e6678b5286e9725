/*
 * Drives two payment flows around an abstract doPay. For recharge packs, createPay shows mLoading
 * and sends request 40. Its response puts out_trade_no into ordersid and gives the pay string to
 * doPay, then request 41 verifies the payment before PayResultActivity opens. For mall orders,
 * crateMallPay uses the caller's BaseActivity dialog and an IPayCallback, sends request 145 and
 * verifies with 146. This object is the CallBackInterface for these requests, so its three
 * callbacks branch on the request type. Whether baseActivity is set decides which dialog and which
 * verification request are used.
 */
package com.jz.bincar.pay;

import android.app.Activity;
import android.content.Intent;

import com.jz.bincar.R;
import com.jz.bincar.activity.PayResultActivity;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.RechargeBean;
import com.jz.bincar.bean.RechargeRefreshBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付基类，子类分别去实现doPay方法
 */
public abstract class BasePay implements CallBackInterface {
    protected final String TAG = "BasePay";

    protected Activity activity;
    protected String payType;
    /**
     * The out_trade_no from the create-order response, sent with every verification request.
     */
    public String ordersid;
    protected LoadingDialog mLoading;
    /**
     * The payment type code given by the caller and passed to the create and check requests; in
     * the mall flow, "1" and "2" choose what doPay receives.
     */
    private String type;
    /**
     * The recharge package; payResult copies its coin and rmb values into the result page.
     */
    protected RechargeBean.DataBean.ListBean pack;
    protected String XMNAME = "gotocn";
    /**
     * Non-null once crateMallPay has run. From then on it sends dialogs, failures and verification
     * to the mall flow, because createPay does not clear it.
     */
    private BaseActivity baseActivity;
    /**
     * The mall-flow listener; createPay sets it to null, so recharge results never reach it.
     */
    private IPayCallback callback;
    private String orderNo;

    public BasePay(Activity activity) {
        this.activity = activity;
        // The dialog cannot be cancelled by the user, so it closes through the dismiss calls in
        // this class.
        mLoading = new LoadingDialog(activity);
        mLoading.setCancelable(false);
    }

    public void setPack(RechargeBean.DataBean.ListBean pack) {
        this.pack = pack;
    }

    public void createPay(final String type, RechargeBean.DataBean.ListBean pack) {
        callback = null;
        // Without a package, no order is created and no dialog is shown.
        if (pack == null) {
            T.showShort("未选择套餐");
            return;
        }
        this.type = type;
        this.pack = pack;
        // Dialog calls run on the UI thread and any exception from them is swallowed, so the
        // request is still sent if the dialog fails.
        activity.runOnUiThread(() -> {
            try {
                mLoading.setMessage("创建支付订单");
                mLoading.show();
            } catch (Exception ignored) {

            }
        });
        // Request type 40 brings the reply back to the 40 branches of doneSuccess, doneFailed or
        // networkError below.
        Working.getAddOrderRequest(activity, pack.getId(), type, 40, this);
    }

    public void crateMallPay(BaseActivity baseActivity, final String type, String orderNo, final IPayCallback callback) {
        this.type = type;
        this.callback = callback;
        this.orderNo = orderNo;
        this.baseActivity = baseActivity;
        baseActivity.runOnUiThread(() -> {
            try {
                this.baseActivity.loadingDialog.setMessage("创建支付订单");
                this.baseActivity.loadingDialog.show();
            } catch (Exception ignored) {

            }
        });
        // Type 145 sends the create-mall-order reply to the 145 branches below.
        Working.getAddMallOrderRequest(baseActivity, orderNo, type, 145, this);
    }

    // 支付商城订单回调
    public void verifyOrder(IPayCallback callbacks) {
        // Unlike the no-argument verifyOrder, results go only to the listener passed in, and no
        // dialog is touched.
        Working.getCheckMallOrderRequest(activity, ordersid, orderNo, type, 146, new CallBackInterface() {
            @Override
            public void doneSuccess(int requestType, String response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    JSONObject dataObject = jsonObject1.getJSONObject("data");
                    String totalAmount = dataObject.getString("total_amount");
                    if (callbacks != null)
                        callbacks.paySuccess("", orderNo, totalAmount);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callbacks != null)
                        callbacks.payFailed(requestType, "支付失败");
                }
            }

            @Override
            public void doneFailed(int requestType, String error, String response) {
                callbacks.payFailed(requestType, error);
            }

            @Override
            public void networkError(int requestType) {
                callbacks.payFailed(requestType, "网络错误");
            }
        });
    }

    // 支付成功后验证订单
    public void verifyOrder() {
        // Picks the flow by whether crateMallPay set baseActivity: mall orders are checked with
        // 146 and recharges with 41.
        if (baseActivity != null) {
            baseActivity.loadingDialog.setMessage("验证订单");
            Working.getCheckMallOrderRequest(activity, ordersid, orderNo, type, 146, this);
        } else {
            mLoading.setMessage("验证订单");
            Working.getCheckOrderRequest(activity, ordersid, type, 41, this);
        }
    }

    /**
     * @Description: 支付result回调
     */
    public void verifyOrderRecharge() {
        mLoading.setMessage("验证订单");
        // Uses its own listener instead of this object, but parses a success the same way as the
        // 41 branch of doneSuccess.
        Working.getCheckOrderRequest(activity, ordersid, type, 41,
                new CallBackInterface() {
                    @Override
                    public void doneSuccess(int requestType, String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // time and reasons may sit at the top level or inside data; both forms
                            // lead to a success result page.
                            if (jsonObject.has("time")) {
                                String time = jsonObject.getString("time");
                                String reasons = jsonObject.getString("reasons");
                                payResult("1", time, reasons);
                            } else {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                                String time = jsonObject2.getString("time");
                                String reasons = jsonObject2.getString("reasons");
                                payResult("1", time, reasons);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mLoading.dismiss();
                        }
                    }

                    @Override
                    public void doneFailed(int requestType, String error, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String time = jsonObject1.getString("time");
                            String message = jsonObject1.getString("message");
                            payResult("2", time, message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mLoading.dismiss();
                        }
                    }

                    @Override
                    public void networkError(int requestType) {
                        mLoading.dismiss();
                        T.showLong("网络错误");
                    }
                });
    }


    /**
     * @Description: 跳转支付结果页面
     */
    protected void payResult(String status, String time, String reasons) {
        // RechargeRefreshBean is posted on EventBus before the result page opens; pack must be
        // set, since coin and rmb are read from it.
        mLoading.dismiss();
        EventBus.getDefault().post(new RechargeRefreshBean());
        Intent intent = new Intent();
        // status is "1" after a successful verification and "2" after a rejected one.
        intent.putExtra("paystatus", status);
        intent.putExtra("time", time);
        intent.putExtra("reasons", reasons);
        intent.putExtra("coin", pack.getCoin());
        intent.putExtra("rmb", pack.getRmb());
        intent.setClass(activity, PayResultActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Mall flow: closes the activity's dialog and reports code -1 to the callback; recharge flow:
     * only closes mLoading.
     */
    protected void payNewFailed(String message) {
        if (baseActivity != null) {
            baseActivity.loadingDialog.dismiss();
            if (callback != null)
                callback.payFailed(-1, message);
        } else
            mLoading.dismiss();
    }

    protected void payFailed(String message) {
        if (baseActivity != null) {
            baseActivity.loadingDialog.dismiss();
            if (callback != null)
                callback.payFailed(-1, message);
        } else
            mLoading.dismiss();
    }


    /**
     * The dismiss is posted to the UI thread, so it can be called from any thread, including the
     * AliPay handler.
     */
    public void dissmiss() {
        if (baseActivity != null)
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseActivity.loadingDialog.dismiss();
                }
            });
        else
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoading.dismiss();
                }
            });
    }


    @Override
    public void doneSuccess(int requestType, String result) {
        // Create-order reply: e.g. {"data":{"out_trade_no":"A1","body":"..."}} stores A1 in
        // ordersid and passes body to doPay; without body, the whole response text goes to doPay.
        if (requestType == 40) {//请求支付
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                ordersid = jsonObject1.getString("out_trade_no");
                if (jsonObject1.has("body")) {
                    String body = jsonObject1.getString("body");
                    doPay(body);
                } else {
                    doPay(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mLoading.dismiss();
                T.showShort("支付失败");
            }
        } else if (requestType == 41) {  //验证是否支付成功
            // The dialog closes before parsing, so a parse error leaves no result page and no
            // message shown.
            mLoading.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("time")) {
                    String time = json.getString("time");
                    String reasons = json.getString("reasons");
                    payResult("1", time, reasons);
                } else {
                    JSONObject jsonobject1 = json.getJSONObject("data");
                    String time = jsonobject1.getString("time");
                    String reasons = jsonobject1.getString("reasons");
                    payResult("1", time, reasons);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestType == 145) { //mall 创建订单
            try {
                JSONObject jsonObject = new JSONObject(result)
                        .getJSONObject("data");
                ordersid = jsonObject.getString("out_trade_no");
                // type "1" passes the whole response to doPay and "2" passes only data.sign; any
                // other type starts no payment.
                if (type.equals("1")) {
                    doPay(result);
                } else if (type.equals("2")) {
                    doPay(jsonObject.getString("sign"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (baseActivity != null)
                    baseActivity.loadingDialog.dismiss();
                if (callback != null)
                    callback.payFailed(-2, "支付失败");
            }
        } else if (requestType == 146) { //支付结果
            // Only the mall dialog is closed here; mLoading is left as it is.
            if (baseActivity != null)
                baseActivity.loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String totalAmount = dataObject.getString("total_amount");
                if (callback != null)
                    callback.paySuccess("", orderNo, totalAmount);
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null)
                    callback.payFailed(requestType, "支付失败");
            }
        }
    }

    @Override
    public void doneFailed(int requestType, String error, String response) {
        // Every failure first closes the dialog of the active flow, then handles the specific
        // request.
        if (baseActivity != null) {
            baseActivity.loadingDialog.dismiss();
        } else
            mLoading.dismiss();
        // A rejected recharge check still opens the result page, with status "2" and the time and
        // message from data.
        if (requestType == 41) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                String status = "2";
                String time = jsonObject1.getString("time");
                String message = jsonObject1.getString("message");
                payResult(status, time, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestType == 145) {
            // Failures in creating a mall order report -2, while 146 failures pass the request
            // type and the server's error text.
            if (callback != null)
                callback.payFailed(-2, "支付失败");
        } else if (requestType == 146) {
            if (callback != null)
                callback.payFailed(requestType, error);
        }
    }

    @Override
    public void networkError(int requestType) {
        if (baseActivity != null) {
            baseActivity.loadingDialog.dismiss();
        } else
            mLoading.dismiss();
        // The toast is shown for every request type, but only 145 also notifies the mall callback.
        T.showShort(activity.getString(R.string.networkError));
        if (requestType == 145) {
            if (callback != null) {
                callback.payFailed(-2, "支付失败");
            }
        }

    }

    /**
     * Starts the provider payment with the string taken from the create-order reply; AliPay
     * reports back through verifyOrder, dissmiss and payNewFailed.
     */
    protected abstract void doPay(String payInfo);
}
