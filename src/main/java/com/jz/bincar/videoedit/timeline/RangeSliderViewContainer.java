/*
 * Maps time to x linearly over the clip length (x = width × time / maxDuration) and back again. It
 * draws the span as a tinted bar, and once showEdit has run it also draws white handles and takes
 * touches near them. init must come first: until then touches are refused and every time maps to x
 * 0. The listener is told once per drag, on release.
 */
package com.jz.bincar.videoedit.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The span of one subtitle or sticker on the time line, with a handle at each end while editable.
 * Dragging a handle changes the span; on release the new start and end (ms) go to the
 * OnDurationChangeListener.
 */
public class RangeSliderViewContainer extends View {
    /** Shortest span a handle drag may leave, in ms. */
    private static final long MIN_DURATION = 500;

    public interface OnDurationChangeListener {
        void onDurationChange(long startTime, long endTime);
    }

    private VideoProgressController mController;
    private long mStartTime;
    private long mEndTime;
    private long mMaxDuration;
    private boolean mEditable;
    /**
     * 0 when no drag is under way, 1 while the start handle is dragged, 2 for the end handle.
     */
    private int mTouchHandle;
    private OnDurationChangeListener mDurationChangeListener;
    private final Paint mRangePaint = new Paint();
    private final Paint mHandlePaint = new Paint();
    /**
     * 10 dp in pixels; it also sets how close a touch must land to a handle, three widths.
     */
    private final float mHandleWidth;

    public RangeSliderViewContainer(Context context) {
        super(context);
        mHandleWidth = 10 * context.getResources().getDisplayMetrics().density;
        mHandlePaint.setColor(Color.WHITE);
        // New views use the subtitle colour until setType says otherwise.
        setType(VideoProgressController.TYPE_SUBTITLE);
    }

    /** startTime and duration of the span and the clip length, all in ms. */
    public void init(VideoProgressController controller, long startTime, long duration, long maxDuration) {
        mController = controller;
        mMaxDuration = maxDuration;
        // Start is floored at 0 and end capped at maxDuration. For example, start 9000 with
        // duration 3000 on a 10000 ms clip gives 9000 to 10000.
        mStartTime = Math.max(0, startTime);
        mEndTime = Math.min(maxDuration, startTime + duration);
        invalidate();
    }

    void setType(int type) {
        mRangePaint.setColor(type == VideoProgressController.TYPE_PASTER
                ? Color.argb(120, 255, 184, 0) : Color.argb(120, 255, 88, 76));
        invalidate();
    }

    public void setDurationChangeListener(OnDurationChangeListener listener) {
        mDurationChangeListener = listener;
    }

    public void showEdit() {
        mEditable = true;
        invalidate();
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    private float xOf(long time) {
        // A zero clip length maps every time to x 0 instead of dividing by zero. For example, 2500
        // ms on a 400 px view of a 10000 ms clip gives x 100.
        return mMaxDuration <= 0 ? 0 : getWidth() * (float) time / mMaxDuration;
    }

    private long timeOf(float x) {
        // Inverse of xOf, truncated to whole ms; a view not yet laid out gives 0.
        return getWidth() <= 0 ? 0 : (long) (x * mMaxDuration / getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = xOf(mStartTime);
        float right = xOf(mEndTime);
        canvas.drawRect(left, 0, right, getHeight(), mRangePaint);
        if (mEditable) {
            canvas.drawRect(left, 0, left + mHandleWidth, getHeight(), mHandlePaint);
            canvas.drawRect(right - mHandleWidth, 0, right, getHeight(), mHandlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditable || mController == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toStart = Math.abs(x - xOf(mStartTime));
                float toEnd = Math.abs(x - xOf(mEndTime));
                // Touches farther than three handle widths from both handles are declined and
                // start no drag.
                if (Math.min(toStart, toEnd) > mHandleWidth * 3) {
                    return false;
                }
                // The nearer handle wins, and a tie picks the start.
                mTouchHandle = toStart <= toEnd ? 1 : 2;
                // Stops the parent from intercepting the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                long time = Math.max(0, Math.min(mMaxDuration, timeOf(x)));
                if (mTouchHandle == 1) {
                    // Each handle stops MIN_DURATION short of the other and stays within 0 to
                    // maxDuration; e.g. with the end at 4000 the start cannot pass 3500.
                    mStartTime = Math.min(time, mEndTime - MIN_DURATION);
                    mStartTime = Math.max(0, mStartTime);
                } else if (mTouchHandle == 2) {
                    mEndTime = Math.max(time, mStartTime + MIN_DURATION);
                    mEndTime = Math.min(mMaxDuration, mEndTime);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag that began on a handle reports, even if the span did not change.
                if (mTouchHandle != 0 && mDurationChangeListener != null) {
                    mDurationChangeListener.onDurationChange(mStartTime, mEndTime);
                }
                mTouchHandle = 0;
                return true;
            default:
                return true;
        }
    }
}
