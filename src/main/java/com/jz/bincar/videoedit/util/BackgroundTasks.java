package com.jz.bincar.videoedit.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread from background threads.
 */
public class BackgroundTasks {
    private static BackgroundTasks sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized BackgroundTasks getInstance() {
        if (sInstance == null) {
            sInstance = new BackgroundTasks();
        }
        return sInstance;
    }

    /** Runs at once when already on the main thread, otherwise posts. */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public boolean postDelayed(Runnable runnable, long delayMs) {
        return mHandler.postDelayed(runnable, delayMs);
    }
}
