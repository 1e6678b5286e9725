/*
 * Holds a snapshot of one placed bubble as plain mutable state with no checks, so nothing here
 * keeps startTime at or before endTime, or scale above zero. viewParams is held by reference, so
 * changes made through that object show through this snapshot.
 */
package com.jz.bincar.videoedit.bean;

/**
 * A saved subtitle bubble: where it was, how it was turned and scaled, its content and its time
 * span in the video (ms).
 */
public class TCBubbleViewInfo {
    private String uniqueId;
    /**
     * Zero until set, like every numeric field here.
     */
    private float viewCenterX;
    private float viewCenterY;
    private float rotation;
    /**
     * Defaults to 0 rather than 1 when never set, so a reader must fill it before using it as a
     * factor.
     */
    private float scale;
    private BubbleViewParams viewParams;
    /**
     * Both times are in ms of the video and are never compared here.
     */
    private long startTime;
    private long endTime;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public float getViewCenterX() {
        return viewCenterX;
    }

    public void setViewCenterX(float viewCenterX) {
        this.viewCenterX = viewCenterX;
    }

    public float getViewCenterY() {
        return viewCenterY;
    }

    public void setViewCenterY(float viewCenterY) {
        this.viewCenterY = viewCenterY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public BubbleViewParams getViewParams() {
        return viewParams;
    }

    public void setViewParams(BubbleViewParams viewParams) {
        this.viewParams = viewParams;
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
