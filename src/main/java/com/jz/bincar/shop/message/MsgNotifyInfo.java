/*
 * Plain data holder for one sender and receiver pair and the time of its last notified message.
 * Either the all-argument constructor or the empty one plus the setters fills the same four
 * fields, and nothing here checks or links them.
 */
package com.jz.bincar.shop.message;

/**
 * greenDAO entity (table MSG_NOTIFY_INFO): the time of the last chat message notified per sender
 * and receiver.
 */
public class MsgNotifyInfo {

    /**
     * A boxed Long, so it can be null, which is what the no-argument constructor leaves it as
     * until it is set.
     */
    private Long id;
    private String fromUser;
    private String to_account;
    private long msgTime;

    public MsgNotifyInfo(Long id, String fromUser, String to_account, long msgTime) {
        this.id = id;
        this.fromUser = fromUser;
        this.to_account = to_account;
        this.msgTime = msgTime;
    }

    public MsgNotifyInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getTo_account() {
        return to_account;
    }

    public void setTo_account(String to_account) {
        this.to_account = to_account;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
