/*
 * Runs an Alipay payment. doPay calls the SDK's blocking PayTask.pay on a new thread and sends the
 * raw result string as a message to payHandler. The handler parses it with AlipayResult and uses
 * the status to choose between BasePay's order verification and its failure path, which closes the
 * loading dialog. One instance is kept until destroy clears it.
 */
package com.jz.bincar.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 */
public class AliPay extends BasePay {

    private static volatile AliPay aliPay;
    private static final int SDK_PAY_FLAG = 1;

    private AliPay(Activity activity) {
        super(activity);
        payType = "6";
    }

    /**
     * The activity is used only on the first call; later calls return the instance built with the
     * earlier activity until destroy() resets it.
     */
    public static AliPay getInstance(Activity activity) {
        if (aliPay == null) {
            synchronized (AliPay.class) {
                if (aliPay == null) {
                    aliPay = new AliPay(activity);
                }
            }
        }
        return aliPay;
    }

    public static void destroy() {
        aliPay = null;
    }


    @Override
    public void doPay(final String payinfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // pay blocks this worker thread until the SDK hands back its result string.
                String result = alipay.pay(payinfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // sendMessage moves the result to the handler's looper, so the UI work in
                // handleMessage runs off the worker thread.
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static boolean checkAliPayInstalled(Context context) {

        // Detects the app by checking whether any installed activity handles this alipays URI; a
        // null component means none does.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean isInstalled = componentName != null;

        return isInstalled;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this AliPay, and
     * handleMessage runs on that thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    Log.e("BasePay", "handleMessage: "+resultStatus );
                    Log.e("ALipay", "result:" + payResult.getResult());

                    Log.e("ALipay", "resultStatus:" + resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        verifyOrder();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            dissmiss();
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("6001")) {
                            dissmiss();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Log.e("BasePay", "handleMessage: " + resultStatus);
                        }
                        // Reached for every status other than 9000, including 8000 and 6001 after
                        // their own dialog handling.
                        payNewFailed(resultStatus);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

}
