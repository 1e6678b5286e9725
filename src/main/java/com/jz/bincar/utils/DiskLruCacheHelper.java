package com.jz.bincar.utils;

import android.content.Context;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String cache on disk with LRU eviction (Glide's DiskLruCache), used by PostCacheInterceptor to
 * keep the last reply of each cached POST for offline use.
 */
public class DiskLruCacheHelper {
    private static final String DIR_NAME = "postCache";
    private static final int APP_VERSION = 1;
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    private final DiskLruCache mDiskLruCache;

    public DiskLruCacheHelper(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mDiskLruCache = DiskLruCache.open(dir, APP_VERSION, 1, MAX_SIZE);
    }

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            editor = mDiskLruCache.edit(hashKey(key));
            if (editor == null) {
                // Another edit of this entry is in progress.
                return;
            }
            editor.set(0, value);
            editor.commit();
            mDiskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
            if (editor != null) {
                editor.abortUnlessCommitted();
            }
        }
    }

    /** The cached string, or null when there is none. */
    public String getAsString(String key) {
        if (key == null) {
            return null;
        }
        try {
            DiskLruCache.Value value = mDiskLruCache.get(hashKey(key));
            return value == null ? null : value.getString(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Entry names must be [a-z0-9_-]{1,120}: the key's MD5 in hex. */
    private static String hashKey(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode()).replace('-', '_');
        }
    }
}
