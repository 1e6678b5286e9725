package com.jz.bincar.pay;

import android.app.Activity;
import android.util.Log;

import com.jz.bincar.utils.T;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay for coin recharge and mall orders. BasePay creates the order; doPay hands the signed
 * request to the WeChat app. The outcome arrives later in WXPayEntryActivity (verifyOrder or
 * paywxFaied), or the paying screen verifies the order itself when it resumes.
 */
public class WeixinPay extends BasePay {
    private static volatile WeixinPay weixinPay;

    private WeixinPay(Activity activity) {
        super(activity);
        payType = "1";
    }

    /**
     * One instance at a time. It stays bound to the screen that started the payment while that
     * screen lives, so WXPayEntryActivity reaches the same order; a finished screen is replaced.
     */
    public static WeixinPay getInstance(Activity activity) {
        if (weixinPay == null || weixinPay.activity.isFinishing() || weixinPay.activity.isDestroyed()) {
            synchronized (WeixinPay.class) {
                if (weixinPay == null || weixinPay.activity.isFinishing() || weixinPay.activity.isDestroyed()) {
                    weixinPay = new WeixinPay(activity);
                }
            }
        }
        return weixinPay;
    }

    /**
     * payInfo is the order reply: either the request fields themselves or a reply whose "data"
     * holds them (appid, partnerid, prepayid, package, noncestr, timestamp, sign).
     */
    @Override
    protected void doPay(String payInfo) {
        PayReq req;
        try {
            JSONObject json = new JSONObject(payInfo);
            if (json.optJSONObject("data") != null) {
                json = json.getJSONObject("data");
            }
            req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            Log.e(TAG, "bad WeChat pay order", e);
            dissmiss();
            T.showShort("无法唤起微信支付");
            payFailed("无法唤起微信支付");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            dissmiss();
            T.showShort("请先安装微信");
            payFailed("请先安装微信");
        }
    }

    /** WeChat reported an error or the user cancelled. */
    public void paywxFaied(int errCode) {
        String message = errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消支付" : "支付失败";
        T.showShort(message);
        payFailed(message);
    }
}
