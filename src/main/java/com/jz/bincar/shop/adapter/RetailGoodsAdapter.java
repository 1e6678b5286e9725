/*
 * Shows RetailGoodsBean entries as image-only item_retail_goods cells, loading each showimg URL as
 * a bitmap with a centre crop and 4 dp rounded corners. Taps on the whole cell and on its close
 * area both go through BaseQuickAdapter's child-click mechanism, so the host tells them apart by
 * view id.
 */
package com.jz.bincar.shop.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.RetailGoodsBean;
import com.jz.bincar.utils.Utils;

import java.util.List;

public class RetailGoodsAdapter extends BaseQuickAdapter<RetailGoodsBean, BaseViewHolder> {

    private final Activity activity;

    public RetailGoodsAdapter(Activity activity, @Nullable List<RetailGoodsBean> data) {
        super(R.layout.item_retail_goods, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RetailGoodsBean item) {
        if (item == null) return;
        helper.addOnClickListener(R.id.ll_goods_item);
        helper.addOnClickListener(R.id.rl_close);
        ImageView imageView = helper.getView(R.id.iv_goods_img);
        // asBitmap decodes a static bitmap, so an animated source shows only a single frame.
        Glide.with(activity)
                .asBitmap()
                .load(item.getShowimg())
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(activity, 4)))
                .into(imageView);
    }
}
