/*
 * Shows a two-level expandable category list. Level-0 rows are CustClass0Item and level-1 rows are
 * CustClass1Item, each with its own layout registered in the constructor. Tapping a level-0 row
 * expands or collapses its sub-items at that row's adapter position. Select icons on both levels,
 * and a long press on a child row, are reported to the host as child events. Each item's check
 * state comes from its is_check string, where "1" means checked.
 */
package com.jz.bincar.adapter;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jz.bincar.R;
import com.jz.bincar.bean.CustClass0Item;
import com.jz.bincar.bean.CustClass1Item;

import java.util.List;

public class CustClassAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public CustClassAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_custclass_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_custclass_lv1);
    }

    /**
     * The items' getItemType must return one of these values to get the layouts registered in the
     * constructor. Anything else falls to the empty default case in convert.
     */
    public static final int TYPE_LEVEL_0 = 0;

    public static final int TYPE_LEVEL_1 = 1;

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:// 第一级 lv0
                CustClass0Item lv0 = (CustClass0Item) item;
                // The arrow reflects isExpanded at bind time, so the row must be rebound after
                // expanding or collapsing for the icon to change.
                holder.setText(R.id.tv_name_lv0, lv0.getName())
                        .setImageResource(R.id.iv_arrow_lv0, lv0.isExpanded() ? R.mipmap.fenlei_s
                                : R.mipmap.fenlei_z);
                if (lv0.getIs_check().equals("1"))
                    holder.setImageResource(R.id.iv_select_lv0, R.mipmap.fenlei_xz);
                else
                    holder.setImageResource(R.id.iv_select_lv0, R.mipmap.fenlei_wxz);
                // 点击展开收起
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not captured at bind.
                        // Expanding and collapsing shift rows, so a bind-time position would point
                        // at the wrong item.
                        int pos = holder.getAdapterPosition();
                        Log.e(TAG, "onClick TYPE_LEVEL_0: " + pos);
                        if (lv0.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                // 选择
                holder.addOnClickListener(R.id.iv_select_lv0);
                break;
            case TYPE_LEVEL_1:// 第二级 lv1
                CustClass1Item lv1 = (CustClass1Item) item;
                holder.setText(R.id.tv_name_lv1, lv1.getName());
                // Checked children use their own second-level icon; unchecked children share the
                // level-0 unchecked icon.
                if (lv1.getIs_check().equals("1"))
                    holder.setImageResource(R.id.iv_select_lv1, R.mipmap.fenlei_xz_erji);
                else
                    holder.setImageResource(R.id.iv_select_lv1, R.mipmap.fenlei_wxz);
                // The long press is on the child's root view, while the tap is only on its select
                // icon. The host can therefore tell the two gestures apart by view id.
                holder.addOnLongClickListener(R.id.rl_child);
                holder.addOnClickListener(R.id.iv_select_lv1);
                break;
            default:
                break;
        }
    }
}
