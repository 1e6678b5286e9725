/*
 * Wraps one private SharedPreferences file behind static getters and setters. Every call goes
 * through sp(), which opens the file lazily from MyApplication.getContext() if init was not called
 * first. Writes use apply, so they update memory at once and reach disk in the background.
 */
package com.jz.bincar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jz.bincar.application.MyApplication;

/**
 * The app's key-value store (one SharedPreferences file). Strings default to "".
 */
public class SPUtil {
    private static final String FILE_NAME = "bincar_sp";
    private static SharedPreferences sp;

    public static void init(Context context) {
        // Uses the application context so that a passed Activity is not held by the static field.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        if (sp == null) {
            init(MyApplication.getContext());
        }
        return sp;
    }

    public static String getString(String key) {
        // An absent key reads as "", which MyUtils.getUUID treats as empty and replaces with a new
        // id.
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static void clear() {
        // Removes every key, including the stored device id, so the next getUUID call makes a new
        // one.
        sp().edit().clear().apply();
    }
}
