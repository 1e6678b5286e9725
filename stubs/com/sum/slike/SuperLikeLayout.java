// Stand-in for the slike library (com.sum.slike, not served here): a transparent overlay; each
// launch(x, y) throws a burst of the provider's pictures up from that point, fading as they fall.
package com.sum.slike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SuperLikeLayout extends View {

    private static final int BURST_SIZE = 6;
    private static final long LIFE_MS = 900;

    private final List<Particle> mParticles = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Random mRandom = new Random();
    private BitmapProvider.Provider mProvider;

    private static class Particle {
        Bitmap bitmap;
        float x;
        float y;
        float vx;
        float vy;
        long start;
    }

    public SuperLikeLayout(Context context) {
        this(context, null);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProvider(BitmapProvider.Provider provider) {
        mProvider = provider;
    }

    /** Throws one burst from (x, y), in this view's coordinates. */
    public void launch(int x, int y) {
        if (mProvider == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < BURST_SIZE; i++) {
            Bitmap bitmap = mProvider.getRandomBitmap();
            if (bitmap == null) {
                continue;
            }
            Particle p = new Particle();
            p.bitmap = bitmap;
            p.x = x;
            p.y = y;
            double angle = Math.toRadians(60 + mRandom.nextInt(60));
            float speed = (250 + mRandom.nextInt(200)) * density / 1000f;
            p.vx = (float) (Math.cos(angle) * speed);
            p.vy = (float) (-Math.sin(angle) * speed);
            p.start = now;
            mParticles.add(p);
        }
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float gravity = 0.0006f * getResources().getDisplayMetrics().density;
        Iterator<Particle> it = mParticles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            long t = now - p.start;
            if (t > LIFE_MS) {
                it.remove();
                continue;
            }
            float px = p.x + p.vx * t;
            float py = p.y + p.vy * t + gravity * t * t / 2f;
            mPaint.setAlpha((int) (255 * (1f - t / (float) LIFE_MS)));
            canvas.drawBitmap(p.bitmap, px - p.bitmap.getWidth() / 2f, py - p.bitmap.getHeight() / 2f, mPaint);
        }
        if (!mParticles.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
