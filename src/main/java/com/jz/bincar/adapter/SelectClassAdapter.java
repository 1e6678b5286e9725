/*
 * Binds article categories as selectable tags in a BaseQuickAdapter list, showing the name and a
 * background that reflects selection state and item type.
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

/**
 * 功能:选择类型
 */
public class SelectClassAdapter extends BaseQuickAdapter<GetArticleclassifyBean.DataBean, BaseViewHolder> {

    public SelectClassAdapter(@Nullable List<GetArticleclassifyBean.DataBean> datas) {
        super(R.layout.item_select_class_layout, datas);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetArticleclassifyBean.DataBean item) {
        if (item!=null){
            helper.setText(R.id.tv_class_name,  item.getName());
            TextView tv_class_name = helper.getView(R.id.tv_class_name);
            // Selection takes priority over item type; an unselected item gets the gray outline
            // only when its item type is 1, and the shape_class_add drawable for any other type.
            if (item.isSelect()){
                tv_class_name.setBackgroundResource(R.mipmap.car_class_ture);
            }else {
                if (item.getItemType() == 1){
                    tv_class_name.setBackgroundResource(R.drawable.shape_gray_stroke);
                }else {
                    tv_class_name.setBackgroundResource(R.drawable.shape_class_add);
                }
            }
        }

    }
}
