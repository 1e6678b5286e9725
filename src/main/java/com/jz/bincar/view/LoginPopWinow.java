/*
 * Popup for logging in with a phone number and an SMS code. The send-code button sends request 9
 * and the login button sends request 8 through Working, with this class as the callback. A
 * non-cancelable loading dialog covers each request, and every callback closes it. The send-code
 * button stays disabled from its click until a response arrives, and a successful send also starts
 * the countdown. A successful login stores the returned user id and token through SPUtil, notifies
 * the optional listener and closes the popup.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.DaoTimer;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPopWinow extends PopupWindow implements View.OnClickListener ,CallBackInterface{
    String TAG = "LoginPopWinow";
    private View mPopView;

    private final Activity context;

    private ImageView iv_close_login_pop;
    private EditText et_phone_login_pop;
    private EditText et_code_login_pop;
    private TextView tv_send_code_pop;
    private ImageView iv_login_weixin;
    private TextView tv_login_pop;
    private ImageView iv_login_qq;
    private ImageView iv_login_xinlang;
    private LoadingDialog loadingDialog;
    private DaoTimer timer;
    private ImageView iv_clean_phone;
    private final Tencent mTencent;
    /**
     * Used both to create the WeChat API handle and to register the app with it.
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";
    private final IWXAPI mApi;
    private LoginSuccessInterface loginSuccessListener;

    public LoginPopWinow(Activity mContext) {
        super(mContext);
        context = mContext;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        mApi = WXAPIFactory.createWXAPI(context, APP_ID, false);
        //将appid 注册到微信
        mApi.registerApp(APP_ID);
        initView(context);
        setPopupWindow();

    }

    private void initView(Context mContext) {
        loadingDialog = new LoadingDialog(mContext);
        // Not cancelable, so the user cannot close it while a request runs; the callbacks close it
        // for both request codes.
        loadingDialog.setCancelable(false);
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.activity_login, null);
        iv_close_login_pop = mPopView.findViewById(R.id.iv_close_login_pop);
        iv_close_login_pop.setOnClickListener(this);
        et_phone_login_pop = mPopView.findViewById(R.id.et_phone_login_pop);
        et_code_login_pop = mPopView.findViewById(R.id.et_code_login_pop);
        iv_clean_phone = mPopView.findViewById(R.id.iv_clean_phone);
        iv_clean_phone.setOnClickListener(this);
        tv_send_code_pop = mPopView.findViewById(R.id.tv_send_code_pop);
        tv_login_pop = mPopView.findViewById(R.id.tv_login_pop);
        tv_login_pop.setOnClickListener(this);
        tv_send_code_pop.setOnClickListener(this);
        iv_login_weixin = mPopView.findViewById(R.id.iv_login_weixin);
        iv_login_qq = mPopView.findViewById(R.id.iv_login_qq);
        iv_login_xinlang = mPopView.findViewById(R.id.iv_login_xinlang);
        iv_login_weixin.setOnClickListener(this);
        iv_login_qq.setOnClickListener(this);
        iv_login_xinlang.setOnClickListener(this);
        // The countdown is given 60000 and 1000 along with the send-code view; it is started only
        // after the SMS request succeeds.
        timer = new DaoTimer(60000, 1000, tv_send_code_pop, mContext);
    }


    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for both fields, since either one may hold focus; full activity
        // opacity is then restored.
        imm.hideSoftInputFromWindow(et_phone_login_pop.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(et_code_login_pop.getWindowToken(), 0); //强制隐藏键盘
        backgroundAlpha(1f);
        super.dismiss();
    }

    /**
     * 初始化popup
     */
    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));// 透明背景
        // The activity is dimmed here, during construction, rather than when the popup is shown;
        // dismiss sets the alpha back to 1.
        backgroundAlpha(0.5f);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出窗口的动画
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_clean_phone:
                et_phone_login_pop.setText("");
                break;
            case R.id.tv_login_pop:
                String phoneNumberLogin = et_phone_login_pop.getText().toString().trim();
                // The phone number is trimmed but the code is sent as typed. The checks run in
                // order: empty phone, empty code, then number format. The first failure shows a
                // toast and returns without sending a request.
                String codeLoginn = et_code_login_pop.getText().toString();
                if (phoneNumberLogin.isEmpty()) {
                    T.showShort("请输入手机号");
                    return;
                } else if (codeLoginn.isEmpty()) {
                    T.showShort("请输入验证码");
                    return;
                } else if (!Utils.isMobileNumber(phoneNumberLogin)) {
                    T.showShort("请输入正确的手机号码");
                    return;
                }
                loadingDialog.show();
                // Request code 8 tells the callbacks that this response is a login.
                Working.getLoginRequest(context, 8, phoneNumberLogin, codeLoginn, "", "", this);

                break;

            case R.id.tv_send_code_pop:
                String phoneNumber = et_phone_login_pop.getText().toString().trim();
                if (phoneNumber.isEmpty()) {
                    T.showShort("请输入手机号");
                    return;
                } else if (!Utils.isMobileNumber(phoneNumber)) {
                    T.showShort("请输入正确的手机号码");
                    return;
                }
                loadingDialog.show();
                Working.getSendSmsRequest(context, 9, phoneNumber, this);
                // The button stays disabled until a callback for code 9 re-enables it, so a second
                // tap cannot send another SMS while one is pending.
                tv_send_code_pop.setFocusable(false);
                tv_send_code_pop.setClickable(false);
                break;

            case R.id.iv_close_login_pop:
                dismiss();
                break;

            default: {
                break;
            }

        }
    }


    /**
     * Sets the host activity's window alpha, 0.5 to dim and 1 to restore, and adds FLAG_DIM_BEHIND
     * on every call.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        if (requestCode == 9) {//获取验证码
            loadingDialog.dismiss();
            // The countdown starts only after a successful send; the button is re-enabled here as
            // well.
            timer.start();
            tv_send_code_pop.setFocusable(true);
            tv_send_code_pop.setClickable(true);
        }

        if (requestCode == 8) {
            loadingDialog.dismiss();
            try {
                // Expects a body shaped like {"data":{"userid":...,"token":...}}. A missing key or
                // malformed JSON is only logged, which leaves the popup open and nothing stored,
                // because both values are read before either is saved.
                JSONObject jsonObject = new JSONObject(response);
                String userid = jsonObject.getJSONObject("data").getString("userid");
                String token = jsonObject.getJSONObject("data").getString("token");

                SPUtil.putString(SpKey.KEY_USERID, userid);
                SPUtil.putString(SpKey.KEY_TOKEN, token);
                // The listener runs after both values are saved, so it can read them; it is
                // optional.
                if (loginSuccessListener!=null)loginSuccessListener.loginSuccess();
                dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doneFailed(int requestCode, String msg, String code) {
        // On failure the loading dialog is cleared and a failed SMS request re-enables the send-code button.
        loadingDialog.dismiss();
        if (requestCode == 9) {
            tv_send_code_pop.setFocusable(true);
            tv_send_code_pop.setClickable(true);
        }
        T.showShort(msg);
    }

    @Override
    public void networkError(int requestCode) {
        // Same cleanup as doneFailed, but with a fixed network-failure toast instead of the server
        // message.
        loadingDialog.dismiss();
        if (requestCode == 9) {
            tv_send_code_pop.setFocusable(true);
            tv_send_code_pop.setClickable(true);
        }
        T.showShort("网络连接失败");
    }

    /**
     * Optional; a null listener is skipped after login.
     */
    public void setLoginSuccessListener(LoginSuccessInterface loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    /*******登录成功回调******/
    public interface LoginSuccessInterface {
        /**
         * Called once per successful login, after the user id and token are saved and before the
         * popup dismisses itself.
         */
        void loginSuccess();
    }
}
