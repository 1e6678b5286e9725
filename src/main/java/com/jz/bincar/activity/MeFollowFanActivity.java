/*
 * Shows a two-tab pager of the follow list and the fan list, opening on the tab whose index
 * arrives in the "selectPostion" intent extra.
 */
package com.jz.bincar.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.fragment.MeFansFragment;
import com.jz.bincar.fragment.MeFollowFragment;

import java.util.ArrayList;

/**
 * 个人中心关注粉丝Activity
 */
public class MeFollowFanActivity extends BaseActivity {

    private ViewPager mViewPager;
    private SlidingTabLayout slidingTabLayout;
    private ArrayList<Fragment> mFragments;
    /**
     * 选中的位置 0 关注 1 粉丝
     */
    private int selectPostion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_follow_fan);
        // A missing extra falls back to 0, the follow tab; the value is used directly as a tab
        // index, so callers pass 0 or 1.
        selectPostion = getIntent().getIntExtra("selectPostion", 0);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        slidingTabLayout = findViewById(R.id.stl_main);
        mViewPager = findViewById(R.id.vp_main);

        mFragments=new ArrayList<>();
        mFragments.add(new MeFollowFragment());
        mFragments.add(new MeFansFragment());
        // Titles and fragments are paired by position, so index 0 is the follow list and index 1
        // the fan list.
        slidingTabLayout.setViewPager(mViewPager, new String[]{"关注", "粉丝"}, this, mFragments);
        // Must run after setViewPager, which creates the tabs being selected.
        slidingTabLayout.setCurrentTab(selectPostion);


    }
}
