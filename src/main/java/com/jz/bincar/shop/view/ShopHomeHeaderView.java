/*
 * Header for the shop home list that shows a search box, an auto-advancing banner pager with a
 * page indicator, and a grid of goods categories. The host fills it through noitfyDataChanged,
 * which loads the banner and category adapters and decides whether the banner may turn.
 * Auto-turning is a self-reposting Handler message: startTurnViewPaper queues one empty message
 * for 5000 ms, its dispatch advances the pager and queues the next one, and stopTurnViewPaper
 * removes it. isCanTurn and isTouchDown gate this loop, while touches, pager callbacks,
 * pasueBanner and reStartBanner stop or restart it. The context must be an Activity, because it is
 * cast for the screen width, for finishing and for starting the search.
 */
package com.jz.bincar.shop.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jz.bincar.R;
import com.jz.bincar.shop.activity.GoodsSearchActivity;
import com.jz.bincar.shop.adapter.HomeSortAdapter;
import com.jz.bincar.shop.adapter.ShopHomeBannerAdapter;
import com.jz.bincar.shop.bean.ShopBannerBean;
import com.jz.bincar.shop.bean.ShopSortBean;
import com.jz.bincar.shop.interfaces.IBannerViewClickListener;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页头部的banner广告栏
 */

public class ShopHomeHeaderView extends LinearLayout implements View.OnClickListener {


    private Context mContext;
    private HomeIndicatorDrawable bannerPageIndicator;
    private HomeTurnViewPager bannerPager;
    private View mRootView;
    private ShopHomeBannerAdapter bannerAdapter;
    private HomeSortAdapter homeSortAdapter;
    private RecyclerView rv_goods_sort;
    /**
     * Last selected page, as reported by onPageSelected.
     */
    private int curPosition = 0;
    /**
     * True only when more than one banner is shown; startTurnViewPaper does nothing while it is
     * false.
     */
    private boolean isCanTurn;
    private EditText et_key;
    private RelativeLayout viewPagperRL;

    public ShopHomeHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public ShopHomeHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShopHomeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_shop_home_banner, this, true);
        initViewPaper(context);
        initData();
    }

    private void initViewPaper(Context context) {
        // The banner area spans the full screen width and is 230dp tall; the cast fails if the
        // context is not an Activity.
        int width = UIUtil.getScreenWidth((Activity) context);
        int height = UIUtil.dip2px(context, 230);
        viewPagperRL = mRootView.findViewById(R.id.viewpager_container);
        rv_goods_sort = mRootView.findViewById(R.id.rv_goods_sort);

        mRootView.findViewById(R.id.iv_back2).setOnClickListener(view -> {
            ((Activity) context).finish();
        });
        // The back button is wired but hidden, and INVISIBLE keeps its space in the layout.
        mRootView.findViewById(R.id.iv_back2).setVisibility(INVISIBLE);
        et_key = mRootView.findViewById(R.id.et_key);

        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {

                    // The check uses the untrimmed text, so input made only of spaces passes and
                    // doSearch then trims it to an empty key.
                    if (et_key.getText().toString().isEmpty()) {
                        T.showShort("请输入搜索内容");
                    } else {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        doSearch();
                    }
                }

                // Returning false lets the default editor-action handling continue after the
                // search.
                return false;
            }
        });


        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) viewPagperRL.getLayoutParams();
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        viewPagperRL.setLayoutParams(mLayoutParams);

        bannerPageIndicator = (HomeIndicatorDrawable) mRootView.findViewById(R.id.activity_pageindicator);
        bannerPager = (HomeTurnViewPager) mRootView.findViewById(R.id.activity_page);

        bannerAdapter = new ShopHomeBannerAdapter(context);
        bannerPager.setAdapter(bannerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby banners are not
        // rebuilt while turning.
        bannerPager.setOffscreenPageLimit(3);
        bannerPageIndicator.setPage(curPosition);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                curPosition = i;
                bannerPageIndicator.setPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The pager uses these to start or stop the loop; start clears any pending message first,
        // so only one is ever queued.
        bannerPager.setListener(new HomeTurnViewPager.onAutoTurnListener() {
            @Override
            public void start() {
                stopTurnViewPaper();
                startTurnViewPaper();
            }

            @Override
            public void stop() {
                stopTurnViewPaper();
            }
        });

        bannerPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While a finger is down the loop is stopped and dispatches skip advancing; on up
                // or cancel a fresh 5000 ms wait starts.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouchDown = true;
                        stopTurnViewPaper();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //按住banner时，不自动滚动,释放banner自动滚动
                        isTouchDown = false;
                        stopTurnViewPaper();
                        startTurnViewPaper();
                        break;
                }
                // Returning false leaves the event to the pager, so manual swipes still work.
                return false;
            }
        });
    }

    private void doSearch() {
        String key = et_key.getText().toString().trim();

        GoodsSearchActivity.startActivity((Activity) mContext, key);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    public void noitfyDataChanged(List<ShopBannerBean> indexBannerBeans, List<ShopSortBean> sortBeans) {

        // Copying into a new list turns a null argument into an empty one and hands the adapter
        // this list rather than the caller's.
        List<ShopBannerBean> bannerBeanList = new ArrayList<>();
        if (indexBannerBeans != null) {
            bannerBeanList.addAll(indexBannerBeans);
        }
        // Any pending turn is cancelled before the data changes.
        stopTurnViewPaper();
        // The empty branch hides the container and clears isCanTurn, so the banner stays still.
        if (bannerBeanList.size() == 0) {
            viewPagperRL.setVisibility(GONE);
            isCanTurn = false;
        } else {
            viewPagperRL.setVisibility(VISIBLE);
            bannerAdapter.setData(bannerBeanList);
            bannerPager.getAdsPagerAdapter().notifyDataSetChanged();
            bannerPageIndicator.setPageNumber(bannerBeanList.size());
            // Jumps to the first page without animation; with one banner isCanTurn becomes false
            // and the banner stays put, and with three it turns every 5000 ms.
            bannerPager.setCurrentItem(0, false);
            isCanTurn = bannerBeanList.size() > 1;
            startTurnViewPaper();
        }

        // Null or empty categories leave the grid as it was.
        if (sortBeans != null && sortBeans.size() > 0) {
            // Up to 10 categories fit a vertical grid of 5 columns (two rows at 10); more use a
            // sideways-scrolling grid of 2 rows, so 12 items make 6 columns.
            if (sortBeans.size() > 10) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
                rv_goods_sort.setLayoutManager(gridLayoutManager);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false);
                rv_goods_sort.setLayoutManager(gridLayoutManager);
            }

            // The adapter is created on the first call and later calls only swap its data, while
            // the layout manager is replaced on every call.
            if (homeSortAdapter != null) {
                homeSortAdapter.setNewData(sortBeans);
            } else {
                homeSortAdapter = new HomeSortAdapter((Activity) mContext, sortBeans);
                rv_goods_sort.setAdapter(homeSortAdapter);
            }

        }
    }

    private boolean isTouchDown = false;
    /**
     * The field initializer binds this Handler to the thread that constructs the view, normally
     * the main thread, and its messages run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // While a finger is down, the message is used up without advancing or re-queuing; the
            // ACTION_UP branch restarts the loop.
            if (!isTouchDown) {
                bannerPager.selectedNextPager();
                Log.e("SearchHeadLinearLayout", "轮播图");
                startTurnViewPaper();
            }
        }
    };

    private void startTurnViewPaper() {
        if (isCanTurn && !isTouchDown) {
            // Message.obtain() leaves what at 0, which is exactly the value stopTurnViewPaper
            // removes.
            handler.sendMessageDelayed(Message.obtain(), 5000);
        }
    }

    private void stopTurnViewPaper() {
        // Removes every queued message whose what is 0, which covers all those posted by
        // startTurnViewPaper.
        handler.removeMessages(0);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnItemListener(IBannerViewClickListener listener) {
        // The listener is passed on to the banner adapter, which exists from construction onward.
        if (bannerAdapter != null) {
            bannerAdapter.setListener(listener);
        }
    }

    public void pasueBanner() {
        // Cancels any pending turn; a touch release, the pager's start callback, reStartBanner or
        // new data can start it again.
        stopTurnViewPaper();
    }

    public void reStartBanner() {
        // Stopping first means a restart never leaves two pending messages; nothing is queued if
        // isCanTurn is false or a touch is in progress.
        stopTurnViewPaper();
        startTurnViewPaper();
    }
}
