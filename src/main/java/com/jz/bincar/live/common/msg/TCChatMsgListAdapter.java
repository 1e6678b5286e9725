/*
 * Binds a caller-owned list of chat lines to a ListView row layout, building each row's text as a
 * coloured span and showing a picture only for gift lines. The adapter reads the caller's list
 * directly and never changes it. The caller adds lines and then calls notifyDataSetChanged, which
 * both refreshes the rows and jumps the list to its last line.
 */
package com.jz.bincar.live.common.msg;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;

import java.util.List;

/**
 * The room chat list: sender names coloured, notices in their own colour, gifts with their picture.
 * Each change scrolls the list to the newest line.
 */
public class TCChatMsgListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ListView mListView;
    /**
     * The caller's own list, not a copy. Adding to it without calling notifyDataSetChanged leaves
     * the ListView out of step.
     */
    private final List<TCChatEntity> mList;
    private final LayoutInflater mInflater;

    public TCChatMsgListAdapter(Context context, ListView listView, List<TCChatEntity> list) {
        mContext = context;
        mListView = listView;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a line's id changes when lines are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled and the holder kept in the tag spares the findViewById calls. Because
        // of this, every view property set below is set on both branches of each check, so old
        // content from a reused row does not show through.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_live_chat_msg, parent, false);
            holder = new ViewHolder();
            holder.tvMsg = convertView.findViewById(R.id.tv_chat_msg);
            holder.ivGift = convertView.findViewById(R.id.iv_chat_gift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TCChatEntity entity = mList.get(position);
        // A null name or null content becomes empty, so the appends below never see null.
        String name = entity.getSenderName() == null ? "" : entity.getSenderName();
        String content = entity.getContent() == null ? "" : entity.getContent();
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Notices (type 1) are coloured as a whole and drop the sender name. Every other type,
        // gifts included, shows the name and then the content.
        if (entity.getType() == 1) {
            text.append(content);
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.live_chat_notice)),
                    0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (!TextUtils.isEmpty(name)) {
                // The colour span covers only the name, not the space after it. For example, name
                // "Tom" with content "hi" gives "Tom hi" with characters 0 to 3 coloured.
                text.append(name).append(' ');
                text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.live_chat_name)),
                        0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.append(content);
        }
        holder.tvMsg.setText(text);
        // The picture needs both type 4 and a non-empty URL. Otherwise it is set to GONE, so a
        // recycled row does not keep an earlier gift's image.
        if (entity.getType() == 4 && !TextUtils.isEmpty(entity.getGiftImg())) {
            holder.ivGift.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(entity.getGiftImg()).into(holder.ivGift);
        } else {
            holder.ivGift.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Selecting the last index scrolls to the newest line; with three lines it selects
        // position 2. The call is skipped on an empty list, where getCount() - 1 would be -1.
        if (mListView != null && getCount() > 0) {
            mListView.setSelection(getCount() - 1);
        }
    }

    private static class ViewHolder {
        TextView tvMsg;
        ImageView ivGift;
    }
}
