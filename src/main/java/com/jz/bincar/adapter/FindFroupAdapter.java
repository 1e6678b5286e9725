/*
 * Lists recommended groups with logo, name, member count, intro, an official badge and a join
 * button whose label, outline and color follow the user's membership state. Taps on the row and,
 * when joinable, on the button go to the host through child-click ids.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.FindGroupBean;

import java.util.List;

/**
 * Describe: 找圈子列表适配器
 */
public class FindFroupAdapter extends BaseQuickAdapter<FindGroupBean.DataBean.RecommendBean, BaseViewHolder> {
    private final Activity activity;
    public FindFroupAdapter(Activity activity, @Nullable List<FindGroupBean.DataBean.RecommendBean> data) {
        super(R.layout.item_find_group, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FindGroupBean.DataBean.RecommendBean item) {
        if (item != null){
            ImageView iv_head = helper.getView(R.id.iv_head);
            // Center-crops the logo, then rounds its corners with a 10-pixel radius.
            Glide.with(activity).load(item.getLogo())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)))
                    .into(iv_head);
            helper.setText(R.id.tv_name, item.getName());
            // The raw member count is shown with a members suffix appended.
            helper.setText(R.id.tv_user_num,item.getUser_num()+"名成员");
            helper.setText(R.id.tv_intro,item.getIntro());
            TextView tv_add_group = helper.getView(R.id.tv_add_group);
            // State codes: "1" joined, "0" joinable, "2" awaiting review, "3" rejected; only "0"
            // registers the button for clicks, and any other value leaves the button as last
            // bound.
            String is_ingroup = item.getIs_ingroup();
            if (is_ingroup.equals("1")){
                tv_add_group.setText("已加入");
                tv_add_group.setBackgroundResource(R.drawable.shape_gray_stroke);
                tv_add_group.setTextColor(activity.getResources().getColor(R.color.news_gry));
            }else if (is_ingroup.equals("0")){
                tv_add_group.setText("加入");
                tv_add_group.setBackgroundResource(R.drawable.shape_red_stroke);
                tv_add_group.setTextColor(activity.getResources().getColor(R.color.red));
                helper.addOnClickListener(R.id.tv_add_group);//添加圈子。
            }else if (is_ingroup.equals("2")){
                tv_add_group.setText("待审核");
                tv_add_group.setBackgroundResource(R.drawable.shape_gray_stroke);
                tv_add_group.setTextColor(activity.getResources().getColor(R.color.news_gry));
            }else if (is_ingroup.equals("3")){
                tv_add_group.setText("被拒绝");
                tv_add_group.setBackgroundResource(R.drawable.shape_gray_stroke);
                tv_add_group.setTextColor(activity.getResources().getColor(R.color.news_gry));
            }

            ImageView iv_is_official = helper.getView(R.id.iv_is_official);
            // The badge shows only when is_official is "1".
            if (item.getIs_official().equals("1")){
                iv_is_official.setVisibility(View.VISIBLE);
            }else {
                iv_is_official.setVisibility(View.GONE);
            }
            // Registered for every row so that a row tap reaches the host, which opens the group
            // detail.
            helper.addOnClickListener(R.id.ll_find);//进入圈子详情。
        }
    }
}
