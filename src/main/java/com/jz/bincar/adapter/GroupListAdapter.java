/*
 * Shows a list of groups, each with its name, its member count, a logo and a check icon that marks
 * the currently selected entry. An entry whose id is empty is drawn as a special entry with a
 * fixed local icon and no member count. Every visibility is set in both branches, so recycled rows
 * never keep the state of the item shown in them before.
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

import java.util.List;

public class GroupListAdapter extends BaseQuickAdapter<GroupAllListBean.DataBean, BaseViewHolder> {
    private final Activity activity;

    public GroupListAdapter(Activity activity, @Nullable List<GroupAllListBean.DataBean> data) {
        super(R.layout.layout_group_list, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupAllListBean.DataBean item) {
        if (item != null) {
            helper.setText(R.id.tv_name, item.getName());
            // The count is shown with the suffix "名成员", so a count of 12 reads "12名成员".
            helper.setText(R.id.tv_user_num, item.getUser_num() + "名成员");
            ImageView ivSelect = helper.getView(R.id.iv_select);
            ImageView ivHead = helper.getView(R.id.iv_head);
            // The selection lives on the data item itself, so changing the selection means
            // updating the items and refreshing the adapter.
            if (item.isSelect()) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
            // An empty id marks the special entry, which gets a fixed image instead of a remote
            // logo.
            if (item.getId().isEmpty()) {
                helper.getView(R.id.tv_user_num).setVisibility(View.GONE);
                ivHead.setImageResource(R.mipmap.quanzi1);
            } else {
                helper.getView(R.id.tv_user_num).setVisibility(View.VISIBLE);
                // The image is cropped to fill the view first and then its corners are rounded
                // with a 10-pixel radius. Done in the other order, the crop would cut the rounded
                // corners off.
                Glide.with(activity).
                        load(item.getLogo())
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(ivHead);

            }

        }
    }
}
