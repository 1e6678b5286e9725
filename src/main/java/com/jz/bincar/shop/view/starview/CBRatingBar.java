/*
 * Draws a single star in the empty colour, then paints its left part, up to a given percentage of
 * the view width, in the fill colour. The outline is rebuilt whenever the size changes.
 * setStarProgress stores the value and triggers a redraw, and onDraw clips a second pass to the
 * filled width.
 */
package com.jz.bincar.shop.view.starview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jz.bincar.R;

/**
 * One five-pointed star filled from the left by a percentage (0 to 100); ShopStarView puts five
 * of them in a row to show a score.
 */
public class CBRatingBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final int mStarColor;
    private final int mEmptyColor;
    private float mStarProgress;

    public CBRatingBar(Context context) {
        this(context, null);
    }

    public CBRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CBRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStarColor = ContextCompat.getColor(context, R.color.rating_star_fill);
        mEmptyColor = ContextCompat.getColor(context, R.color.rating_star_empty);
    }

    /**
     * @param progress filled part in percent; values outside 0..100 are clamped
     */
    public void setStarProgress(float progress) {
        // Clamped so the clip width in onDraw never goes below zero or past the right edge; for
        // example 130 becomes 100.
        mStarProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to a 14dp square; resolveSize lets an exact or smaller parent constraint win.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mStarPath.reset();
        float cx = w / 2f;
        float cy = h / 2f;
        // The star fits the smaller side and is centred, so a non-square view leaves blank margins
        // along the longer side.
        float outer = Math.min(w, h) / 2f;
        float inner = outer * 0.4f;
        // Ten vertices 36° apart, starting at the top (−90°), alternate between outer tips and
        // inner corners at 0.4 of the outer radius to form the five-pointed outline.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mEmptyColor);
        canvas.drawPath(mStarPath, mPaint);
        // With nothing to fill, the clip and the second pass are skipped.
        if (mStarProgress <= 0) {
            return;
        }
        // Restoring to this save count afterwards removes the clip, so it does not affect later
        // drawing on the shared canvas.
        int save = canvas.save();
        // Example: progress 50 on a 28px-wide view clips at x = 14, which is the star's centre
        // line when the view is square.
        canvas.clipRect(0, 0, getWidth() * mStarProgress / 100f, getHeight());
        mPaint.setColor(mStarColor);
        canvas.drawPath(mStarPath, mPaint);
        canvas.restoreToCount(save);
    }
}
