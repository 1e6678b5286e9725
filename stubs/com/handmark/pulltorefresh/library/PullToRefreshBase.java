// Stand-in for Android-PullToRefresh (handmark, not served here): a vertical wrapper around a
// scrollable view. Pulling down at its top or up at its bottom (as the Mode allows) past a threshold
// shows a text indicator and calls OnRefreshListener2; onRefreshComplete() hides it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Watches touches before its child: once a drag passes the touch slop at an edge the Mode allows,
 * it takes the gesture and grows a text row to half the drag distance. Letting go at 64 dp or more
 * leaves the row showing its refreshing text and calls the listener. Until onRefreshComplete,
 * every touch passes through to the child.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * Only three modes exist in this stub, while the public library also has DISABLED and
         * MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final Indicator mHeader;
    private final Indicator mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private Indicator mPulling;
    private float mDownY;

    /** One pull indicator: a text row above or below the refreshable view. */
    private static class Indicator implements ILoadingLayout {
        final TextView view;
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;

        Indicator(Context context, String pull, String release, String refreshing) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setVisibility(GONE);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
        }

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }
    }

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
        mHeader = new Indicator(context, "下拉刷新", "释放立即刷新", "正在刷新…");
        mFooter = new Indicator(context, "上拉加载更多", "释放立即加载", "正在加载…");
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** The scrollable view this wrapper holds. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Children declared inside this view in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && child != mRefreshableView
                && child != mHeader.view && child != mFooter.view) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /** The texts of the start (true) and/or end (true) indicator. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final Indicator start = includeStart ? mHeader : null;
        final Indicator end = includeEnd ? mFooter : null;
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (start != null) start.setPullLabel(label);
                if (end != null) end.setPullLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (start != null) start.setReleaseLabel(label);
                if (end != null) end.setReleaseLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (start != null) start.setRefreshingLabel(label);
                if (end != null) end.setRefreshingLabel(label);
            }
        };
    }

    /** Ends the refresh the listener was told of and hides the indicator. */
    public final void onRefreshComplete() {
        // This hides both rows at once, with no scroll-back animation, and runs even when no
        // refresh is under way, unlike the public library, which resets only while refreshing.
        mRefreshing = false;
        mPulling = null;
        hide(mHeader);
        hide(mFooter);
    }

    private boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
                    mPulling = mHeader;
                } else if (dy < -mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
                    mPulling = mFooter;
                }
                return mPulling != null;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPulling == null || mRefreshing) {
            return false;
        }
        int distance = (int) (Math.abs(event.getY() - mDownY) / FRICTION);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                show(mPulling, distance, distance >= mThreshold ? mPulling.releaseLabel : mPulling.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= mThreshold) {
                    startRefresh(mPulling);
                } else {
                    hide(mPulling);
                    mPulling = null;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                hide(mPulling);
                mPulling = null;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(Indicator indicator) {
        mRefreshing = true;
        show(indicator, mThreshold, indicator.refreshingLabel);
        if (mOnRefreshListener != null) {
            if (indicator == mHeader) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private static void show(Indicator indicator, int height, CharSequence label) {
        indicator.view.setText(label);
        ViewGroup.LayoutParams lp = indicator.view.getLayoutParams();
        lp.height = height;
        indicator.view.setLayoutParams(lp);
        indicator.view.setVisibility(VISIBLE);
    }

    private static void hide(Indicator indicator) {
        indicator.view.setVisibility(GONE);
    }
}
