// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here; this app's customised kit): the chat
// manager base with the app's read/notify callback.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class ChatManagerKit {

    public interface IReadMsgCallback {
        /** The logged-in user read the chat with fromUser up to msgTime (seconds). */
        void readMsg(String fromUser, long msgTime);

        /**
         * A message came in for the logged-in user outside the open chat. In the local store only the
         * logged-in user sends, so nothing comes in and the stand-in never calls this.
         */
        void notifyMsg(MessageInfo info, String fromUser, long msgTime);
    }

    protected IReadMsgCallback mReadMsgCallback;

    public void setCallbak(IReadMsgCallback callback) {
        mReadMsgCallback = callback;
    }
}
