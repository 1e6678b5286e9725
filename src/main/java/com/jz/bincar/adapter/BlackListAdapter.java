/*
 * Fills item_black_list_layout rows with each listed user's circle-cropped avatar and nickname. It
 * also registers tv_relieve_black as a child-click target for whatever listener the owning screen
 * sets.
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
import com.jz.bincar.bean.BlackListBean;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListBean.DataBean, BaseViewHolder> {
    private  final Activity activity;
    public BlackListAdapter(Activity activity, @Nullable List<BlackListBean.DataBean> data) {
        super(R.layout.item_black_list_layout, data);
        this.activity=activity;
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlackListBean.DataBean item) {
        // A null item is skipped, so its row keeps whatever an earlier bind left in it.
        if(item!=null){
            ImageView imageView = helper.getView(R.id.iv_head_black);
            Glide.with(activity)
                    .load(item.getUser_headimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);
            helper.setText(R.id.tv_name_black,item.getUser_nickname());
            // Taps on tv_relieve_black are reported through the adapter's child-click listener
            // along with the row position.
            helper.addOnClickListener(R.id.tv_relieve_black);
        }
    }
}
