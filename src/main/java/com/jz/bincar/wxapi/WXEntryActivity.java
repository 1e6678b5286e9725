/*
 * Receives WeChat SDK callbacks for sign-in and sharing, turns them into ThirdLoginBean or
 * WxShareBean events posted on the default EventBus, and then closes itself. The SDK hands the
 * incoming intent to handleIntent in onCreate or onNewIntent, which calls onResp. A successful
 * sign-in starts a chain of two asynchronous OkHttp requests. getAccessToken exchanges the
 * authorization code for access_token, openid and unionid and passes them to getUserInfo, which
 * fetches the nickname and avatar. Login outcomes end by posting a ThirdLoginBean with status "1"
 * for success or "2" for failure, followed by finish.
 */
package com.jz.bincar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jz.bincar.bean.ThirdLoginBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.utils.GTCKey;
import com.jz.bincar.utils.T;
import com.jz.bincar.view.LoadingDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String currentPage = "";
    public static String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Compared with baseResp.getType() in onResp: a response of type 1 is handled as a sign-in and
     * cast to SendAuth.Resp, and any other type goes down the share branch.
     */
    public int WX_LOGIN =1;

    private IWXAPI mIwxapi;
    private LoadingDialog mLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is shown in getAccessToken and dismissed in that request's callbacks;
        // getUserInfo does not use it.
        mLoading =new LoadingDialog(this);

        // onNewIntent reuses this same API object, so it has to exist before a later intent
        // arrives there.
        mIwxapi = WXAPIFactory.createWXAPI(WXEntryActivity.this, "YOUR_WX_APP_ID", false);
        mIwxapi.handleIntent(getIntent(), this);


    }

    /**
     * 微信操作回调
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, "onResp getType: "+baseResp.getType() );

        if(baseResp.getType() ==WX_LOGIN){
            switch (baseResp.errCode) {
                // Denial, cancellation and unknown codes all end the same way: a status "2"
                // ThirdLoginBean is posted and the activity closes.
                case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
                case BaseResp.ErrCode.ERR_USER_CANCEL://取消授权
                    ThirdLoginBean bean =new ThirdLoginBean();
                    bean.setStatus("2");
                    EventBus.getDefault().post(bean);

                    finish();

                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The cast relies on the type check above admitting only type 1. The activity
                    // is not finished on this path; it stays open until the network chain reports
                    // a result.
                    String code = ((SendAuth.Resp) baseResp).code;

                    Log.e(TAG, "code: ");

                    getAccessToken(code);

                    break;
                default:
                    ThirdLoginBean failBean =new ThirdLoginBean();
                    failBean.setStatus("2");
                    EventBus.getDefault().post(failBean);

                    finish();

                    break;
            }
        }else{
            // For shares the activity is closed before the result is reported; finish does not
            // return early, so the posts below still run.
            finish();

            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED://拒绝授权
                    Log.e(TAG, "分享失败: ");
                    T.showShort("分享失败");
                    EventBus.getDefault().post(new WxShareBean("2"));
                    break;
                // A cancelled share posts nothing, and neither do unlisted codes; only a denial
                // posts WxShareBean("2") and only success posts WxShareBean("1").
                case BaseResp.ErrCode.ERR_USER_CANCEL://取消授权
                    break;
                case BaseResp.ErrCode.ERR_OK:

                    T.showShort("分享成功");
                    Log.e(TAG, "分享成功: ");
                    EventBus.getDefault().post(new WxShareBean("1"));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // When the SDK reports that it did not handle the intent, no callback will follow, so the
        // activity closes instead of staying open.
        if (!mIwxapi.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * 使用授权码code获取access_token,uinonid,openid（uinonid为用户的唯一标识）
     */
    private void getAccessToken (String code) {
        Log.e(TAG, "getAccessToken: " );
        mLoading.show();
        // 拼接URL
        StringBuffer accessUrl = new StringBuffer();
        // The query joins the app id, the app secret and the authorization code from onResp;
        // grant_type is fixed to authorization_code for this exchange.
        accessUrl.append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=").append("YOUR_WX_APP_ID")
                .append("&secret=").append("YOUR_WX_APP_SECRET")
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");

        OkHttpClient okHttpClient =new OkHttpClient();
        Request request =new Request.Builder()
                .url(accessUrl.toString())
                .get()
                .build();
        // enqueue returns at once, and the callbacks below run on an OkHttp worker thread rather
        // than the main thread.
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    // On a network failure the dialog is dismissed and a status "2" bean ends the
                    // login.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: " );
                        mLoading.dismiss();
                        ThirdLoginBean bean =new ThirdLoginBean();
                        bean.setStatus("2");
                        EventBus.getDefault().post(bean);

                        finish();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        mLoading.dismiss();
                        String responseInfo =response.body().string();

                        Log.e(TAG, "onResponse: ");

                        // getString throws JSONException when a key is missing. A reply such as an
                        // error object without access_token, or one without unionid, therefore
                        // lands in the catch and is reported as a failed login.
                        try {
                            JSONObject accessJsonObject =new JSONObject(responseInfo);
                            String access =accessJsonObject.getString("access_token");

                            Log.e(TAG, "access: ");
                            String unionid =accessJsonObject.getString("unionid");
                            String openid =accessJsonObject.getString("openid");
                            Log.e(TAG, "openId: " + openid );
                            // The token, openid and unionid go on to the second request, and the
                            // activity stays open until that request finishes.
                            getUserInfo(access, openid,unionid);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ThirdLoginBean bean =new ThirdLoginBean();
                            bean.setStatus("2");
                            EventBus.getDefault().post(bean);

                            finish();
                        }


                    }
                });
    }

    /**
     * 获取用户的昵称，头像等信息
     */
    private void getUserInfo (String access, String openid, String unionid) {

        // 拼接URL
        StringBuffer accessUrl = new StringBuffer();
        accessUrl.append("https://api.weixin.qq.com/sns/userinfo")
                .append("?access_token=").append(access)
                .append("&openid=").append(openid);
        OkHttpClient okHttpClient =new OkHttpClient();
        Request request =new Request.Builder()
                .url(accessUrl.toString())
                .get()
                .build();
        // No loading dialog is shown here, because the one from getAccessToken was already
        // dismissed when its response arrived.
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    // A failed profile request ends the login in the same way as a failed token
                    // request.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: " );

                        ThirdLoginBean bean =new ThirdLoginBean();
                        bean.setStatus("2");
                        EventBus.getDefault().post(bean);

                        finish();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseInfo =response.body().string();

                        Log.e(TAG, "responseInfo: " + responseInfo );

                        // Building the bean, posting it and calling finish happen on the main
                        // thread here. The getAccessToken callbacks, by contrast, post and finish
                        // from the worker thread.
                        WXEntryActivity.this.runOnUiThread(()->{
                            try {
                                // The uid handed on is a JSON object with keys uid (the unionid),
                                // time (System.currentTimeMillis()) and openid. It is serialized
                                // to a string and passed through GTCKey.encryptParams before being
                                // set on the bean.
                                JSONObject JsonObject =new JSONObject();

                                JsonObject.put("uid",unionid);
                                JsonObject.put("time",System.currentTimeMillis());
                                JsonObject.put("openid",openid);

                                String uid =JsonObject.toString();

                                Log.e(TAG, "uid: " + uid );


                                // nickname and headimgurl are both required. If either is missing,
                                // getString throws and the catch posts status "2" instead of the
                                // success bean.
                                JSONObject  responseJsonObject =new JSONObject(responseInfo);
                                String username =responseJsonObject.getString("nickname");
                                String headUrl =responseJsonObject.getString("headimgurl");

                                ThirdLoginBean bean =new ThirdLoginBean();
                                bean.setStatus("1");//成功
                                bean.setType("2");//微信
                                bean.setUid(GTCKey.encryptParams(uid));
                                bean.setUsername(username);
                                bean.setApp_type("1");
                                bean.setHeadUrl(headUrl);

                                EventBus.getDefault().post(bean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ThirdLoginBean bean =new ThirdLoginBean();
                                bean.setStatus("2");
                                EventBus.getDefault().post(bean);
                            }



                            // finish runs after both the success path and the JSONException path,
                            // so the activity closes once the profile reply has been handled.
                            finish();
                        });

                    }
                });
    }

    /**
     * Requests coming from WeChat into the app are ignored; only responses drive this activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }


}
