/*
 * Shows the user's collections, comments and likes as three fragment tabs in a ViewPager driven by
 * a SlidingTabLayout, opening on the tab index passed as selectPostion. oldPostion tracks the tab
 * last shown, so when a new page is selected the fragment being left gets onSwitchFragment, and
 * onPause gives the same call to the tab on screen. Activity results arrive here and are passed on
 * to the fragment of the current tab.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.base.BaseMeComentCollectZanFragment;
import com.jz.bincar.fragment.MeCollectFragment;
import com.jz.bincar.fragment.MeCommentFragment;
import com.jz.bincar.fragment.MeZanFragment;

import java.util.ArrayList;

/**
 * @Description: 评论/收藏/点赞
 */
public class CommentCollectionZanActivity extends BaseActivity implements ViewPager.OnPageChangeListener  {


    /**
     * TAG
     */
    private static final String TAG = CommentCollectionZanActivity.class.getSimpleName();
    /**
     * slidingTabLayout
     */
    private SlidingTabLayout slidingTabLayout;
    /**
     * 收藏Fragment
     */
    private MeCollectFragment meCollectFragment;
    /**
     * 评论Fragment
     */
    private MeCommentFragment meCommentFragment;
    /**
     * 點贊Fragment
     */
    private MeZanFragment meZanFragment;
    /**
     * Fragemnt list
     */
    private ArrayList<Fragment> mFragments;
    /**
     * 默认选中哪个位置
     */
    private int selectPostion;

    /**
     * 老的位置，用于切换的时候判断
     */
    private int oldPostion =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_collection_zan);
        // Defaults to the first tab (collections) when the extra is absent.
        selectPostion = getIntent().getIntExtra("selectPostion",0);
        initView();

    }

    /**
     *  初始化View
     */
    private void initView() {
        View back = findViewById(R.id.iv_back);
        back.setOnClickListener((v)->{
            finish();
        });
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        ViewPager viewpager_type = findViewById(R.id.viewpager);

        // The order of this list sets the tab indices used by onActivityResult, onPause and
        // onPageSelected: 0 collect, 1 comment, 2 like.
        mFragments = new ArrayList<>();
        meCollectFragment = new MeCollectFragment();
        meCommentFragment = new MeCommentFragment();
        meZanFragment = new MeZanFragment();
        mFragments.add(meCollectFragment);
        mFragments.add(meCommentFragment);
        mFragments.add(meZanFragment);
        // Titles must keep the same order as mFragments, since tab i shows title i over fragment
        // i.
        String[] mTitles = {"收藏", "评论", "点赞"};
        slidingTabLayout.setViewPager(viewpager_type, mTitles, this, mFragments);
        slidingTabLayout.setCurrentTab(selectPostion);
        oldPostion = viewpager_type.getCurrentItem();
        // The listener is added after setCurrentTab. The selection made at startup therefore does
        // not call onSwitchFragment, so oldPostion is set to the preselected tab directly.
        viewpager_type.addOnPageChangeListener(this);
    }

    /**
     * 将结果转发给当前选中tab的Fragment
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible tab's fragment receives the result, so a fragment that started a
        // request gets its answer only if its tab is still selected.
        int currentTab = slidingTabLayout.getCurrentTab();
        if (currentTab == 0) {
            if (meCollectFragment != null) {
                meCollectFragment.onActivityResult(requestCode,resultCode,data);
            }
        } else if (currentTab == 1) {
            if (meCommentFragment != null) {
                meCommentFragment.onActivityResult(requestCode,resultCode,data);
            }

        } else if (currentTab == 2) {
            if (meZanFragment != null) {
                meZanFragment.onActivityResult(requestCode,resultCode,data);
            }


        }
    }

    /**
     * 获取当前选中的tab的位置
     *
     * @return
     */
    public int getCurrentTabPostion() {
        return slidingTabLayout.getCurrentTab();
    }

    /**
     * 页面暂停时 调用当前子fragment的onSwitchFragment()
     */
    @Override
    protected void onPause() {
        super.onPause();
        int currentTabPostion = getCurrentTabPostion();
        // Pausing counts as leaving the current tab, so its fragment gets the same
        // onSwitchFragment call as on a tab change; fragments not derived from
        // BaseMeComentCollectZanFragment are skipped.
        Fragment fragment = mFragments.get(currentTabPostion);
        if (fragment instanceof BaseMeComentCollectZanFragment) {
            ((BaseMeComentCollectZanFragment) fragment).onSwitchFragment();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The fragment notified is the one being left, not the new one. Example: with oldPostion
        // 0, a swipe to tab 2 calls onSwitchFragment on the collect fragment, then oldPostion
        // becomes 2.
        Fragment fragment = mFragments.get(oldPostion);
        if (fragment instanceof BaseMeComentCollectZanFragment) {
            ((BaseMeComentCollectZanFragment) fragment).onSwitchFragment();
        }
        oldPostion = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
