/*
 * Holds one notification message as seven strings (from_account, msgkey, to_account, type,
 * user_headimg, user_nickname, content) plus the long msgtime, and lets it move between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor mirror each other: they
 * write and read the seven strings and then the long in one fixed order. CREATOR passes the Parcel
 * to that constructor when the platform rebuilds the object.
 */
package com.jz.bincar.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyMsg implements Parcelable {
    private String from_account;
    private String msgkey;
    private String to_account;
    private String type;
    private String user_headimg;
    private String user_nickname;

    private String content;
    /**
     * The only non-string field; it is written last and read last, after the seven strings.
     */
    private long msgtime;
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(long msgtime) {
        this.msgtime = msgtime;
    }

    public String getFrom_account() {
        return from_account;
    }

    public void setFrom_account(String from_account) {
        this.from_account = from_account;
    }

    public String getMsgkey() {
        return msgkey;
    }

    public void setMsgkey(String msgkey) {
        this.msgkey = msgkey;
    }

    public String getTo_account() {
        return to_account;
    }

    public void setTo_account(String to_account) {
        this.to_account = to_account;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_headimg() {
        return user_headimg;
    }

    public void setUser_headimg(String user_headimg) {
        this.user_headimg = user_headimg;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes and msgtime is printed bare; concatenation
        // turns a null field into the text null inside the quotes.
        return "NotifyMsg{" +
                "from_account='" + from_account + '\'' +
                ", msgkey='" + msgkey + '\'' +
                ", to_account='" + to_account + '\'' +
                ", type='" + type + '\'' +
                ", user_headimg='" + user_headimg + '\'' +
                ", user_nickname='" + user_nickname + '\'' +
                ", content='" + content + '\'' +
                ", msgtime=" + msgtime +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only case this flag
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.from_account);
        dest.writeString(this.msgkey);
        dest.writeString(this.to_account);
        dest.writeString(this.type);
        dest.writeString(this.user_headimg);
        dest.writeString(this.user_nickname);
        dest.writeString(this.content);
        dest.writeLong(this.msgtime);
    }

    /**
     * Builds an empty message to fill through the setters; every string starts null and msgtime
     * starts at 0.
     */
    public NotifyMsg() {
    }

    /**
     * Rebuilds the object from data written by writeToParcel; a null string that was written comes
     * back as null. It is protected, so outside code goes through CREATOR.
     */
    protected NotifyMsg(Parcel in) {
        this.from_account = in.readString();
        this.msgkey = in.readString();
        this.to_account = in.readString();
        this.type = in.readString();
        this.user_headimg = in.readString();
        this.user_nickname = in.readString();
        this.content = in.readString();
        this.msgtime = in.readLong();
    }

    /**
     * The Parcelable contract requires this static field by this name; the platform uses it to
     * recreate single instances and arrays.
     */
    public static final Parcelable.Creator<NotifyMsg> CREATOR = new Parcelable.Creator<NotifyMsg>() {
        @Override
        public NotifyMsg createFromParcel(Parcel source) {
            return new NotifyMsg(source);
        }

        @Override
        public NotifyMsg[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new NotifyMsg[size];
        }
    };
}
