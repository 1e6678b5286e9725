/*
 * Binds OrderBean entries into item_shop_order_layout rows showing the first goods line, the
 * store, a status label, the total and up to two action buttons. The status string drives three
 * parallel lookups: the label, the left button text and the right button text. A fourth method
 * decides which buttons are visible. These four methods must agree, so any status given button
 * text must also make that button visible, and the reverse. Taps on the buttons, the root and the
 * store name reach the host through child-click registration.
 */
package com.jz.bincar.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.OrderBean;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.utils.Utils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    private final Context context;

    public OrderAdapter(Context context) {
        super(R.layout.item_shop_order_layout);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderBean item) {
        if (item != null) {
            List<OrderBean.OrderGoods> goods = item.getGoods();
            // Only the first goods line is shown. An order with no goods leaves the cover, price,
            // count and title views as earlier binds set them.
            if (goods != null && goods.size() > 0) {
                OrderBean.OrderGoods orderGoods = goods.get(0);
                //设置商品信息

                ImageView ivCover = helper.getView(R.id.iv_goods_icon);

                // The picture comes from getPicture here, whereas FenXiaoOrderAdapter loads its
                // cover from getShowimg.
                RequestBuilder mBuilder = Glide.with(this.context)
                        .load(orderGoods.getPicture())
                        .transform(new CenterCrop()
                                , new RoundedCorners(Utils.dip2px(context, 4)));
                mBuilder.into(ivCover);

                helper.setText(R.id.tv_goods_price, RmbUtils.getRmbString(orderGoods.getPrice()));
                helper.setText(R.id.tv_goods_num, "x " + orderGoods.getNum());
                helper.setText(R.id.tv_goods_name, orderGoods.getGoodstitle());

            }
            helper.addOnClickListener(R.id.rl_order_root);
            helper.addOnClickListener(R.id.ll_store_name);


            helper.setText(R.id.tv_store_name, item.getStorename());
            helper.setText(R.id.tv_order_state, getStrByOrderState(item.getStatus()));
            helper.setText(R.id.tv_allprice, RmbUtils.getRmbString(item.getTotal_money()));

            // The button texts are set for every status, while setOrderVisbleByState decides which
            // buttons are shown.
            helper.setText(R.id.tv_pre_orderstate, getStrPreByOrderState(item.getStatus()));
            helper.setText(R.id.tv_next_orderstate, getStrNextByOrderState(item.getStatus()));

            helper.addOnClickListener(R.id.tv_pre_orderstate);
            helper.addOnClickListener(R.id.tv_next_orderstate);

            // Runs after the texts are set, on every bind, so a row reused from another status
            // gets its buttons reset for codes 1 to 7.
            setOrderVisbleByState(helper.getView(R.id.tv_pre_orderstate), helper.getView(R.id.tv_next_orderstate), item.getStatus());
        }
    }

    /**
     * Statuses 1 and 3 show both buttons, status 4 shows only the right one, and statuses 2, 5, 6
     * and 7 show neither. Any other value, null included, leaves both buttons as they were.
     */
    private void setOrderVisbleByState(View tvPre, View tvNext, String state) {
        if ("1".equals(state)) {
            tvPre.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        } else if ("2".equals(state)) {
            tvPre.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);

        } else if ("3".equals(state)) {
            tvPre.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        } else if ("4".equals(state)) {
            tvPre.setVisibility(View.GONE);
            tvNext.setVisibility(View.VISIBLE);
        } else if ("5".equals(state)) {
            tvPre.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
        } else if ("6".equals(state)) {
            tvPre.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
        } else if ("7".equals(state)) {
            tvPre.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
        }
    }

    /**
     * Left-button text is cancel order for status 1 and view logistics for status 3. Every other
     * status, including unknown codes and null, returns an empty string.
     */
    private String getStrPreByOrderState(String state) {
        if ("1".equals(state)) {
            return "取消订单";
        } else if ("2".equals(state)) {
            return "";
        } else if ("3".equals(state)) {
            return "查看物流";
        } else if ("4".equals(state)) {
            //待评价
            return "";
        } else if ("5".equals(state)) {
            return "";
        } else if ("6".equals(state)) {
        }
        return "";
    }

    /**
     * Right-button text is pay for status 1, confirm receipt for status 3 and review for status 4.
     * Everything else returns an empty string, matching the buttons hidden for those statuses.
     */
    private String getStrNextByOrderState(String state) {
        if ("1".equals(state)) {
            return "去支付";
        } else if ("2".equals(state)) {
            return "";
        } else if ("3".equals(state)) {
            return "确认收货";
        } else if ("4".equals(state)) {
            //待评价
            return "评价";
        } else if ("5".equals(state)) {
            return "";
        } else if ("6".equals(state)) {
        }
        return "";
    }

    /**
     * Returns the status label for codes 1 to 7, e.g. 5 maps to "交易成功". Any other code, null
     * included, gives an empty label, unlike FenXiaoOrderAdapter, which falls back to a fixed
     * label.
     */
    private String getStrByOrderState(String state) {
        if ("1".equals(state)) {
            return "待付款";
        } else if ("2".equals(state)) {
            return "已付款";
        } else if ("3".equals(state)) {
            return "已发货";
        } else if ("4".equals(state)) {
            //待评价
            return "待评价";
        } else if ("5".equals(state)) {
            return "交易成功";
        } else if ("6".equals(state)) {
            return "已取消";
        } else if ("7".equals(state)) {
            return "已退款";
        }
        return "";
    }
}
