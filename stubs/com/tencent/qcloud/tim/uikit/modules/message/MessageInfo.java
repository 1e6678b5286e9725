// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): one message as one side of a chat
// sees it (the sender's copy is "self").
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_CUSTOM = 128;

    private final V2TIMMessage mTimMessage;
    private final boolean mSelf;
    // For own messages: whether the other side has opened the chat since.
    private boolean mPeerRead;

    public MessageInfo(V2TIMMessage timMessage, boolean self) {
        mTimMessage = timMessage;
        mSelf = self;
    }

    public V2TIMMessage getTimMessage() {
        return mTimMessage;
    }

    public String getFromUser() {
        return mTimMessage.getSender();
    }

    public boolean isSelf() {
        return mSelf;
    }

    /** Seconds since the epoch. */
    public long getMsgTime() {
        return mTimMessage.getTimestamp();
    }

    public int getMsgType() {
        return mTimMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? MSG_TYPE_TEXT : MSG_TYPE_CUSTOM;
    }

    /** The text shown for the message. */
    public String getExtra() {
        return mTimMessage.getTextElem() != null ? mTimMessage.getTextElem().getText() : "";
    }

    public boolean isPeerRead() {
        return mPeerRead;
    }

    public void setPeerRead(boolean peerRead) {
        mPeerRead = peerRead;
    }
}
