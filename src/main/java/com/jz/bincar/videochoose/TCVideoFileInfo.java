/*
 * Holds one video row as filled in by TCVideoEditerMgr, with a getter and a setter for each field.
 */
package com.jz.bincar.videochoose;

/**
 * One local video found by TCVideoEditerMgr: its path and its length in milliseconds.
 */
public class TCVideoFileInfo {
    /**
     * The media store id of the video.
     */
    private long fileId;
    /**
     * Path read from the media store data column.
     */
    private String filePath;
    private String fileName;
    /**
     * Length in milliseconds, as read from the media store duration column.
     */
    private long duration;

    /**
     * Leaves all fields at their defaults, for callers that fill them through the setters.
     */
    public TCVideoFileInfo() {
    }

    public TCVideoFileInfo(long fileId, String filePath, String fileName, long duration) {
        this.fileId = fileId;
        this.filePath = filePath;
        this.fileName = fileName;
        this.duration = duration;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
