/*
 * Shows the confirmation screen after a promotion request, with a white status bar with dark icons
 * and a fixed title. The back icon and the tv_request_back button both simply finish it, returning
 * to the screen that opened it.
 */
package com.jz.bincar.promote.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.utils.Utils;

import qiu.niorgai.StatusBarCompat;

public class PromoteSuccessActivity extends BaseActivity {
    /**
     * The screen opens only when Utils.checkLogin passes, and nothing happens otherwise.
     */
    public static void startActivity(Activity activity) {
        if (Utils.checkLogin(activity)) {
            Intent intent = new Intent(activity, PromoteSuccessActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_result);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("作品推广");
        findViewById(R.id.tv_request_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
