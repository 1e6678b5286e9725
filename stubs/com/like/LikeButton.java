// Stand-in for jd-alexander LikeButton (not served here): a heart that toggles liked/unliked on
// click, tells its OnLikeListener, plays a short pop and then tells its OnAnimationEndListener.
package com.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View implements View.OnClickListener {

    private static final int LIKED_COLOR = 0xFFFF3B5C;
    private static final int UNLIKED_COLOR = Color.WHITE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private boolean mLiked;
    private float mScale = 1f;
    private OnLikeListener mLikeListener;
    private OnAnimationEndListener mAnimationEndListener;
    private ValueAnimator mAnimator;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads no custom XML attributes such as app:liked or app:icon_type, so they have no
     * effect here; the library's LikeButton takes its start state and icon from them.
     */
    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        mLikeListener = likeListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener animationEndListener) {
        mAnimationEndListener = animationEndListener;
    }

    /** Sets the state without animation or listener calls. */
    public void setLiked(boolean status) {
        mLiked = status;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        mLiked = !mLiked;
        invalidate();
        if (mLikeListener != null) {
            if (mLiked) {
                mLikeListener.liked(this);
            } else {
                mLikeListener.unLiked(this);
            }
        }
        animatePop();
    }

    private void animatePop() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(1f, 0.7f, 1.2f, 1f);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mScale = 1f;
                invalidate();
                if (!mCancelled && mAnimationEndListener != null) {
                    mAnimationEndListener.onAnimationEnd(LikeButton.this);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * This stub always draws a heart path, filled when liked and outlined when not; the library's
     * button shows icon drawables chosen by icon type and bursts dots and a circle around them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h) * 0.8f * mScale;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        mHeart.reset();
        mHeart.moveTo(cx, cy + s * 0.45f);
        mHeart.cubicTo(cx - s * 0.9f, cy - s * 0.1f, cx - s * 0.35f, cy - s * 0.75f, cx, cy - s * 0.25f);
        mHeart.cubicTo(cx + s * 0.35f, cy - s * 0.75f, cx + s * 0.9f, cy - s * 0.1f, cx, cy + s * 0.45f);
        mHeart.close();
        mPaint.setColor(mLiked ? LIKED_COLOR : UNLIKED_COLOR);
        mPaint.setStyle(mLiked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawPath(mHeart, mPaint);
    }
}
