/*
 * A horizontal row of page-indicator dots, one ImageView per page, each using a selector drawable
 * that changes with the selected state. setPageNumber builds the dots, and setPage then marks
 * exactly one of them selected.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jz.bincar.R;
import com.jz.bincar.utils.Utils;

public class HomeIndicatorDrawable extends LinearLayout {

    private Context mContext;

    private int pageNum;
    private int margin;

    public HomeIndicatorDrawable(Context context) {
        super(context);
        mContext = context;
        margin = Utils.dip2px(mContext, 2);
    }

    public HomeIndicatorDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        margin = Utils.dip2px(mContext, 2);
    }

    /**
     * Rebuilds all dots. Each dot gets a 2dp margin on the left and right, taken from the
     * constructors.
     */
    public void setPageNumber(int base) {
        this.pageNum = base;
        removeAllViews();
       for (int i = 0; i < base; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setImageResource(R.drawable.home_indicator_bg_selector);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(iv, params);
        }
    }

    public void setPage(int page) {
        for (int i = 0; i < this.pageNum; i++) {
            // The page index is reduced modulo pageNum, so larger indices wrap around. For
            // example, with 3 dots, page 4 selects dot 1.
            if (i == page % this.pageNum) {
                getChildAt(i).setSelected(true);
            } else {
                getChildAt(i).setSelected(false);
            }
        }
    }

}
