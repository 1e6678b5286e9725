/*
 * Renders a recommended-groups strip that mixes two kinds of rows, chosen by each item's item
 * type. Type 1 is a group card with a rounded logo, a name and an "official" badge, and type 2 is
 * a trailing "more" row whose only job is to report a tap to the hosting screen. The data list
 * decides the order, so the host has to append the footer item itself.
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.GroupindexBean;

import java.util.List;

public class GroupRecommendAdapter extends BaseMultiItemQuickAdapter<GroupindexBean.DataBean.GroupBean, BaseViewHolder> {
    private final Activity activity;

    public GroupRecommendAdapter(Activity activity, @Nullable List<GroupindexBean.DataBean.GroupBean> data) {
        super(data);
        this.activity = activity;
        // The item types map to layouts: 1 to the group card and 2 to the "more" footer. The
        // integers returned by getItemType must match these keys.
        addItemType(1, R.layout.item_group_recommend);
        addItemType(2, R.layout.group_tab_foot_layout);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupindexBean.DataBean.GroupBean item) {
        if (item != null) {
            if (item.getItemType()==1){
                ImageView ivHead = helper.getView(R.id.iv_head);
                RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10));
                Glide.with(activity).load(item.getLogo()).apply(options).into(ivHead);
                helper.setText(R.id.tv_name, item.getName());
                ImageView ivOfficial = helper.getView(R.id.iv_official);
                // The badge appears only for the exact string "1", and both branches set
                // visibility so recycled cards stay correct.
                if (item.getIs_official().equals("1")){
                    ivOfficial.setVisibility(View.VISIBLE);
                }else {
                    ivOfficial.setVisibility(View.GONE);
                }
            }else if (item.getItemType()==2){
                // The footer binds no data and only registers the click id, which the host then
                // handles through the child click listener.
                helper.addOnClickListener(R.id.rl_more_group);
            }
        }
    }
}
