/*
 * Holds one picker entry as mutable state that joins the file facts with its selection state. The
 * setters check nothing, so keeping isSelected and selectNo in step is the caller's job: a number
 * from 1 up when selected, 0 otherwise.
 */
package com.jz.bincar.videoedit.bean;

import android.net.Uri;

/**
 * A video on the device as listed by the picker, with its place in the current selection.
 */
public class TCVideoFileInfo {
    /**
     * The two allowed values for fileType; setFileType still stores any int.
     */
    public static final int FILE_TYPE_VIDEO = 0;
    public static final int FILE_TYPE_PICTURE = 1;

    private long fileId;
    private String filePath;
    private Uri fileUri;
    private String fileName;
    /** milliseconds */
    private long duration;
    /**
     * New entries count as videos until setFileType says otherwise.
     */
    private int fileType = FILE_TYPE_VIDEO;
    private boolean isSelected;
    /** 1-based position in the selection, 0 when not selected */
    private int selectNo;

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

    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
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

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Does not touch selectNo; clearing a selection also needs setSelectNo(0).
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSelectNo() {
        return selectNo;
    }

    public void setSelectNo(int selectNo) {
        this.selectNo = selectNo;
    }
}
