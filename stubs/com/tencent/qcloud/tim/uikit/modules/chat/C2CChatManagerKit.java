// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): 1:1 chat. Sending puts the message
// into both users' copies of the chat in the in-memory store (ConversationManagerKit); no network.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public class C2CChatManagerKit extends ChatManagerKit {
    private static final C2CChatManagerKit sInstance = new C2CChatManagerKit();

    // The chat open on screen, or null.
    private ChatInfo mCurrentChatInfo;

    public static C2CChatManagerKit getInstance() {
        return sInstance;
    }

    public void setCurrentChatInfo(ChatInfo chatInfo) {
        mCurrentChatInfo = chatInfo;
    }

    public ChatInfo getCurrentChatInfo() {
        return mCurrentChatInfo;
    }

    /** Closes the chat if it is the open one. */
    public void destroyChat(ChatInfo chatInfo) {
        if (mCurrentChatInfo == chatInfo) {
            mCurrentChatInfo = null;
        }
    }

    /** Sends text from the logged-in user in the open chat; returns the sender's copy, or null if it can't be sent. */
    public MessageInfo sendTextMessage(String text) {
        String self = TUIKitImpl.getLoginUser();
        if (self == null || mCurrentChatInfo == null || mCurrentChatInfo.getId() == null) {
            return null;
        }
        String peer = mCurrentChatInfo.getId();
        V2TIMMessage message = new V2TIMMessage(self, TUIKitImpl.getLoginNickName(), TUIKitImpl.getLoginFaceUrl(), text);
        ConversationManagerKit store = ConversationManagerKit.getInstance();
        MessageInfo mine = new MessageInfo(message, true);
        store.addMessage(self, peer, mCurrentChatInfo.getChatName(), mine);
        MessageInfo theirs = new MessageInfo(message, false);
        store.addMessage(peer, self, TUIKitImpl.getLoginNickName(), theirs);
        store.notifyChanged();
        return mine;
    }

    /** The open chat's messages, oldest first; opening them marks the chat read. */
    public List<MessageInfo> loadChatMessages() {
        String peer = mCurrentChatInfo.getId();
        ConversationManagerKit store = ConversationManagerKit.getInstance();
        long readTime = store.markRead(peer);
        if (readTime > 0 && mReadMsgCallback != null) {
            mReadMsgCallback.readMsg(peer, readTime);
        }
        return store.getMessages(peer);
    }
}
