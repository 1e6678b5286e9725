/*
 * Recycler adapter over string items that inflates item_author_details_layout for each item.
 */
package com.jz.bincar.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;

import java.util.List;

public class AuthorDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AuthorDetailsAdapter(@Nullable List<String> data) {
        super(R.layout.item_author_details_layout, data);
    }

    /**
     * Each row is left as inflated, because the string item is not bound to any view.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {

    }
}
