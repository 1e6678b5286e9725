/*
 * Binds each AddressBean into an item_delivery_address row, filling the name, phone and full
 * address, and showing the default-address tag only for default entries. The row, delete and edit
 * views are registered as child-click targets, so taps on them go to the item-child click listener
 * the hosting screen sets on this adapter rather than being handled here.
 */
package com.jz.bincar.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    private final Activity activity;

    public AddressAdapter(Activity activity, @Nullable List<AddressBean> data) {
        super(R.layout.item_delivery_address, data);
        this.activity = activity;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddressBean item) {
        if (item != null) {
            helper.setText(R.id.tv_nickname, item.getUsername());
            helper.setText(R.id.tv_contact_phone, item.getPhone());
            helper.setText(R.id.tv_all_address, item.getAllAddress());

            helper.addOnClickListener(R.id.ll_addr_item);
            helper.addOnClickListener(R.id.tv_delete);
            helper.addOnClickListener(R.id.tv_edit);

            // Visibility is set on both branches because rows are recycled and would otherwise
            // keep the previous item's tag; GONE makes the tag take no space.
            TextView tvDefault = helper.getView(R.id.tv_defalut_addr);
            //是否为默认地址的处理
            if (item.isDefault()) {
                tvDefault.setVisibility(View.VISIBLE);
            } else {
                tvDefault.setVisibility(View.GONE);
            }
        }
    }


}
