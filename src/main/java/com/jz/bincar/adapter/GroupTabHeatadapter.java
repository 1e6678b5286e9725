/*
 * Binds a feed of popular articles that uses two layouts, selected by each item's item type: type
 * 1 for text-only entries and type 2 for entries with a title image. After the type-specific step,
 * every row gets the same fields: title, comment count, time and a source line. The source line
 * shows the group's logo and name when the group type is 4, and otherwise shows the posting user's
 * avatar and nickname. A tap on the content area is reported to the hosting screen as a child
 * click.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.GroupindexBean;

import java.util.List;

public class GroupTabHeatadapter extends BaseMultiItemQuickAdapter<GroupindexBean.DataBean.ArticleBean, BaseViewHolder> {
    private final Activity activity;

    public GroupTabHeatadapter(Activity activity, List<GroupindexBean.DataBean.ArticleBean> data) {
        super(data);
        this.activity = activity;
        // The item types map to layouts: 1 to the text layout and 2 to the image layout. Both
        // layouts are used by the shared binding below.
        addItemType(1, R.layout.item_heat_text_layout);
        addItemType(2, R.layout.item_heat_img_layout);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupindexBean.DataBean.ArticleBean item) {
        if (item != null) {
            int itemType = item.getItemType();
            switch (itemType) {
                case 1:
                    // The text-only type needs nothing beyond the fields shared by both types.
                    break;
                case 2:
                    ImageView ivHeat = helper.getView(R.id.iv_heat);
                    // The car placeholder covers the image while it loads and also when it fails.
                    Glide.with(activity).load(item.getTitleimg())
                            .placeholder(R.mipmap.car_placeholder)
                            .error(R.mipmap.car_placeholder)
                            .into(ivHeat);
                    break;
            }
            // These ids are bound for every type, so both registered layouts must contain them.
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_comment_num_heat, item.getComment_num());
            helper.setText(R.id.iv_time_heat, item.getCreate_time());

            ImageView iv_head_heat = helper.getView(R.id.iv_head_heat);
            // The same rounded-corner options are shared by both branches, so group logos and user
            // avatars look alike.
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10));
            Log.e(TAG, "item.getGroupType(): "+item.getGroupType() );
            // Group type 4 credits the article to the group itself. Any other value credits the
            // posting user.
            if (item.getGroupType() == 4) {
               Glide.with(activity).
                        load(item.getGroup_logo())
                        .apply(options).
                       into(iv_head_heat);
                helper.setText(R.id.tv_name_heat,item.getGroup_name());
            } else {
                Glide.with(activity).
                        load(item.getUser_headimg())
                        .apply(options).
                        into(iv_head_heat);
                helper.setText(R.id.tv_name_heat,item.getUser_nickname());
            }

            // The content area's id is registered so the host opens the article for the tapped
            // position.
            helper.addOnClickListener(R.id.rl_content);
        }
    }
}
