/*
 * Binds each group member row: a circle-cropped avatar, nickname, join time and an authentication
 * badge, and hides the more-actions button on the signed-in user's own row. Taps on the row and on
 * that button are not handled here. They go to the adapter's item-child click listener, which the
 * hosting screen supplies.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.GroupAllUserBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.SPUtil;

import java.util.List;

public class UserManageAdapter extends BaseQuickAdapter<GroupAllUserBean.DataBean, BaseViewHolder> {
    /**
     * Glide is given this activity so image loads follow its lifecycle.
     */
    private final Activity activity;

    public UserManageAdapter(Activity activity, @Nullable List<GroupAllUserBean.DataBean> articleBeans) {
        super(R.layout.item_user_manage_layout, articleBeans);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupAllUserBean.DataBean item) {

        if (item != null) {

            //成员头像
            ImageView iv_head = helper.getView(R.id.iv_head_manage);
            Glide.with(activity).load(item.getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);
            //成员名字
            helper.setText(R.id.tv_nickname_manage, item.getNickname());
            //进群时间
            helper.setText(R.id.tv_time_manage, "进圈时间：" + item.getAdd_time());
            //是否认证
            ImageView authentication = helper.getView(R.id.iv_auth_manage);
            // The badge shows only for the exact string "1", and any other value hides it. Both
            // branches set visibility, so a recycled row does not keep the previous member's
            // badge.
            if (item.getIs_auth().equals("1")) {
                authentication.setVisibility(View.VISIBLE);
            } else {
                authentication.setVisibility(View.GONE);
            }
            //更多
            ImageView iv_more = helper.getView(R.id.iv_more_manage);
            // Compares the locally stored user id with this member's id, so the signed-in user
            // gets no more-actions button on their own row.
            if (SPUtil.getString(SpKey.KEY_USERID).equals(item.getUserid())) {     //当前用户自己
                iv_more.setVisibility(View.GONE);
            } else {
                iv_more.setVisibility(View.VISIBLE);
            }

            //root布局和更多的点击事件
            helper.addOnClickListener(R.id.ll_user_manage_root, R.id.iv_more_manage);
        }
    }
}
