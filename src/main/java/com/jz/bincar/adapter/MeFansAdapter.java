/*
 * Binds each follower entry into an item_me_fans row through BaseQuickAdapter, which inflates the
 * layout and calls convert for each row it shows. convert loads the round avatar, writes the
 * nickname and fan count, styles the follow button from is_follow and shows or hides the verified
 * icon from user_is_auth. Taps on the follow button and on the whole row are registered as child
 * clicks, so the item child click listener set on this adapter receives them.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.MeFansBean;

import java.util.List;

//1.创建BaseQuickAdapter<BaseQuickBean,BaseViewHolder>
//2.创建数据适配器变量
public class MeFansAdapter extends BaseQuickAdapter<MeFansBean.DataBean, BaseViewHolder> {

    //3.创建构造方法
    private final Activity activity;
    /**
     * The Activity serves both Glide loading and colour lookups in convert.
     */
    public MeFansAdapter(Activity activity,@Nullable List<MeFansBean.DataBean> data) {
        super(R.layout.item_me_fans, data);
        this.activity = activity;
    }

    //4.重写convert方法（BaseViewHolder helper, T item）
    @Override
    protected void convert(@NonNull BaseViewHolder helper, MeFansBean.DataBean item) {
        // A null item leaves the recycled row exactly as it was.
        if(item != null){
            //1.设置图片
           ImageView view = (ImageView) helper.getView(R.id.iv_head_fans_me);
            Glide.with(activity).load(item.getUser_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head).into(view);
            //2.名称
            helper.setText(R.id.tv_user_nickname_fans,item.getUser_nickname());
            //3.粉丝数量
            helper.setText(R.id.tv_fans_num,"粉丝数："+item.getFans_num());
            //4.是否关注
            String isFellow = item.getIs_follow();
            TextView textViewFollow = (TextView) helper.getView(R.id.tv_follow_fans_me);
            // An is_follow of "1" gives the grey 已关注 style and any other value gives the red 关注
            // style. Text, colour and background are all reset, so a recycled row never keeps the
            // other look.
            if(isFellow.equals("1")){
                helper.setText(R.id.tv_follow_fans_me,"已关注");
                textViewFollow.setBackgroundResource(R.drawable.shape_gray_stroke);
                textViewFollow.setTextColor(activity.getResources().getColor(R.color.colorGray4));
            }else{
                helper.setText(R.id.tv_follow_fans_me,"关注");
                textViewFollow.setTextColor(activity.getResources().getColor(R.color.red));
                textViewFollow.setBackgroundResource(R.drawable.shape_red_stroke);
            }

            //5.是否认证
            ImageView imageView = helper.getView(R.id.iv_auth);
            // Only a value of exactly "1" shows the badge; anything else removes it with GONE.
            if(item.getUser_is_auth().equals("1")){
                imageView.setVisibility(View.VISIBLE);
            }else{
                imageView.setVisibility(View.GONE);
            }

            //6.添加点击事件
            helper.addOnClickListener(R.id.tv_follow_fans_me); // 添加子View的点击事件
            helper.addOnClickListener(R.id.rl_fans); // 添加子View的点击事件

        }
    }
}
