/*
 * Lists the goods of one category by hosting a ShopListFragment in rl_home_body. startActivity
 * copies the category's id and name from a ShopSortBean into the intent. initView uses the name as
 * the title, falling back to a fixed title when it is empty, and passes the id to the fragment as
 * its search key.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.shop.bean.ShopSortBean;
import com.jz.bincar.shop.fragment.ShopListFragment;

import qiu.niorgai.StatusBarCompat;

public class GoodsSortActivity extends com.jz.bincar.base.BaseActivity implements View.OnClickListener {

    private TextView tv_title;

    public static void startActivity(Activity ctx, ShopSortBean shopSortBean) {
        Intent in = new Intent(ctx, GoodsSortActivity.class);
        in.putExtra("sortId", shopSortBean.getId());
        in.putExtra("sortName",shopSortBean.getName());
        ctx.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_sort);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        initView();
    }

    private void initView() {
        tv_title =  findViewById(R.id.tv_title);
        String sortName=getIntent().getStringExtra("sortName");
        // A null or empty sortName falls back to the fixed title, so a bean without a name still
        // gets a header.
        tv_title.setText(TextUtils.isEmpty(sortName)? "商品分类":sortName);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ShopListFragment fragment = new ShopListFragment();
        // The category id goes in through setSearchKey; unlike the search screen, no page mode or
        // store id is set.
        fragment.setSearchKey(getIntent().getStringExtra("sortId"));
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.rl_home_body, fragment, "ShopSort");
        trans.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {

    }


}
