/*
 * Renders article categories as selectable chips in one row layout, styling each chip from its
 * DataBean's isSelect flag.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.GetArticleclassifyBean;

import java.util.List;

public class ClassifyDialogAdapter extends BaseQuickAdapter<GetArticleclassifyBean.DataBean, BaseViewHolder> {
    private final Context activity;

    public ClassifyDialogAdapter(Context activity, @Nullable List<GetArticleclassifyBean.DataBean> data) {
        super(R.layout.item_claseeify_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GetArticleclassifyBean.DataBean item) {
        // A null item leaves the row exactly as it was bound before.
        if (item != null) {
            holder.setText(R.id.tv_classify_item, item.getName());
            LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_classify_root);
            TextView name = (TextView) holder.getView(R.id.tv_classify_item);
            // Both branches set the text colour and the background, so recycled rows never carry
            // another item's look. Changing a selection means updating isSelect and rebinding the
            // row.
            if (item.isSelect()) {
                name.setTextColor(Color.WHITE);
                llItem.setBackgroundResource(R.drawable.shape_red_corners);
            } else {
                name.setTextColor(activity.getResources().getColor(R.color.color333));
                llItem.setBackgroundResource(R.drawable.shape_gray_stroke);
            }
        }
    }
}
