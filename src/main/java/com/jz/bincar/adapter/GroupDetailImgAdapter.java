/*
 * Shows a list of image URLs as icons and reports each icon tap to the host through its
 * child-click id.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;

import java.util.List;

public class GroupDetailImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Activity activity;
    public GroupDetailImgAdapter(Activity activity, @Nullable List<String> data) {
        super(R.layout.item_write_group, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // A null entry leaves the icon as it was last bound.
        if (item!=null){
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            // The placeholder appears while the image loads.
            Glide.with(activity).load(item).placeholder(R.mipmap.car_placeholder).into(iv_icon);
            helper.addOnClickListener(R.id.iv_icon);
        }
    }
}
