/*
 * Binds videos to list cards with a cover, title, creation time, like count and a round author
 * avatar. No data is given in the constructor; items arrive later through the base adapter. Taps
 * on the card root go to the base adapter's child click listener.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.VideoListBean;

import java.util.List;

public class NewVideoListAdapter extends BaseQuickAdapter<VideoListBean.DataBean, BaseViewHolder> {
    private final Context context;

    public NewVideoListAdapter(Context context) {
        super(R.layout.item_new_video_layout);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoListBean.DataBean item) {
        if (item != null) {
            //视频封面
            ImageView iv_cover_item = helper.getView(R.id.iv_cover_item);
            List<String> titleimg = item.getTitleimg();
            ViewGroup.LayoutParams layoutParams = iv_cover_item.getLayoutParams();
            // Each card takes its height from the item, set before the image loads, so cards in a
            // list can have different heights; the first titleimg entry is the cover, so the list
            // must not be empty.
            layoutParams.height = item.getHeight();
            iv_cover_item.setLayoutParams(layoutParams);
            Glide.with(context).load(titleimg.get(0)).into(iv_cover_item);
            helper.addOnClickListener(R.id.ll_video_root);
            //视频内容
            helper.setText(R.id.tv_title_item, item.getTitle());
            //视频发布时间
            helper.setText(R.id.tv_creat_time_item, item.getCreate_time());
            //获赞总数
            helper.setText(R.id.tv_parise_count, item.getLike_num());
            //头像
            ImageView iv_head_item = helper.getView(R.id.iv_head_item);
            Glide.with(context).load(item.getAuthor_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_item);
        }
    }
}
