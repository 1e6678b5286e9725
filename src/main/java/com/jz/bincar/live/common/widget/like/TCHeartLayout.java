/*
 * Extends FrameLayout so each like can add its own ImageView child at the bottom centre and drive
 * it with a ValueAnimator from 0 to 1. Each update maps that fraction to rise, sideways sway, fade
 * and scale. The end listener removes the child, so hearts do not pile up. Calls in quick
 * succession run side by side, each heart with its own colour and sway.
 */
package com.jz.bincar.live.common.widget.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jz.bincar.R;

import java.util.Random;

/**
 * The like animation: each addFavor floats one heart from the bottom up along a random sway, fading
 * out, and removes it at the top.
 */
public class TCHeartLayout extends FrameLayout {
    /**
     * ARGB tints; one is picked at random for each heart.
     */
    private static final int[] COLORS = {0xFFFF5A79, 0xFFFFB13D, 0xFF5AC8FA, 0xFF8E7CFF, 0xFF4CD964};
    private static final long DURATION = 2500;
    private final Random mRandom = new Random();

    public TCHeartLayout(Context context) {
        super(context);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCHeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.live_heart);
        heart.setImageTintList(ColorStateList.valueOf(COLORS[mRandom.nextInt(COLORS.length)]));
        int size = getResources().getDimensionPixelSize(R.dimen.live_heart_size);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // The rise distance is the layout height minus one heart, but at least one heart size, so
        // a layout that is not yet measured still moves the heart.
        final float height = Math.max(getHeight() - size, size);
        // A random offset between minus and plus half the free width; for example, a free width of
        // 400 gives -200 to 200.
        final float sway = (mRandom.nextFloat() - 0.5f) * Math.max(getWidth() - size, size);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            heart.setTranslationY(-height * t);
            // The sine of pi times t is 0 at both ends and 1 in the middle, so the heart swings
            // out and returns to the centre as it reaches the top.
            heart.setTranslationX((float) (sway * Math.sin(Math.PI * t)));
            heart.setAlpha(1f - t);
            // The heart grows from 0.6 to full size over the first quarter of the animation, then
            // stays full size; for example, t = 0.125 gives 0.8.
            float scale = 0.6f + 0.4f * Math.min(1f, t * 4);
            heart.setScaleX(scale);
            heart.setScaleY(scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, so the heart is removed either way.
                removeView(heart);
            }
        });
        animator.start();
    }
}
