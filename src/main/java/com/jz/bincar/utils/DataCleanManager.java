/*
 * Sums or deletes the files under the internal cache dir and, only while external storage is
 * mounted, the external cache dir. getFolderSize walks the trees recursively and getFormatSize
 * turns the total into text; both are package-private so FileSizeUtil can reuse them. Deletion
 * empties each tree but leaves the top directories in place.
 */
package com.jz.bincar.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's caches (internal and external cache dirs).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null, and getFolderSize counts that as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes the contents of a directory; the directory itself stays. */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because a directory that still has entries cannot be
                // deleted; the results of the deletes are not checked.
                deleteDir(child);
            }
            child.delete();
        }
    }

    static long getFolderSize(File file) {
        // A null or missing path yields 0, so absent cache dirs add nothing to the total.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** e.g. 0 → "0MB", 2048 → "2.00KB", 3.5 MiB → "3.50MB". */
    static String getFormatSize(double size) {
        if (size <= 0) {
            return "0MB";
        }
        double kb = size / 1024;
        if (kb < 1) {
            // Under 1024 bytes the whole byte count is shown, for example 500 gives "500B"; each
            // larger unit divides by 1024 again.
            return (long) size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return scale(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return scale(mb) + "MB";
        }
        return scale(gb) + "GB";
    }

    private static String scale(double value) {
        // new BigDecimal(double) keeps the exact binary value of the double before it is rounded
        // half-up to two places.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
