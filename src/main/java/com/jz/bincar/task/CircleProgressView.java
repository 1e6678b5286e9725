/*
 * Draws a full faint ring and, over it, a rounded-cap arc whose sweep is the progress share of
 * 360°, starting at 12 o'clock. setProgress clamps the value and redraws. onMeasure keeps the view
 * square unless a height is fixed, and onDraw fits the ring inside the smaller side.
 */
package com.jz.bincar.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing the reading task's progress, 0 to 100, clockwise from the top. Square: the
 * height follows the width when it is not fixed.
 */
public class CircleProgressView extends View {
    private static final int MAX = 100;

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both rings share a 3dp stroke, and onDraw relies on this when it insets by half the
        // progress paint's width.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.parseColor("#33FFFFFF"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FFD200"));
    }

    public void setProgress(int progress) {
        // Clamped to 0..MAX so the sweep never exceeds a full circle or runs backwards.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // In any height mode other than EXACTLY, the view takes its measured width as its height.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mProgressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // The rectangle is inset by half the stroke so the stroke, which is centred on the path,
        // stays inside the view. Width 100, height 120 and a 6px stroke give size 100, left 3, top
        // 13 and a rect from 3,13 to 97,107.
        mRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        // −90° is the top; progress 25 gives a 90° sweep that ends at 3 o'clock.
        canvas.drawArc(mRect, -90, 360f * mProgress / MAX, false, mProgressPaint);
    }
}
