/*
 * Binds RetailDetailListBean.RetailDetailBean entries into item_fenxiao_money_detail rows showing
 * the goods title, the commission formatted by RmbUtils.getRmbString, and the settle time as
 * given. No child-click targets are registered, so this adapter sends no button taps to the host.
 */
package com.jz.bincar.shop.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.RetailDetailListBean;
import com.jz.bincar.shop.utils.RmbUtils;

public class FenxiaoMoneyDetailAdapter extends BaseQuickAdapter<RetailDetailListBean.RetailDetailBean, BaseViewHolder> {

    private final Context context;


    public FenxiaoMoneyDetailAdapter(Context context) {
        super(R.layout.item_fenxiao_money_detail);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RetailDetailListBean.RetailDetailBean item) {
        if (item != null) {
            helper.setText(R.id.goods_name, item.getGoodstitle());
            helper.setText(R.id.tv_yj_price, RmbUtils.getRmbString(item.getCommission()));
            helper.setText(R.id.tv_time, item.getSettle_time());
        }
    }

}
