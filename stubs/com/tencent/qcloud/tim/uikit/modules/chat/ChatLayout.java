// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the 1:1 chat view, built in code:
// title bar, message list and input. Sent messages go into the in-memory store and show at once here and
// in the conversation list; the list redraws whenever the store changes while the view is attached.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayout extends LinearLayout implements ConversationManagerKit.OnChangeListener {
    private TitleBarLayout mTitleBar;
    private MessageLayout mMessageLayout;
    private InputLayout mInputLayout;
    private ChatInfo mChatInfo;

    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the title bar, message list and input (once). */
    public void initDefault() {
        if (mTitleBar != null) {
            return;
        }
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(getContext());
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMessageLayout = new MessageLayout(getContext());
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(getContext());
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInputLayout.setMessageHandler(text -> {
            if (TUIKitImpl.getLoginUser() == null) {
                Toast.makeText(getContext(), "未登录", Toast.LENGTH_SHORT).show();
                return false;
            }
            C2CChatManagerKit.getInstance().setCurrentChatInfo(mChatInfo);
            return C2CChatManagerKit.getInstance().sendTextMessage(text) != null;
        });
    }

    /** Opens the chat with this user: title, messages (which are then read). */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        if (chatInfo == null) {
            return;
        }
        mTitleBar.getMiddleTitle().setText(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName());
        C2CChatManagerKit.getInstance().setCurrentChatInfo(chatInfo);
        loadChatMessages(null);
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    /** Reloads the chat's messages; all are kept in memory, so lastMessage (a paging cursor) is not needed. */
    public void loadChatMessages(MessageInfo lastMessage) {
        if (mChatInfo == null || mMessageLayout == null) {
            return;
        }
        C2CChatManagerKit.getInstance().setCurrentChatInfo(mChatInfo);
        mMessageLayout.setMessages(C2CChatManagerKit.getInstance().loadChatMessages());
    }

    public void exitChat() {
        C2CChatManagerKit.getInstance().destroyChat(mChatInfo);
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onChanged() {
        loadChatMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConversationManagerKit.getInstance().addChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ConversationManagerKit.getInstance().removeChangeListener(this);
        super.onDetachedFromWindow();
    }
}
