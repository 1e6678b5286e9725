// Stand-in for part of Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree): time labels for the players and the music picker.
package com.tencent.liteav.demo.play.utils;

import java.util.Locale;

public class TCTimeUtils {

    /** "mm:ss", or "h:mm:ss" from an hour on, for a time in seconds. */
    public static String formattedTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The same label for a time in milliseconds. */
    public static String duration(long millis) {
        return formattedTime(millis / 1000);
    }
}
