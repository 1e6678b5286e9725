// Stand-in for the Tencent LiteAV SDK (its served build needs ARM-only native code): VOD player settings,
// kept as plain values (there is no download cache here).
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String mCacheFolderPath;
    private int mMaxCacheItems;

    public void setCacheFolderPath(String path) {
        mCacheFolderPath = path;
    }

    public String getCacheFolderPath() {
        return mCacheFolderPath;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        mMaxCacheItems = maxCacheItems;
    }

    public int getMaxCacheItems() {
        return mMaxCacheItems;
    }
}
