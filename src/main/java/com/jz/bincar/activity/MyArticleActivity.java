/*
 * Hosts three article lists (published, drafts, rejected) in a tab pager and tells each list when
 * it stops being the visible one. A page change notifies the fragment being left, found through
 * oldPostion, and pausing the activity notifies the fragment on screen; both calls go to
 * onSwitchFragment and are made only when the fragment is a BaseMeArticleFragment. Activity
 * results are forwarded only to the published list, and the right header text opens the promotion
 * screen.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.base.BaseMeArticleFragment;
import com.jz.bincar.fragment.MArticleDraftFragment;
import com.jz.bincar.fragment.MArticleNoPassFragment;
import com.jz.bincar.fragment.MArticleSuccessFragment;
import com.jz.bincar.promote.activity.PromoteActivity;

import java.util.ArrayList;

import qiu.niorgai.StatusBarCompat;

/**
 * 我的作品界面(包含三个fragment 已发布作品 草稿作品 审核未通过作品)
 */
public class MyArticleActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private SlidingTabLayout slidingTabLayout;
    ArrayList<Fragment> mFragments;
    private MArticleSuccessFragment mArticleSuccessFragment;
    private MArticleDraftFragment mArticleDraftFragment;
    private MArticleNoPassFragment mArticleNoPassFragment;
    /**
     * 刚进入时界面tab 0已发布作品 1草稿作品 2 审核未通过作品
     */
    private int currenTab;
    /**
     * 旧的fragment位置
     */
    private int oldPostion=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_article);
        //顶部改为白色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        //字体改为黑色
        StatusBarCompat.changeToLightStatusBar(this);
        // The extra key here is "currentTab", defaulting to 0; the value is the starting tab
        // index, 0 to 2.
        currenTab=getIntent().getIntExtra("currentTab",0);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        //跳转推广页面
        findViewById(R.id.tv_right_text).setOnClickListener(view -> {
            PromoteActivity.startActivity(this);
        });
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        ViewPager mViewPager = findViewById(R.id.viewpager);
        mFragments = new ArrayList<>();
        mArticleSuccessFragment = new MArticleSuccessFragment();
        mArticleDraftFragment = new MArticleDraftFragment();
        mArticleNoPassFragment = new MArticleNoPassFragment();
        mFragments.add(mArticleSuccessFragment);
        mFragments.add(mArticleDraftFragment);
        mFragments.add(mArticleNoPassFragment);
        // Title order must match the fragment order above, because the tab layout pairs them by
        // index.
        String[] mTitles = {"已发布作品", "草稿作品", "审核未通过作品"};
        slidingTabLayout.setViewPager(mViewPager, mTitles, this, mFragments);
        //设置默认界面选中
        slidingTabLayout.setCurrentTab(currenTab);
        // Read back from the tab layout instead of copied from currenTab, so oldPostion holds the
        // tab that was actually selected.
        oldPostion = slidingTabLayout.getCurrentTab();
        // Added only after the default tab is set, so that first selection is not reported here as
        // a page change.
        mViewPager.addOnPageChangeListener(this);

    }

    /**
     * Returns the index of the tab now shown, 0 to 2, as held by the tab layout.
     */
    public int getCurrentTabPostion(){
        return slidingTabLayout.getCurrentTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mArticleSuccessFragment != null) {
            //将结果回调给子fragment
            mArticleSuccessFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //通知切走的fragment
        Fragment fragment = mFragments.get(oldPostion);
        if (fragment instanceof BaseMeArticleFragment) {
            ((BaseMeArticleFragment) fragment).onSwitchFragment();
        }
        this.oldPostion=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        //通知当前显示的fragment
        int currentTab = slidingTabLayout.getCurrentTab();
        // Leaving the screen is treated like switching away, so the visible list gets the same
        // call a page change would send.
        Fragment fragment = mFragments.get(currentTab);
        if (fragment instanceof BaseMeArticleFragment) {
            ((BaseMeArticleFragment) fragment).onSwitchFragment();
        }
    }
}
