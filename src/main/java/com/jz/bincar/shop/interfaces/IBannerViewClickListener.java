package com.jz.bincar.shop.interfaces;

import android.view.View;

/**
 * Tap on a banner page. Returns true when the tap was handled.
 */
public interface IBannerViewClickListener {
    boolean onItemOnclick(View view, Object item, int position);
}
