/*
 * Lists the viewers who sent rewards during a live broadcast, with each sender's nickname, a round
 * avatar and the amount given.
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
import com.jz.bincar.bean.LiveRewardBean;

import java.util.List;

public class LiveRewardAdapter extends BaseQuickAdapter<LiveRewardBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * A plain Context is enough because it is used only for Glide, which follows the lifecycle of
     * that context.
     */
    private final Context context;

    public LiveRewardAdapter(Context context, @Nullable List<LiveRewardBean.DataBean.ListBean> data) {
        super(R.layout.item_live_reward, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveRewardBean.DataBean.ListBean item) {
        if (item!=null)
        {
            helper.setText(R.id.tv_reward_name,item.getNickname());
            ImageView ivHead=helper.getView(R.id.iv_head_reward);
            // No placeholder or error image is set, so a missing avatar leaves the view blank.
            Glide.with(context)
                    .load(item.getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHead);
            // The amount is shown exactly as the bean returns it, with no formatting or currency
            // label added.
            helper.setText(R.id.tv_reward_num,item.getMoney());
        }
    }
}
