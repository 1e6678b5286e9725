/*
 * Lists promotion packages as "N次展示" options and highlights the one equal to the selected bean.
 * The host reacts through the child click on each option's text.
 */
package com.jz.bincar.promote.adapter;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.promote.bean.PromoteSettingResBean;

import java.util.List;

public class PromoteSetAdapter extends BaseQuickAdapter<PromoteSettingResBean.PromoteSetBean, BaseViewHolder> {

    private final Activity activity;
    /**
     * Compared with equals during binding. A new selection shows only on rows bound after
     * setSelectBean, so the caller must refresh the list.
     */
    private PromoteSettingResBean.PromoteSetBean selectBean;

    public void setSelectBean(PromoteSettingResBean.PromoteSetBean selectBean) {
        this.selectBean = selectBean;
    }

    public PromoteSetAdapter(Activity activity, @Nullable List<PromoteSettingResBean.PromoteSetBean> data) {
        super(R.layout.item_promote_set, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PromoteSettingResBean.PromoteSetBean item) {
        TextView itemView = helper.getView(R.id.tv_promote_count);
        if (item != null) {
            itemView.setText(item.getTimes() + "次展示");
            helper.addOnClickListener(R.id.tv_promote_count);
            // A null selectBean leaves every row unselected; selected state is set both ways
            // because rows are recycled.
            if (item.equals(selectBean)) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
    }
}
