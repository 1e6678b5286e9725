/*
 * Binds GoodsBean items into item_shop_goods_layout as square grid cells showing the cover, title,
 * formatted price and sales count. The cell edge is computed once from the screen width in the
 * constructor. It is written into each bound cover's layout params, because a recycled view may
 * still carry another size.
 */
package com.jz.bincar.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.jz.bincar.utils.Utils;

public class ShopGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    private final Context context;
    private int imgWidth;
    private int imgHeight;

    public ShopGoodsAdapter(Context context) {
        super(R.layout.item_shop_goods_layout);
        this.context = context;
        // Computes (screen width - dp_40 in px) / 2, casts it to int, then adds 1; e.g. 1080 and
        // 121.5 give 479.25, which truncates to 479, so the edge is 480. The Activity cast fails
        // for a non-Activity context.
        imgWidth = (int)((UIUtil.getScreenWidth((Activity) context) - context.getResources().getDimension(R.dimen.dp_40)) / 2) + 1;
        imgHeight = imgWidth;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsBean item) {
        if(item == null) return;
        ImageView imageView = helper.getView(R.id.iv_cover_item);
        // This cast requires the parent of iv_cover_item in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        imageView.setLayoutParams(layoutParams);
        Glide.with(context).load(item.getShowimg())
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(context, 4)))
                .into(imageView);
        helper.addOnClickListener(R.id.ll_video_root);
        helper.setText(R.id.tv_title_item, item.getTitle());
        helper.setText(R.id.tv_price, RmbUtils.getRmbString(item.getPrice()));
        helper.setText(R.id.tv_saleout, item.getSales() + "人付款");
    }
}
