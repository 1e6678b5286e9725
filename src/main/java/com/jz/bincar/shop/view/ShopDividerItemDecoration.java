/*
 * Adds horizontal gaps between the items of a two-column GridLayoutManager list. Items in even
 * spans get interval on the left, items in odd spans get it on the right, and an optional header
 * at adapter position 0 gets no gap.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShopDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    /**
     * Gap in pixels, applied to one side of each item.
     */
    private int interval;
    //recyclerView是否有头部view
    private boolean isHasHeader;


    public ShopDividerItemDecoration(Context context, int interval) {
        this.context = context;
        this.interval = interval;
    }

    public ShopDividerItemDecoration(Context context, int interval, boolean isHasHeader) {
        this.context = context;
        this.interval = interval;
        this.isHasHeader = isHasHeader;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {

        //有头部时第一个item不偏移；偶数列留左边距，奇数列留右边距
        if (parent.getChildAdapterPosition(view) == 0 && isHasHeader)
            return;
        // Casting the layout params requires a GridLayoutManager; for example, span index 0 gives
        // left=interval and right=0, and span index 1 gives left=0 and right=interval.
        if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
            outRect.left = interval;
            outRect.right = 0;
        } else {
            outRect.left = 0;
            outRect.right = interval;
        }
    }

}
