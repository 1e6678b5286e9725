/*
 * Holds one bubble style as plain mutable state. Every setter stores its argument unchecked and
 * every getter returns the last value set, so null paths and zero or negative sizes pass through
 * unchanged, and an unset int reads 0.
 */
package com.jz.bincar.videoedit.bean;

/**
 * A subtitle bubble style: icon, background image (asset paths) and the text box inside the
 * background, in the background image's pixels.
 */
public class TCBubbleInfo {
    /**
     * Both paths are stored as given; nothing here checks that a file exists at them.
     */
    private String iconPath;
    private String bubblePath;
    /**
     * Zero until set, so a reader dividing by width or height must guard against a bubble that was
     * never filled in.
     */
    private int width;
    private int height;
    private int defaultSize;
    private int top;
    private int left;
    private int right;
    private int bottom;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getBubblePath() {
        return bubblePath;
    }

    public void setBubblePath(String bubblePath) {
        this.bubblePath = bubblePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDefaultSize() {
        return defaultSize;
    }

    public void setDefaultSize(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
