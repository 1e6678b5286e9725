package com.jz.bincar.videoedit.bean;

/**
 * The style of one subtitle: its bubble and its text colour.
 */
public class TCSubtitleInfo {
    private TCBubbleInfo bubbleInfo;
    private int textColor;

    public TCBubbleInfo getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(TCBubbleInfo bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
