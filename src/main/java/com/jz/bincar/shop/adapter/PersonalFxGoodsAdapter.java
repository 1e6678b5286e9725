/*
 * Binds FenXiaoMeBean.FenXiaoGoods entries into the shared item_shop_goods_layout grid cell. Each
 * cell reads its cover, title and price from the entry's nested GoodsBean and its sales count from
 * the entry itself. The cell edge is computed once in the constructor and written into the cover's
 * layout params on every convert call, so recycled views keep the same square size.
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
import com.jz.bincar.shop.bean.FenXiaoMeBean;
import com.jz.bincar.shop.bean.GoodsBean;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.utils.UIUtil;
import com.jz.bincar.utils.Utils;

public class PersonalFxGoodsAdapter extends BaseQuickAdapter<FenXiaoMeBean.FenXiaoGoods, BaseViewHolder> {

    private final Context context;
    private int imgWidth;
    private int imgHeight;

    /**
     * The context must be an Activity, because it is cast for UIUtil.getScreenWidth; any other
     * Context throws ClassCastException here.
     */
    public PersonalFxGoodsAdapter(Context context) {
        super(R.layout.item_shop_goods_layout);
        this.context = context;
        // Takes half of the screen width minus the dp_40 dimension, truncates it to int, then adds
        // one pixel; e.g. a width of 1080 and a 120 px dimension give 480 + 1 = 481.
        imgWidth = (int) ((UIUtil.getScreenWidth((Activity) context) - context.getResources().getDimension(R.dimen.dp_40)) / 2) + 1;
        imgHeight = imgWidth;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FenXiaoMeBean.FenXiaoGoods model) {
        if (model == null) return;
        ImageView imageView = helper.getView(R.id.iv_cover_item);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        imageView.setLayoutParams(layoutParams);
        GoodsBean goods = model.getGoods();
        Glide.with(context).load(goods.getShowimg())
                .transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(context, 4)))
                .into(imageView);
        helper.addOnClickListener(R.id.ll_video_root);
        helper.setText(R.id.tv_title_item, goods.getTitle());
        helper.setText(R.id.tv_price, RmbUtils.getRmbString(goods.getPrice()));
        helper.addOnClickListener(R.id.ll_video_root);
        helper.setText(R.id.tv_saleout, model.getSales() + "人付款");
    }
}
