/*
 * Shows a list of subcategory names, one text row each, coloring a row blue when its item's
 * isSelect flag is set and color333 otherwise.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.GetArticleclassifyBean;

import java.util.List;

public class CarFriendErjiAdapter extends BaseQuickAdapter<GetArticleclassifyBean.DataBean.RrjiBean, BaseViewHolder> {


    private final Activity activity;

    public CarFriendErjiAdapter(Activity activity, @Nullable List<GetArticleclassifyBean.DataBean.RrjiBean> data) {
        super(R.layout.item_car_friend_erji_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetArticleclassifyBean.DataBean.RrjiBean item) {
        if (item == null) return;
        helper.setText(R.id.tv_erji, item.getName());
        TextView tv_erji = helper.getView(R.id.tv_erji);
        // Both branches set the color so a recycled row never keeps a previous highlight; changing
        // the selection needs the item flag updated and the row rebound.
        if (item.isSelect()) {
            tv_erji.setTextColor(activity.getResources().getColor(R.color.blues));
        } else {
            tv_erji.setTextColor(activity.getResources().getColor(R.color.color333));
        }
    }
}
