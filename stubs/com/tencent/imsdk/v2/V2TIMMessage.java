// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.x; its native libImSDK.so cannot load on a JVM):
// a plain message record made by the TUIKit stand-in's local store.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final String mSender;
    private final String mNickName;
    private final String mFaceUrl;
    private final long mTimestamp;
    private final int mElemType;
    private final V2TIMTextElem mTextElem;

    /** A text message from sender, stamped now (seconds). */
    public V2TIMMessage(String sender, String nickName, String faceUrl, String text) {
        mSender = sender;
        mNickName = nickName;
        mFaceUrl = faceUrl;
        mTimestamp = System.currentTimeMillis() / 1000;
        mElemType = V2TIM_ELEM_TYPE_TEXT;
        mTextElem = new V2TIMTextElem(text);
    }

    public String getSender() {
        return mSender;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getFaceUrl() {
        return mFaceUrl;
    }

    /** Group name cards do not exist in 1:1 chats. */
    public String getNameCard() {
        return null;
    }

    /** The local store keeps no friend list, so there are no remarks. */
    public String getFriendRemark() {
        return null;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public int getElemType() {
        return mElemType;
    }

    public V2TIMTextElem getTextElem() {
        return mTextElem;
    }
}
