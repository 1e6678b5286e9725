/*
 * Feeds HeadimgBean items to a BaseQuickAdapter, which inflates one avatar layout per item; each
 * picture is loaded with a round crop.
 */
package com.jz.bincar.live.common.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.live.common.HeadimgBean;

import java.util.List;

/**
 * The row of viewer avatars at the top of the room.
 */
public class UserAvatarListAdadpet extends BaseQuickAdapter<HeadimgBean, BaseViewHolder> {

    public UserAvatarListAdadpet(Context context, List<HeadimgBean> data) {
        super(R.layout.item_live_audience_avatar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadimgBean item) {
        ImageView avatar = helper.getView(R.id.iv_avatar);
        // The default avatar shows while loading and when the load fails. Each bind starts a new
        // Glide load into the recycled view, which replaces any earlier request for that view.
        Glide.with(mContext).load(item.getHeadimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.live_avatar_default).error(R.drawable.live_avatar_default))
                .into(avatar);
    }
}
