/*
 * Checks a phone number and an SMS code, then runs one of two binding paths, chosen by whether a
 * ThirdLoginBean was passed in. Every network reply comes back to this activity's doneSuccess,
 * doneFailed or networkError and is told apart by request code. bind() keeps the phone and code in
 * fields because the second step of the third-party path reuses them. onBound saves the phone,
 * posts the refresh events and calls leave(), which runs the held-back post-login action only when
 * a user is logged in.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.EditRefreshInfoBean;
import com.jz.bincar.bean.RefreshInfoBean;
import com.jz.bincar.bean.ThirdLoginBean;
import com.jz.bincar.constant.RequestConstant;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.event.InviteCodeEvent;
import com.jz.bincar.manager.LoginAfterManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.DaoTimer;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * 绑定手机: binds a phone number through an SMS code.
 * <ul>
 * <li>With extra "thirdLoginBean" (a WeChat/QQ/Weibo account): checkphonebindthird.php checks the
 * code and that the phone is free for this account type, then thirdlogin.php logs in with the
 * phone, which binds it and stores the new token.</li>
 * <li>Otherwise (a signed-in user without a phone, extra "isEdit" from the profile or an invite
 * code): userbindingthird.php with type "0" binds the phone to the current account.</li>
 * </ul>
 * An extra "invite_code" is posted as an InviteCodeEvent once the phone is bound.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {

    private EditText et_phone;
    private EditText et_code;
    private ImageView iv_clean;
    private TextView tv_send_code;
    private TextView tv_bind;
    /**
     * Counts down on the send-code button; it is started only after the SMS request succeeds.
     */
    private DaoTimer timer;

    private ThirdLoginBean thirdLoginBean;
    private String invite_code;
    private boolean isEdit;
    /**
     * Saved by bind() so that the third-party login sent after the phone check carries the same
     * values.
     */
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        thirdLoginBean = (ThirdLoginBean) getIntent().getSerializableExtra("thirdLoginBean");
        invite_code = getIntent().getStringExtra("invite_code");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_title.setText(getString(R.string.bind_phone_title));
        iv_back.setImageResource(R.mipmap.black_back);
        iv_back.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        iv_clean = findViewById(R.id.iv_clean);
        tv_send_code = findViewById(R.id.tv_send_code);
        tv_bind = findViewById(R.id.tv_bind);
        iv_clean.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        tv_bind.setOnClickListener(this);
        // 60 * 1000 ms in total at 1000 ms per tick, so the button counts down 60 times.
        timer = new DaoTimer(60 * 1000, 1000, tv_send_code, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                leave();
                break;
            case R.id.iv_clean:
                et_phone.setText("");
                break;
            case R.id.tv_send_code:
                // Sending a code checks only the phone; the code box is not needed yet.
                String phoneNum = et_phone.getText().toString().trim();
                if (!checkPhone(phoneNum)) {
                    return;
                }
                // The dialog stays up until doneSuccess starts the timer or a failure callback
                // dismisses it.
                loadingDialog.show();
                Working.getSendSmsRequestNew(this, RequestConstant.URL_SENDSMS, phoneNum, this);
                break;
            case R.id.tv_bind:
                bind();
                break;
        }
    }

    private boolean checkPhone(String phoneNum) {
        if (phoneNum.isEmpty()) {
            T.showShort("请输入手机号");
            return false;
        }
        if (!Utils.isMobileNumber(phoneNum)) {
            T.showShort("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void bind() {
        phone = et_phone.getText().toString().trim();
        code = et_code.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        if (code.isEmpty()) {
            T.showShort("请输入验证码");
            return;
        }
        loadingDialog.show();
        // A third-party account needs the check step first. Its success starts the login in
        // doneSuccess, so the loading dialog stays open across both requests.
        if (thirdLoginBean != null) {
            Working.getCheckPhoneBindThirdRequest(this, RequestConstant.URL_CHECKPHONEBINDTHIRD,
                    thirdLoginBean.getType(), thirdLoginBean.getUid(), phone, code, this);
        } else {
            // put throws only for a null key or a non-finite number, neither of which can occur
            // here, so the catch only logs.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone", phone);
                jsonObject.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For a signed-in user, the phone and code are sent as a JSON string with type "0" and
            // an empty second field.
            Working.getUserBindingThird(this, RequestConstant.URL_USERBINDINGTHIRD, "0", "", jsonObject.toString(), this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the post-login action the login screen held back while this screen was open.
     */
    private void leave() {
        LoginAfterManager.getInstance().setIntercepter(false);
        // With no login, for example when a third-party user backs out before binding, the
        // held-back action is not run here.
        if (Utils.isLogin()) {
            LoginAfterManager.getInstance().dealLoginAfter();
        }
        finish();
    }

    private void onBound() {
        T.showShort(getString(R.string.bind_phone_success));
        // Stored locally so that code reading KEY_PHONE sees the new number without fetching the
        // profile again.
        SPUtil.putString(SpKey.KEY_PHONE, phone);
        // The profile editor gets its own refresh event only when it opened this screen.
        if (isEdit) {
            EventBus.getDefault().post(new EditRefreshInfoBean());
        }
        EventBus.getDefault().post(new RefreshInfoBean());
        // The invite code event is sent only when a non-empty code was passed in.
        if (!TextUtils.isEmpty(invite_code)) {
            InviteCodeEvent inviteCodeEvent = new InviteCodeEvent();
            inviteCodeEvent.setInviteCode(invite_code);
            EventBus.getDefault().post(inviteCodeEvent);
        }
        leave();
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        // The countdown begins only after the server accepts the send, so a failed send leaves the
        // button ready for another try.
        if (requestCode == RequestConstant.URL_SENDSMS) {
            loadingDialog.dismiss();
            timer.start();
        } else if (requestCode == RequestConstant.URL_CHECKPHONEBINDTHIRD) {
            // Code accepted and the phone is free: log in with it, which binds it to the account.
            Working.getThirdloginRequest(this, RequestConstant.URL_THIRDLOGIN, thirdLoginBean.getType(),
                    thirdLoginBean.getUid(), thirdLoginBean.getUsername(), "1", phone, code, "", "",
                    thirdLoginBean.getHeadUrl(), this);
        } else if (requestCode == RequestConstant.URL_THIRDLOGIN) {
            loadingDialog.dismiss();
            try {
                JSONObject data = new JSONObject(response).getJSONObject("data");
                // A missing userid or token throws here and skips the later puts, but onBound
                // still runs.
                SPUtil.putString(SpKey.KEY_USERID, data.getString("userid"));
                SPUtil.putString(SpKey.KEY_TOKEN, data.getString("token"));
                SPUtil.putString(SpKey.KEY_INVITECODE, data.optString("invite_code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onBound();
        } else if (requestCode == RequestConstant.URL_USERBINDINGTHIRD) {
            loadingDialog.dismiss();
            onBound();
        }
    }

    @Override
    public void doneFailed(int requestCode, String message, String response) {
        // Any failure in the two-step path closes the dialog and stops there; tapping bind again
        // restarts from the check.
        loadingDialog.dismiss();
        T.showShort(message);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }
}
