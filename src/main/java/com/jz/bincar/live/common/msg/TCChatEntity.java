package com.jz.bincar.live.common.msg;

/**
 * One line of the room chat. Type 0 is a chat message, 1 a notice (joins, likes), 4 a gift with its
 * picture.
 */
public class TCChatEntity {
    private String senderName;
    private String content;
    private int type;
    private String giftImg;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }
}
