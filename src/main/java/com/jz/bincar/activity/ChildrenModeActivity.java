/*
 * Shows whether youth mode is on and opens the password screen to switch it. The stored
 * KEY_ISYOUNG flag drives the label and tips text. They are drawn when the view is built, again
 * after request 106 stores the server's is_young, and again whenever a result returns to this
 * activity. A failed or unreachable request shows a toast and disables the button.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenModeActivity extends BaseActivity implements CallBackInterface, View.OnClickListener {
    private TextView tv_enable_pwdset, tv_young_mode_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_mode);
        initView();
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Every callback dismisses this dialog, whatever the request code.
     */
    private void loadUserInfo() {
        loadingDialog.show();
        Working.getUserYoungInfoRequest(this, 106, this);
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("青少年模式");
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        tv_enable_pwdset = findViewById(R.id.tv_enable_pwdset);
        tv_young_mode_tips = findViewById(R.id.tv_young_mode_tips);
        tv_enable_pwdset.setOnClickListener(view -> {
            // Passes the current stored mode, read at the moment of the tap.
            ChildrenModePwdSetActivity.startChildPwdActivity(ChildrenModeActivity.this,isYoungMode());
        });
        updateIsYoungUI();
    }

    private void updateIsYoungUI() {
        if (isYoungMode()) {
            tv_enable_pwdset.setSelected(true);
            tv_enable_pwdset.setText("关闭青少年模式");
            tv_young_mode_tips.setText("青少年模式已开启");
        } else {
            tv_enable_pwdset.setSelected(false);
            tv_enable_pwdset.setText("开启青少年模式");
            tv_young_mode_tips.setText("青少年模式未开启");
        }
    }

    /**
     * Only the exact string "1" counts as on; null or any other value means off.
     */
    private boolean isYoungMode() {
        //1 是开启
        if ("1".equals(SPUtil.getString(SpKey.KEY_ISYOUNG))) {
            return true;
        }
        return false;
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        loadingDialog.dismiss();
        if (requestCode == 106) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String is_young = jsonObject.getJSONObject("data").getString("is_young");
                // Stored before the redraw, because updateIsYoungUI reads the flag back from
                // SPUtil.
                SPUtil.putString(SpKey.KEY_ISYOUNG, is_young);
                updateIsYoungUI();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws from the stored flag on any returning result, whatever its request or result
        // code.
        updateIsYoungUI();
    }

    @Override
    public void doneFailed(int requestCode, String result, String exceptionMessage) {
        loadingDialog.dismiss();
        T.showShort(result);
        // Nothing on this screen enables the button again, so it stays disabled until the screen
        // is reopened.
        tv_enable_pwdset.setEnabled(false);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getResources().getString(R.string.networkError));
        tv_enable_pwdset.setEnabled(false);
    }

    @Override
    public void onClick(View v) {

    }
}
