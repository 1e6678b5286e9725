/*
 * Holds one process-wide list of TCBubbleViewInfo in insertion order; add keeps nulls and
 * duplicates, and clear empties it for the next video.
 */
package com.jz.bincar.videoedit.util;

import com.jz.bincar.videoedit.bean.TCBubbleViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle bubbles of the video being edited, so another screen can rebuild them.
 */
public class TCBubbleViewInfoManager {
    private static TCBubbleViewInfoManager sInstance;
    private final List<TCBubbleViewInfo> mInfoList = new ArrayList<>();

    public static synchronized TCBubbleViewInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new TCBubbleViewInfoManager();
        }
        return sInstance;
    }

    public void add(TCBubbleViewInfo info) {
        mInfoList.add(info);
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size() - 1.
     */
    public TCBubbleViewInfo get(int index) {
        return mInfoList.get(index);
    }

    public int size() {
        return mInfoList.size();
    }

    public void clear() {
        mInfoList.clear();
    }
}
