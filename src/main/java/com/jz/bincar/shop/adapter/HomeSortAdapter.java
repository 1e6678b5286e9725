/*
 * Shows ShopSortBean entries as fixed-width cells, each a fifth of the screen wide, with a name
 * and a circle-cropped image. Tapping a cell opens GoodsSortActivity for that entry directly,
 * through a listener on the whole row rather than through the adapter's child-click mechanism.
 */
package com.jz.bincar.shop.adapter;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.shop.activity.GoodsSortActivity;
import com.jz.bincar.shop.bean.ShopSortBean;
import com.jz.bincar.utils.UIUtil;

import java.util.List;

public class HomeSortAdapter extends BaseQuickAdapter<ShopSortBean, BaseViewHolder> {
    private final Activity activity;
    private int itemWidth;

    public HomeSortAdapter(Activity activity, @Nullable List<ShopSortBean> data) {
        super(R.layout.item_shop_home_sort, data);
        this.activity = activity;
        // On a 1080px screen each cell is 216px wide; integer division drops any remainder.
        itemWidth = UIUtil.getScreenWidth(activity) / 5;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShopSortBean item) {
        if (item != null) {

            // The fixed width is applied on every bind, and the height wraps the content.
            helper.itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
                    AbsListView.LayoutParams.WRAP_CONTENT));

            helper.setText(R.id.tv_sort_name, item.getName());
            Glide.with(activity)
                    .asBitmap()
                    .load(item.getImg())
                    .centerCrop()
                    .circleCrop()
                    .into((ImageView) helper.getView(R.id.iv_srot_img));

            // A new listener replaces the old one on each bind, so a recycled row opens the item
            // it currently shows.
            helper.itemView.setOnClickListener(v-> {
                GoodsSortActivity.startActivity(activity,item);
            });

        }
    }

}
