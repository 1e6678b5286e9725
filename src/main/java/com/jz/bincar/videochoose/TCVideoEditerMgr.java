/*
 * Lists local videos by querying the media store for id, path, name and duration, newest first by
 * date added. It keeps only entries whose file still exists and whose duration is positive. A
 * single lazily made instance holds the content resolver of the application context.
 */
package com.jz.bincar.videochoose;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the device's videos from the media store, newest first.
 */
public class TCVideoEditerMgr {
    private static TCVideoEditerMgr sInstance;
    private final ContentResolver mContentResolver;

    private TCVideoEditerMgr(Context context) {
        // The application context is kept so the shared instance holds no activity.
        mContentResolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; later calls ignore the
     * context passed in.
     */
    public static synchronized TCVideoEditerMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TCVideoEditerMgr(context);
        }
        return sInstance;
    }

    /**
     * Only files that still exist on disk and have a non-zero duration are returned.
     */
    public ArrayList<TCVideoFileInfo> getAllVideo() {
        ArrayList<TCVideoFileInfo> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            // A null cursor gives an empty list.
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                // Rows with no path, a zero or negative duration, or a file no longer on disk are
                // skipped.
                if (TextUtils.isEmpty(path) || duration <= 0 || !new File(path).exists()) {
                    continue;
                }
                videos.add(new TCVideoFileInfo(
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)), path,
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                        duration));
            }
        } catch (Exception e) {
            // Any exception ends the scan, and the videos gathered so far are returned.
            e.printStackTrace();
        } finally {
            // Closed in every case, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }
}
