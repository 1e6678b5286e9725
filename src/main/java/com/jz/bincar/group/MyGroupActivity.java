/*
 * Hosts two tabs of MyGroupFragment in a ViewPager under a sliding tab strip. The first tab is
 * titled for groups the user joined and the second for groups the user manages. The fragment list
 * and the title array are paired by index, so their order must match.
 */
package com.jz.bincar.group;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;

import java.util.ArrayList;

public class MyGroupActivity extends BaseActivity {

    private ArrayList<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的圈子");
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);


        mFragments = new ArrayList<>();

        // The first tab gets an empty type and the second gets "1", in the same order as mTitles
        // below.
        mFragments.add(MyGroupFragment.getInstance(""));
        mFragments.add(MyGroupFragment.getInstance("1"));

        String[] mTitles = {"我加入的", "我管理的"};
        tabLayout.setViewPager(viewpager, mTitles, MyGroupActivity.this, mFragments);
        tabLayout.setCurrentTab(0);

    }
}
