/*
 * Binds each second-level class entry as a name label whose background shows its state: selected,
 * ordinary, or the add entry.
 */
package com.jz.bincar.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.GetArticleclassifyBean;

import java.util.List;

public class ErjiSelectClassAdapter extends BaseQuickAdapter<GetArticleclassifyBean.DataBean.RrjiBean, BaseViewHolder> {

    public ErjiSelectClassAdapter( @Nullable List<GetArticleclassifyBean.DataBean.RrjiBean> data) {
        super(R.layout.item_select_class_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper,  GetArticleclassifyBean.DataBean.RrjiBean item) {
        // A null item leaves the label as it was last bound.
        if (item!= null){
            helper.setText(R.id.tv_class_name,item.getName());
            TextView tv_name = helper.getView(R.id.tv_class_name);
            // Selection wins over item type; when not selected, type 1 gets the gray outline and
            // every other type the add-style background.
            if (item.isSelect()){
                tv_name.setBackgroundResource(R.mipmap.car_class_ture);
            }else {
                if (item.getItemType() == 1){
                    tv_name.setBackgroundResource(R.drawable.shape_gray_stroke);
                }else {
                    tv_name.setBackgroundResource(R.drawable.shape_class_add);
                }
            }
        }
    }
}
