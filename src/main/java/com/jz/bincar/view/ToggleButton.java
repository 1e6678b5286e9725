/*
 * Draws a switch whose look follows mFraction rather than isOpen directly. setOpen records the new
 * state at once, then animates mFraction from wherever the thumb is to 0 or 1, either smoothly or
 * in a single jump. onDraw blends the track colour by that fraction and slides the thumb across. A
 * running animator is cancelled by the next setOpen call and on detach.
 */
package com.jz.bincar.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jz.bincar.R;

/**
 * Drawn on/off switch. It does not take clicks itself: the row around it handles the tap and
 * sets the new state once the server has accepted it.
 */
public class ToggleButton extends View {

    /**
     * Slide duration in milliseconds.
     */
    private static final long ANIM_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgb = new ArgbEvaluator();
    /**
     * Reused on each draw, so onDraw allocates nothing.
     */
    private final RectF mTrack = new RectF();
    private final int mOnColor;
    private final int mOffColor;
    private final int mThumbColor;
    /**
     * Changes at the start of a slide, not at its end.
     */
    private boolean isOpen;
    /**
     * Thumb position from 0 (off, left) to 1 (on, right).
     */
    private float mFraction;
    private ValueAnimator mAnimator;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOnColor = ContextCompat.getColor(context, R.color.toggle_on);
        mOffColor = ContextCompat.getColor(context, R.color.toggle_off);
        mThumbColor = ContextCompat.getColor(context, R.color.toggle_thumb);
    }

    /**
     * Returns the target state, even while the slide is still running.
     */
    public boolean ToggleIsOpen() {
        return isOpen;
    }

    /**
     * Switches with the slide animation.
     */
    public void setOpen(boolean open) {
        setOpen(open, true);
    }

    public void setOpen(boolean open, boolean animate) {
        isOpen = open;
        if (mAnimator != null) {
            // Cancelling first stops two animators from writing mFraction at once.
            mAnimator.cancel();
        }
        float target = open ? 1f : 0f;
        if (!animate) {
            mFraction = target;
            invalidate();
            return;
        }
        // Starts from the current fraction, so reversing mid-slide continues from the thumb's
        // spot; for example, 0.4 back to 0 takes the full 200 ms.
        mAnimator = ValueAnimator.ofFloat(mFraction, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is 48 × 28 dp, which is 96 × 56 px at density 2; resolveSize still honours
        // exact or at-most specs.
        int width = resolveSize((int) (48 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        mTrack.set(0, 0, w, h);
        // At fraction 0.5 the track colour lies halfway between the off and on colours.
        mPaint.setColor((int) mArgb.evaluate(mFraction, mOffColor, mOnColor));
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        // For example, h = 56 gives an inset of 4.48 and a thumb radius of 23.52.
        float inset = h * 0.08f;
        float thumbRadius = radius - inset;
        // The centre runs from radius to w - radius: with w = 96 and h = 56, it moves from 28 at
        // off to 68 at on.
        float cx = radius + (w - 2 * radius) * mFraction;
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
