/*
 * Hosts the group section: a ViewPager with two GroupTabFragment pages, created with "1" and "2",
 * under a sliding tab strip titled from mTitles. A more button toggles a popup whose three rows
 * open the create-group, my-groups and find-group screens. The root view and the pages are created
 * once and reused when onCreateView runs again.
 */
package com.jz.bincar.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseFragment;

import java.util.ArrayList;

public class GroupFragment extends BaseFragment implements View.OnClickListener {

    String TAG ="GroupFragment";

    private SlidingTabLayout slidingTabLayout;
    private ViewPager vp_group;
    private ImageView iv_more;

    private View view;
    /**
     * The titles are indexed in the same order as mFragments, so getPageTitle(0) labels the "1"
     * page.
     */
    private final String[] mTitles = {"圈子", "广场"};

    /**
     * Filled only once, in initView, because initView runs only when the root view is first
     * inflated.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private PopupWindow morePopupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once. On later calls it is detached from its old parent before
        // being returned, since a View can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_group_layout, container, false);
            initView();

        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }


        return view;
    }

    private void initView() {
        iv_more = view.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        mFragments.add(GroupTabFragment.getInstance("1"));
        mFragments.add(GroupTabFragment.getInstance("2"));


        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.tl_group);
        vp_group = (ViewPager) view.findViewById(R.id.vp_group);
        // Using getChildFragmentManager() ties the pages to this fragment rather than to the
        // activity.
        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp_group.setAdapter(mAdapter);
        // post defers the binding to a later pass of the UI thread, after the current setup has
        // finished.
        slidingTabLayout.post(() -> {
            slidingTabLayout.setViewPager(vp_group);

        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // The more button toggles the popup: a showing popup is dismissed, and otherwise a
                // new one is built and shown.
                if (morePopupWindow != null && morePopupWindow.isShowing()) {
                    morePopupWindow.dismiss();
                } else {
                    showMorePopwinow(v);
                }
                break;
            // The popup rows share this listener. They exist only after showMorePopwinow has run,
            // so morePopupWindow is set whenever they are tapped.
            case R.id.tv_create_group:
                Intent intent = new Intent(getContext(), GroupCreateActivity.class);
                startActivity(intent);
                morePopupWindow.dismiss();

                break;
            case R.id.tv_my_grouop:
                Intent intent1 = new Intent(getContext(), MyGroupActivity.class);
                startActivity(intent1);
                morePopupWindow.dismiss();
                break;
            case R.id.tv_find_group:
                Intent intent3 = new Intent(getContext(), FindGroupActivity.class);
                startActivity(intent3);
                morePopupWindow.dismiss();
                break;
        }
    }


    /**
     * A new popup and content view are built on every open. Outside touches are enabled, and the
     * popup drops down from the anchor shifted 50 pixels up.
     */
    private void showMorePopwinow(View anchor) {
        //设置contentView
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_group_more_layout, null);
        TextView tv_create_group = popupView.findViewById(R.id.tv_create_group);
        TextView tv_my_grouop = popupView.findViewById(R.id.tv_my_grouop);
        TextView tv_find_group = popupView.findViewById(R.id.tv_find_group);
        tv_create_group.setOnClickListener(this);
        tv_my_grouop.setOnClickListener(this);
        tv_find_group.setOnClickListener(this);

        morePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置外部可点击
        morePopupWindow.setOutsideTouchable(true);

        morePopupWindow.showAsDropDown(anchor, 0, -50);

    }


    /**
     * Returns the prebuilt fragments from mFragments instead of creating new ones.
     */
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
            Log.e(TAG, "getPageTitle: "+mTitles[position] );
            return mTitles[position];
        }

        /**
         * With an empty body and no super call, pages are not detached when they leave the pager's
         * range, so their views stay in place.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
