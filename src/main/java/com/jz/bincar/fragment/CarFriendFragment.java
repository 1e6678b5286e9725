/*
 * Shows a swipeable, tabbed feed whose tabs come from a server classify list, loaded when the view
 * is first created and again from the retry button. The reply callback builds one feed page per
 * classify entry, can add a trailing group tab, and binds the pager and the tab strip. Page-change
 * and tab-reselect listeners then fill or toggle a horizontal secondary-category row and set the
 * arrow icon on the current tab title. Tapping a secondary entry reloads the current page with
 * that entry's id, while pageOldPosition and isQuanzi track the active feed page so pause and
 * resume calls reach the right child.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.CustClassActivity;
import com.jz.bincar.activity.MainActivity;
import com.jz.bincar.activity.SearchActivity;
import com.jz.bincar.activity.SendVideoActivity;
import com.jz.bincar.activity.WriteArticleActivity;
import com.jz.bincar.adapter.CarFriendErjiAdapter;
import com.jz.bincar.base.BaseFragment;
import com.jz.bincar.bean.GetArticleclassifyBean;
import com.jz.bincar.group.GroupCreateActivity;
import com.jz.bincar.group.GroupFragment;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.CenterLayoutManager;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AnimationsContainer;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class CarFriendFragment extends BaseFragment implements View.OnClickListener, CallBackInterface, BaseQuickAdapter.OnItemClickListener {

    String TAG = "CarFriendFragment";
    private View view;
    private ViewPager mVpCarfriend;
    private SlidingTabLayout slidingTabLayout;
    private ImageView mIvNewsSearch, mIvNewsAdd;
    /**
     * One feed page per classify entry, in server order; the group tab is not in this list, so its
     * pager index equals this list's size.
     */
    private ArrayList<DDDCarFriendBaseFragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private RecyclerView rv_erji;
    private CarFriendErjiAdapter carFriendErjiAdapter;

    private TextView tv_car_create, tv_add_car, tv_send_img_text, tv_send_video, tv_send_live;
    private PopupWindow addPopupWindow;
    /**
     * Index of the last selected classify page; picking the group tab leaves it unchanged, so the
     * feed page left behind is the one told to pause.
     */
    int pageOldPosition = 0;
    private AnimationsContainer.FramesSequenceAnimation animation;
    private RelativeLayout rl_fail;
    private TextView tv_reload;
    private ImageView iv_loading;
    private GetArticleclassifyBean articleclassifyBean;
    private boolean isHasQuanzi;
    ArrayList<String> erjiIdList = new ArrayList<>();
    /**
     * Secondary list of the classify last handled; it is the same list object held inside
     * articleclassifyBean, so entries added or changed through it persist across tab switches.
     */
    private List<GetArticleclassifyBean.DataBean.RrjiBean> erjiList;
    private CenterLayoutManager centerLayoutManager;
    /**
     * True while the group tab is current; it stops onSwithThisFragment from resuming a feed page.
     */
    private boolean isQuanzi = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, and a reused view is first removed
        // from its old parent because a view that still has a parent cannot be attached again;
        // status bar setup and the data load run only on first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_carfragment, container, false);
            //设置状态颜色
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.blues));
            //设置状态白色
            StatusBarCompat.cancelLightStatusBar(getActivity());
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the classify screen with data restarts the main activity;
        // other results are forwarded to the current tab's fragment
        if (requestCode == 1188) {
            if (data != null) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // These flags clear the existing task, so MainActivity starts as the only activity
                // and rebuilds from scratch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } else {
            int currentTab = slidingTabLayout.getCurrentTab();
            // Before the first load the list is empty, and on the group tab the current index
            // equals the list size; for example, with 3 classifies plus the group tab, tab 3 has
            // no feed page and nothing is forwarded.
            if (mFragments.size() > currentTab) {
                DDDCarFriendBaseFragment cfframent = mFragments.get(currentTab);
                cfframent.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Hides the failure panel and pager and plays a frame animation in iv_loading; stopLoading
     * stops this same animation object, so it depends on this having run first.
     */
    private void startLoading() {
        rl_fail.setVisibility(View.GONE);
        mVpCarfriend.setVisibility(View.GONE);
        iv_loading.setVisibility(View.VISIBLE);
        animation = AnimationsContainer.getInstance().createProgressDialogAnim(iv_loading);
        animation.start();
    }

    /**
     * rl_fail stays hidden here; the failure callbacks show it again after calling this.
     */
    private void stopLoading() {
        animation.stop();
        iv_loading.setVisibility(View.GONE);
        mVpCarfriend.setVisibility(View.VISIBLE);
    }


    /**
     * Tells the current feed page that it is being switched away from; does nothing before the
     * first successful load.
     */
    public void onSwitchFrgment() {
        if (mFragments.size() > 0) {
            mFragments.get(pageOldPosition).onSwitchFragment();
        }
    }

    private void initView() {
        rl_fail = view.findViewById(R.id.rl_fail);
        rv_erji = view.findViewById(R.id.rv_erji);
        // Kept in a field so onItemClick can smooth-scroll to the tapped secondary entry.
        centerLayoutManager = new CenterLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_erji.setLayoutManager(centerLayoutManager);
        // Starts with no rows; they are supplied by setNewData when a page with a secondary list
        // is selected.
        carFriendErjiAdapter = new CarFriendErjiAdapter(getActivity(), null);
        carFriendErjiAdapter.setOnItemClickListener(this);
        rv_erji.setAdapter(carFriendErjiAdapter);
        tv_reload = (TextView) view.findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(this);
        iv_loading = view.findViewById(R.id.iv_loading);
        slidingTabLayout = view.findViewById(R.id.slidingTabLayout);
        mIvNewsSearch = (ImageView) view.findViewById(R.id.iv_news_search);
        mIvNewsAdd = (ImageView) view.findViewById(R.id.iv_news_add);
        mVpCarfriend = (ViewPager) view.findViewById(R.id.vp_carfriend);
        mVpCarfriend.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Log.e(TAG, "onPageSelected: " + position);
                // The group tab sits after all classify tabs
                if (isHasQuanzi && position == articleclassifyBean.getData().getClassify().size()) {
                    rv_erji.setVisibility(View.GONE);
                    isQuanzi = true;
                    // The group tab has no feed page, so only the previous feed page is paused and
                    // pageOldPosition still points at it.
                    DDDCarFriendBaseFragment fragment = mFragments.get(pageOldPosition);
                    Log.e(TAG, "pageOldPosition: " + pageOldPosition);
                    Log.e("CarFriendAdapter", "pageOldPosition() 圈子");
                    if (fragment != null) {
                        fragment.onSwitchFragment();
                    }
                    checkShowRightArrow(position, false);

                } else {
                    isQuanzi = false;
                    DDDCarFriendBaseFragment fragment = mFragments.get(pageOldPosition);
                    Log.e(TAG, "pageOldPosition: " + pageOldPosition);
                    if (fragment != null) {
                        fragment.onSwitchFragment();
                    }
                    // Updated only after the old page was paused, so the next switch pauses this
                    // page.
                    pageOldPosition = position;
                    erjiIdList.clear();
                    erjiList = articleclassifyBean.getData().getClassify().get(position).getErji();
                    if (erjiList == null || erjiList.size() == 0) {
                        rv_erji.setVisibility(View.GONE);
                        Log.e("CarFriendAdapter", "pageOldPosition() 精华");
                        checkShowRightArrow(position, false);
                        // Resumes the page at the new pageOldPosition.
                        onSwithThisFragment();
                    } else {
                        rv_erji.setVisibility(View.VISIBLE);
                        // allIndex records where an existing type-4 entry sits, and every other
                        // entry is reset to type 1.
                        int allIndex = -1;
                        for (int i = 0; i < erjiList.size(); i++) {
                            if (erjiList.get(i).getItemType() == 4) {
                                allIndex = i;
                            } else {
                                erjiList.get(i).setItemType(1);
                            }

                        }
                        // Prepend an "all" entry when the list has none yet
                        if (allIndex == -1) {
                            GetArticleclassifyBean.DataBean.RrjiBean bean = new GetArticleclassifyBean.DataBean.RrjiBean();
                            bean.setName("全部");
                            bean.setSelect(true);
                            bean.setItemType(4);
                            erjiList.add(0, bean);
                        }

                        // Example: a first visit to a classify with entries A and B gives [全部
                        // selected, A, B]; because the list is shared with articleclassifyBean, a
                        // later visit finds the type-4 entry and adds no second one.
                        carFriendErjiAdapter.setNewData(erjiList);
                        checkShowRightArrow(position, false);
                        Log.e("CarFriendAdapter", "pageOldPosition() 最后");
                        onSwithThisFragment();
                    }


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mIvNewsAdd.setOnClickListener(this);
        mIvNewsSearch.setOnClickListener(this);
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.e(TAG, "onTabSelect: " + position);

            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting the current tab toggles the secondary row instead of changing pages;
                // the group tab and tab 0 only hide it, and for other tabs hiding draws the up
                // icon while showing draws the down icon.
                if (isHasQuanzi && position == articleclassifyBean.getData().getClassify().size()) {
                    rv_erji.setVisibility(View.GONE);

                } else {
                    if (position == 0) {
                        rv_erji.setVisibility(View.GONE);

                    } else {
                        if (rv_erji.getVisibility() == View.VISIBLE) {
                            rv_erji.setVisibility(View.GONE);
                            checkShowRightArrow(position, true);
                        } else {
                            rv_erji.setVisibility(View.VISIBLE);
                            checkShowRightArrow(position, false);
                            Log.e(TAG, "erjiList!null||erjiList.size()!=0 ");
                        }

                    }


                }
            }
        });
    }

    /**
     * Looks up the secondary list for position and puts an arrow on that tab's title only when the
     * list is non-empty, clearing icons from every other feed tab; gon picks the up icon,
     * otherwise the down icon. A position past the classify list, such as the group tab, gives
     * null, so no tab shows an arrow. The loop covers feed tabs only, so the group tab title is
     * never changed, and the erjiList field that onItemClick reads is overwritten here.
     */
    protected void checkShowRightArrow(int position, boolean gon) {
        erjiList = position < articleclassifyBean.getData().getClassify().size()
                ? articleclassifyBean.getData().getClassify().get(position).getErji() : null;
        boolean haveErji = true;
        if (erjiList == null || erjiList.size() == 0) {
            haveErji = false;
        } else {
            haveErji = true;
        }
        Drawable drawable01;
        if (gon) {
            drawable01 = getResources().getDrawable(R.mipmap.main_class_up);
        } else {
            drawable01 = getResources().getDrawable(R.mipmap.main_class_down);

        }

        // setCompoundDrawables draws a drawable only within its bounds, so they are set to the
        // drawable's minimum size.
        drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
        for (int i = 0; i < mFragments.size(); i++) {
            final TextView mCurMsgTab = slidingTabLayout.getTitleView(i);

            if (i == position && haveErji) {
                mCurMsgTab.setCompoundDrawablePadding(10);
                mCurMsgTab.setCompoundDrawables(null, null, drawable01, null);
            } else {
                mCurMsgTab.setCompoundDrawables(null, null, null, null);
            }

            mCurMsgTab.requestLayout();
        }
    }

    private void initData() {
        // Request code 21 is what doneSuccess, doneFailed and networkError check to recognise this
        // reply.
        startLoading();
        Working.getArticleclassifyRequest(getContext(), 21, "1", this);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The group tab adds one page after all feed pages; for example, 4 classifies with the
            // group enabled give 5 pages, the group tab at index 4.
            return isHasQuanzi ? (mFragments.size() + 1) : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (isHasQuanzi) {
                if (position == articleclassifyBean.getData().getClassify().size())
                    return "圈子";
                else
                    return articleclassifyBean.getData().getClassify().get(position).getName();
            } else {
                return articleclassifyBean.getData().getClassify().get(position).getName();
            }

        }

        /**
         * Returns the prebuilt feed page for classify indexes and a new GroupFragment for the
         * trailing group index; FragmentPagerAdapter calls this only when it has no fragment
         * stored for that position.
         */
        @Override
        public Fragment getItem(int position) {
            if (isHasQuanzi) {
                if (position == articleclassifyBean.getData().getClassify().size()) {
                    return new GroupFragment();
                } else {
                    return mFragments.get(position);
                }
            } else {
                return mFragments.get(position);
            }


        }


        /**
         * Left empty, so the base class never detaches pages that move out of range and each
         * created page stays attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_news_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_news_add:
                // Each login-gated action returns early without acting when checkLogin reports
                // false.
                if (!Utils.checkLogin(getActivity()))
                    return;
                // The result comes back to onActivityResult under request code 1188.
                startActivityForResult(new Intent(getActivity(), CustClassActivity.class), 1188);
                break;
            case R.id.tv_car_create:
                if (!Utils.checkLogin(getActivity()))
                    return;
                startActivity(new Intent(getActivity(), GroupCreateActivity.class));
                // addPopupWindow is set only by showAddPopWinow, which creates the views whose
                // clicks reach this case.
                addPopupWindow.dismiss();
                break;
            case R.id.tv_add_car:
                if (!Utils.checkLogin(getActivity()))
                    return;
                break;

            case R.id.tv_reload:
                // Retry reruns the whole load, which hides the failure panel again.
                initData();
                break;
            case R.id.tv_send_img_text:
                if (!Utils.checkLogin(getActivity()))
                    return;
                Intent intent = new Intent(getActivity(), WriteArticleActivity.class);
                intent.putExtra("isEdit", "0");
                startActivity(intent);
                addPopupWindow.dismiss();
                break;
            case R.id.tv_send_video:
                if (!Utils.checkLogin(getActivity()))
                    return;
                startActivity(new Intent(getActivity(), SendVideoActivity.class));
                addPopupWindow.dismiss();
                break;
            case R.id.tv_send_live:
                if (!Utils.checkLogin(getActivity()))
                    return;
                break;

        }
    }

    /**
     * Builds a new popup on each call and rebinds the five entry fields to its views, all routed
     * to onClick; touches outside can dismiss it, and it drops below the anchor shifted right by
     * the add icon's width.
     */
    private void showAddPopWinow(View v) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_add_layout, null);
        tv_car_create = (TextView) view.findViewById(R.id.tv_car_create);
        tv_add_car = (TextView) view.findViewById(R.id.tv_add_car);
        tv_send_img_text = (TextView) view.findViewById(R.id.tv_send_img_text);
        tv_send_video = (TextView) view.findViewById(R.id.tv_send_video);
        tv_send_live = (TextView) view.findViewById(R.id.tv_send_live);
        tv_car_create.setOnClickListener(this);
        tv_add_car.setOnClickListener(this);
        tv_send_img_text.setOnClickListener(this);
        tv_send_video.setOnClickListener(this);
        tv_send_live.setOnClickListener(this);
        addPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addPopupWindow.setOutsideTouchable(true);
        addPopupWindow.showAsDropDown(v, mIvNewsAdd.getWidth(), 0);
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        // Rebuilds everything from the reply: old feed pages are dropped, and the group flag comes
        // from is_group equal to "1" and is also stored in GroupManager.
        if (requestCode == 21) {
            stopLoading();
            mFragments.clear();
            articleclassifyBean = new Gson().fromJson(result, GetArticleclassifyBean.class);

            isHasQuanzi = "1".equals(articleclassifyBean.getData().getIs_group());
            GroupManager.setHasQuanzi(isHasQuanzi);

            // The second classify tab is the "guanzhu" one
            for (int i = 0; i < articleclassifyBean.getData().getClassify().size(); i++) {
                if (i == 1) {
                    mFragments.add(DDDCarFriendBaseFragment.getInstance(articleclassifyBean.getData().getClassify().get(i).getId(), "guanzhu"));
                } else {
                    mFragments.add(DDDCarFriendBaseFragment.getInstance(articleclassifyBean.getData().getClassify().get(i).getId(), ""));
                }

            }


            // Setting the adapter does not fire onPageSelected for page 0, so that page is resumed
            // directly; on later loads the adapter is refreshed and the selection is forced back
            // to the first tab, with pageOldPosition reset to match.
            if (mAdapter == null) {
                mAdapter = new MyPagerAdapter(getChildFragmentManager());
                mVpCarfriend.setAdapter(mAdapter);
                if (!mFragments.isEmpty()) {
                    mFragments.get(0).onSwitchThisFragment();
                }

            } else {
                mAdapter.notifyDataSetChanged();
                pageOldPosition = 0;
                slidingTabLayout.setCurrentTab(0);
            }

            // The tab strip is rebound after the adapter change so its titles follow the new page
            // count, then the first tab's arrow is drawn.
            slidingTabLayout.setViewPager(mVpCarfriend);
            checkShowRightArrow(0, false);
        }
    }

    @Override
    public void doneFailed(int requestCode, String err, @Nullable String errCode) {
        // The error text is shown for any request code, but only the classify load switches to the
        // failure panel.
        T.showShort(err);
        if (requestCode == 21) {
            stopLoading();
            rl_fail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void networkError(int requestCode) {
        // Same handling as doneFailed, with the fixed network error text.
        T.showShort(getActivity().getString(R.string.networkError));
        if (requestCode == 21) {
            stopLoading();
            rl_fail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // erjiList here is the same list object given to the adapter in onPageSelected, so
        // position indexes the tapped row.
        GetArticleclassifyBean.DataBean.RrjiBean bean = erjiList.get(position);
        erjiIdList.clear();
        // Tapping an already selected entry keeps it selected; otherwise it becomes the only
        // selected entry.
        if (!bean.isSelect()) {
            bean.setSelect(true);
            for (int i = 0; i < erjiList.size(); i++) {
                if (i != position)
                    erjiList.get(i).setSelect(false);
            }
        }
        centerLayoutManager.smoothScrollToPosition(rv_erji, new RecyclerView.State(), position);
        int currentTab = slidingTabLayout.getCurrentTab();
        DDDCarFriendBaseFragment ddcarBase = mFragments.get(currentTab);
        // The "all" entry reloads the whole classify
        if (bean.getItemType() == 4) {
            ddcarBase.updata(articleclassifyBean.getData().getClassify().get(currentTab).getId());
        } else {
            ddcarBase.updata(bean.getId());
        }
        // A full refresh redraws the selection state of every row.
        carFriendErjiAdapter.notifyDataSetChanged();

    }

    /**
     * Resumes the feed page at pageOldPosition; it is skipped when the group tab is current or no
     * pages exist yet, and it runs after each page selection and from onResume.
     */
    public void onSwithThisFragment() {
        Log.e("CarFriendAdapter", "onSwithThisFragment() aaaaa1");
        if (mFragments.size() > 0 && !isQuanzi) {
            Log.e("CarFriendAdapter", "onSwithThisFragment() aaaaa2");
            mFragments.get(pageOldPosition).onSwitchThisFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onSwithThisFragment();
    }
}
