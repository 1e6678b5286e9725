/*
 * Hides the keyboard through the window token of the focused view, or toggles it through the input
 * method manager.
 */
package com.jz.bincar.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides or toggles the soft keyboard of an activity.
 */
public class SoftKeyboardUtils {

    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view, the decor view supplies the window token, since hiding needs a
        // token from this window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showORhideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS means a toggle that hides will not hide a keyboard that was shown
            // with SHOW_FORCED.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
