/*
 * Binds a group's article list with two layouts: type 0 text-only and type 1 with a cover image.
 * Title, comment count, time, author name and round avatar are filled for both types, so both
 * layouts must hold those view ids. Taps on content, avatar and name go to the host by view id.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.GroupDetailBean;

import java.util.List;

/**
 * Describe: 圈子详情适配器
 */
public class GroupDetailsAdapter extends BaseMultiItemQuickAdapter<GroupDetailBean.DataBean.ArticleBean, BaseViewHolder> {
    private final Activity activity;
    public GroupDetailsAdapter(Activity activity, List<GroupDetailBean.DataBean.ArticleBean> data) {
        super(data);
        this.activity = activity;
        // The number returned by item.getItemType() selects the layout here.
        addItemType(0, R.layout.item_heat_text_layout);
        addItemType(1, R.layout.item_heat_img_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupDetailBean.DataBean.ArticleBean item) {
        if (item != null){
            int itemType = item.getItemType();
            switch (itemType){
                // Text-only articles need nothing beyond the shared fields set below.
                case 0:
                    break;
                case 1:
                    ImageView iv_heat = helper.getView(R.id.iv_heat);//文章图片
                    // Loads the first entry of the title image list, so a type 1 item needs at
                    // least one; the placeholder also shows when loading fails.
                    RequestBuilder<Drawable> error = Glide.with(activity).load(item.getTitleimg().get(0))
                            .placeholder(R.mipmap.car_placeholder)
                            .error(R.mipmap.car_placeholder);
                    error.into(iv_heat);
                    break;
            }
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_comment_num_heat, item.getComment_num());
            helper.setText(R.id.iv_time_heat, item.getCreate_time());

            ImageView iv_head_heat = helper.getView(R.id.iv_head_heat);//头像。
            RequestOptions options = new RequestOptions().transforms (new CenterCrop(), new RoundedCorners(10));
            helper.setText(R.id.tv_name_heat, item.getUser_nickname());
            // CircleCrop makes the avatar round.
            Glide.with(activity).load(item.getUser_headimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_head_heat);
            helper.addOnClickListener(R.id.rl_content,R.id.iv_head_heat,R.id.tv_name_heat);

        }
    }
}
