// Stand-in for the slike library (com.sum.slike, not served here): the pictures a SuperLikeLayout
// throws, built from drawable resources.
package com.sum.slike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import java.util.Random;

public class BitmapProvider {

    public interface Provider {
        /** One of the pictures to throw, picked at random; null when there are none. */
        Bitmap getRandomBitmap();
    }

    public static class Builder {
        private final Context mContext;
        private int[] mDrawableArray;

        public Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDrawableArray(@DrawableRes int[] drawableArray) {
            mDrawableArray = drawableArray;
            return this;
        }

        public Provider build() {
            return new DrawableProvider(mContext, mDrawableArray);
        }
    }

    private static class DrawableProvider implements Provider {
        private final Context mContext;
        private final int[] mIds;
        private final Bitmap[] mBitmaps;
        private final Random mRandom = new Random();

        DrawableProvider(Context context, int[] drawables) {
            mContext = context;
            mIds = drawables == null ? new int[0] : drawables;
            mBitmaps = new Bitmap[mIds.length];
        }

        @Override
        public Bitmap getRandomBitmap() {
            if (mIds.length == 0) {
                return null;
            }
            int index = mRandom.nextInt(mIds.length);
            if (mBitmaps[index] == null) {
                mBitmaps[index] = load(mIds[index]);
            }
            return mBitmaps[index];
        }

        private Bitmap load(int resId) {
            Drawable drawable = ContextCompat.getDrawable(mContext, resId);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            if (drawable == null) {
                return null;
            }
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(drawn));
            return drawn;
        }
    }
}
