package com.jz.bincar.videoedit.bean;

/**
 * Background music of the edited video: file, length and chosen part in milliseconds, and the
 * music and original sound volumes (0-1).
 */
public class MusicInfo {
    public String path;
    public String name;
    public long duration;
    public long startTime;
    public long endTime;
    public float bgmVolume = 0.5f;
    public float videoVolume = 0.5f;
}
