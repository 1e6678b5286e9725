/*
 * Builds the live section screen: a tab strip bound to a ViewPager whose pages come from
 * mFragments, with one title per page in mTitles. The root view is inflated once and reused on
 * later onCreateView calls. A VideoFragment is created alongside the pager page and receives this
 * fragment's activity results. The MLVB helpers build a LoginInfo from stored user preferences,
 * log in through the shared MLVBLiveRoom instance, and record the outcome in
 * MyApplication.isLoginMLVB.
 */
package com.jz.bincar.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseFragment;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.live.liveroom.IMLVBLiveRoomListener;
import com.jz.bincar.live.liveroom.MLVBLiveRoom;
import com.jz.bincar.live.liveroom.debug.GenerateTestUserSig;
import com.jz.bincar.live.liveroom.roomutil.commondef.LoginInfo;
import com.jz.bincar.utils.SPUtil;

import java.util.ArrayList;

import qiu.niorgai.StatusBarCompat;

/**
 * 直播 界面
 */
public class ShowFragment extends BaseFragment {

    private static final String TAG = "ShowFragment";

    // MLVB SDKAppID
    private static final long SDK_APP_ID = 0L;

    private View view;
    /**
     * Must stay the same length as mTitles, because getPageTitle indexes mTitles with the page
     * position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"直播"};

    private SlidingTabLayout tl_live;
    private ViewPager vp_live;
    private VideoFragment videoFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set on every view creation, so the white light status bar is restored each time this
        // screen is shown again.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(getActivity());

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_show, container, false);
            initView();
        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before being returned; adding it again while attached would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        tl_live = (SlidingTabLayout) view.findViewById(R.id.tl_live);
        vp_live = (ViewPager) view.findViewById(R.id.vp_live);
        videoFragment = VideoFragment.getInstance();
        // The only page, so the pager shows a single tab titled by mTitles[0].
        mFragments.add(LiveFragment.getInstance());

        // The pager uses the child FragmentManager, so its pages are owned by this fragment
        // rather than by the activity.
        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp_live.setAdapter(mAdapter);

        // Deferred with post so the tab strip binds to the pager on a later pass of the UI thread,
        // after the adapter has been set.
        tl_live.post(new Runnable() {
            @Override
            public void run() {
                tl_live.setViewPager(vp_live);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initMLVB() {
        // Both outcomes only log and set the global login flag.
        loginMLVB(new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.e(TAG, "初始化 MLVB 组件  onError: " + errInfo);
                MyApplication.isLoginMLVB = false;
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "初始化 MLVB 组件 onSuccess: ");
                MyApplication.isLoginMLVB = true;
            }
        });
    }

    private void loginMLVB(IMLVBLiveRoomListener.LoginCallback callback) {
        String selfUserId = SPUtil.getString(SpKey.KEY_USERID);
        String selfName = SPUtil.getString(SpKey.KEY_NICKNAME);
        String selfAvator = SPUtil.getString(SpKey.KEY_HEADIMG);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.sdkAppID = SDK_APP_ID;
        loginInfo.userID = selfUserId;
        // The user signature is generated locally from the user ID by GenerateTestUserSig.
        loginInfo.userSig = GenerateTestUserSig.genTestUserSig(selfUserId);
        // TextUtils.isEmpty treats null as empty, so a missing or blank nickname falls back to the
        // user ID.
        loginInfo.userName = TextUtils.isEmpty(selfName) ? selfUserId : selfName;
        loginInfo.userAvatar = selfAvator;
        MLVBLiveRoom.sharedInstance(getActivity()).login(loginInfo, callback);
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
            // Returns the instance already held in mFragments; no new fragment is created per
            // call.
            Fragment fragment = mFragments.get(position);
            return fragment;
        }

        /**
         * The empty body skips the base adapter's detaching of the page, so a page that leaves the
         * screen keeps its fragment attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * 将结果转交给 videoFragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // videoFragment is set only in initView, so results arriving before the view is built are
        // not forwarded.
        if (videoFragment != null) {
            videoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
