/*
 * Lists users blocked from a group, with avatar, nickname, penalty time and reason, and an auth
 * badge; taps on the row and on the unblock button go to the host by view id.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.GroupBlackListBean;

import java.util.List;

public class GroupBlackListAdapter extends BaseQuickAdapter<GroupBlackListBean.DataBean, BaseViewHolder> {

    private boolean isSelectShow;

    private final Activity activity;
    public GroupBlackListAdapter(Activity activity, @Nullable List<GroupBlackListBean.DataBean> data) {
        super(R.layout.item_group_black_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupBlackListBean.DataBean item) {
        if (item != null){
            ImageView iv_head = helper.getView(R.id.iv_head_user);
            // The avatar is center-cropped, then given 10-pixel rounded corners.
            Glide.with(activity).load(item.getHeadimg())
                    .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(10)))
                    .into(iv_head);
            helper.setText(R.id.tv_nickname_user,item.getNickname());
            // Time and reason are shown behind fixed label prefixes.
            helper.setText(R.id.tv_time_user,"处罚时间："+item.getCreate_time());
            helper.setText(R.id.tv_reason_user,"处罚原因："+item.getReason());
            ImageView iv_auth_user = helper.getView(R.id.iv_auth_user);
            // The badge shows only when is_auth is "1".
            if (item.getIs_auth().equals("1")){
                iv_auth_user.setVisibility(View.VISIBLE);
            }else {
                iv_auth_user.setVisibility(View.GONE);
            }
            // The host tells a row tap from an unblock tap by view id.
            helper.addOnClickListener(R.id.ll_black_root,R.id.tv_unblock);

        }
    }
}
