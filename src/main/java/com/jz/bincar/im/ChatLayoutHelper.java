/*
 * Applies fixed customizations to a ChatLayout. It registers a custom-message draw listener and
 * changes the input bar so file sending is off and audio and video calls are on. ChatFragment
 * creates one helper on its first resume and calls customizeChatLayout right after the layout is
 * initialized.
 */
package com.jz.bincar.im;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayoutHelper {
    private static final String TAG = ChatLayoutHelper.class.getSimpleName();
    private Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    public void customizeChatLayout(ChatLayout layout) {

        // A new draw listener is created on each call, so calling this twice on one layout
        // replaces the earlier listener with a fresh one.
        layout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw());


        InputLayout inputLayout = layout.getInputLayout();
        inputLayout.disableSendFileAction(true);
        inputLayout.enableAudioCall();
        inputLayout.enableVideoCall();

    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to the ChatLayoutHelper
     * that created it.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            // 这里可以获取消息对象来自行区分
            if (messageInfo.getTimMessage().getElemType() != 2) {
                return;
            }

        }


    }

}
