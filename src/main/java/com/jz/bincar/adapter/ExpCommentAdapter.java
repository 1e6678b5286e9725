/*
 * Shows an article's comments as a flat list mixing three row kinds: top-level comments, replies
 * and a footer tip. Each row's layout comes from the item's type, and convert casts the item to
 * the bean class matching that type, so the caller must place CommentBean items under type 0,
 * ReplyBean under type 1 and CommentFootBean under type 2. Comment and reply text end with a gray,
 * smaller time suffix. Likes, nicknames, text and the footer tip are reported to the host through
 * child-click ids rather than handled here.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jz.bincar.R;
import com.jz.bincar.bean.ArticledetailBean;
import com.jz.bincar.bean.CommentFootBean;
import com.jz.bincar.bean.CommentListBean;

import java.util.List;

/**
 * Describe: 文章详情评论列表
 */

public class ExpCommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Glide load context for the avatars.
     */
    private final Context context;
    public ExpCommentAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        // Each constant maps a view type to its layout; the static constants are set at class
        // load, so their values are already in place here even though they are declared below.
        addItemType(TYPE_PARENT, R.layout.item_comment_parent);
        addItemType(TYPE_CHILD, R.layout.item_comment_child);
        addItemType(TYPE_FOOTER, R.layout.item_comment_footer);
    }

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;
    public static final int TYPE_FOOTER = 2;
    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {

        if (item != null){
            // Switches on the holder's view type, which BaseMultiItemQuickAdapter takes from
            // item.getItemType(); a mismatch between type and bean class makes the casts below
            // throw ClassCastException.
            switch (helper.getItemViewType()){
                case TYPE_PARENT:
                    ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) item;
                    ImageView iv_head = helper.getView(R.id.iv_head_item_details);
                    Glide.with(context).load(commentBean.getUser_headimg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv_head);
                    // The spans start at the end of the comment text, so only the " · time" suffix
                    // turns gray and 12 dp (the true argument means dip); e.g. comment "abc" and
                    // time "1h" give "abc · 1h", length 8, with spans over [3, 8).
                    String content = commentBean.getComment_content()+  " · " + commentBean.getCreate_time() ;
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                    spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), commentBean.getComment_content().length(),content.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //12为字体大小
                    spannableString.setSpan(new AbsoluteSizeSpan(12, true),commentBean.getComment_content().length(),content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView tv_content_parent = helper.getView(R.id.tv_content_parent);
                    tv_content_parent.setText(spannableString);
                    helper.setText(R.id.tv_nickname_parent, commentBean.getUser_nickname());
                    helper.setText(R.id.tv_zan_num_parent,commentBean.getLike_num());
                    ImageView iv_zan_parent = helper.getView(R.id.iv_zan_parent);
                    // Like and auth flags count as set only when the string is "1"; any other
                    // value shows the unliked icon or hides the badge.
                    if (commentBean.getIs_like().equals("1")){//点过赞。
                        iv_zan_parent.setImageResource(R.mipmap.information_zan_true);
                    }else {
                        iv_zan_parent.setImageResource(R.mipmap.information_zan_false);
                    }
                    ImageView iv_auth = helper.getView(R.id.iv_auth_parent);
                    if (commentBean.getUser_is_auth().equals("1")){
                        iv_auth.setVisibility(View.VISIBLE);
                    }else {
                        iv_auth.setVisibility(View.GONE);
                    }
                    // Registers these child views so taps reach the host's child-click listener,
                    // which tells them apart by view id.
                    helper.addOnClickListener(R.id.ll_zan_parent,R.id.tv_nickname_parent,R.id.tv_content_parent);//点赞操作。
                    break;
                case TYPE_CHILD:
                    CommentListBean.DataBean.ReplyBean replyBean = (CommentListBean.DataBean.ReplyBean) item;
                    helper.setText(R.id.tv_nickname_child,replyBean.getUser_nickname());
                    TextView tv_content_child = helper.getView(R.id.tv_content_child);

                    // A reply with no upper user is formatted like a top-level comment; otherwise
                    // the text is prefixed with the replied-to nickname.
                    if (replyBean.getUpper_user_id() == null){//没有回复人。
                        String  content1 = replyBean.getComment_content() +  " · " +replyBean.getCreate_time() ;
                        SpannableStringBuilder spannableString1 = new SpannableStringBuilder(content1);
                        spannableString1.setSpan(new ForegroundColorSpan(Color.GRAY), replyBean.getComment_content().length(),content1.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //12为字体大小
                        spannableString1.setSpan(new AbsoluteSizeSpan(12, true),replyBean.getComment_content().length(),content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_content_child.setText(spannableString1);
                    }else {
                        // The spans start after beReply, so the prefix and reply keep the default
                        // style; e.g. nickname "ab", content "ok", time "2m": beReply "回复 ab: ok"
                        // has length 9, content1 has length 14, spans over [9, 14).
                        String  beReply = "回复 "+ replyBean.getUpper_user_nickname() + ": " + replyBean.getComment_content() ;
                        String  content1 = beReply +  " · " +replyBean.getCreate_time() ;
                        SpannableStringBuilder spannableString2 = new SpannableStringBuilder(content1);
                        spannableString2.setSpan(new ForegroundColorSpan(Color.GRAY), beReply.length(),content1.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //12为字体大小
                        spannableString2.setSpan(new AbsoluteSizeSpan(12, true),beReply.length(),content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_content_child.setText(spannableString2);
                    }
                    ImageView iv_head_child = helper.getView(R.id.iv_head_child);
                    ImageView iv_zan_child = helper.getView(R.id.iv_zan_child);
                    Glide.with(context).load(replyBean.getUser_headimg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv_head_child);
                    if (replyBean.getIs_like().equals("1")){//点过赞。
                        iv_zan_child.setImageResource(R.mipmap.information_zan_true);
                    }else {
                        iv_zan_child.setImageResource(R.mipmap.information_zan_false);
                    }
                    helper.setText(R.id.tv_zan_num_child,replyBean.getLike_num());
                    ImageView iv_auth_child = helper.getView(R.id.iv_auth_child);
                    if (replyBean.getUser_is_auth().equals("1")){
                        iv_auth_child.setVisibility(View.VISIBLE);
                    }else {
                        iv_auth_child.setVisibility(View.GONE);
                    }
                    // Same id-based reporting as the parent row, for the reply's like area,
                    // nickname and text.
                    helper.addOnClickListener(R.id.ll_zan_child,R.id.tv_nickname_child,R.id.tv_content_child);//回复操作。
                    break;
                case TYPE_FOOTER:
                    // The footer shows only its tip text and reports taps on it.
                    CommentFootBean footBean = (CommentFootBean) item;
                    helper.setText(R.id.tv_tip,footBean.getTip());
                    helper.addOnClickListener(R.id.tv_tip);
                    break;
            }
        }
    }
}
