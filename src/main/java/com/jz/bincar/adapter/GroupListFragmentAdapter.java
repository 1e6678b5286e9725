/*
 * Binds the groups shown on a group list screen: a logo with rounded corners, the group name, and
 * an "official" badge that appears only when the server flag equals "1". A tap on a row's root
 * layout is reported to the hosting screen through the adapter's child click listener.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.GroupAllListBean;

import java.util.ArrayList;

public class GroupListFragmentAdapter extends BaseQuickAdapter<GroupAllListBean.DataBean, BaseViewHolder> {
    private final Activity activity;

    public GroupListFragmentAdapter(Activity activity, @Nullable ArrayList<GroupAllListBean.DataBean> data) {
        super(R.layout.item_group_list_fragment, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupAllListBean.DataBean item) {
        if (item != null) {
            ImageView ivHead = helper.getView(R.id.iv_head);
            ImageView ivOfficial = helper.getView(R.id.iv_official);
            // The image is centre-cropped before its corners are rounded with a 10-pixel radius,
            // so the rounding applies to the visible edges.
            Glide.with(activity).load(item.getLogo()).
                    apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(ivHead);
            // Only the exact string "1" shows the badge. Any other value hides it, which also
            // resets rows that were recycled from an official group.
            if (item.getIs_official().equals("1")) {
                ivOfficial.setVisibility(View.VISIBLE);
            } else {
                ivOfficial.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_name, item.getName());
            // The root layout's id is registered so the host can tell which group was tapped by
            // its position.
            helper.addOnClickListener(R.id.rl_root_my_group);
        }
    }
}
