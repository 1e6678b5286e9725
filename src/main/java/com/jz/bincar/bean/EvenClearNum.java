package com.jz.bincar.bean;

/** Event: the unread count of the chat with userid has been cleared. */
public class EvenClearNum {

    private String userid;

    public EvenClearNum(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
