/*
 * Provides a LinearLayout that passes its measured height to an optional callback after every
 * layout pass, together with an index the owner assigns. The owner sets the index and the
 * callback; the layout code here does the rest.
 */
package com.jz.bincar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ArticlePostItemView extends LinearLayout {

    private final String TAG = "ArticlePostItemView";
    /**
     * Returned unchanged in every callback. It is 0 until setIndex is called.
     */
    private int index;
    private ItemMeasureCallBack callBack;

    public ArticlePostItemView(Context context) {
        super(context);
    }

    public ArticlePostItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticlePostItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setIndex(int index) {
        this.index = index;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Read after super.onLayout, so the height comes from the measure pass before this layout.
        // The callback runs on every layout, not only when changed is true, so it may repeat the
        // same height.
        int measuredHeight = getMeasuredHeight();

        if (callBack != null) {
            callBack.measureItem(index, measuredHeight);
        }

    }

    public void setCallBack(ItemMeasureCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the item index and its measured height in pixels.
     */
    public interface ItemMeasureCallBack {
        void measureItem(int index, int height);
    }

}
