/*
 * Binds recharge options to grid or list cells, showing the coin amount and its price in yuan, and
 * styles the cell by the item's select flag. Selection itself is stored on the items and changed
 * elsewhere; this class only reflects it.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.RechargeBean;

import java.util.List;

public class RechargeListadapter extends BaseQuickAdapter<RechargeBean.DataBean.ListBean, BaseViewHolder> {
    private final Activity activity;

    public RechargeListadapter(Activity activity, @Nullable List<RechargeBean.DataBean.ListBean> data) {
        super(R.layout.item_recharge_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RechargeBean.DataBean.ListBean item) {
        if (item != null) {
            helper.setText(R.id.tv_coin, item.getCoin() + "滨果币");
            helper.setText(R.id.tv_rmb, item.getRmb() + "元");
            RelativeLayout rl_recharge_item = helper.getView(R.id.rl_recharge_item);
            TextView tv_coin = helper.getView(R.id.tv_coin);
            TextView tv_rmb = helper.getView(R.id.tv_rmb);
            // Both branches set the background and both text colors, so a reused cell never keeps
            // the styling of the item it showed before; the selected cell gets the filled
            // background and white coin text.
            if (item.isSelect()) {
                rl_recharge_item.setBackgroundResource(R.drawable.shape_recharge_ture);
                tv_coin.setTextColor(Color.WHITE);
                tv_rmb.setTextColor(activity.getResources().getColor(R.color.line_gray));
            } else {
                rl_recharge_item.setBackgroundResource(R.drawable.shape_recharge_flase);
                tv_coin.setTextColor(activity.getResources().getColor(R.color.color333));
                tv_rmb.setTextColor(activity.getResources().getColor(R.color.colorGray4));
            }
        }
    }
}
