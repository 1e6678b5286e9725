/*
 * Binds reply entries into a RecyclerView with one row layout. Each row shows a circular avatar,
 * nickname, like count and icon, a marker when is_louzhu is "1", content and time. A reply to
 * another reply is rendered as HTML: the parent's nickname appears in colour, followed by the
 * parent's text. The like area and the reply button are registered as child click targets for the
 * host's item-child listener.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.CommentListBean;

import java.util.List;

public class CommentReplylistAdapter extends BaseQuickAdapter<CommentListBean.DataBean.ReplyBean, BaseViewHolder> {
    private final Context context;

    public CommentReplylistAdapter(Context context, @Nullable List<CommentListBean.DataBean.ReplyBean> data) {
        super(R.layout.item_comment_reply_list, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommentListBean.DataBean.ReplyBean item) {
        // A null item leaves the row as previously bound.
        if (item != null) {
            ImageView ivHead =holder.getView(R.id.iv_head_reply_list);
            Glide.with(context).load(item.getUser_headimg()).
                    apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.moren_head)
                    .error(R.mipmap.moren_head)
                    .into(ivHead);
            holder.setText(R.id.tv_nickname, item.getUser_nickname());
            holder.setText(R.id.tv_zan_num, item.getLike_num());
            ImageView ivZan = holder.getView(R.id.iv_zan);
            ImageView ivLouZhu = holder.getView(R.id.iv_louzhu_icon);
            // Liked only when is_like is exactly "1"; any other value shows the unliked icon.
            if (item.getIs_like().equals("1")) {
                ivZan.setImageResource(R.mipmap.information_zan_true);
            } else {
                ivZan.setImageResource(R.mipmap.information_zan_false);
            }
            // A null value, or anything other than "1", hides the marker. Every path sets
            // visibility, so recycled rows reset.
            String is_louzhu = item.getIs_louzhu();
            if (is_louzhu != null) {
                if (is_louzhu.equals("1")) {
                    ivLouZhu.setVisibility(View.VISIBLE);
                } else {
                    ivLouZhu.setVisibility(View.GONE);
                }
            }
            else {
                ivLouZhu.setVisibility(View.GONE);
            }

            // For example, content "Nice" with upper nickname "Ann" and upper content "hi" renders
            // as "Nice //@Ann: hi", with "@Ann" in #205994. Without an upper nickname the plain
            // content is shown.
            if(item.getUpper_user_nickname()!=null){
                holder.setText(R.id.tv_comment_content, Html.fromHtml(item.getComment_content()+" //<font color=#205994>@"+item.getUpper_user_nickname()+"</font>: "+item.getUpper_comment_content()));
            }else {
                holder.setText(R.id.tv_comment_content, item.getComment_content());
            }

            holder.setText(R.id.tv_time, item.getCreate_time());
            // Taps on these two views go to the host's child click listener, which receives this
            // row's position.
            holder.addOnClickListener(R.id.ll_zan_item_reply_list,R.id.tv_reply_item);
        }
    }
}
