/*
 * Picks which RecyclerView row plays automatically. It scans rows from the first to the last
 * visible position of a LinearLayoutManager and keeps those whose AutoPlayItem view is VISIBLE and
 * shown at or above visiblePercent percent. From those it activates either the first one, or the
 * one whose center lies nearest the screen's vertical middle. mHolder remembers the active row
 * across calls, so the previous row is deactivated when another is chosen. onScrolledAndDeactivate
 * stops rows that have dropped below the threshold, including one registered through
 * setPlayHolder.
 */
package com.jz.bincar.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.bean.DDDCarFriendBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AutoPlayTool {
    public static final String TAG = "AutoPlayTool";
    /**
     * Row last chosen by a scan; it is kept even after being deactivated, so later scans compare
     * the new choice against it by identity.
     */
    private AutoPlayItem mHolder;
    /**
     * Row recorded by setPlayHolder; only onScrolledAndDeactivate() reads it.
     */
    private AutoPlayItem curPlayHolder;
    private int visiblePercent = 60; //开始自动播放的可视比例
    private Activity activity;
    private int mode = MODE_PLAY_FIRST;//播放模式，是否优先播放
    public static int MODE_PLAY_FIRST = 0;//播放模式--优先播放第一个可见的视频
    public static int MODE_PLAY_CENTER = 1;//播放模式--优先播放处于屏幕中间的视频

    /**
     * @param visiblePercent 开始自动播放的可视比例
     */
    public AutoPlayTool(Activity activity,
                        int visiblePercent) {
        this.visiblePercent = visiblePercent;
        this.activity = activity;
    }

    /**
     * Center mode reads the screen height from the given Activity.
     */
    public AutoPlayTool(Activity activity,
                        int visiblePercent,
                        int mode) {
        this.visiblePercent = visiblePercent;
        this.mode = mode;
        this.activity = activity;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Keeps the 60 percent threshold, first mode and a null activity.
     */
    public AutoPlayTool() {
    }

    //激活屏幕内可见的视频，返回被激活视频的位置，没有则返回-1
    public int onActiveWhenNoScrolling(RecyclerView recyclerView,ArrayList<DDDCarFriendBean.DataBean.ArticleBean> datas) {
        Log.e("CarFriendAdapter", "onActiveWhenNoScrolling before");
        //拿到可见视频的第一个优先播放或者离屏幕中央最近的视频播放
        LinearLayoutManager llManager = recyclerView.getLayoutManager() instanceof LinearLayoutManager ? (LinearLayoutManager) recyclerView.getLayoutManager() : null;
        // Only a LinearLayoutManager supplies visible positions; with any other manager the method
        // returns -1 and changes no row.
        if (llManager != null) {
            int firstVisibleItemPosition = llManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = llManager.findLastVisibleItemPosition();
            Map<Integer, AutoPlayItem> videoposition_holders = new LinkedHashMap<>();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                RecyclerView.ViewHolder holder2 = recyclerView.findViewHolderForLayoutPosition(i);
                if (holder2 instanceof AutoPlayItem) {
                    AutoPlayItem holder1 = (AutoPlayItem) holder2;
                    View autoplayView = holder1.getAutoplayView();
                    if (autoplayView != null && getVisible(autoplayView, visiblePercent)) {
                        // First mode activates the first qualifying item and deactivates the
                        // previous mHolder when it differs.
                        if (mode == MODE_PLAY_FIRST) {
                            Log.e("CarFriendAdapter", "优先播放第一个的情况");
                            if (mHolder != null && mHolder != holder1) {
                                mHolder.deactivate();
                            }
                            mHolder = holder1;
                            mHolder.setActive();
                            return i;
                        } else {
                            // Center mode collects every qualifying row, and the LinkedHashMap
                            // keeps them in ascending position order.
                            videoposition_holders.put(i, holder1);
                        }
                    }
                }
            }
            //        离屏幕中央最近的视频播放
            AutoPlayItem temp = null;
            // The strict comparison means that among equal distances the lowest position wins,
            // e.g. two rows both 100 px from center keep the first one.
            int min = Integer.MAX_VALUE;
            int minposition = -1;
            for (Map.Entry<Integer, AutoPlayItem> e : videoposition_holders.entrySet()) {
                int distanceFromCenter = getDistanceFromCenter(e.getValue().getAutoplayView());
                if (distanceFromCenter < min) {
                    min = distanceFromCenter;
                    temp = e.getValue();
                    minposition = e.getKey();
                }
            }

            // If no row qualified, temp is null, so the old row is deactivated, mHolder is cleared
            // and -1 is returned.
            if (mHolder != temp) {
                if (mHolder != null) {
                    mHolder.deactivate();
                }
                this.mHolder = temp;
            }
            if (mHolder != null) {
                Log.e("CarFriendAdapter", "mHolder.setActive");
                // setActive is called again even when the same row stays chosen.
                mHolder.setActive();
                return minposition;
            }
        }
        Log.e("CarFriendAdapter", "onActiveWhenNoScrolling after");
        return -1;
    }


    public int onActiveWhenFresh(RecyclerView recyclerView) {
        // This local shadows the mode field, so this method always takes the first-visible branch
        // whatever mode was set.
        int mode = MODE_PLAY_FIRST;
        Log.e("CarFriendAdapter", "onActiveWhenNoScrolling before");
        //拿到可见视频的第一个优先播放或者离屏幕中央最近的视频播放
        LinearLayoutManager llManager = recyclerView.getLayoutManager() instanceof LinearLayoutManager ? (LinearLayoutManager) recyclerView.getLayoutManager() : null;
        if (llManager != null) {
            int firstVisibleItemPosition = llManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = llManager.findLastVisibleItemPosition();
            Map<Integer, AutoPlayItem> videoposition_holders = new LinkedHashMap<>();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                RecyclerView.ViewHolder holder2 = recyclerView.findViewHolderForLayoutPosition(i);
                if (holder2 instanceof AutoPlayItem) {
                    AutoPlayItem holder1 = (AutoPlayItem) holder2;
                    View autoplayView = holder1.getAutoplayView();
                    if (autoplayView != null && getVisible(autoplayView, visiblePercent)) {
                        if (mode == MODE_PLAY_FIRST) {
                            Log.e("CarFriendAdapter", "优先播放第一个的情况");
                            if (mHolder != null && mHolder != holder1) {
                                mHolder.deactivate();
                            }
                            mHolder = holder1;
                            mHolder.setActive();
                            return i;
                        } else {
                            videoposition_holders.put(i, holder1);
                        }
                    }
                }
            }
            //        离屏幕中央最近的视频播放
            AutoPlayItem temp = null;
            int min = Integer.MAX_VALUE;
            int minposition = -1;
            // In this method the map stays empty, so the loop does nothing and temp remains null.
            for (Map.Entry<Integer, AutoPlayItem> e : videoposition_holders.entrySet()) {
                int distanceFromCenter = getDistanceFromCenter(e.getValue().getAutoplayView());
                if (distanceFromCenter < min) {
                    min = distanceFromCenter;
                    temp = e.getValue();
                    minposition = e.getKey();
                }
            }

            // With temp null, reaching here means no row qualified: any current row is
            // deactivated, mHolder becomes null, and -1 is returned.
            if (mHolder != temp) {
                if (mHolder != null) {
                    mHolder.deactivate();
                }
                this.mHolder = temp;
            }
            if (mHolder != null) {
                Log.e("CarFriendAdapter", "mHolder.setActive");
                mHolder.setActive();
                return minposition;
            }
        }
        Log.e("CarFriendAdapter", "onActiveWhenNoScrolling after");
        return -1;
    }

    //停止当前滚出屏幕的视频吧
    public void onScrolledAndDeactivate(RecyclerView recyclerView) {
        //滚动事件判断当前播放视频是否可见的另一个条件，不可见则停止播放
        if (mHolder != null && mHolder.getAutoplayView() != null && !getVisible(mHolder.getAutoplayView(), visiblePercent)) {
            // The row is deactivated but mHolder is not cleared.
            mHolder.deactivate();
        }
    }

    //停止当前滚出屏幕的视频吧
    public void onScrolledAndDeactivate() {
        //滚动事件判断当前播放视频是否可见的另一个条件，不可见则停止播放
        if (mHolder != null && mHolder.getAutoplayView() != null && !getVisible(mHolder.getAutoplayView(), visiblePercent)) {
            Log.e(TAG, "用于停止滑出去的视频: ");
            mHolder.deactivate();
        }
        // The equals check keeps a row that is also mHolder from being deactivated twice in one
        // call.
        if (curPlayHolder != null && curPlayHolder.getAutoplayView() != null && !curPlayHolder.equals(mHolder) && !getVisible(curPlayHolder.getAutoplayView(), visiblePercent)) {
            curPlayHolder.deactivate();
        }

    }

    /**
     * 设置可见的比例达到这个且位置满足条件即自动开启播放
     */
    public void setVisiblePercent(int visiblePercent) {
        this.visiblePercent = visiblePercent;
    }

    /* -----------------------------------------内部逻辑----------------------------------------------- */
    /**
     * 获取可见的比例
     */
    private int getVisiblePercent(View itemView) {
        Rect rect = new Rect();
        // getLocalVisibleRect is false when no part of the view is on screen, which yields -1.
        if (itemView.getLocalVisibleRect(rect)) {//是否显示可见
            if (itemView.getMeasuredHeight() > 0) {
                int visibleHeight = rect.height();
                // Example: 300 visible pixels of a 500-pixel view gives 300*100/500 = 60, which
                // meets the default threshold of 60.
                return visibleHeight * 100 / itemView.getMeasuredHeight();
            }
        }
        // -1 fails every threshold of 0 or more, so hidden or unmeasured views never qualify.
        return -1;
    }

    private boolean getVisible(View itemView, int visiblePercent) {
        Rect rect = new Rect();
        boolean localVisibleRect = itemView.getLocalVisibleRect(rect);
        // A row qualifies only if it is partly on screen, its own visibility is VISIBLE, and its
        // shown percentage reaches the threshold.
        if (localVisibleRect && itemView.getVisibility() == View.VISIBLE && getVisiblePercent(itemView) >= visiblePercent) {
            return true;
        }
        return false;
    }

    private int getDistanceFromCenter(View itemView) {
        // Uses the full display height, not the RecyclerView's bounds.
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        // 计算item的中心位置
        int itemCenterY = location[1] + itemView.getHeight() / 2;
        // 计算屏幕中间位置与item中心位置的距离
        int distanceFromCenter = Math.abs(itemCenterY - screenHeight / 2);
        // Example: screen height 2000, item top at 800 with height 600 gives center 1100 and
        // distance |1100 - 1000| = 100.
        return distanceFromCenter;
    }

    /**
     * Lets a row started outside the scans be stopped by onScrolledAndDeactivate() once it scrolls
     * out.
     */
    public void setPlayHolder(AutoPlayItem holder) {
        this.curPlayHolder = holder;
    }
}
