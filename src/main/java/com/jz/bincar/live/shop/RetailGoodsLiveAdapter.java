/*
 * Binds each goods item of a live room's goods list into item_retail_goods_live. It shows a
 * center-cropped image with 4 dp rounded corners, the title, a price formatted by RmbUtils and a
 * 1-based position. Clicks on the row root go to whichever child-click listener the host sets.
 */
package com.jz.bincar.live.shop;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.GoodsBean;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.utils.UIUtil;

import java.util.List;

public class RetailGoodsLiveAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    private final Context context;

    public RetailGoodsLiveAdapter(Context context, List<GoodsBean> list) {
        super(R.layout.item_retail_goods_live, list);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, GoodsBean bean) {
        if (bean != null) {
            ImageView iv_goods_icon = baseViewHolder.getView(R.id.iv_goods_icon);
            Glide.with(context)
                    .load(bean.getShowimg())
                    .transform(new CenterCrop(),
                            new RoundedCorners(UIUtil.dip2px(context, 4.0F)))
                    .into(iv_goods_icon);

            baseViewHolder.setText(R.id.tv_goods_name, bean.getTitle());
            // Registers the row root so taps reach the adapter's OnItemChildClickListener.
            baseViewHolder.addOnClickListener(R.id.rl_order_root);
            baseViewHolder.setText(R.id.tv_goods_price, RmbUtils.getRmbString(bean.getPrice()));
            // The position comes from searching the data list rather than the holder position. The
            // third item shows "3"; with equal items, indexOf returns the first match, so
            // duplicates share a number.
            baseViewHolder.setText(R.id.tv_position, "" + (getData().indexOf(bean) + 1));

        }
    }

}
