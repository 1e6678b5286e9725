package com.jz.bincar.videochoose;

import java.util.Locale;

public class TCUtils {

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour up, e.g. 65 gives "01:05".
     */
    public static String formattedTime(long second) {
        long h = second / 3600;
        long m = (second % 3600) / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }
}
