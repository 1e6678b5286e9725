/*
 * Backs the group-editing image grid, which mixes picked images (type 1) with a footer row (type
 * 2). It registers click targets for the screen to handle.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.WriteGrouopBean;

import java.util.List;

/**
 * 编辑圈子adapter
 */
public class WriteGrouopAdapter extends BaseMultiItemQuickAdapter<WriteGrouopBean, BaseViewHolder> {
    private final Activity activity;

    public WriteGrouopAdapter(Activity activity, List<WriteGrouopBean> data) {
        super(data);
        this.activity = activity;

        // Each WriteGrouopBean's item type picks the layout: the image cell for type 1, the footer
        // for type 2.
        addItemType(1, R.layout.item_write_group_new);
        addItemType(2, R.layout.foot_write_group);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WriteGrouopBean item) {
        if (item != null) {
            if (helper.getItemViewType() == 1) {  //选择的图片
                ImageView iv = helper.getView(R.id.iv_icon);
                Glide.with(activity).load(item.getPath()).into(iv);
                helper.addOnClickListener(R.id.iv_icon, R.id.iv_del);
            }

        }
        // Registered outside the type check, so footer rows, which get no other binding, still
        // route rl_add taps to the listener.
        helper.addOnClickListener(R.id.rl_add);
    }
}
