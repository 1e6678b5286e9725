// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the conversation list, a RecyclerView
// built in code; each row shows the title, unread badge, last message and its time.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists conversations in a RecyclerView whose rows are built in code. setDataSource copies the
 * given list into mData and redraws every row, and the adapter binds each entry by position. Each
 * bind does the following: it greys pinned rows and leaves the text blank when there is no last
 * message. It shows the time only when it is non-zero, as seconds formatted month-day hour:minute.
 * It hides the unread badge at zero and caps it at "99+". It wires clicks to the listeners, if
 * set, passing the current adapter position. Long clicks are always consumed.
 */
public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    private final List<ConversationInfo> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public ConversationListLayout(Context context) {
        super(context);
        init();
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new ConversationAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /** Shows these conversations in this order. */
    public void setDataSource(List<ConversationInfo> data) {
        mData.clear();
        mData.addAll(data);
        getAdapter().notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ConversationHolder> {

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConversationHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(ConversationHolder holder, int position) {
            holder.bind(mData.get(position));
        }
    }

    private class ConversationHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mUnread;
        private final TextView mLastMessage;
        private final TextView mTime;

        ConversationHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(dp(16), dp(10), dp(16), dp(10));
            root.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LinearLayout top = new LinearLayout(context);
            top.setGravity(Gravity.CENTER_VERTICAL);
            mTitle = new TextView(context);
            mTitle.setTextColor(Color.BLACK);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTitle.setSingleLine(true);
            top.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTime = new TextView(context);
            mTime.setTextColor(Color.GRAY);
            mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            top.addView(mTime, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            root.addView(top, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LinearLayout bottom = new LinearLayout(context);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            mLastMessage = new TextView(context);
            mLastMessage.setTextColor(Color.GRAY);
            mLastMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mLastMessage.setSingleLine(true);
            bottom.addView(mLastMessage, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mUnread = new TextView(context);
            mUnread.setTextColor(Color.WHITE);
            mUnread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mUnread.setGravity(Gravity.CENTER);
            mUnread.setPadding(dp(6), 0, dp(6), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(dp(9));
            badge.setColor(Color.RED);
            mUnread.setBackground(badge);
            bottom.addView(mUnread, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(18)));
            root.addView(bottom, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void bind(final ConversationInfo info) {
            itemView.setBackgroundColor(info.isTop() ? Color.rgb(0xF0, 0xF0, 0xF0) : Color.WHITE);
            mTitle.setText(info.getTitle());
            mLastMessage.setText(info.getLastMessage() == null ? "" : info.getLastMessage().getExtra());
            long time = info.getLastMessageTime();
            mTime.setText(time == 0 ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000)));
            int unread = info.getUnRead();
            mUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            mUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getAdapterPosition(), info);
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.OnItemLongClick(v, getAdapterPosition(), info);
                }
                return true;
            });
        }
    }
}
