/*
 * Shows distribution goods in a ViewPager of FenxiaoGoodsListFragment pages. In browse mode there
 * are four tabbed pages with different filter arguments. In selection mode there is one untabbed
 * page flagged for selecting, plus the sign value. The pager adapter serves the prebuilt fragments
 * and never destroys them. onResume asks the visible one to reload on every return except the
 * first.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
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
import com.jz.bincar.shop.fragment.FenxiaoGoodsListFragment;

import java.util.ArrayList;

import qiu.niorgai.StatusBarCompat;

public class FenxiaoGoodsListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab titles by page index, matching the four browse pages added in initView in the same
     * order. In selection mode only index 0 is shown, and the tab strip is hidden.
     */
    private final String[] mTitles = {"全部", "已签约", "待签约", "申请中"};
    private SlidingTabLayout slidingTabLayout;
    private ViewPager vp_orders;
    private ArrayList<FenxiaoGoodsListFragment> mFragments = new ArrayList<>();
    private boolean isSelect = false;
    /**
     * Skips the first onResume, which follows creation. Every later resume calls updateLoad on the
     * fragment of the current tab.
     */
    private boolean isFirst = true;
    /**
     * Defaults to 0. Only startVideoSelectActivity sets it, and it is handed to the single
     * selection fragment.
     */
    private int sign;

    public static void startActivity(Context context, int pageIndex) {
        Intent intent = new Intent(context, FenxiaoGoodsListActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        context.startActivity(intent);
    }
    /**
     * Uses startActivityForResult so the caller can receive the chosen item.
     */
    public static void startSelectActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FenxiaoGoodsListActivity.class);
        intent.putExtra("isSelect", true);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     * Starts from a plain Context without a result, carrying sign so the selection fragment can
     * act on it.
     */
    public static void startVideoSelectActivity(Context context, int sign) {
        Intent intent= new Intent(context, FenxiaoGoodsListActivity.class);
        intent.putExtra("isSelect", true);
        intent.putExtra("sign", sign);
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
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        sign = getIntent().getIntExtra("sign", 0);
        TextView tv_title = findViewById(R.id.tv_title);

        slidingTabLayout = findViewById(R.id.tl_orders);

        if (!isSelect) {
            tv_title.setText("我的分销商品");
            slidingTabLayout.setVisibility(View.VISIBLE);
            mFragments.add(FenxiaoGoodsListFragment.getInstance("0"));
            mFragments.add(FenxiaoGoodsListFragment.getInstance("4"));
            mFragments.add(FenxiaoGoodsListFragment.getInstance("3"));
            mFragments.add(FenxiaoGoodsListFragment.getInstance("1"));
        } else {
            tv_title.setText("选择分销商品");
            slidingTabLayout.setVisibility(View.GONE);
            mFragments.add(FenxiaoGoodsListFragment.getInstance("4"));
            // The only page is index 0, so the selection flags are set on that instance.
            mFragments.get(0).setSelectRetail(true);
            mFragments.get(0).setSelectRetailSign(sign);
        }
        this.findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        vp_orders = findViewById(R.id.vp_orders);


        // Only startActivity puts "pageIndex"; the other entry points fall back to page 0.
        int pageIndex = getIntent().getIntExtra("pageIndex", 0);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp_orders.setAdapter(pagerAdapter);
        slidingTabLayout.setSnapOnTabClick(true);
        // The pager must already have its adapter, because the tab layout reads its pages and
        // titles from it.
        slidingTabLayout.setViewPager(vp_orders);
        slidingTabLayout.setCurrentTab(pageIndex);

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }
        int currentTab = slidingTabLayout.getCurrentTab();
        (mFragments.get(currentTab)).updateLoad();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Serves the fragments built in initView. getItem returns the stored instance for a position,
     * so onResume can reach the same object through mFragments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 保留页面，不销毁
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
            FenxiaoGoodsListFragment fragment = (FenxiaoGoodsListFragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }
    }
}
