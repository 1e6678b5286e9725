/*
 * Binds a row of commenter avatars, where each item only loads its head image into a
 * circle-cropped view, showing the default head image while loading and when the load fails.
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
import com.jz.bincar.bean.CommentListBean;

import java.util.List;

public class UserheadAdapter extends BaseQuickAdapter<CommentListBean.DataBean.UserHeadBean, BaseViewHolder> {
    private final Activity activity;

    public UserheadAdapter(Activity activity, @Nullable List<CommentListBean.DataBean.UserHeadBean> articleBeans) {
        super(R.layout.user_head_layout, articleBeans);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentListBean.DataBean.UserHeadBean item) {

        if (item != null) {

            //用户头像
            ImageView iv_head = helper.getView(R.id.iv_head_user);
            // Each bind starts a new Glide request into the same view, which replaces any load
            // still running from the row this view was recycled from.
            Glide.with(activity)
                    .load(item.getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.moren_head)
                    .error(R.mipmap.moren_head)
                    .into(iv_head);
        }
    }
}
