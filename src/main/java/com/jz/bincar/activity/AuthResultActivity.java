/*
 * Fetches the profile, stores its is_auth value and redraws the state icon and texts from it. For
 * a refused state a second request is sent, and its reason, when present, replaces the tips line.
 * Both requests answer through the same doneSuccess and are told apart by request code. Any value
 * other than 1, 2 or 3 sends the user straight to the application form and closes this screen.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.constant.RequestConstant;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * 认证结果: reads is_auth from the profile (1 under review, 2 verified, 3 refused). For a refused
 * application userauthrefuse.php gives the reason, and the user can apply again in
 * UserAuthActivity.
 */
public class AuthResultActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {


    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView iv_auth_state;
    private TextView tv_auth_state;
    private TextView tv_auth_tips;
    private TextView tv_auth_again;
    /**
     * Empty until the profile arrives; doneSuccess fills it, falling back to "0" when the key is
     * absent.
     */
    private String is_auth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_result);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        loadData();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        iv_auth_state = findViewById(R.id.iv_auth_state);
        tv_auth_state = findViewById(R.id.tv_auth_state);
        tv_auth_tips = findViewById(R.id.tv_auth_tips);
        tv_auth_again = findViewById(R.id.tv_auth_again);
        mTvTitle.setText(getString(R.string.auth_result_title));
        mIvBack.setImageResource(R.mipmap.black_back);
        mIvBack.setOnClickListener(this);
        tv_auth_again.setOnClickListener(this);
        // Hidden until the state is known, so it cannot be tapped before a refusal is confirmed.
        tv_auth_again.setVisibility(View.GONE);
    }

    private void loadData() {
        loadingDialog.show();
        Working.getUserInfoRequest(this, RequestConstant.URL_USERINFO, this);
    }

    private void updateUI() {
        // Reset on every redraw, so a non-refused state never keeps the button shown for an
        // earlier one.
        tv_auth_again.setVisibility(View.GONE);
        switch (is_auth) {
            case "1":
                iv_auth_state.setImageResource(R.drawable.auth_state_waiting);
                tv_auth_state.setText(getString(R.string.auth_state_waiting));
                tv_auth_tips.setText(getString(R.string.auth_tips_waiting));
                break;
            case "2":
                iv_auth_state.setImageResource(R.drawable.auth_state_success);
                tv_auth_state.setText(getString(R.string.auth_state_success));
                tv_auth_tips.setText(getString(R.string.auth_tips_success));
                break;
            case "3":
                iv_auth_state.setImageResource(R.drawable.auth_state_refused);
                tv_auth_state.setText(getString(R.string.auth_state_refused));
                tv_auth_tips.setText(getString(R.string.auth_tips_refused));
                tv_auth_again.setVisibility(View.VISIBLE);
                // Fetched only for refused applications. The loading dialog is not shown again for
                // this call, and the generic refused tips stay if it fails.
                Working.getUserAuthreFuseRequest(this, RequestConstant.URL_USERAUTHREFUSE, this);
                break;
            // Covers "0", the fallback for a missing key, and any value not listed above.
            default:
                // Not applied yet: go straight to the application form.
                startActivity(new Intent(this, UserAuthActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_auth_again:
                startActivity(new Intent(this, UserAuthActivity.class));
                // This screen is closed so that pressing back on the form does not return to an
                // outdated result.
                finish();
                break;
        }
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        loadingDialog.dismiss();
        if (requestCode == RequestConstant.URL_USERINFO) {
            try {
                JSONObject data = new JSONObject(response).getJSONObject("data");
                // A missing is_auth becomes "0", which updateUI treats as never applied.
                is_auth = data.optString("is_auth", "0");
                updateUI();
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed body leaves the screen with its initial views and a toast, since
                // updateUI is not reached.
                T.showShort("连接错误");
            }
        } else if (requestCode == RequestConstant.URL_USERAUTHREFUSE) {
            try {
                JSONObject data = new JSONObject(response).getJSONObject("data");
                String reason = data.optString("reason");
                // optString gives an empty string for a missing key, so only a real reason
                // replaces the tips.
                if (!reason.isEmpty()) {
                    tv_auth_tips.setText(getString(R.string.auth_tips_refused_reason, reason));
                }
            } catch (JSONException e) {
                // Parse errors here are only logged; the generic refused tips remain.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doneFailed(int requestCode, String message, String response) {
        loadingDialog.dismiss();
        T.showShort(message);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }
}
