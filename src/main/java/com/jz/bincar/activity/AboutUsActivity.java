/*
 * Shows the installed app version and handles the taps on the about screen. Back closes the
 * screen, and the two policy rows open the shared web view with a page path added to the H5 base
 * address. The feedback row opens a dialog instead. initView must run before initData, because
 * initData writes into the views that initView looks up.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.view.AppFeedBackDialog;

import qiu.niorgai.StatusBarCompat;

/**
 * 关于我们: app version, the user agreement and privacy policy pages, and feedback.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        tv_version = findViewById(R.id.tv_version);
        mIvBack.setOnClickListener(this);
        findViewById(R.id.rl_user_agreement).setOnClickListener(this);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
    }

    private void initData() {
        mTvTitle.setText(getString(R.string.about_us));
        mIvBack.setImageResource(R.mipmap.black_back);
        // The version is formatted into the about_us_version string resource, so an unknown
        // version leaves an empty slot rather than the word "null".
        tv_version.setText(getString(R.string.about_us_version, getVersionName()));
    }

    private String getVersionName() {
        try {
            // Flag 0 asks for no extra package details; only versionName is read here.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the version is shown blank and the screen
            // still opens.
            return "";
        }
    }

    private void openWeb(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The web view screen reads the address from the "weburl" extra.
        intent.putExtra("weburl", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_user_agreement:
                // Both policy pages are served from the same H5 base; only the path after it
                // differs.
                openWeb(MyUrl.H5_BASE_URL + "readme/userAgreement");
                break;
            case R.id.rl_privacy_policy:
                openWeb(MyUrl.H5_BASE_URL + "readme/privacyPolicy");
                break;
            case R.id.rl_feedback:
                new AppFeedBackDialog(this).show();
                break;
        }
    }
}
