package com.jz.bincar.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Three-column photo grid (up to nine pictures) that sits inside a scrolling page, so it does not
 * scroll by itself.
 */
public class NineGridLayoutManager extends GridLayoutManager {
    private static final int SPAN_COUNT = 3;

    public NineGridLayoutManager(Context context) {
        super(context, SPAN_COUNT);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
