/*
 * Shows short or long toasts from anywhere through the application context, creating a new Toast
 * on each call.
 */
package com.jz.bincar.utils;

import android.widget.Toast;

import com.jz.bincar.application.MyApplication;

/**
 * Toast统一管理类
 */
public final class T {

    private static Toast toast;

    public static void showLong(String msg) {
        // Using the application context means callers need no Activity reference.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;
}
