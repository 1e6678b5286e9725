// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the message list of a chat, a
// RecyclerView built in code. Position 0 is an empty header row (as in TUIKit, so message i sits at i + 1);
// own messages are on the right, with "已读"/"未读" under them when GeneralConfig.setShowRead(true).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MESSAGE = 1;

    private final List<MessageInfo> mMessages = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;

    public MessageLayout(Context context) {
        super(context);
        init();
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        setAdapter(new MessageAdapter());
    }

    /** Shows these messages, oldest first, and scrolls to the newest. */
    public void setMessages(List<MessageInfo> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(mMessages.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    /** Pops up "复制" (text messages) and "删除" for the message at index, next to view. */
    public void showItemPopMenu(final int index, final MessageInfo info, View view) {
        if (info == null) {
            return;
        }
        // Only copy and delete are built here, while TUIKit's menu also offers revoking one's own
        // sent messages.
        final List<PopMenuAction> actions = new ArrayList<>();
        if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            PopMenuAction copy = new PopMenuAction();
            copy.setActionName("复制");
            copy.setActionClickListener((position, data) -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", ((MessageInfo) data).getExtra()));
            });
            actions.add(copy);
        }
        PopMenuAction delete = new PopMenuAction();
        delete.setActionName("删除");
        delete.setActionClickListener((position, data) -> {
            ChatInfo chat = C2CChatManagerKit.getInstance().getCurrentChatInfo();
            if (chat != null) {
                ConversationManagerKit.getInstance().deleteMessage(chat.getId(), (MessageInfo) data);
            }
        });
        actions.add(delete);

        ListView list = new ListView(getContext());
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        final PopupWindow popup = PopWindowUtil.popupWindow(list, this, location[0], location[1] + view.getHeight() / 2);
        list.setOnItemClickListener((parent, itemView, which, id) -> {
            actions.get(which).getActionClickListener().onActionClick(index, info);
            popup.dismiss();
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_MESSAGE;
        }

        @Override
        public int getItemCount() {
            return mMessages.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View header = new View(parent.getContext());
                header.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, dp(8)));
                return new RecyclerView.ViewHolder(header) {
                };
            }
            return new MessageHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MessageHolder) {
                ((MessageHolder) holder).bind(mMessages.get(position - 1));
            }
        }
    }

    private class MessageHolder extends RecyclerView.ViewHolder implements ICustomMessageViewGroup {
        private final FrameLayout mRoot;
        private final LinearLayout mRow;
        private final TextView mIcon;
        private final LinearLayout mColumn;
        private final FrameLayout mBubble;
        private final TextView mText;
        private final TextView mStatus;

        MessageHolder(Context context) {
            super(new FrameLayout(context));
            mRoot = (FrameLayout) itemView;
            mRoot.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mRow = new LinearLayout(context);
            mRow.setOrientation(LinearLayout.HORIZONTAL);
            mRow.setPadding(dp(12), dp(6), dp(12), dp(6));
            mRoot.addView(mRow, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            mIcon = new TextView(context);
            mIcon.setGravity(Gravity.CENTER);
            mIcon.setTextColor(Color.WHITE);
            mIcon.setBackgroundColor(Color.rgb(0x5B, 0x8F, 0xF9));

            mColumn = new LinearLayout(context);
            mColumn.setOrientation(LinearLayout.VERTICAL);
            mColumn.setPadding(dp(8), 0, dp(8), 0);
            mBubble = new FrameLayout(context);
            mBubble.setPadding(dp(10), dp(8), dp(10), dp(8));
            mText = new TextView(context);
            mText.setTextColor(Color.BLACK);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mStatus = new TextView(context);
            mStatus.setTextColor(Color.GRAY);
            mStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mColumn.addView(mBubble, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mColumn.addView(mStatus, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void bind(final MessageInfo info) {
            // Undo what a custom draw may have added to a recycled row.
            while (mRoot.getChildCount() > 1) {
                mRoot.removeViewAt(1);
            }
            mRow.setVisibility(View.VISIBLE);
            mBubble.removeAllViews();
            mBubble.addView(mText);

            boolean self = info.isSelf();
            mRow.removeAllViews();
            mRow.setGravity(self ? Gravity.END : Gravity.START);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (self) {
                mRow.addView(mColumn, columnParams);
                mRow.addView(mIcon, iconParams);
            } else {
                mRow.addView(mIcon, iconParams);
                mRow.addView(mColumn, columnParams);
            }
            mColumn.setGravity(self ? Gravity.END : Gravity.START);

            String name = info.getTimMessage().getNickName();
            if (name == null || name.isEmpty()) {
                name = info.getFromUser();
            }
            mIcon.setText(name == null || name.isEmpty() ? "" : name.substring(0, 1));

            GradientDrawable bubble = new GradientDrawable();
            bubble.setCornerRadius(dp(6));
            bubble.setColor(self ? Color.rgb(0x9E, 0xEA, 0x6A) : Color.WHITE);
            mBubble.setBackground(bubble);

            if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && mOnCustomMessageDrawListener != null) {
                mText.setText("");
                mOnCustomMessageDrawListener.onDraw(this, info);
            } else {
                mText.setText(info.getExtra());
            }

            boolean showRead = self && TUIKit.getConfigs().getGeneralConfig().isShowRead();
            mStatus.setVisibility(showRead ? View.VISIBLE : View.GONE);
            mStatus.setText(info.isPeerRead() ? "已读" : "未读");

            mIcon.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onUserIconClick(v, getAdapterPosition(), info);
                }
            });
            mBubble.setOnLongClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMessageLongClick(v, getAdapterPosition(), info);
                }
                return true;
            });
        }

        @Override
        public void addMessageItemView(View view) {
            mRow.setVisibility(View.GONE);
            mRoot.addView(view);
        }

        @Override
        public void addMessageContentView(View view) {
            mBubble.removeAllViews();
            mBubble.addView(view);
        }
    }
}
