/*
 * Binds user search results into rows through BaseQuickAdapter's convert callback: a circular
 * avatar, an auth badge, the nickname, a follow icon reflecting the follow state, and a line of
 * fan count plus auth intro. The follow icon is registered as a child click, so following is
 * handled by whoever listens on the adapter.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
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
import com.jz.bincar.bean.SearchUserBean;

import java.util.List;

public class SearchUserAdapter  extends BaseQuickAdapter<SearchUserBean.DataBean, BaseViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private final Activity activity;

    private List<SearchUserBean.DataBean> list;
    private Handler handler;

    public SearchUserAdapter(Activity activity, @Nullable List<SearchUserBean.DataBean> data) {
        super(R.layout.item_search_user_cricle, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchUserBean.DataBean item) {
        if (item!=null){
            ImageView avatar_from_me = helper.getView(R.id.iv_head);
            ImageView vip = helper.getView(R.id.iv_vip);
            ImageView iv_follow = helper.getView(R.id.iv_follow_search_user);
            Glide.with(activity)
                    .load(item.getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(avatar_from_me);
            // is_auth and is_follow are compared with equals, so both must be non-null; only "0"
            // counts as no, and any other value shows the badge or the followed icon.
            if (item.getIs_auth().equals("0")){
                vip.setVisibility(View.GONE);
            }else {
                vip.setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.tv_nickname,  item.getNickname());
            if (item.getIs_follow().equals("0")){
                iv_follow.setImageResource(R.mipmap.news_follow_false);
            }else {
                iv_follow.setImageResource(R.mipmap.news_follow_true);
            }
            // A fan count of 12, for example, gives "12粉丝  " followed by the auth intro.
            helper.setText(R.id.tv_intro, item.getFans_num()+"粉丝  "+ item.getAuth_intro());
            helper.addOnClickListener(R.id.iv_follow_search_user);
        }

    }
}
