/*
 * Binds a phone number with an SMS code and reports success to the screen that opened it. Sending
 * a code validates the trimmed number, issues request 9, and on success starts the DaoTimer built
 * on the send-code view. Binding validates the number and the code, packs both into a JSON string,
 * and issues request 67. On success this screen returns the extra "success" = "1" with result code
 * 1212 and finishes. Both requests share the same failure handling: dismiss the dialog and show a
 * toast.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.DaoTimer;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenLiveBindActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {
    private EditText et_phone, et_code;
    private ImageView iv_clean;
    private TextView tv_send_code, tv_bind;
    private DaoTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_live_bind);
        initView();
        initEven();
    }

    private void initView() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);

        iv_clean = findViewById(R.id.iv_clean);

        tv_send_code = findViewById(R.id.tv_send_code);
        tv_bind = findViewById(R.id.tv_bind);

        // The timer is built with 60000 and 1000 ms and is started only in doneSuccess for request
        // 9, not when the button is tapped.
        timer = new DaoTimer(60*1000, 1000, tv_send_code, this);

        View viewById = findViewById(R.id.iv_back);
        viewById.setOnClickListener(v -> OpenLiveBindActivity.this.finish());
    }

    private void initEven() {
        iv_clean.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        tv_bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clean:
                // Clears only the phone field; any entered code is kept.
                et_phone.setText("");
                break;
            case R.id.tv_send_code:
                // Trimmed here, as phone2 is in the bind branch, so surrounding spaces are ignored
                // both when sending the code and at bind time.
                String phone = et_phone.getText().toString().trim();
                if(phone.isEmpty()) {
                    T.showShort("请输入手机号");
                    return;
                }
                if(!Utils.isMobileNumber(phone)) {
                    T.showShort("请输入正确的手机号码");
                    return;
                }

                loadingDialog.show();
                Working.getSendSmsRequestNew(this, 9, phone, this);
                break;
            case R.id.tv_bind:
                // Checks run in this order: empty phone, empty code, then phone format. The code
                // is sent exactly as typed, without trimming.
                String phone2 = et_phone.getText().toString().trim();
                String code = et_code.getText().toString();
                if(phone2.isEmpty()) {
                    T.showShort("请输入手机号");
                    return;
                }
                if(code.isEmpty()) {
                    T.showShort("请输入验证码");
                    return;
                }
                if(!Utils.isMobileNumber(phone2)) {
                    T.showShort("请输入正确的手机号码");
                    return;
                }
                // The phone and code travel as one JSON string, for example
                // {"phone":"…","code":"1234"}, passed as the fifth argument of the binding
                // request.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", phone2);
                    jsonObject.put("code", code);
                    String s = jsonObject.toString();
                    loadingDialog.show();
                    Working.getUserBindingThird(this, 67, "0", "", s, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        // Dismissed for both request codes before branching, so the dialog is cleared even for
        // codes this screen does not handle.
        loadingDialog.dismiss();
        if(requestCode == 9) {
            timer.start();
        } else if(requestCode == 67) {
            Intent intent = new Intent();
            intent.putExtra("success", "1");
            // OpenLiveActivity checks the request code 1212 and the "success" extra, not this
            // result code, before reloading its list.
            setResult(1212, intent);
            finish();
        }
    }

    @Override
    public void doneFailed(int requestCode, String msg, String result) {
        loadingDialog.dismiss();
        T.showShort(msg);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }
}
