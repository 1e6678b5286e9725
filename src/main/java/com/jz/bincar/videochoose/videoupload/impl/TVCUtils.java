package com.jz.bincar.videochoose.videoupload.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * Network state and a per-install device identifier used by the upload and invite requests.
 */
public class TVCUtils {
    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 1 for Wi-Fi, 2 for any other connected network, 0 when offline. */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
    }

    /**
     * A random id made on first use and kept in preferences, so it stays the same for this install.
     */
    public static synchronized String getSimulateIDFA(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tvc_device", Context.MODE_PRIVATE);
        String id = sp.getString("idfa", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("idfa", id).apply();
        }
        return id;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
