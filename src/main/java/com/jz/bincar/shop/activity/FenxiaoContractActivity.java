/*
 * Shows a signing page in a WebView and submits the signature for one distribution item.
 * startActivity passes the item id and the page URL as extras. onCreate reads them before initView
 * loads the page. Tapping the request button sends request 138 with the id. On success the screen
 * closes and FenxiaoStateActivity opens for the same id.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import qiu.niorgai.StatusBarCompat;

public class FenxiaoContractActivity extends BaseActivity implements CallBackInterface, View.OnClickListener {
    private WebView webview;
    /**
     * Read from the "retailid" extra; sent with the sign request and passed on to
     * FenxiaoStateActivity.
     */
    private String retailid;
    private String signUrl;
    private TextView tv_reqeust;

    public static void startActivity(Activity activity, String retailid, String signUrl) {
        Intent intent = new Intent(activity, FenxiaoContractActivity.class);
        intent.putExtra("retailid", retailid);
        intent.putExtra("signUrl", signUrl);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiao_contract);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        Intent intent = getIntent();

        retailid = intent.getStringExtra("retailid");
        signUrl = intent.getStringExtra("signUrl");

        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("签署合同");
        webview = findViewById(R.id.webview);
        // The URL from the "signUrl" extra is loaded once, when the view is set up.
        webview.loadUrl(signUrl);
        tv_reqeust = findViewById(R.id.tv_reqeust);
        tv_reqeust.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doneSuccess(int what, String s) {
        // This screen sends only one request, so the reply is not checked against its code.
        loadingDialog.dismiss();
        T.showShort("签约成功");
        finish();
        FenxiaoStateActivity.startActivity(this, retailid);
    }

    @Override
    public void doneFailed(int what, String s, String s1) {
        loadingDialog.dismiss();
        T.showShort(s);
    }

    @Override
    public void networkError(int what) {
        loadingDialog.dismiss();
        T.showShort("网络不可用");
    }


    @Override
    public void onClick(View view) {
        if (view == tv_reqeust) {
            loadingDialog.show();
            // Code 138 tags the sign request, and the loading dialog stays up until one of the
            // callbacks dismisses it.
            Working.submitFenxiaoSignRequest(this,138, retailid, this);
        }
    }
}
