/*
 * Sets per-item offsets so each column of a two-column staggered grid gets the full spacing at its
 * outer edge and half the spacing at its inner edge. The two halves add up to one full gap between
 * the columns.
 */
package com.jz.bincar.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps for a two-column staggered feed: the gap (in dp) between the columns, at both sides and
 * below every card.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public StaggeredDividerItemDecoration(Context context, int spacingDp) {
        // Converted to pixels once, at the density of the given context.
        this.spacing = UIUtil.dip2px(context, spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Full-span items, such as headers, get no offsets at all.
        if (params.isFullSpan()) {
            return;
        }
        // Example: 10dp at density 3 is 30px, so span 0 gets left 30 and right 15, span 1 gets
        // left 15 and right 30, and the middle gap is 15 + 15 = 30.
        if (params.getSpanIndex() % 2 == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        }
        outRect.bottom = spacing;
    }
}
