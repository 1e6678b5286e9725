/*
 * Binds FenXiaoOrderListBean.OrderBean entries into item_fenxiao_order_layout rows. Each row shows
 * the cover, price, quantity and title of the item's single goods object, plus the store name, a
 * status label, the total money and the commission. Cover images are centre-cropped and then
 * rounded by 4dp converted to pixels. The root and store-name views are child-click targets,
 * handled by the listener the host sets.
 */
package com.jz.bincar.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.FenXiaoOrderListBean;
import com.jz.bincar.shop.bean.OrderBean;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.utils.Utils;

public class FenXiaoOrderAdapter extends BaseQuickAdapter<FenXiaoOrderListBean.OrderBean, BaseViewHolder> {

    private final Context context;

    public FenXiaoOrderAdapter(Context context) {
        super(R.layout.item_fenxiao_order_layout);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FenXiaoOrderListBean.OrderBean item) {
        if (item != null) {
            // Each order here carries a single goods object, read directly rather than taken from
            // a list.
            OrderBean.OrderGoods orderGoods = item.getGoods();
            //设置商品信息
            ImageView ivCover = helper.getView(R.id.iv_goods_icon);

            // Transform order matters: the crop runs first, so the corners are rounded on the
            // final cropped bitmap.
            RequestBuilder mBuilder = Glide.with(this.context)
                    .load(orderGoods.getShowimg())
                    .transform(new CenterCrop()
                            , new RoundedCorners(Utils.dip2px(context, 4)));
            mBuilder.into(ivCover);
            helper.addOnClickListener(R.id.rl_order_root);
            helper.addOnClickListener(R.id.ll_store_name);


            helper.setText(R.id.tv_store_name, item.getStorename());
            helper.setText(R.id.tv_order_state, getStrByOrderState(item.getStatus()));
            helper.setText(R.id.tv_goods_price, RmbUtils.getRmbString(orderGoods.getPrice()));
            // The quantity is shown as "x " plus the count, e.g. a count of 2 gives "x 2".
            helper.setText(R.id.tv_goods_num, "x " + orderGoods.getNum());
            helper.setText(R.id.tv_goods_name, orderGoods.getGoodstitle());



            helper.setText(R.id.tv_allprice, RmbUtils.getRmbString(item.getTotal_money()));
            helper.setText(R.id.tv_retail_money, RmbUtils.getRmbString(item.getCommission()));
        }
    }

    /**
     * Maps status codes 1 to 4 to their labels. Any other code, including null, falls through to
     * the last label, so an unknown status never shows a blank label.
     */
    private String getStrByOrderState(String state) {
        if ("1".equals(state)) {
            return "已付款";
        } else if ("2".equals(state)) {
            return "已发货";
        } else if ("3".equals(state)) {
            return "已收货";
        } else if ("4".equals(state)) {
            return "已结算";
        }
        return "已失效";
    }
}
