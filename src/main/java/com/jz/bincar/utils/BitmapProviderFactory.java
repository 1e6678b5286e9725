package com.jz.bincar.utils;

import android.content.Context;

import com.jz.bincar.R;
import com.sum.slike.BitmapProvider;

/**
 * The pictures the detail pages' SuperLikeLayout throws when the like button is tapped.
 */
public class BitmapProviderFactory {

    public static BitmapProvider.Provider getHDProvider(Context context) {
        return new BitmapProvider.Builder(context)
                .setDrawableArray(new int[]{
                        R.mipmap.artice_zan_ture,
                        R.mipmap.information_zan_true,
                        R.mipmap.comment_type_zan_true})
                .build();
    }
}
