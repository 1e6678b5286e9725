/*
 * Receives the result of a WeChat payment from the SDK, routes it according to the
 * MyApplication.isRechageWxPay flag, and closes itself. When the flag is set, results go to the
 * WeixinPay singleton: success triggers verifyOrder, while failure calls dissmiss and passes the
 * error code to paywxFaied. When the flag is clear, an RmbWxVerifBean with status 1 for success or
 * 2 for failure is posted on EventBus. onCreate and onNewIntent both feed their intent to
 * handleIntent, which calls onResp.
 */
package com.jz.bincar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jz.bincar.application.MyApplication;
import com.jz.bincar.bean.RmbWxVerifBean;
import com.jz.bincar.pay.WeixinPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "resp.errCode  "+ resp.errCode);
		    
		// ERR_COMM and every other non-OK code, including a user cancel, take identical steps;
		// only the log line differs.
		if(resp.errCode != BaseResp.ErrCode.ERR_OK) {
			Log.e(TAG, "resp.errCode" + resp.errCode);
			if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
				if (MyApplication.isRechageWxPay) {
					WeixinPay.getInstance(this).dissmiss();
					WeixinPay.getInstance(this).paywxFaied(resp.errCode);
				}else{
					RmbWxVerifBean bean =new RmbWxVerifBean();
					bean.setStatus(2);
					EventBus.getDefault().post(bean);
				}
			} else {
				Log.e(TAG, "已取消付款");
				if (MyApplication.isRechageWxPay) {
					WeixinPay.getInstance(this).dissmiss();
					WeixinPay.getInstance(this).paywxFaied(resp.errCode);
				}else{
					RmbWxVerifBean bean =new RmbWxVerifBean();
					bean.setStatus(2);
					EventBus.getDefault().post(bean);
				}
			}
		}else{
			Log.e(TAG, "resp.errCode" + resp.errCode);
			Log.e(TAG, "支付成功");
			if (MyApplication.isRechageWxPay) {
				WeixinPay.getInstance(this).verifyOrder();
			}else{
				RmbWxVerifBean bean =new RmbWxVerifBean();
				bean.setStatus(1);
				EventBus.getDefault().post(bean);
			}
		}
		// finish runs after every branch, so the activity closes whether the payment succeeded or
		// failed.
		finish();
	}

	@Override
	public void onReq(BaseReq baseReq) {
		
	}

}
