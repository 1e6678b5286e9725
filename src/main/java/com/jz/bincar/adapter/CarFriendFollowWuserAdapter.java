/*
 * Binds a list of followed users, where each user's getItemType picks one of two layouts: type 2
 * shows only the author header, and type 1 adds a fan count and previews of up to three of the
 * user's articles. Both types bind the circular avatar, verification badge and nickname, and
 * report author taps through the adapter's child-click listener. Type 1 also registers its follow
 * button and three article rows for taps.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.CarFriendFollowBean;

import java.util.List;

public class CarFriendFollowWuserAdapter extends BaseMultiItemQuickAdapter<CarFriendFollowBean.DataBean.FollowusersBean, BaseViewHolder> {
    private final Activity activity;

    public CarFriendFollowWuserAdapter(Activity activity, List<CarFriendFollowBean.DataBean.FollowusersBean> followUserModelList) {
        super(followUserModelList);
        this.activity = activity;
        // Type 2 maps to the follow layout and type 1 to the no-follow layout, and convert binds
        // article and fan-count views only for type 1.
        addItemType(2, R.layout.item_car_friend_follow_layout);
        addItemType(1, R.layout.item_car_friend_no_follow_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CarFriendFollowBean.DataBean.FollowusersBean item) {
        if (item == null) return;
        // The fan count, article views and their click ids exist only in the type 1 layout, so
        // this block runs for that type alone.
        if (item.getItemType() == 1) {
            Log.e(TAG, "item.getFans_num(): " + item.getFans_num());
            helper.setText(R.id.tv_num_car_follow, item.getFans_num() + "人关注");
            ImageView iv_1 = helper.getView(R.id.iv_titleimg_1);
            ImageView iv_2 = helper.getView(R.id.iv_titleimg_2);
            ImageView iv_3 = helper.getView(R.id.iv_titleimg_3);
            // Each slot's image and title are shown only when the article list reaches that index
            // and hidden otherwise. For example, two articles show slots 1 and 2 and hide slot 3.
            // Both branches set visibility, so recycled rows keep no stale previews.
            if (item.getArticle().size() >= 1) {
                Glide.with(activity)
                        .load(item.getArticle().get(0).getTitleimg())
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(iv_1);
                helper.setText(R.id.tv_title_1, item.getArticle().get(0).getTitle());
                iv_1.setVisibility(View.VISIBLE);
                helper.setGone(R.id.tv_title_1, true);
            } else {
                iv_1.setVisibility(View.GONE);
                helper.setGone(R.id.tv_title_1, false);
            }
            if (item.getArticle().size() >= 2) {
                helper.setText(R.id.tv_title_2, item.getArticle().get(1).getTitle());
                Glide.with(activity)
                        .load(item.getArticle().get(1).getTitleimg())
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(iv_2);
                iv_2.setVisibility(View.VISIBLE);
                helper.setGone(R.id.tv_title_2, true);
            } else {
                iv_2.setVisibility(View.GONE);
                helper.setGone(R.id.tv_title_2, false);
            }
            if (item.getArticle().size() >= 3) {
                helper.setText(R.id.tv_title_3, item.getArticle().get(2).getTitle());
                Glide.with(activity)
                        .load(item.getArticle().get(2).getTitleimg())
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(iv_3);
                iv_3.setVisibility(View.VISIBLE);
                helper.setGone(R.id.tv_title_3, true);
            } else {
                iv_3.setVisibility(View.GONE);
                helper.setGone(R.id.tv_title_3, false);
            }
            // Taps on the follow button and the three article rows go by id to the adapter's
            // child-click listener.
            helper.addOnClickListener(R.id.tv_follow_car_follow,R.id.rl_artice_1_follow,R.id.rl_artice_2_follow,R.id.rl_artice_3_follow);
        }
        // Header parts bound for both layouts.
        ImageView iv_head_car_follow = helper.getView(R.id.iv_head_car_follow);
        ImageView iv_auth = helper.getView(R.id.iv_auth);
        Glide.with(activity)
                .load(item.getHeadimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.moren_head)
                .error(R.mipmap.moren_head)
                .into(iv_head_car_follow);
        // Only "1" shows the verified badge; both branches set visibility so a recycled row never
        // keeps the previous user's badge.
        if (item.getIs_auth().equals("1")) {
            iv_auth.setVisibility(View.VISIBLE);
        } else {
            iv_auth.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_name_car_follow, item.getNickname());
        helper.addOnClickListener(R.id.rl_author);
    }
}
