/*
 * Lists the users currently watching a live broadcast, with each user's nickname, a round avatar
 * and a fan count.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.LiveOnlineUserBean;

import java.util.List;

public class LiveOnlineUserAdapter extends BaseQuickAdapter<LiveOnlineUserBean.DataBean, BaseViewHolder> {
    /**
     * A plain Context is enough here because it is used only for Glide. With an Activity context,
     * Glide ties each request to that activity's lifecycle.
     */
    private final Context context;

    public LiveOnlineUserAdapter(Context context, @Nullable List<LiveOnlineUserBean.DataBean> data) {
        super(R.layout.item_live_online, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveOnlineUserBean.DataBean item) {
        if (item != null) {
            helper.setText(R.id.tv_name_online,item.getNickname());
            ImageView ivHeadOnline = helper.getView(R.id.iv_head_online);
            // No placeholder is set, so the avatar view shows nothing until the image arrives.
            Glide.with(context).load(item.getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHeadOnline);
            // The fan count is prefixed with the label "粉丝 ", so 30 fans shows as "粉丝 30".
            helper.setText(R.id.tv_fans_online,"粉丝 "+item.getFans());

        }
    }
}
