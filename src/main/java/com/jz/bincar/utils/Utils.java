/*
 * Static helpers: login state from the stored user id, a login gate that opens the login screen,
 * package and channel info from the package manager, connectivity, image encoding for uploads, and
 * window dimming. Most helpers use the application context from MyApplication, so they can be
 * called without an activity.
 */
package com.jz.bincar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.jz.bincar.activity.LoginActivity;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.constant.SpKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * Login state, app/version info and small helpers shared by the screens.
 */
public class Utils {
    /** Manifest meta-data naming the distribution channel sent as CHANNEL. */
    private static final String CHANNEL_META_KEY = "CHANNEL";
    /**
     * Returned by getMarket when the manifest carries no usable channel value.
     */
    private static final String DEFAULT_CHANNEL = "official";
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Logged in means a user id is stored. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(SPUtil.getString(SpKey.KEY_USERID));
    }

    public static String getLoginUserId() {
        return SPUtil.getString(SpKey.KEY_USERID);
    }

    /**
     * True when logged in; otherwise opens LoginActivity and returns false.
     */
    public static boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        // A null context falls back to the application context.
        if (context == null) {
            context = MyApplication.getContext();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public static boolean isMobileNumber(String phone) {
        // Surrounding spaces are trimmed before matching, and null gives false.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static PackageInfo getPackageInfo() {
        Context context = MyApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A blank PackageInfo is returned instead of an exception, so callers read default
            // fields, such as a null version name, rather than crash.
            return new PackageInfo();
        }
    }

    /** The channel from the manifest meta-data, or the default channel when none is set. */
    public static String getMarket() {
        Context context = MyApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Read as Object because a meta-data value may be stored as a number rather than a
                // string; toString covers both cases.
                Object channel = info.metaData.get(CHANNEL_META_KEY);
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DEFAULT_CHANNEL;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // No active network, or one that is not connected, counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** JPEG bytes of the bitmap, for base64 image uploads. */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality, so the byte array can be large.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * A picture file or http address as a data URI ("data:image/jpeg;base64,..."), the form the
     * image upload takes; null when it cannot be read.
     */
    public static String path2Base64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String lower = path.toLowerCase();
        // The image subtype comes from the lower-cased extension, so "a.PNG" gives png; any other
        // extension, or none, gives jpeg.
        String type = lower.endsWith(".png") ? "png" : lower.endsWith(".gif") ? "gif"
                : lower.endsWith(".webp") ? "webp" : "jpeg";
        // Paths starting with http, which also covers https, are opened as URLs and anything else
        // as a local file; try-with-resources closes the stream.
        try (InputStream in = lower.startsWith("http") ? new URL(path).openStream() : new FileInputStream(new File(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the base64 text on one line with no line breaks.
            return "data:image/" + type + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int dip2px(Context context, float dp) {
        return UIUtil.dip2px(context, dp);
    }

    /** Dims the window behind a popup; 1f restores it. */
    public static void backgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Only exactly 1f clears the dim flag; any other value keeps the window dimmed.
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
