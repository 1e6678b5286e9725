package com.jz.bincar.videoedit.util;

import java.util.Locale;

public class DateTimeUtil {

    /** Seconds as "mm:ss" ("hh:mm:ss" from one hour), e.g. 75 gives "01:15". */
    public static String formattedTime(long second) {
        long h = second / 3600;
        long m = (second % 3600) / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /** Milliseconds as seconds with one decimal, e.g. 2350 gives "2.4". */
    public static String getTimeSelecttime(long timeMs) {
        return String.format(Locale.getDefault(), "%.1f", timeMs / 1000f);
    }

    /**
     * A remaining time in seconds as days, hours and minutes, e.g. 90061 gives "1天1小时1分",
     * 3660 gives "1小时1分" and 59 gives "0分".
     */
    public static String getDelayTimeNew(long second) {
        if (second < 0) {
            second = 0;
        }
        long days = second / 86400;
        long hours = (second % 86400) / 3600;
        long minutes = (second % 3600) / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分");
        return sb.toString();
    }
}
