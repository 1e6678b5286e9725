/*
 * Binds a list of color resource ids to swatch rows: each row resolves its id through the
 * activity's resources, paints the swatch background, and registers its root for the list's
 * child-click callback.
 */
package com.jz.bincar.videoedit.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.widget.MsgView;
import com.jz.bincar.R;

import java.util.List;

public class FontColorAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {
    private final Activity activity;


    public FontColorAdapter(Activity activity,@Nullable List<Integer> data) {
        super(R.layout.item_font_color, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        // A null entry leaves the row unbound and not clickable.
        if (item != null) {
            MsgView msgView = helper.getView(R.id.mv_color);
            // Items are resource ids, not ARGB values, so each must be resolved here; an unknown
            // id throws Resources.NotFoundException.
            msgView.setBackgroundColor(activity.getResources().getColor(item));
            helper.addOnClickListener(R.id.v_color_root);
        }
    }
}
