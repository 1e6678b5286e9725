/*
 * Hosts five tabs of distribution orders in a ViewPager, each backed by a FenxiaoOrderListFragment
 * created with a type string from "0" to "4". The caller picks the starting tab through the
 * "pageIndex" extra. The fragments live in mFragments for the whole activity, the pager adapter
 * hands out those same instances and never destroys them, and every resume after the first asks
 * the visible tab's fragment to reload through updateLoad.
 */
package com.jz.bincar.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.shop.fragment.FenxiaoOrderListFragment;

import java.util.ArrayList;

import qiu.niorgai.StatusBarCompat;

/**
 * 分销订单列表
 */
public class FenxiaoOrderListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab titles by position; mFragments must hold the same number of entries in the same order,
     * since getPageTitle and getItem share the index.
     */
    private final String[] mTitles = {
            "全部", "已付款", "已发货", "已收货", "已结算"
    };
    private ArrayList<FenxiaoOrderListFragment> mFragments = new ArrayList<>();
    private SlidingTabLayout slidingTabLayout;
    private ViewPager vp_orders;
    /**
     * Skips the reload on the first onResume, which comes straight after onCreate.
     */
    private boolean isFirst = true;

    /**
     * orderType is the tab position to open, 0 to 4; a value outside that range reaches
     * setCurrentTab unchecked.
     */
    public static void startActivity(Context context, int orderType) {
        Intent intent = new Intent(context, FenxiaoOrderListActivity.class);
        intent.putExtra("pageIndex", orderType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_orderlist);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        initView();
    }

    private void initView() {
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("分销订单");
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });

        // The type string given to each fragment matches the index of its title in mTitles.
        mFragments.add(FenxiaoOrderListFragment.getInstance("0"));
        mFragments.add(FenxiaoOrderListFragment.getInstance("1"));
        mFragments.add(FenxiaoOrderListFragment.getInstance("2"));
        mFragments.add(FenxiaoOrderListFragment.getInstance("3"));
        mFragments.add(FenxiaoOrderListFragment.getInstance("4"));
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tl_orders);
        vp_orders = (ViewPager) findViewById(R.id.vp_orders);

        // Without the extra, the first tab ("全部") is selected.
        int index = getIntent().getIntExtra("pageIndex", 0);

        MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp_orders.setAdapter(mPagerAdapter);
        slidingTabLayout.setSnapOnTabClick(true);
        slidingTabLayout.setViewPager(vp_orders);
        // Called after setViewPager so the pager is attached when the tab switches.
        slidingTabLayout.setCurrentTab(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }
        // Only the visible tab's fragment reloads on return; the others keep the data they already
        // have.
        mFragments.get(slidingTabLayout.getCurrentTab()).updateLoad();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FenxiaoOrderListFragment fragment = (FenxiaoOrderListFragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        /**
         * Leaving out the super call keeps each visited fragment attached, so going back to a tab
         * shows its existing content without building it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //不销毁页面，保留已创建的Fragment
        }
    }
}
