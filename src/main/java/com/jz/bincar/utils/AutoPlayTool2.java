package com.jz.bincar.utils;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * AutoPlayTool for the article lists (MeArticleBean rows: author, my articles, search, promote).
 * The selection rules are AutoPlayTool's; only the list type differs.
 */
public class AutoPlayTool2 {
    private final AutoPlayTool mTool;

    public AutoPlayTool2(Activity activity, int visiblePercent, int mode) {
        mTool = new AutoPlayTool(activity, visiblePercent, mode);
    }

    /** Activates the visible item to play; returns its position, or -1. The rows are not read. */
    public int onActiveWhenNoScrolling(RecyclerView recyclerView, List<?> datas) {
        return mTool.onActiveWhenNoScrolling(recyclerView, null);
    }

    /** Stops the playing item once it has scrolled out of view. */
    public void onScrolledAndDeactivate() {
        mTool.onScrolledAndDeactivate();
    }

    /** Records an item started by a tap, so scrolling it away stops it too. */
    public void setPlayHolder(AutoPlayItem holder) {
        mTool.setPlayHolder(holder);
    }
}
