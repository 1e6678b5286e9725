/*
 * Shows video search results in a ListView with one layout per row: title, one cover image, author
 * nickname, comment count and creation time. getView inflates the row once, keeps its views in a
 * tagged holder, and rebinds every field on each call, so recycled rows never keep stale text.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;
import com.jz.bincar.bean.SearchVideoBean;

import java.util.List;

public class SearchVideoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<SearchVideoBean.DataBean> list;
    private Handler handler;

    public SearchVideoAdapter(Context context, List<SearchVideoBean.DataBean> list, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are only reached with a non-null
        // list.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler vh;
        if (convertView == null) {
            vh = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_search_vide, null);
            vh.mLlNewsTextBody = (LinearLayout) convertView.findViewById(R.id.ll_news_text_body);
            vh.mTvNewsText = (TextView) convertView.findViewById(R.id.tv_news_text);
            vh.mIvRightImage = (ImageView) convertView.findViewById(R.id.iv_right_image);
            vh.mTvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            vh.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            vh.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHodler) convertView.getTag();
        }
        SearchVideoBean.DataBean bean = list.get(position);
        vh.mTvNewsText.setText(bean.getTitle());
        // With no images, a null load clears a recycled row's previous cover.
        if (bean.getTitleimg_num() > 0) {
            // titleimg_num is trusted as the image count, so a positive value needs at least one
            // entry in titleimg. The application context ties the Glide request to the app's
            // lifetime rather than to an activity, so it is not paused or cleared when the hosting
            // screen stops.
            Glide.with(context.getApplicationContext()).load(bean.getTitleimg().get(0)).into(vh.mIvRightImage);
        } else {
            Glide.with(context.getApplicationContext()).load((String) null).into(vh.mIvRightImage);
        }
        vh.mTvAuthor.setText(bean.getAuthor_nickname());
        // The count and the comment string resource are joined with no separator, so a count of 3
        // is followed directly by that string.
        vh.mTvComment.setText(bean.getComment_num() + context.getResources().getString(R.string.comment));
        vh.mTvTime.setText(bean.getCreate_time());

        return convertView;
    }

    /**
     * 保存控件，内部类
     */
    public class ViewHodler {
        TextView tv_money;
        TextView tv_type;
        LinearLayout mLlNewsTextBody;
        TextView mTvNewsText;
        ImageView mIvRightImage;
        TextView mTvAuthor;
        TextView mTvComment;
        TextView mTvTime;
    }
}
