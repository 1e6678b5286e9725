/*
 * Shows one chat conversation inside IMChatActivity using the TUIKit ChatLayout. The ChatInfo is
 * read from the "chatInfo" serializable argument on every onResume. The first resume that finds it
 * builds the layout and applies the ChatLayoutHelper customizations, and later resumes only reload
 * messages. While the fragment is resumed, MessageHandleManager holds this chat's id as the
 * current chat. onPause clears that id and stops audio playback, and onDestroy exits the chat if
 * the layout was ever built.
 */
package com.jz.bincar.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseFragment;
import com.jz.bincar.manager.MessageHandleManager;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatFragment extends BaseFragment {
    /**
     * Re-read from the arguments on each resume, so it stays null until the first onResume.
     */
    private ChatInfo mChatInfo;
    /**
     * Stays true until a resume with non-null chat info runs initView, so listeners and helper
     * customizations are attached only once.
     */
    private boolean isFirst = true;
    private ChatLayout mChatLayout;
    private View mBaseView;
    private TitleBarLayout mTitleBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; view setup waits for onResume because it needs the ChatInfo from the
        // arguments.
        mBaseView = inflater.inflate(R.layout.im_chat_fragment, container, false);
        return mBaseView;
    }

    private void initView() {
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        // 获取标题栏，开发者可以自行修改属性
        mTitleBar = mChatLayout.getTitleBar();
        // 为标题设置事件
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IMChatActivity)getActivity()).backclick();
            }
        });
        // IMManager.startChat builds its ChatInfo with type 1, so chats opened there get this
        // right-button listener.
        if (mChatInfo.getType() == 1) {
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The menu receives position minus one, so a long press reported at position 5
                // shows the menu for index 4.
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // A tap on an avatar with no message attached is ignored.
                if (null == messageInfo) {
                    return;
                }
                ChatInfo info = new ChatInfo();
                info.setId(messageInfo.getFromUser());

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments must be set before resume; with a missing "chatInfo" entry, setup is skipped
        // entirely.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return;
        }
        // Set on every resume, because onPause clears it.
        MessageHandleManager.getInstance().setCurChatUserId(mChatInfo.getId());
        // The first resume builds the layout; later resumes reuse it and only reload messages.
        if (isFirst) {
            initView();
            ChatLayoutHelper helper = new ChatLayoutHelper(getActivity());
            helper.customizeChatLayout(mChatLayout);
            isFirst = false;
        } else {
            mChatLayout.loadChatMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing when the user leaves the chat.
        AudioPlayer.getInstance().stopPlay();
        MessageHandleManager.getInstance().setCurChatUserId(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatLayout is assigned only in initView, so it stays null if no resume ever had chat
        // info.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }


}
