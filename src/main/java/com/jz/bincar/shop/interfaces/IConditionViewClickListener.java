package com.jz.bincar.shop.interfaces;

import android.view.View;

/**
 * Sort bar tap: sortType 0 overall, 1 sales, 2 price low to high, 3 price high to low.
 */
public interface IConditionViewClickListener {
    void onConditionclick(View view, int sortType);
}
