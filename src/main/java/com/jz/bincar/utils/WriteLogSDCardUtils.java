/*
 * Holds a log-folder path under external storage and a timestamp format for log lines, while
 * saveLogToFile accepts a message and returns without doing anything.
 */
package com.jz.bincar.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;

public class WriteLogSDCardUtils {

    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 获取log地址
     */
    private static String getLogPath() {
        String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The path ends with a separator, as in <external storage>/binguo/binguo_shequ/log/, so a
        // file name can be appended directly.
        return externalStorageDirectory + File.separator + "binguo" + File.separator + "binguo_shequ" + File.separator + "log" + File.separator;
    }

    /**
     * 不写入SD卡，调用时不做任何处理
     */
    public static void saveLogToFile(String message) {
    }
}
