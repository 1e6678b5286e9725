package com.jz.bincar.utils;

import android.view.View;

/**
 * View positions in screen coordinates.
 */
public class ScreenUtils {

    /** {x, y} of the view's top-left corner on screen. */
    public static int[] getViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
