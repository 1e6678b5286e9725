/*
 * Binds group join applicants to list rows: rounded avatar, nickname, apply time, reason, an auth
 * badge shown only when is_auth is "1", and a selection icon. Whether that icon shows is one
 * adapter-wide flag, while its checked image comes from each item's own select state. The refuse,
 * agree, row-root and select views are registered as child clicks, so they are handled by the base
 * adapter's child click listener rather than here.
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
import com.jz.bincar.bean.GroupAllUserBean;

import java.util.List;

public class NewUserReviewAdapter extends BaseQuickAdapter<GroupAllUserBean.DataBean, BaseViewHolder> {
    private final Activity activity;
    private boolean isSelectShow;

    public NewUserReviewAdapter(Activity activity, @Nullable List<GroupAllUserBean.DataBean> data) {
        super(R.layout.item_new_user_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupAllUserBean.DataBean item) {
        if (item != null) {
            //头像
            ImageView iv_head = helper.getView(R.id.iv_head_user);
            RequestOptions requestOptions = new RequestOptions();
            // Crops to the view first and then rounds the corners with radius 10, so the rounding
            // applies to the cropped image.
            requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(10));
            Glide.with(activity).load(item.getHeadimg()).apply(requestOptions).into(iv_head);
            //名称
            helper.setText(R.id.tv_nickname_user, item.getNickname());
            //申请时间
            helper.setText(R.id.tv_time_user, "申请时间：" + item.getAdd_time());
            //进组理由
            helper.setText(R.id.tv_reason_user, "进组理由：" + item.getIntro());
            //是否认证
            ImageView iv_auth_user = helper.getView(R.id.iv_auth_user);
            if (item.getIs_auth().equals("1")) {
                iv_auth_user.setVisibility(View.VISIBLE);
            } else {
                iv_auth_user.setVisibility(View.GONE);
            }
            //是否选中
            ImageView iv_select = helper.getView(R.id.iv_select);
            // Every row reads the same flag, so changing it through setSelectVisibility only shows
            // up once rows are bound again.
            if (isSelectShow) {
                iv_select.setVisibility(View.VISIBLE);
            } else {
                iv_select.setVisibility(View.GONE);
            }
            if (item.isSelect()) {
                iv_select.setImageResource(R.mipmap.car_review_select_ture);
            } else {
                iv_select.setImageResource(R.mipmap.car_review_select_false);
            }
            //点击事件
            helper.addOnClickListener(R.id.tv_refuse_user, R.id.tv_refuse_agree, R.id.ll_user_review_root, R.id.iv_select);
        }
    }

    /**
     * Only stores the flag; the caller must refresh the list for visible rows to change.
     */
    public void setSelectVisibility(boolean isSelectShow) {
        this.isSelectShow = isSelectShow;
    }

    public boolean getSelectVisibility() {
        return isSelectShow;
    }
}
