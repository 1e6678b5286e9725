package com.jz.bincar.videoedit.util;

import android.content.Context;
import android.os.Environment;

import com.jz.bincar.application.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Output paths for joined and exported videos, in the app's movies folder.
 */
public class VideoPathUtil {

    /** A new, not yet existing .mp4 path named after the current time. */
    public static String generateVideoPath() {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "movies");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        return new File(dir, "TXVideo_" + time + ".mp4").getAbsolutePath();
    }

    /** The cover image path that goes with a video path: same name, .jpg. */
    public static String coverPathOf(String videoPath) {
        int dot = videoPath.lastIndexOf('.');
        return (dot > 0 ? videoPath.substring(0, dot) : videoPath) + ".jpg";
    }
}
