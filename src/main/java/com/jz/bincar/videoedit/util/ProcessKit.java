/*
 * Relays export progress, completion and cancel to one OnUpdateUIListener; setting another
 * replaces it, and reports with none set are dropped. The notify methods are package-private, so
 * only code in this package can report, and the listener runs on the reporting thread.
 */
package com.jz.bincar.videoedit.util;

import com.jz.bincar.videoedit.interfaces.OnUpdateUIListener;

/**
 * Hands the progress of a running export (VideoGenerateKit) to the screen that shows it.
 */
public class ProcessKit {
    private static ProcessKit sInstance;
    private OnUpdateUIListener mOnUpdateUIListener;

    public static synchronized ProcessKit getInstance() {
        if (sInstance == null) {
            sInstance = new ProcessKit();
        }
        return sInstance;
    }

    /**
     * Null removes the listener so later reports are dropped.
     */
    public void setOnUpdateUIListener(OnUpdateUIListener listener) {
        mOnUpdateUIListener = listener;
    }

    void notifyProgress(float progress) {
        if (mOnUpdateUIListener != null) {
            mOnUpdateUIListener.onUIProgress(progress);
        }
    }

    void notifyComplete(int retCode, String retMsg) {
        if (mOnUpdateUIListener != null) {
            mOnUpdateUIListener.onUIComplete(retCode, retMsg);
        }
    }

    void notifyCancel() {
        if (mOnUpdateUIListener != null) {
            mOnUpdateUIListener.onUICancel();
        }
    }
}
