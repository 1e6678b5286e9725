/*
 * Binds each AreaBean to an item_area_address row showing its name. The whole rl_area view is a
 * child-click target, so selecting an area is handled by the item-child click listener the host
 * attaches.
 */
package com.jz.bincar.shop.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.AreaBean;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {
    private final Activity activity;

    public AreaAdapter(Activity activity, @Nullable List<AreaBean> data) {
        super(R.layout.item_area_address, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AreaBean item) {
        // A null item leaves the recycled row as it was.
        if (item != null) {
            helper.setText(R.id.tv_area_name, item.getName());
            helper.addOnClickListener(R.id.rl_area);
        }
    }

}
