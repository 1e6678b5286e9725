/*
 * Mutable holder for one chat message: sender and receiver ids, uuid, content, avatar, timestamps
 * and string flags, plus a send status and a MsgType that classifies it as text, hint or time
 * notice.
 */
package com.jz.bincar.bean;

public class ChatMessage {
    /**
     * Starts as "0" rather than null, so a message whose flag is never set still reads "0".
     */
    private String is_show_time = "0";

    public String getIs_show_time() {
        return is_show_time;
    }

    public void setIs_show_time(String is_show_time) {
        this.is_show_time = is_show_time;
    }

    /**
     * Four send states; a new ChatMessage holds none of them, since sentStatus starts as null
     * rather than DEFAULT.
     */
    public enum MsgSendStatus {
        DEFAULT, SENDING, FAILED, SENT
    }

    /**
     * Starts as an empty string rather than null, so getMsgId returns null only after
     * setMsgId(null).
     */
    private String msgId = "";

    private MsgSendStatus sentStatus;

    private String from_userid;
    private String to_userid;
    private String uuid;
    private String content;
    private String headimg;

    private String create_time;
    private String is_myself;
    private String show_time;

    /**
     * Null until setMsgType is called; it is independent of the string fields, so nothing here
     * checks that the type matches the content.
     */
    private MsgType msgType;

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public MsgSendStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(MsgSendStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_myself() {
        return is_myself;
    }

    public void setIs_myself(String is_myself) {
        this.is_myself = is_myself;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
