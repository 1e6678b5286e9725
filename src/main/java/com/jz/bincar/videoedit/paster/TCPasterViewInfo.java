/*
 * Holds a snapshot of one sticker as mutable state. Every field is a String or a primitive, so the
 * whole object goes through Java serialization without extra hooks. Setters store values
 * unchecked, so nothing here keeps startTime at or before endTime.
 */
package com.jz.bincar.videoedit.paster;

import java.io.Serializable;

/**
 * A sticker placed on the video: where it is, how it is turned and scaled, its image and its time
 * span (ms). Also passed to the time screen in an Intent and posted back on EventBus.
 */
public class TCPasterViewInfo implements Serializable {
    private String uniqueId;
    private float viewCenterX;
    private float viewCenterY;
    private float rotation;
    /**
     * 0 until set, not a default of 1.
     */
    private float imageScale;
    private String pasterPath;
    private String iconPath;
    /**
     * Both default to 0, so an unset span is empty.
     */
    private long startTime;
    private long endTime;
    private String name;
    /**
     * 0 until set.
     */
    private int viewType;

    /**
     * Returns the value stored by setUniqueId.
     */
    public String getUnqueId() {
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

    public float getImageScale() {
        return imageScale;
    }

    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
    }

    public String getPasterPath() {
        return pasterPath;
    }

    public void setPasterPath(String pasterPath) {
        this.pasterPath = pasterPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
