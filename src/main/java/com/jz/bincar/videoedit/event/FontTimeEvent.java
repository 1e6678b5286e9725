package com.jz.bincar.videoedit.event;

/**
 * Posted when the time span of the subtitle fontId was changed on the time screen.
 */
public class FontTimeEvent {
    private String fontId;
    private long startTime;
    private long endTime;

    public String getFontId() {
        return fontId;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
