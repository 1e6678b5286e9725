/*
 * Fills each row of a group's comment list with a round avatar, the nickname, the posting time and
 * the comment text. A comment that replies to another user is rendered as "own
 * text//@nickname:quoted text", and tapping the "@nickname" part opens the author details screen
 * for the replied-to user. Taps on the like area, the comment count, the avatar and the nickname
 * are not handled here. They are registered as child click ids, so the hosting screen receives
 * them through the adapter's child click listener together with the row position.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.bean.GroupDetailsBean;

import java.util.List;

public class GroupDetailsListAdapter extends BaseQuickAdapter<GroupDetailsBean.DataBean.CommentBean, BaseViewHolder> {
    /**
     * Used for three things: as the Glide lifecycle owner, for reading the link colour, and as the
     * context that starts the author details activity.
     */
    private final Activity activity;

    public GroupDetailsListAdapter(Activity activity, @Nullable List<GroupDetailsBean.DataBean.CommentBean> data) {
        super(R.layout.item_group_comment_new, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final GroupDetailsBean.DataBean.CommentBean item) {
        // A null row item is skipped entirely, so its recycled views keep whatever the previous
        // item bound.
        if (item != null) {
            ImageView ivHead = helper.getView(R.id.iv_head_group_details);

            // The circle crop makes the avatar round, and the default head image covers both the
            // loading time and a failed or empty URL.
            Glide.with(activity).
                    load(item.getUser_headimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.moren_head)
                    .error(R.mipmap.moren_head)
                    .into(ivHead);

            helper.setText(R.id.tv_nickname_comment, item.getUser_nickname());
            // A missing reply target shows up either as a real null or as the literal text "null",
            // and both cases fall back to plain comment text with no link.
            if (item.getUpper_user_id()==null||"null".equals(item.getUpper_user_id())){
                helper.setText(R.id.tv_content, item.getComment_content());

            }else {
                String text2 = item.getComment_content() + "//@" + item.getUpper_user_nickname() + ":" + item.getUpper_comment_content();
                // text3 is text2 cut off right after the nickname, so its length marks where the
                // clickable part ends.
                String text3 = item.getComment_content() + "//@" + item.getUpper_user_nickname();
                SpannableStringBuilder builder2 = new SpannableStringBuilder(text2);

                // The span runs from the comment length plus 2, which skips the "//", up to the
                // end of text3, so it covers exactly "@nickname". For example, with content "hi"
                // and nickname "Bo", text3 is "hi//@Bo" (length 7) and the span covers indexes 4
                // to 7, which is "@Bo".
                builder2.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(final View widget) {
                        Log.e(TAG, "widget: ");
                        Intent intent=new Intent(activity, AuthorDetailsActivity.class);
                        // The replied-to user's id is passed under the "authorid" extra, and the
                        // details screen reads the author from that key.
                        intent.putExtra("authorid",item.getUpper_user_id());
                        activity.startActivity(intent);
                    }
                    @Override
                    public void updateDrawState(final TextPaint ds) {
                        // Only the colour is set and the base method is not called, so the link
                        // text is drawn without the default underline.
                        ds.setColor(activity.getResources().getColor(R.color.zhengce_color));
                    }
                }, item.getComment_content().length()+2, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView tvContent = helper.getView(R.id.tv_content);
                // 设置这句代码，点击事件才能起作用
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setText(builder2);
            }


            helper.setText(R.id.tv_time, item.getCreate_time());
            // These ids must exist in item_group_comment_new, and clicks on them are delivered to
            // the adapter's child click listener.
            helper.addOnClickListener(R.id.ll_zan, R.id.tv_comment_num, R.id.iv_head_group_details, R.id.tv_nickname_comment);
        }
    }
}
