/*
 * Binds report reasons to rows, coloring the text to mark the selected reason.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.ReportItemBean;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportItemBean, BaseViewHolder> {
    private final Context context;

    public ReportAdapter(Context context, @Nullable List<ReportItemBean> data) {
        super(R.layout.item_report_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReportItemBean item) {
        if (item != null) {
            helper.setText(R.id.tv_reason, item.getReason());
            TextView tv_reason = helper.getView(R.id.tv_reason);
            // Both branches set a color, so a reused row always reflects the current item's select
            // flag.
            if (item.isSelect()) {
                tv_reason.setTextColor(context.getResources().getColor(R.color.me_renzheng_loading));
            } else {
                tv_reason.setTextColor(context.getResources().getColor(R.color.color333));
            }
        }
    }
}
