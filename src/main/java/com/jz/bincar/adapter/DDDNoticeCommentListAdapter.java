/*
 * Binds one comment or reply notification per row of a list. Each row shows the other user's
 * circular avatar, name, comment text, time and the video cover. A type of "1" is a comment on the
 * user's work; any other type is a reply, and then the user's own earlier comment is shown too.
 * Tapping the avatar opens the author's page; tapping the cover or the quoted comment opens the
 * video details screen.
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
import com.jz.bincar.bean.DDDCOmmentMsgBean;

import java.util.List;

public class DDDNoticeCommentListAdapter extends BaseQuickAdapter<DDDCOmmentMsgBean.DataBean, BaseViewHolder> {
    private final Activity activity;

    public DDDNoticeCommentListAdapter(Activity activity, @Nullable List<DDDCOmmentMsgBean.DataBean> data) {
        // Every row uses this one layout; BaseQuickAdapter calls convert to fill it for each item.
        super(R.layout.ddd_noticecomment_list_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DDDCOmmentMsgBean.DataBean item) {
        // A null item leaves the recycled row showing whatever was last bound to it.
        if (item != null) {
            ImageView iv_news_head = helper.getView(R.id.iv_news_head);//头像
            ImageView iv_noticelike_head = helper.getView(R.id.iv_noticelike_head);//视频封面
            TextView tv_mecomment = helper.getView(R.id.tv_mecomment);//我的评论or回复
            Glide.with(activity).load(item.getOther_headimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_news_head);
            // An empty nickname shows placeholder text instead.
            helper.setText(R.id.tv_news_name, item.getOther_nickname().equals("") ? "未设置昵称" : item.getOther_nickname());

            helper.setText(R.id.tv_comment, item.getComment_content());
            helper.setText(R.id.tv_news_time, item.getAdd_time());
            // Both branches set tv_mecomment's visibility because rows are recycled and would
            // otherwise keep the last row's state.
            if (item.getType().equals("1")) {
                helper.setText(R.id.tv_type," 评论了你的作品");
                tv_mecomment.setVisibility(View.GONE);
            } else {
                helper.setText(R.id.tv_type," 回复了你的评论");
                // In the reply case this shows the user's comment that was replied to, prefixed
                // with a space.
                tv_mecomment.setText(" "+item.getOther_comment_content());
                tv_mecomment.setVisibility(View.VISIBLE);
            }
            Glide.with(activity).load(item.getTitleimg()).into(iv_noticelike_head);

            // Listeners are replaced on each bind, so each one captures the current row's item.
            iv_news_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AuthorDetailsActivity.class);
                    // The author screen receives the other user's id under "authorid".
                    intent.putExtra("authorid", item.getOther_userid());
                    activity.startActivity(intent);
                }
            });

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
            // Same target and extras as the cover, so the quoted comment also opens the video.
            tv_mecomment.setOnClickListener(new View.OnClickListener() {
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
