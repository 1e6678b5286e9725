package com.jz.bincar.videoedit.interfaces;

/**
 * Export progress for the screen that shows it (see ProcessKit).
 */
public interface OnUpdateUIListener {
    /** progress from 0 to 1 */
    void onUIProgress(float progress);

    void onUIComplete(int retCode, String retMsg);

    void onUICancel();
}
