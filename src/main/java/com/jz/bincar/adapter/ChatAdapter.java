/*
 * Binds ChatMessage items into a chat list, giving each row one of four layouts. The delegate set
 * in the constructor turns a message's type and is_myself flag into a view-type number, and
 * registerItemType ties each number to a layout. convert then fills the row, checking the message
 * type again to decide which views to touch. Text rows load a circular avatar with Glide and show
 * an optional time label; a sent row shows progress or failure from its send status, and a
 * received row's avatar is a child click target.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.jz.bincar.R;
import com.jz.bincar.bean.ChatMessage;
import com.jz.bincar.bean.MsgType;

import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {
    private final Activity activity;
    private static final int SEND_TEXT = R.layout.item_text_send;
    private static final int RECEIVE_TEXT = R.layout.item_text_receive;
    private static final int HINT_TEXT = R.layout.item_chat_hint;
    private static final int TIME_TEXT = R.layout.item_chat_time;
    private static final int TYPE_SEND_TEXT = 1;
    private static final int TYPE_RECEIVE_TEXT = 2;
    private static final int TYPE_HINT = 3;
    private static final int TYPE_TIME = 4;

    public ChatAdapter(Activity activity, @Nullable List<ChatMessage> data) {
        super(data);
        this.activity = activity;
        // The delegate has to be installed before the registerItemType calls below, because they
        // run on whatever getMultiTypeDelegate() returns.
        setMultiTypeDelegate(new MultiTypeDelegate<ChatMessage>() {
            @Override
            protected int getItemType(ChatMessage msg) {
                // HINT is checked first. TEXT splits on is_myself being exactly "1": "1" gives
                // type 1 (send) and "0" gives type 2 (receive). TIME gives type 4. Any other
                // message type returns 0, and no layout is registered for 0.
                if (msg.getMsgType() == MsgType.HINT) {
                    return TYPE_HINT;
                } else {
                    if (msg.getMsgType() == MsgType.TEXT) {
                        if (msg.getIs_myself().equals("1")) {
                            return TYPE_SEND_TEXT;
                        } else {
                            return TYPE_RECEIVE_TEXT;
                        }
                    }
                }
                if (msg.getMsgType() == MsgType.TIME) {
                    return TYPE_TIME;
                }
                return 0;
            }
        });
        // Each type number from getItemType is paired with the layout inflated for it.
        getMultiTypeDelegate()
                .registerItemType(TYPE_SEND_TEXT, SEND_TEXT)
                .registerItemType(TYPE_RECEIVE_TEXT, RECEIVE_TEXT)
                .registerItemType(TYPE_HINT, HINT_TEXT)
                .registerItemType(TYPE_TIME, TIME_TEXT);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChatMessage msg) {
        // This branches on the message type, not on the holder's view type. Both come from
        // getMsgType, so a TEXT message always lands in a send or receive layout.
        if (msg.getMsgType() == MsgType.TEXT) {
            holder.setText(R.id.chat_item_content_text, msg.getContent());
            ImageView chatProgress = holder.getView(R.id.chat_item_header);
            Glide.with(activity).load(msg.getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(chatProgress);
            // Same "1" test as getItemType, so only rows built from the send layout reach the
            // status branch.
            boolean mIsSend = msg.getIs_myself().equals("1");
            ChatMessage.MsgSendStatus status = msg.getSentStatus();
            String is_show_time = msg.getIs_show_time();
            Log.e(TAG,"is_show_time: "+is_show_time);
            // Both branches set the label's visibility, so a recycled row never keeps an earlier
            // message's time.
            if (is_show_time.equals("1")) {
                holder.setVisible(R.id.item_tv_time, true);
                holder.setText(R.id.item_tv_time, msg.getShow_time());
            } else {
                holder.setVisible(R.id.item_tv_time, false);
            }
            if (mIsSend) {
                // SENDING shows only the spinner, FAILED shows only the fail icon, and SENT shows
                // neither. A status outside these three, such as null, leaves both views as the
                // recycled row had them.
                if (status == ChatMessage.MsgSendStatus.SENDING) {
                    holder.setVisible(R.id.chat_item_progress, true)
                            .setVisible(R.id.chat_item_fail, false);
                } else if (status == ChatMessage.MsgSendStatus.FAILED) {
                    holder.setVisible(R.id.chat_item_progress, false)
                            .setVisible(R.id.chat_item_fail, true);
                } else if (status == ChatMessage.MsgSendStatus.SENT) {
                    holder.setVisible(R.id.chat_item_progress, false)
                            .setVisible(R.id.chat_item_fail, false);
                }
            } else {
                // Only received rows register the avatar, so the adapter's child click listener
                // fires for the other person's avatar and never for your own.
                holder.addOnClickListener(R.id.chat_item_header);
            }
        } else if (msg.getMsgType() == MsgType.HINT) {
            holder.setText(R.id.tv_chat_hint, msg.getContent());
        } else if (msg.getMsgType() == MsgType.TIME) {
            holder.setText(R.id.tv_chat_time, msg.getContent());
        }
    }
}
