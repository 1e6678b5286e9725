/*
 * Binds one like notification per row of a list. Each row shows the other user's circular avatar,
 * name, time and the video cover. A type of 1001 is a like on the user's work; any other value is
 * a like on a comment, and then the liked comment's text is shown. Tapping the avatar opens the
 * author's page and tapping the cover opens the video details screen.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.jz.bincar.activity.VideoDetailsActivity;
import com.jz.bincar.bean.DDDNoticeLikeBean;

import java.util.List;

public class DDDNoticeLikeListAdapter extends BaseQuickAdapter<DDDNoticeLikeBean.DataBean, BaseViewHolder> {
    private final Activity activity;

    public DDDNoticeLikeListAdapter(Activity activity, @Nullable List<DDDNoticeLikeBean.DataBean> data) {
        // Every row uses this one layout; BaseQuickAdapter calls convert to fill it for each item.
        super(R.layout.ddd_noticelike_list_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DDDNoticeLikeBean.DataBean item) {
        // A null item leaves the recycled row showing whatever was last bound to it.
        if (item != null) {
            TextView liketype = helper.getView(R.id.liketype);//点赞类型
            ImageView iv_news_head = helper.getView(R.id.iv_news_head);//头像
            ImageView iv_noticelike_head = helper.getView(R.id.iv_noticelike_head);//视频封面
            TextView liketypetext = helper.getView(R.id.liketypetext);//我的评论or回复
            Glide.with(activity).load(item.getOther_headimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_news_head);
            // An empty nickname shows placeholder text instead.
            helper.setText(R.id.tv_news_name, item.getOther_nickname().equals("") ? "未设置昵称" : item.getOther_nickname());
            helper.setText(R.id.tv_news_message, item.getAdd_time());
            // The comment text is always bound but only made visible for a like on a comment.
            helper.setText(R.id.liketypetext, item.getComment_content());

            // Type is compared as a number here; both branches set visibility because rows are
            // recycled.
            if (item.getType() == 1001) {
                liketype.setText("  点赞了你的作品");
                liketypetext.setVisibility(View.GONE);
            } else {
                liketype.setText("  点赞了你的评论");
                liketypetext.setVisibility(View.VISIBLE);
            }
            Glide.with(activity).load(item.getTitleimg()).into(iv_noticelike_head);

            // Listeners are replaced on each bind, so each one captures the current row's item;
            // the author id goes out under "authorid".
            iv_news_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AuthorDetailsActivity.class);
                    intent.putExtra("authorid", item.getOther_userid());
                    activity.startActivity(intent);
                }
            });

            // Only the cover opens the video here; the comment text gets no click handler in this
            // row.
            iv_noticelike_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(activity, VideoDetailsActivity.class);
                    intent.putExtra("videoUrl", item.getVideo());
                    intent.putExtra("article_uuid", item.getArticle_uuid());
                    activity.startActivity(intent);
                }
            });
        }

    }
}
