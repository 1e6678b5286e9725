/*
 * Shows pictures from WriteGrouopBean paths using two view types: type 1 rows load the path into
 * an image with Glide, and type 2 rows use the foot_write_group layout. Which layout a bean gets
 * depends on the item type the bean itself reports.
 */
package com.jz.bincar.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.WriteGrouopBean;

import java.util.List;

public class CommenPictureAdapter extends BaseMultiItemQuickAdapter<WriteGrouopBean, BaseViewHolder> {
    private final Activity activity;

    public CommenPictureAdapter(Activity activity, List<WriteGrouopBean> data) {
        super(data);
        this.activity = activity;
        addItemType(1, R.layout.item_write_group_new);
        addItemType(2, R.layout.foot_write_group);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, final WriteGrouopBean item) {
        // Only type-1 rows have an image. The delete icon is hidden on every bind but is still
        // registered for clicks along with the image.
        if (item != null && holder.getItemViewType() == 1) {
            ImageView iv = holder.getView(R.id.iv_icon);
            Glide.with(activity).load(item.getPath()).into(iv);
            holder.getView(R.id.iv_del).setVisibility(View.GONE);
            holder.addOnClickListener(R.id.iv_icon, R.id.iv_del);
        }
        // rl_add is registered on every row, whatever its type and even for a null item.
        holder.addOnClickListener(R.id.rl_add);
    }
}
