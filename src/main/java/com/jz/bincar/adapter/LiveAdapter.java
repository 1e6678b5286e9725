/*
 * Binds each live-broadcast entry into a card showing a cover image, a circular host avatar, the
 * last time and the title. Each image has its own fallback for the loading time and for failed
 * loads.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.LiveBean;

import java.util.List;

public class LiveAdapter extends BaseQuickAdapter<LiveBean.DataBean, BaseViewHolder> {
    /**
     * Glide ties each image request to this activity's lifecycle.
     */
    private final Activity activity;

    public LiveAdapter(Activity activity, @Nullable List<LiveBean.DataBean> data) {
        super(R.layout.item_live_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveBean.DataBean item) {
        if (item != null) {
            ImageView iv_coverimg = helper.getView(R.id.iv_coverimg);
            ImageView iv_head_live = helper.getView(R.id.iv_head_live);
            // The cover image is shown as-is, with the car placeholder during loading and on
            // error.
            Glide.with(activity).
                    load(item.getCoverimg())
                    .placeholder(R.mipmap.car_placeholder)
                    .error(R.mipmap.car_placeholder)
                    .into(iv_coverimg);
            // The host avatar is circle-cropped, and the author head image is the fallback for
            // loading and errors.
            Glide.with(activity).
                    load(item.getHeaderimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.author_head)
                    .error(R.mipmap.author_head)
                    .into(iv_head_live);
            helper.setText(R.id.tv_time_live, item.getLast_time());
            helper.setText(R.id.tv_title, item.getTitle());
        }
    }
}
