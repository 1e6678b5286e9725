/*
 * Lets the user pick a sub-range by dragging one of two thumbs, with positions kept as whole
 * percentages. xOf and indexOf convert between a percentage and an x-position on a track that is
 * inset by one thumb width at each end. onDraw darkens the area outside the range, outlines the
 * range, and draws each thumb just outside its edge. A touch-down picks the nearer thumb and
 * records it in mTouchType. Later move and up events read mTouchType, so they only act after an
 * accepted down. Every change keeps mLeftIndex no greater than mRightIndex.
 */
package com.jz.bincar.videoedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with a left and a right thumb choosing a range in percent (0-100). Dragging reports
 * onKeyDown, onKeyMove and onKeyUp with the thumb (TYPE_LEFT / TYPE_RIGHT) and the range.
 */
public class RangeSlider extends View {
    public static final int TYPE_LEFT = 1;
    public static final int TYPE_RIGHT = 2;

    public interface OnRangeChangeListener {
        void onKeyDown(int type);

        void onKeyMove(int type, int leftPinIndex, int rightPinIndex);

        void onKeyUp(int type, int leftPinIndex, int rightPinIndex);

        /** position of the playback mark, 0-100 */
        void onProgressMove(float position);
    }

    private OnRangeChangeListener mRangeChangeListener;
    private int mLeftIndex = 0;
    private int mRightIndex = 100;
    /**
     * 0 while no thumb is being dragged, otherwise TYPE_LEFT or TYPE_RIGHT; set on down and
     * cleared on up or cancel.
     */
    private int mTouchType;
    /**
     * 12dp in pixels; this is both the width of a thumb and the inset of the track at each end.
     */
    private final float mThumbWidth;
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMaskPaint = new Paint();

    public RangeSlider(Context context) {
        this(context, null);
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbWidth = 12 * density;
        mRangePaint.setStyle(Paint.Style.STROKE);
        mRangePaint.setStrokeWidth(2 * density);
        mRangePaint.setColor(Color.parseColor("#FF584C"));
        mThumbPaint.setColor(Color.parseColor("#FF584C"));
        mMaskPaint.setColor(Color.argb(120, 0, 0, 0));
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        mRangeChangeListener = listener;
    }

    /** Sets both thumbs, in percent. */
    public void setCutRange(int leftIndex, int rightIndex) {
        // Clamping the right index to at least the new left index keeps left <= right; for example
        // setCutRange(70, 30) gives 70 and 70.
        mLeftIndex = clamp(leftIndex, 0, 100);
        mRightIndex = clamp(rightIndex, mLeftIndex, 100);
        invalidate();
    }

    public int getLeftIndex() {
        return mLeftIndex;
    }

    public int getRightIndex() {
        return mRightIndex;
    }

    private float track() {
        // The floor of 1 keeps indexOf from dividing by zero while the view is unlaid out or
        // narrower than two thumbs.
        return Math.max(1f, getWidth() - 2 * mThumbWidth);
    }

    private float xOf(int index) {
        // For example, density 2 gives a 24px thumb; a 1048px width gives a 1000px track, so index
        // 50 maps to x = 24 + 500 = 524.
        return mThumbWidth + track() * index / 100f;
    }

    private int indexOf(float x) {
        // This is the inverse of xOf, rounded and clamped. With the numbers above, x = 524 gives
        // 50, and x = 0 gives round(-2.4) = -2, which clamps to 0.
        return clamp(Math.round((x - mThumbWidth) * 100f / track()), 0, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = xOf(mLeftIndex);
        float right = xOf(mRightIndex);
        int h = getHeight();
        // The masks stop at the outer edge of each thumb, so at index 0 or 100 the mask has zero
        // width.
        canvas.drawRect(0, 0, left - mThumbWidth, h, mMaskPaint);
        canvas.drawRect(right + mThumbWidth, 0, getWidth(), h, mMaskPaint);
        canvas.drawRect(left, 0, right, h, mRangePaint);
        // The left thumb fills [left - thumb, left] and the right thumb fills [right, right +
        // thumb], so both sit outside the selected span.
        canvas.drawRect(left - mThumbWidth, 0, left, h, mThumbPaint);
        canvas.drawRect(right, 0, right + mThumbWidth, h, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Distances are measured to the thumb centres: the left centre is half a thumb
                // left of its index position, and the right centre is half a thumb to the right of
                // its index position.
                float toLeft = Math.abs(x - (xOf(mLeftIndex) - mThumbWidth / 2));
                float toRight = Math.abs(x - (xOf(mRightIndex) + mThumbWidth / 2));
                // A down more than two thumb widths from both centres returns false, so this view
                // gets no more events for that gesture.
                if (Math.min(toLeft, toRight) > mThumbWidth * 2) {
                    mTouchType = 0;
                    return false;
                }
                // A touch exactly midway between the two centres picks the left thumb.
                mTouchType = toLeft <= toRight ? TYPE_LEFT : TYPE_RIGHT;
                // Stops the parent from taking over the gesture while a thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mRangeChangeListener != null) {
                    mRangeChangeListener.onKeyDown(mTouchType);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchType == TYPE_LEFT) {
                    // Shifting by half a thumb maps the finger on the thumb's centre to the
                    // thumb's inner edge, which is the range boundary; the min keeps left <=
                    // right.
                    mLeftIndex = Math.min(indexOf(x + mThumbWidth / 2), mRightIndex);
                } else if (mTouchType == TYPE_RIGHT) {
                    mRightIndex = Math.max(indexOf(x - mThumbWidth / 2), mLeftIndex);
                } else {
                    // This is a move without an accepted down.
                    return false;
                }
                invalidate();
                if (mRangeChangeListener != null) {
                    mRangeChangeListener.onKeyMove(mTouchType, mLeftIndex, mRightIndex);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is reported like up, and only if a drag actually started.
                if (mTouchType != 0 && mRangeChangeListener != null) {
                    mRangeChangeListener.onKeyUp(mTouchType, mLeftIndex, mRightIndex);
                }
                mTouchType = 0;
                return true;
            default:
                return true;
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
