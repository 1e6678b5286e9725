/*
 * Shows the user's orders as five swipeable tabs, with one OrderListFragment per status key from
 * "0" to "4". A SlidingTabLayout is bound to the ViewPager and opens at the page index passed to
 * startActivity. The adapter keeps mFragments pointing at the fragment instances that are actually
 * attached, so onResume can ask the visible tab to reload each time the screen comes back after
 * its first showing. The activity stays registered with EventBus from onCreate until onDestroy.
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
import com.jz.bincar.shop.bean.OrderDetailBean;
import com.jz.bincar.shop.fragment.OrderListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

public class OrderListActivity extends BaseActivity implements View.OnClickListener{

    private SlidingTabLayout slidingTabLayout;
    private ViewPager vp_orders;

    /**
     * Titles are matched to mFragments by position, so their order and count must follow the keys
     * added in initView.
     */
    private final String[] mTitles = {
            "全部", "待付款", "待发货", "待收货", "待评价"
    };
    private ArrayList<OrderListFragment> mFragments = new ArrayList<>();

    /**
     * Makes the first onResume, which comes straight after onCreate, skip the reload; every later
     * resume reloads the current tab.
     */
    private boolean isFirst=true;

    /**
     * pageIndex selects the starting tab; 0 to 4 line up with mTitles, so 1 opens the second tab.
     */
    public static void startActivity(Context context,int pageIndex) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("pageIndex",pageIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_orderlist);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("我的订单");
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        mFragments.add(OrderListFragment.getInstance("0"));
        mFragments.add(OrderListFragment.getInstance("1"));
        mFragments.add(OrderListFragment.getInstance("2"));
        mFragments.add(OrderListFragment.getInstance("3"));
        mFragments.add(OrderListFragment.getInstance("4"));
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tl_orders);
        vp_orders = (ViewPager) findViewById(R.id.vp_orders);
        // A missing extra falls back to 0, the first tab.
        int index = getIntent().getIntExtra("pageIndex", 0);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp_orders.setAdapter(myPagerAdapter);
        slidingTabLayout.setSnapOnTabClick(true);
        // The adapter must be on the ViewPager before setViewPager binds it, and setCurrentTab
        // runs after binding so it moves both the tab strip and the pager.
        slidingTabLayout.setViewPager(vp_orders);
        slidingTabLayout.setCurrentTab(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst=false;
        }else{
            // getCurrentTab indexes mFragments directly, which holds because tab positions and
            // list positions are the same.
            mFragments.get(slidingTabLayout.getCurrentTab()).updateLoad();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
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
            // super may hand back a fragment the FragmentManager already holds for this position,
            // such as one restored after the activity was recreated; storing it keeps mFragments
            // from pointing at a copy that is not attached.
            OrderListFragment fragment = (OrderListFragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        /**
         * Without the super call the adapter never detaches pages that scroll out of range, so all
         * five fragments stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {}
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(OrderDetailBean orderDetailBean) {

    }
}
