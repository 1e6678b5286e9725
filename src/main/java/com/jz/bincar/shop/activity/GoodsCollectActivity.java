/*
 * Shows the user's saved products. It creates a ShopListFragment, switches it to page 2 through
 * setCurPage and adds it to the rl_home_body container. The activity itself only sets the title
 * and the back button.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.shop.fragment.ShopListFragment;

import qiu.niorgai.StatusBarCompat;

public class GoodsCollectActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ShopListFragment listFragment;

    public static void startActivity(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, GoodsCollectActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_collect);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);

        initView();

    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的收藏");
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });

        listFragment = new ShopListFragment();
        // The page is set before the fragment is added, so the value is already in place when the
        // fragment is created.
        listFragment.setCurPage(2);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.rl_home_body, listFragment, "MyCollect");
        // commitAllowingStateLoss commits even after the activity state has been saved, and does
        // not throw in that case.
        mFragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {

    }
}
