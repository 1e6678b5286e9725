/*
 * Confirms a finished purchase: startActivity packs the order number and amount into the intent,
 * onCreate reads them back before initView puts them on screen with the amount formatted by
 * RmbUtils, and a link opens that order's details.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.shop.utils.RmbUtils;

import qiu.niorgai.StatusBarCompat;

public class PaySuccessActivity extends BaseActivity {

    private String orderNo;
    private String money;

    /**
     * These extra keys must match the ones read in onCreate; a missing or null value reads back as
     * null and is passed on unchanged to the text views and to OrderDetailsActivity.
     */
    public static void startActivity(Activity activity, String orderNo, String money) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("money", money);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_paysuccess);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        money = intent.getStringExtra("money");
        initView();
    }

    private void initView() {
        // The toolbar back icon and the back text both just close this screen.
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        findViewById(R.id.tv_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("购买成功");
        ((TextView) findViewById(R.id.tv_money)).setText(RmbUtils.getRmbString(money));
        ((TextView) findViewById(R.id.tv_orderno)).setText(orderNo);
        // Opens the details for the same order on top of this screen, which stays in the back
        // stack.
        findViewById(R.id.tv_look_order).setOnClickListener(view -> OrderDetailsActivity.startActivity(this, orderNo));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
