// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the conversation screen's view, built
// in code around a ConversationListLayout; it shows the logged-in user's conversations from the in-memory
// store and redraws when the store changes while attached.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationLayout extends LinearLayout implements ConversationManagerKit.OnChangeListener {
    private ConversationListLayout mConversationList;

    public ConversationLayout(Context context) {
        super(context);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the list (once) and fills it. */
    public void initDefault() {
        if (mConversationList == null) {
            setOrientation(VERTICAL);
            mConversationList = new ConversationListLayout(getContext());
            addView(mConversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        loadData();
    }

    public ConversationListLayout getConversationList() {
        return mConversationList;
    }

    /** Pins the conversation, or unpins it when pinned. */
    public void setConversationTop(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().setConversationTop(info);
    }

    public void deleteConversation(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().deleteConversation(info);
    }

    /** Reloads the list; the unread watchers get the total too. */
    public void loadData() {
        ConversationManagerKit.getInstance().notifyChanged();
        onChanged();
    }

    @Override
    public void onChanged() {
        if (mConversationList != null) {
            mConversationList.setDataSource(ConversationManagerKit.getInstance().getConversationList());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConversationManagerKit.getInstance().addChangeListener(this);
        onChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        ConversationManagerKit.getInstance().removeChangeListener(this);
        super.onDetachedFromWindow();
    }
}
