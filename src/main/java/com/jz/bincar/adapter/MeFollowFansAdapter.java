/*
 * Backs a ListView of either followed users or fans, using one item_follow_fans layout and caching
 * a ViewHodler in each row's tag. The isFollow flag fixed at construction decides how the follow
 * icon is chosen. A value of 0 means the follow list, where every row shows the followed icon. Any
 * other value means the fans list, where the icon depends on each item's is_follow. getView binds
 * the avatar, badge, nickname and icon on every call, for new and recycled rows alike.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;
import com.jz.bincar.bean.MeFollowBean;

import java.util.List;

/**
 * 关注
 */

public class MeFollowFansAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MeFollowBean.DataBean> list;
    /**
     * 0 selects follow-list behaviour and any other value selects fans-list behaviour; it is read
     * on every bind.
     */
    private int isFollow;

    public MeFollowFansAdapter(Context context, List<MeFollowBean.DataBean> list, int isFollow) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.isFollow = isFollow;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list == null ? 0 :list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        //声明一个数据容器
        ViewHodler viewHodler = null;
        //不存在就声明
        if(convertView==null){
            viewHodler = new ViewHodler();
            view = inflater.inflate(R.layout.item_follow_fans,null);
            viewHodler.mIvHead = view.findViewById(R.id.iv_head);
            viewHodler.mIvVip = view.findViewById(R.id.iv_vip);
            viewHodler.mIvFollow = view.findViewById(R.id.iv_follow);
            viewHodler.mTvNickname = view.findViewById(R.id.tv_nickname);
            viewHodler.mTvJianjie = view.findViewById(R.id.tv_jianjie);
            view.setTag(viewHodler);
        }else{
            //存在就用用以前的
            view = convertView;
            // Reuses the holder stored when the view was inflated; with a single view type, every
            // recycled row carries a ViewHodler tag.
            viewHodler = (ViewHodler) view.getTag();
        }

        MeFollowBean.DataBean dataBean = list.get(position);
        // Avatar is cropped to a circle on each bind, replacing the recycled row's image.
        Glide.with(context).load(dataBean.getUser_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvHead);

        // The badge shows only when user_auth_intro is exactly "1"; null or any other text hides
        // it with GONE.
        if("1".equals(dataBean.getUser_auth_intro())){
            viewHodler.mIvVip.setVisibility(View.VISIBLE);
        }else{
            viewHodler.mIvVip.setVisibility(View.GONE);
        }

        viewHodler.mTvNickname.setText(dataBean.getUser_nickname());
        if(isFollow == 0){
            //这是关注列表
            viewHodler.mIvFollow.setImageResource(R.mipmap.news_follow_true);
        }else{
            //这是粉丝列表
            if(("1").equals(dataBean.getIs_follow())){
                // On the fans list, a fan the user follows back (is_follow "1") shows the followed
                // icon. All other cases show the not-followed icon.
                viewHodler.mIvFollow.setImageResource(R.mipmap.news_follow_true);
            }else{
                // Fans the user does not follow back, including those whose is_follow is null, get
                // the not-followed icon.
                viewHodler.mIvFollow.setImageResource(R.mipmap.news_follow_false);
            }

        }

        viewHodler.mIvFollow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        return view;
    }

    public class ViewHodler{
        ImageView mIvHead;
        ImageView mIvVip;
        ImageView mIvFollow;
        TextView mTvNickname;
        TextView mTvJianjie;

    }
}
