package com.jz.bincar.live.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Small helpers of the live room screens.
 */
public class TCUtils {

    /** Cuts a name to at most length characters, marking the cut with "…". */
    public static String getLimitString(String source, int length) {
        if (source == null) {
            return "";
        }
        if (source.length() <= length) {
            return source;
        }
        return source.substring(0, length) + "…";
    }

    /** Shows the cover blurred as the room background; the default picture while loading or without a cover. */
    public static void blurBgPic(Context context, ImageView view, String url, int defResId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defResId);
            return;
        }
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))
                        .placeholder(defResId).error(defResId))
                .into(view);
    }

    /**
     * True when camera and microphone may be used. Otherwise asks for the missing ones with request
     * code 100 and returns false.
     */
    public static boolean checkRecordPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 100);
        return false;
    }
}
