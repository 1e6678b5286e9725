/*
 * Binds message conversations to rows: round avatar, nickname, latest content, time and an unread
 * count.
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
import com.jz.bincar.bean.NewsListBean;

import java.util.List;

public class NewsListAdapter extends BaseQuickAdapter<NewsListBean.DataBean.UserBean, BaseViewHolder> {
    private final Activity activity;

    public NewsListAdapter(Activity activity, @Nullable List<NewsListBean.DataBean.UserBean> data) {
        super(R.layout.item_news_list_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewsListBean.DataBean.UserBean item) {
        if (item != null) {
            //头像
            ImageView iv_head = helper.getView(R.id.iv_news_head);
            Glide.with(activity).load(item.getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);
            //名称
            helper.setText(R.id.tv_news_name, item.getNickname());
            //简要信息
            helper.setText(R.id.tv_news_message, item.getContent());
            //时间
            helper.setText(R.id.tv_news_time, item.getTime());
            //消息数量
            if (item.getNum().equals("0")) {
                helper.setVisible(R.id.tv_news_num, false);
            } else {
                helper.setVisible(R.id.tv_news_num, true);
                helper.setText(R.id.tv_news_num, item.getNum());
            }
        }
    }
}
