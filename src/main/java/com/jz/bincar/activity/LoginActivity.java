/*
 * Runs the login screen, which supports a phone number with an SMS code and also WeChat, QQ and
 * Weibo login. Every server call goes through Working with this activity as the callback, and each
 * reply returns to doneSuccess, which branches on an integer request id. A phone login sends
 * request 9 for the SMS code and then request 8 for the login itself. A QQ or Weibo login fetches
 * the user's profile from the SDK, encrypts the uid and sends request 42. A WeChat login sends the
 * same request, but its result arrives as a ThirdLoginBean over EventBus. Both paths store the
 * user id and token, then request the user detail (10), which saves the profile and leaves through
 * closeApp or MainActivity. The fields thirdLoginBean, isStartBind and isThirdNew carry state from
 * one reply to the next.
 */
package com.jz.bincar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.bean.RefreshInfoBean;
import com.jz.bincar.bean.ThirdLoginBean;
import com.jz.bincar.bean.UserdetailBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.event.InviteCodeEvent;
import com.jz.bincar.manager.AppSettingManager;
import com.jz.bincar.manager.LoginAfterManager;
import com.jz.bincar.manager.YoungModeManager;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.DaoTimer;
import com.jz.bincar.utils.GTCKey;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;
import com.jz.bincar.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.common.Constants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * Serves as the click listener for all its views and as the CallBackInterface for every Working
 * request, so all replies funnel into doneSuccess, doneFailed or networkError.
 */
public class LoginActivity extends Activity implements View.OnClickListener, CallBackInterface {
    private ImageView iv_close_login_pop;
    private EditText et_phone_login_pop;
    private EditText et_code_login_pop;
    private TextView tv_login_pop;
    private TextView tv_send_code_pop;
    /**
     * Counts down on the send-code button once an SMS request succeeds. It is built in initView
     * with 60000 ms total and 1000 ms ticks, which gives 60 one-second steps.
     */
    private DaoTimer timer;
    /**
     * Shown before each request. It is dismissed on failure, on network error, or by the success
     * branch that ends the flow.
     */
    private LoadingDialog loadingDialog;
    private ImageView iv_login_weixin;
    private ImageView iv_login_qq;
    private ImageView iv_login_xinlang;
    private ImageView iv_clean_phone;
    private Tencent mTencent;
    private static final String TAG = "LoginActivity";
    /**
     * The same id both creates and registers the WeChat API object in onCreate.
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI mApi;
    /**
     * Created anew for each Weibo login. onActivityResult forwards non-QQ results to it only after
     * it exists.
     */
    private SsoHandler mSsoHandler;
    /**
     * Holds the latest third-party login. chackThirdUser sets it, and the request 42 and 43
     * branches read it to pass on to BindPhoneActivity.
     */
    ThirdLoginBean thirdLoginBean;
    private TextView tv_user_xieyi;
    private TextView tv_yinsi_xieyi;
    /**
     * Invite code taken from the launching intent, possibly null. After a login it is either
     * posted as an InviteCodeEvent or handed to BindPhoneActivity.
     */
    private String invite_code;
    /**
     * Set once a binding screen has been launched. It makes closeApp finish directly and blocks
     * the full-screen jump to MainActivity in the user detail branch.
     */
    private boolean isStartBind;
    /**
     * Chooses the full-screen layout. It also decides whether a finished login opens MainActivity
     * directly.
     */
    private boolean isFull;
    /**
     * Holds 0 when no third-party login is pending, 1 for a new third-party user sent to bind a
     * phone, and 2 for an existing one. The user detail branch reads it and then resets it to 0.
     */
    private int isThirdNew = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before setContentView because the choice of layout depends on
        // isFull.
        isFull = getIntent().getBooleanExtra("isFull", false);
        invite_code = getIntent().getStringExtra("invite_code");
        if (isFull) {
            setContentView(R.layout.activity_login_full);
        } else {
            setContentView(R.layout.activity_login);
        }
        // Registration lasts until onDestroy, so onGetMessage only receives WeChat results while
        // this activity exists.
        EventBus.getDefault().register(this);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(this);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // The WeChat API must be registered before startWXLogin calls sendReq.
        mApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        mApi.registerApp(APP_ID);
        // Must come after setContentView, because initView looks up views in the inflated layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTencent != null) {
            // Logging out of the QQ session on destroy means every visit to this screen starts a
            // fresh QQ login. startQQLogin logs out any valid session before calling login.
            mTencent.logout(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Chooses how to leave the screen. If the user is logged in, dealLoginAfter is consulted and a
     * true result finishes the activity; short-circuiting means it is never called when logged
     * out. If a binding screen was started, the activity finishes directly. Otherwise the last
     * branch runs.
     */
    public void closeApp() {
        if (Utils.isLogin() && LoginAfterManager.getInstance().dealLoginAfter()) {
            finish();
        } else if (isStartBind) {
            finish();
        } else {
            // The check is posted to the view's queue and so runs after the current event. If no
            // previous activity exists, MainActivity is started in a cleared task so that
            // finishing does not leave the task empty.
            tv_login_pop.post(new Runnable() {
                @Override
                public void run() {
                    if (ActivityLifecycleHelper.getPreviousActivity() == null) {
                        Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mIntent);
                    }
                    finish();
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through closeApp and consumed by returning true, so the default back
        // handling never finishes the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeApp();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        // A non-cancelable dialog keeps the user from dismissing it while a request is running.
        loadingDialog.setCancelable(false);
        iv_close_login_pop = (ImageView) findViewById(R.id.iv_close_login_pop);
        iv_close_login_pop.setOnClickListener(this);
        et_phone_login_pop = (EditText) findViewById(R.id.et_phone_login_pop);
        et_code_login_pop = (EditText) findViewById(R.id.et_code_login_pop);
        iv_clean_phone = (ImageView) findViewById(R.id.iv_clean_phone);
        iv_clean_phone.setOnClickListener(this);
        tv_send_code_pop = (TextView) findViewById(R.id.tv_send_code_pop);
        tv_login_pop = (TextView) findViewById(R.id.tv_login_pop);
        tv_login_pop.setOnClickListener(this);
        tv_send_code_pop.setOnClickListener(this);
        iv_login_weixin = (ImageView) findViewById(R.id.iv_login_weixin);
        iv_login_qq = (ImageView) findViewById(R.id.iv_login_qq);
        iv_login_xinlang = (ImageView) findViewById(R.id.iv_login_xinlang);
        iv_login_weixin.setOnClickListener(this);
        iv_login_qq.setOnClickListener(this);
        iv_login_xinlang.setOnClickListener(this);
        tv_user_xieyi = (TextView) findViewById(R.id.tv_user_xieyi);
        tv_yinsi_xieyi = (TextView) findViewById(R.id.tv_yinsi_xieyi);
        tv_user_xieyi.setOnClickListener(this);
        tv_yinsi_xieyi.setOnClickListener(this);
        timer = new DaoTimer(60000, 1000, tv_send_code_pop, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_phone:
                et_phone_login_pop.setText("");
                break;
            case R.id.iv_close_login_pop:
                closeApp();
                break;
            case R.id.tv_send_code_pop:
                // The phone number is trimmed here and in the login branch below.
                String phone = et_phone_login_pop.getText().toString().trim();
                // Checking for empty input before checking the number format gives blank input its
                // own message.
                if (phone.isEmpty()) {
                    T.showShort("请输入手机号");
                    return;
                }
                if (!Utils.isMobileNumber(phone)) {
                    T.showShort("请输入正确的手机号码");
                    return;
                }
                loadingDialog.show();
                // Request id 9. Only its success branch starts the countdown, so a failed send
                // leaves the button usable.
                Working.getSendSmsRequest(this, 9, phone, this);
                break;
            case R.id.tv_login_pop://登录
                String phoneNumTxt = et_phone_login_pop.getText().toString().trim();
                // The code is not trimmed, while the phone number is.
                String phoneCode = et_code_login_pop.getText().toString();
                // Checks run in order: empty phone, empty code, then phone format. The first
                // failure shows a toast and stops.
                if (phoneNumTxt.isEmpty()) {
                    T.showShort("请输入手机号");
                    return;
                }
                if (phoneCode.isEmpty()) {
                    T.showShort("请输入验证码");
                    return;
                }
                if (!Utils.isMobileNumber(phoneNumTxt)) {
                    T.showShort("请输入正确的手机号码");
                    return;
                }
                loadingDialog.show();
                // Request id 8, the phone login. Its reply is handled in the requestId == 8 branch
                // of doneSuccess.
                Working.getLoginRequest(this, 8, phoneNumTxt, phoneCode, "", "", this);
                break;
            case R.id.iv_login_weixin:
                startWXLogin();
                break;
            case R.id.iv_login_qq:
                startQQLogin();
                break;
            case R.id.iv_login_xinlang:
                startWbLogin();
                break;
            case R.id.tv_user_xieyi:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Both agreement links open WebViewActivity at H5_BASE_URL plus a fixed path.
                intent.putExtra("weburl", MyUrl.H5_BASE_URL + "readme/userAgreement");
                startActivity(intent);
                break;
            case R.id.tv_yinsi_xieyi:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("weburl", MyUrl.H5_BASE_URL + "readme/privacyPolicy");
                startActivity(intent);
                break;
        }
    }

    /**
     * Called on the main thread for each posted ThirdLoginBean. startWXLogin sets
     * WXEntryActivity.currentPage to this class's simple name, so a result meant for another page
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ThirdLoginBean thirdLoginBean) {
        Log.e(TAG, "onGetMessage: 1111111111 ");
        if (!getClass().getSimpleName().equals(WXEntryActivity.currentPage)) {
            return;
        }
        chackThirdUser(thirdLoginBean);
    }

    @Override
    public void doneSuccess(int requestId, String result) {
        // A successful SMS send dismisses the dialog and starts the 60-second countdown.
        if (requestId == 9) {
            loadingDialog.dismiss();
            timer.start();
            return;
        }
        if (requestId == 8) {
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Each getString throws JSONException if its key is missing. The rest of the try
                // block is then skipped, but push binding and the settings load after the catch
                // still run.
                String userid = jsonObject.getJSONObject("data").getString("userid");
                String token = jsonObject.getJSONObject("data").getString("token");
                String isnew = jsonObject.getJSONObject("data").getString("isnew");
                String inviteCode = jsonObject.getJSONObject("data").getString("invite_code");

                // User id, token and invite code are saved before RefreshInfoBean is posted and
                // before the user detail (request 10) is requested.
                SPUtil.putString(SpKey.KEY_USERID, userid);
                SPUtil.putString(SpKey.KEY_TOKEN, token);
                SPUtil.putString(SpKey.KEY_INVITECODE, inviteCode);
                EventBus.getDefault().post(new RefreshInfoBean());
                loaduUserdetail();//获取用户信息
                //如果是新用户，需要跳转到绑定头像、昵称页面 isnew=1
                if (isnew.equals("1")) {
                    // Marks the flow as intercepted and sets isStartBind before starting
                    // BindHeadActivity. The later user detail reply then reaches closeApp, which
                    // finishes this activity.
                    LoginAfterManager.getInstance().setIntercepter(true);
                    isStartBind = true;
                    Intent intent = new Intent(this, BindHeadActivity.class);
                    // The phone and code are read again from the fields and handed to the binding
                    // screen.
                    String phone = et_phone_login_pop.getText().toString().trim();
                    String code = et_code_login_pop.getText().toString();
                    intent.putExtra("phoneNum", phone);
                    intent.putExtra("codeNum", code);
                    startActivity(intent);
                }
                // Posts the intent's invite code as an event. The server's invite_code was stored
                // above under KEY_INVITECODE.
                if (!TextUtils.isEmpty(invite_code)) {
                    InviteCodeEvent inviteCodeEvent = new InviteCodeEvent();
                    inviteCodeEvent.setInviteCode(invite_code);
                    EventBus.getDefault().post(inviteCodeEvent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String rid = JPushInterface.getRegistrationID(getApplicationContext());
            Log.e(TAG, "rid: " + rid);
            //绑定推送
            Working.getAndroidBindUserRequest(LoginActivity.this, 77, rid, this);
            AppSettingManager.getInstance().loadAppSetInfo(false);
            return;
        }
        // When is_bind is "0", the dialog is dismissed and BindPhoneActivity gets the stored
        // thirdLoginBean. Otherwise the dialog stays up and the third-party login (42) is sent
        // with the same arguments chackThirdUser uses.
        if (requestId == 43) {
            Log.e(TAG, "URL_CHECKTHIRDUSER:11111111111 ");
            try {
                JSONObject jsonObject = new JSONObject(result);
                String is_bind = jsonObject.getJSONObject("data")
                        .getString("is_bind");
                if (is_bind.equals("0")) {//未绑定，需要跳转绑定页面
                    loadingDialog.dismiss();
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("thirdLoginBean", thirdLoginBean);
                    startActivity(intent);
                } else {

                    Working.getThirdloginRequest(this, 42, thirdLoginBean.getType(), thirdLoginBean.getUid(), thirdLoginBean.getUsername(), "1", "", "", "", "", thirdLoginBean.getHeadUrl(), this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // User detail reply. Gson maps it, and the profile fields, coin balances and is_young are
        // saved before young mode starts.
        if (requestId == 10) {
            loadingDialog.dismiss();
            UserdetailBean bean = new Gson().fromJson(result, UserdetailBean.class);
            UserdetailBean.DataBean data = bean.getData();
            SPUtil.putString(SpKey.KEY_HEADIMG, data.getHeadimg());
            SPUtil.putString(SpKey.KEY_PHONE, data.getPhone());
            SPUtil.putString(SpKey.KEY_NICKNAME, data.getNickname());
            SPUtil.putString(SpKey.KEY_ISAUTH, data.getIs_auth());
            SPUtil.putString(SpKey.KEY_LIVE_AUTH, data.getLive_auth());
            SPUtil.putString(SpKey.KEY_ISYOUNG, data.getIs_young());
            SPUtil.putString(SpKey.KEY_INVITECODE, data.getInvite_code());
            SPUtil.putString(SpKey.KEY_BG_COIN, data.getBg_coin());
            SPUtil.putString(SpKey.KEY_COIN, data.getCoin());
            YoungModeManager.getInstance().start(true);
            // Only for an existing third-party user (isThirdNew 2) who arrived with an invite
            // code. Without a bound phone the user is sent to BindPhoneActivity with the code;
            // with one, the code is posted as an InviteCodeEvent.
            if (isThirdNew == 2 && !TextUtils.isEmpty(invite_code)) {
                if (TextUtils.isEmpty(data.getPhone())) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("invite_code", invite_code);
                    startActivity(intent);
                } else {
                    InviteCodeEvent inviteCodeEvent = new InviteCodeEvent();
                    inviteCodeEvent.setInviteCode(invite_code);
                    EventBus.getDefault().post(inviteCodeEvent);
                }
            }
            // Reset here so that a later login on the same screen does not reuse the previous
            // third-party state.
            isThirdNew = 0;
            // A full-screen login opens MainActivity in a cleared task unless a binding screen was
            // started. Otherwise closeApp decides where to go.
            if (isFull && !isStartBind) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                closeApp();
            }
            return;
        }
        // Third-party login reply. Both new and existing users then request the user detail, bind
        // push (77) and load app settings. For existing users the dialog stays up until the detail
        // reply dismisses it.
        if (requestId == 42) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String userid = jsonObject.getJSONObject("data").getString("userid");
                String token = jsonObject.getJSONObject("data").getString("token");
                SPUtil.putString(SpKey.KEY_USERID, userid);
                SPUtil.putString(SpKey.KEY_TOKEN, token);
                String inviteCode = jsonObject.getJSONObject("data").getString("invite_code");
                SPUtil.putString(SpKey.KEY_INVITECODE, inviteCode);
                //如果是新用户，需要跳转到绑定手机页面 isnew=1
                String isnew = jsonObject.getJSONObject("data").getString("isnew");
                if (isnew.equals("1")) {
                    LoginAfterManager.getInstance().setIntercepter(true);
                    loadingDialog.dismiss();
                    // A new third-party user gets isThirdNew 1 and isStartBind true. When the
                    // detail reply arrives it skips the invite handling and goes through closeApp,
                    // which finishes because isStartBind is set.
                    isThirdNew = 1;
                    isStartBind = true;
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("thirdLoginBean", thirdLoginBean);
                    intent.putExtra("invite_code", invite_code);
                    startActivity(intent);
                } else {
                    isThirdNew = 2;
                }
                loaduUserdetail();
                String rid = JPushInterface.getRegistrationID(getApplicationContext());
                Working.getAndroidBindUserRequest(this, 77, rid, this);
                AppSettingManager.getInstance().loadAppSetInfo(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If isnew is "1", BindHeadActivity opens with the untrimmed phone and code. Otherwise the
        // phone login (8) is sent with those same values.
        if (requestId == 72) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String isnew = jsonObject.getJSONObject("data").getString("isnew");
                if (isnew.equals("1")) {
                    //如果是新用户 需要绑定头像和昵称
                    Intent intent = new Intent(this, BindHeadActivity.class);
                    String phone = et_phone_login_pop.getText().toString();
                    String code = et_code_login_pop.getText().toString();
                    intent.putExtra("phoneNum", phone);
                    intent.putExtra("codeNum", code);
                    startActivity(intent);
                } else {
                    Working.getLoginRequest(this, 8, et_phone_login_pop.getText().toString(), et_code_login_pop.getText().toString(), "", "", this);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * Shared by every request id. It dismisses the dialog and shows the server's error text, and
     * it does not start the countdown after a failed SMS send.
     */
    @Override
    public void doneFailed(int requestId, String error, String response) {
        loadingDialog.dismiss();
        T.showShort(error);
    }

    @Override
    public void networkError(int requestId) {
        loadingDialog.dismiss();
        T.showShort("网络连接失败");
    }

    /**
     * 获取用户信息
     */
    private void loaduUserdetail() {
        // Request id 10. Its reply saves the profile and ends the login flow.
        Working.getUserDetailRequest(this, 10, this);
    }

    /**
     * 新浪登陆
     */
    private void startWbLogin() {
        // Authorization comes back through onActivityResult, which passes it to authorizeCallBack
        // on this handler.
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken token) {
                // Only success continues. Cancel and failure are empty, so the user sees no
                // message.
                getWbUserInfo(token.getToken(), token.getUid());
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {

            }
        });
    }

    /**
     * 获取新浪用户信息
     */
    private void getWbUserInfo(String accessToke, final String uid) {
        // The Weibo users/show endpoint, with the access token and uid passed as query parameters.
        String url = "https://api.weibo.com/2/users/show.json" +
                "?access_token=" + accessToke +
                "&uid=" + uid;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        // An IO failure shows the network failure message on the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort("网络连接失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread. Parsing and the login call are
                // posted to the UI thread because they touch the dialog and views.
                final String responseInfo = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        withWbLoginInfo(responseInfo, uid);
                    }
                });
            }
        });
    }

    /**
     * Builds a ThirdLoginBean of type "3" with status "1" from the Weibo name and avatar_large.
     * The raw uid is wrapped in JSON with the current time and encrypted. A missing field throws
     * JSONException, which is only printed, so no login and no toast follow.
     */
    private void withWbLoginInfo(String responseInfo, String uid) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            String username = jsonObject.getString("name");
            String headUrl = jsonObject.getString("avatar_large");
            JSONObject uidJsonObject = new JSONObject();
            uidJsonObject.put("uid",uid);
            // Because the current time is added, the plaintext given to encryptParams differs on
            // every call.
            uidJsonObject.put("time",System.currentTimeMillis());
            String uidJson = uidJsonObject.toString();
            //处理新浪登录业务
            ThirdLoginBean thirdLoginBean = new ThirdLoginBean();
            thirdLoginBean.setStatus("1");
            thirdLoginBean.setType("3");
            thirdLoginBean.setUid(GTCKey.encryptParams(uidJson));
            thirdLoginBean.setUsername(username);
            thirdLoginBean.setApp_type("1");
            thirdLoginBean.setHeadUrl(headUrl);
            chackThirdUser(thirdLoginBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //判断第三方用户信息
    private void chackThirdUser(ThirdLoginBean thirdLoginBean) {
        // The bean is stored before the status check so that the 42 and 43 reply branches can read
        // it.
        this.thirdLoginBean = thirdLoginBean;
        String status = thirdLoginBean.getStatus();//成功失败登录时的状态
        if (status.equals("1")) {
            String uid = thirdLoginBean.getUid();
            String type = thirdLoginBean.getType();
            // The dialog stays up until the detail reply, a failure, or the new-user branch
            // dismisses it.
            loadingDialog.show();
            Working.getThirdloginRequest(this, 42, thirdLoginBean.getType(), thirdLoginBean.getUid(), thirdLoginBean.getUsername(), "1", "", "", "", "", thirdLoginBean.getHeadUrl(), this);
        } else {
            T.showShort("登录失败");
        }
    }

    /**
     * QQ登陆
     */
    private void startQQLogin() {
        // Any still-valid session is logged out first so that login always runs the QQ
        // authorization again.
        if (mTencent.isSessionValid()) {
            mTencent.logout(this);
        }
        // The result comes through onActivityResult, which hands it to
        // Tencent.onActivityResultData together with loginListener.
        mTencent.login(this, "all", loginListener);
    }

    /**
     * BaseUiListener.onComplete screens out null and empty responses. doComplete then stores the
     * token and openid before getUnionId, which needs a valid session.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            getUnionId();
        }
    };

    /**
     * Does nothing unless initOpenidAndToken has made the session valid. A response without
     * unionid also ends the flow silently.
     */
    private void getUnionId() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    if (null == response) {
                        return;
                    }
                    JSONObject json = (JSONObject) response;
                    if (json.has("unionid")) {
                        try {
                            String unionidQQ = json.getString("unionid");
                            Log.e(TAG, "unionid: " + unionidQQ);
                            // The unionid, not the openid, becomes the third-party uid that is
                            // encrypted in withQQLogin.
                            getQQUserInfo(unionidQQ);
                        } catch (Exception e) {
                        }

                    }
                }

                @Override
                public void onCancel() {
                }
            };
            UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        }
    }

    /**
     * Requests the QQ profile with the current token, then passes the nickname and avatar on
     * together with the unionid. onError and onCancel do nothing.
     */
    private void getQQUserInfo(final String unionidQQ) {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    JSONObject jsonObject = (JSONObject) response;
                    withQQLogin(jsonObject, unionidQQ);
                }

                @Override
                public void onCancel() {
                }
            };
            UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }

    /**
     * Mirrors withWbLoginInfo with type "1". It uses nickname and figureurl_qq_2, and any missing
     * key aborts with only a printed stack trace.
     */
    private void withQQLogin(JSONObject jsonObject, String unionidQQ) {
        try {
            String headUrl = jsonObject.getString("figureurl_qq_2");
            String username = jsonObject.getString("nickname");

            JSONObject uidJsonObject = new JSONObject();
            uidJsonObject.put("uid",unionidQQ);
            uidJsonObject.put("time",System.currentTimeMillis());
            String uidJson = uidJsonObject.toString();
            //进行qq登录
            ThirdLoginBean thirdLoginBean = new ThirdLoginBean();
            thirdLoginBean.setStatus("1");
            thirdLoginBean.setType("1");//qq登录
            thirdLoginBean.setUid(GTCKey.encryptParams(uidJson));
            thirdLoginBean.setUsername(username);
            thirdLoginBean.setApp_type("1");
            thirdLoginBean.setHeadUrl(headUrl);
            chackThirdUser(thirdLoginBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Common QQ callback. A null or empty JSON response shows a failure toast, and any other
     * response goes to doComplete. onError logs and shows a toast, while onCancel only logs.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Log.e(TAG, "onComplete: ");
            if (o == null) {
                T.showShort("登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) o;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                T.showShort("返回为空,登录失败");
                return;
            }
            doComplete(jsonResponse);

        }

        protected void doComplete(JSONObject values) {
            Log.e(TAG, "doComplete: ");

        }

        @Override
        public void onError(UiError e) {
            Log.e(TAG, "onError: " + e.errorMessage);
            Log.e(TAG, "onError: " + e.errorDetail);
            Log.e(TAG, "onError: " + e.errorCode);
            T.showShort("登录失败");

        }

        @Override
        public void onCancel() {
            Log.e(TAG, "onCancel: ");

        }
    }

    /**
     * Applies the token only when access_token, expires_in and openid are all non-empty. A missing
     * key throws and is swallowed, which leaves the session invalid so getUnionId does nothing.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 微信登陆
     */
    private void startWXLogin() {
        // Without the WeChat app installed it only shows a toast. Otherwise currentPage is set
        // before sendReq so that onGetMessage accepts the result posted back for this page.
        if (!mApi.isWXAppInstalled()) {
            T.showShort("您的设备未安装微信客户端");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            WXEntryActivity.currentPage = getClass().getSimpleName();
            mApi.sendReq(req);
        }
    }


    /**
     * Both the QQ and Weibo SDKs return their results here, so these calls must stay in place or
     * neither login can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login results come back with these request codes, everything else goes to Weibo
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        } else {
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
