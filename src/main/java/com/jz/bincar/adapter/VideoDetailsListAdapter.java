/*
 * Binds the comments under a video: commenter avatar, nickname, like count and state, text, time
 * and a reply counter. A comment with exactly one reply also gets an inline preview of that reply.
 * The reply-count string drives two separate decisions: the counter label, and whether the preview
 * block is shown. Taps on like, the reply counter, the reply button, the avatar and the preview's
 * like area go to the adapter's item-child click listener for the hosting screen to handle.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.ArticledetailBean;

import java.util.List;

public class VideoDetailsListAdapter
        extends BaseQuickAdapter<ArticledetailBean.DataBean.CommentBean, BaseViewHolder> {
    private final Activity activity;

    public VideoDetailsListAdapter(Activity activity, @Nullable List<ArticledetailBean.DataBean.CommentBean> articleBeans) {
        super(R.layout.item_video_details_comment, articleBeans);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ArticledetailBean.DataBean.CommentBean item) {
        if (item != null) {

            ImageView iv = helper.getView(R.id.iv_head_item_details);
            Glide.with(activity)
                    .load(item.getUser_headimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.moren_head)
                    .error(R.mipmap.moren_head)
                    .into(iv);
            helper.setText(R.id.tv_nickname_comment, item.getUser_nickname());
            helper.setText(R.id.tv_zan_num, item.getLike_num());
            //是否点赞
            String is_like = item.getIs_like();
            ImageView iv_zan = helper.getView(R.id.iv_zan);
            // A comment counts as liked only for the string "1". The icon is set in both branches,
            // so recycled rows are reset.
            if (is_like.equals("1")) {
                iv_zan.setImageResource(R.mipmap.information_zan_true);
            } else {
                iv_zan.setImageResource(R.mipmap.information_zan_false);
            }
            helper.setText(R.id.tv_content, item.getComment_content());
            helper.setText(R.id.tv_time, item.getCreate_time() + "   ·");
            TextView tv_num = helper.getView(R.id.tv_comment_num);
            // The highlighted background is set only when there are replies and is cleared on
            // the "0" branch, so a recycled view does not keep it.
            if (item.getComment_num().equals("0")) {             //没有回复
                tv_num.setText("回复");
                tv_num.setBackgroundResource(0);
            } else {                                            //有回复
                tv_num.setText(item.getComment_num() + "回复");
                tv_num.setBackgroundResource(R.drawable.huifu_tishi_bg);
            }

            String comment_num = item.getComment_num();
            LinearLayout ll_reply = helper.getView(R.id.ll_reply);
            // For example, "0" hides the preview and "1" shows the first entry of getList(). "3"
            // hides it too, leaving only the "3回复" counter to show that there are replies.
            if (Integer.parseInt(comment_num) == 0) {      //没有回复
                ll_reply.setVisibility(View.GONE);
            } else if (Integer.parseInt(comment_num) > 0 && Integer.parseInt(comment_num) == 1) {     //有回复且只有一条
                ll_reply.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_nickname_reply, item.getList().get(0).getUser_nickname());
                helper.setText(R.id.tv_content_reply, item.getList().get(0).getComment_content());
                //是否点赞
                ImageView iv_zan_reply = helper.getView(R.id.iv_zan_reply);
                if (item.getList().get(0).getIs_like().equals("1")) {   //点赞了
                    iv_zan_reply.setImageResource(R.mipmap.information_zan_true);
                } else {
                    iv_zan_reply.setImageResource(R.mipmap.information_zan_false);
                }
                //点赞数
                helper.setText(R.id.tv_like_num_reply,item.getList().get(0).getLike_num());
                helper.setText(R.id.tv_time_reply, item.getList().get(0).getCreate_time()+"   ·" );
                // The preview's like area is registered only in this branch, where the preview is
                // visible.
                helper.addOnClickListener(R.id.ll_like_reply);
            } else {
                ll_reply.setVisibility(View.GONE);
            }

            // These targets are registered on every bind, whatever the reply count.
            helper.addOnClickListener(R.id.ll_zan, R.id.tv_comment_num, R.id.tv_item_reply, R.id.iv_head_item_details);
        }
    }
}
