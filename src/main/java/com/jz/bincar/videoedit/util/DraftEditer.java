package com.jz.bincar.videoedit.util;

import com.jz.bincar.videoedit.bean.MusicInfo;

/**
 * The background music draft of the video being edited: which file, which part of it and the two
 * volumes (0-1). The music panels read it back through loadMusicInfo.
 */
public class DraftEditer {
    private static DraftEditer sInstance;

    private String mBgmPath;
    private String mBgmName;
    private long mBgmDuration;
    private long mBgmStartTime;
    private long mBgmEndTime;
    private float mBgmVolume = 0.5f;
    private float mVideoVolume = 0.5f;

    public static synchronized DraftEditer getInstance() {
        if (sInstance == null) {
            sInstance = new DraftEditer();
        }
        return sInstance;
    }

    /** A copy of the draft; changing it does not change the draft. */
    public MusicInfo loadMusicInfo() {
        MusicInfo info = new MusicInfo();
        info.path = mBgmPath;
        info.name = mBgmName;
        info.duration = mBgmDuration;
        info.startTime = mBgmStartTime;
        info.endTime = mBgmEndTime;
        info.bgmVolume = mBgmVolume;
        info.videoVolume = mVideoVolume;
        return info;
    }

    /** Setting null removes the music and its range. */
    public void setBgmPath(String path) {
        mBgmPath = path;
        if (path == null) {
            mBgmName = null;
            mBgmDuration = 0;
            mBgmStartTime = 0;
            mBgmEndTime = 0;
        }
    }

    public String getBgmPath() {
        return mBgmPath;
    }

    public void setBgmName(String name) {
        mBgmName = name;
    }

    public void setBgmDuration(long duration) {
        mBgmDuration = duration;
    }

    public void setBgmStartTime(long startTime) {
        mBgmStartTime = startTime;
    }

    public void setBgmEndTime(long endTime) {
        mBgmEndTime = endTime;
    }

    public void setBgmVolume(float volume) {
        mBgmVolume = volume;
    }

    public void setVideoVolume(float volume) {
        mVideoVolume = volume;
    }

    public void clear() {
        setBgmPath(null);
        mBgmVolume = 0.5f;
        mVideoVolume = 0.5f;
    }
}
