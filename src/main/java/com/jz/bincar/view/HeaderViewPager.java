/*
 * Lets a header scroll away before its content scrolls, by deciding in dispatchTouchEvent who gets
 * each vertical move. While the header is partly visible, an upward drag moves this layout. A
 * downward drag moves it only when the scrollable content reports it is at its top. All other
 * events go to the children. On release, a Scroller fling runs through computeScroll, which passes
 * any upward fling left over to the content once the header is gone. Every move ends in scrollTo,
 * which clamps the offset to [0, maxY], records it in mCurY and tells the listener.
 */
package com.jz.bincar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it
 * (the scrollable view named through setCurrentScrollableContainer) starts scrolling. The content
 * fills the whole height once the header is gone; pulling down on the content at its top brings
 * the header back.
 */
public class HeaderViewPager extends LinearLayout {

    /**
     * Called after every scrollTo with the clamped offset and the header height.
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * The fling direction tells computeScroll whether to hand the fling to the content or stop it;
     * scrollToPosition sets 0, which matches neither case.
     */
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 2;

    private final HeaderScrollHelper mScrollHelper = new HeaderScrollHelper();
    /**
     * Drives both touch flings and scrollToPosition; computeScroll advances it each frame.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    /**
     * Obtained on the first event of a gesture, then recycled and nulled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private OnScrollListener onScrollListener;

    private View mHeadView;
    /**
     * Header height from the last measure; it stays 0 before the first measure, so scrollTo clamps
     * everything to 0 until then.
     */
    private int maxY;
    /**
     * Current offset, always inside [0, maxY], because scrollTo is the only writer.
     */
    private int mCurY;
    private int mDirection;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * Becomes true once a drag passes the touch slop more vertically than horizontally, and stays
     * true until the next down.
     */
    private boolean verticalScrollFlag;
    /**
     * True while this layout is consuming moves and the children have been sent a cancel.
     */
    private boolean mHeaderDragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * This container's top state gates downward drags, and it receives the fling hand-off.
     */
    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        mScrollHelper.setCurrentScrollableContainer(scrollableContainer);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Scrolls smoothly until the header has moved up by y (limited to the header height).
     */
    public void scrollToPosition(int y) {
        // For example, y = 500 with a 300 px header gives a target of 300, and startScroll moves
        // by target - mCurY.
        int target = Math.max(0, Math.min(y, maxY));
        mScroller.abortAnimation();
        mDirection = 0;
        mScroller.startScroll(0, mCurY, 0, target - mCurY);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // The first child is taken as the header; with no children, onMeasure falls back to
            // plain LinearLayout measuring.
            mHeadView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeadView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // An UNSPECIFIED height lets the header report its full natural height, which becomes the
        // scroll range.
        measureChildWithMargins(mHeadView, widthMeasureSpec, 0,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        maxY = mHeadView.getMeasuredHeight();
        // The content gets the full height of this view, so it fills the screen once the header
        // has scrolled away.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        // Pulls the offset back into range when the header has become shorter.
        if (mCurY > maxY) {
            scrollTo(0, maxY);
        }
    }

    private boolean isSticked() {
        return mCurY >= maxY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = currentX;
                mDownY = currentY;
                mLastY = currentY;
                verticalScrollFlag = false;
                mHeaderDragging = false;
                // Stopping a running fling on down lets the finger catch the header mid-motion.
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!verticalScrollFlag) {
                    float shiftX = Math.abs(currentX - mDownX);
                    float shiftY = Math.abs(currentY - mDownY);
                    // For example, slop 16 with a move of 20 px down and 5 px sideways counts as
                    // vertical.
                    verticalScrollFlag = shiftY > mTouchSlop && shiftY > shiftX;
                }
                // Positive when the finger moves up: last 200, now 180 gives deltaY 20, which
                // scrolls the header up by 20.
                float deltaY = mLastY - currentY;
                mLastY = currentY;
                if (verticalScrollFlag) {
                    // An upward drag moves the header until it is fully hidden; a downward drag
                    // moves it only while the content is at its top and the header is not fully
                    // shown.
                    boolean headerTakes = deltaY > 0 ? !isSticked() : (mScrollHelper.isTop() && mCurY > 0);
                    if (headerTakes) {
                        if (!mHeaderDragging) {
                            // The children stop their own gesture while the header moves.
                            mHeaderDragging = true;
                            dispatchCopy(ev, MotionEvent.ACTION_CANCEL);
                        }
                        // Adding 0.5 rounds positive deltas to the nearest pixel, e.g. 2.6 becomes
                        // 3; the cast truncates toward zero.
                        scrollBy(0, (int) (deltaY + 0.5f));
                        // Returning without calling super keeps this move away from the children.
                        return true;
                    } else if (mHeaderDragging) {
                        // Hand the rest of the drag back to the content as a fresh gesture.
                        mHeaderDragging = false;
                        dispatchCopy(ev, MotionEvent.ACTION_DOWN);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift flings; a cancelled header drag just stops.
                if (mHeaderDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float yVelocity = mVelocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > mMinimumVelocity) {
                        // A positive y velocity means the finger moved down, so the header is
                        // coming back.
                        mDirection = yVelocity > 0 ? DIRECTION_DOWN : DIRECTION_UP;
                        // The velocity is negated because the scroll offset grows opposite to the
                        // finger; the bounds are open, and scrollTo does the clamping.
                        mScroller.fling(0, mCurY, 0, -(int) yVelocity, 0, 0,
                                -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        postInvalidateOnAnimation();
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (mHeaderDragging) {
                    mHeaderDragging = false;
                    // The children were cancelled when the drag began, so the lift is swallowed
                    // rather than delivered as a stray up.
                    return true;
                }
                break;
        }
        // Always returning true keeps this layout receiving the rest of the gesture, whatever the
        // children did with the event.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void dispatchCopy(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    @Override
    public void computeScroll() {
        // False once the scroller has finished, which ends the frame loop.
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int currY = mScroller.getCurrY();
        if (mDirection == DIRECTION_UP && isSticked()) {
            // The header is gone: the content takes the remaining fling.
            int distance = mScroller.getFinalY() - currY;
            int duration = mScroller.getDuration() - mScroller.timePassed();
            mScrollHelper.smoothScrollBy((int) mScroller.getCurrVelocity(), distance, Math.max(duration, 0));
            mScroller.abortAnimation();
            return;
        }
        // A downward fling moves the header only while the content is at its top.
        if (mDirection == DIRECTION_DOWN && !mScrollHelper.isTop()) {
            mScroller.abortAnimation();
            return;
        }
        scrollTo(0, currY);
        // Stops once the header is fully shown again.
        if (currY <= 0 && mDirection == DIRECTION_DOWN) {
            mScroller.abortAnimation();
            return;
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void scrollBy(int x, int y) {
        // Goes through scrollTo, so flings and drags get the same clamp; x is ignored.
        scrollTo(0, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        mCurY = target;
        super.scrollTo(0, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }
}
