package com.jz.bincar.videoedit.util;

/**
 * Remembers how the editor was entered: a quick import goes straight to the send screen instead of
 * the full editor.
 */
public class JumpActivityMgr {
    private static JumpActivityMgr sInstance;
    private boolean mQuickImport;

    public static synchronized JumpActivityMgr getInstance() {
        if (sInstance == null) {
            sInstance = new JumpActivityMgr();
        }
        return sInstance;
    }

    public void setQuickImport(boolean quickImport) {
        mQuickImport = quickImport;
    }

    public boolean isQuickImport() {
        return mQuickImport;
    }
}
