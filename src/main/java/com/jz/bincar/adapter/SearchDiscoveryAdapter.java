/*
 * Feeds a list of search keywords into an AdapterView, one text cell per keyword with a side
 * divider image. When the adapter is given a null list it still reports six rows, and getView
 * renders each of them as a blank cell with the divider hidden, so the grid keeps its shape before
 * data arrives.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.bean.SearchHistoryBean;

import java.util.List;

public class SearchDiscoveryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    List<SearchHistoryBean.DataBean.AllKeywordBean> list;

    public SearchDiscoveryAdapter(Context context, List<SearchHistoryBean.DataBean.AllKeywordBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
       // With a null list the count falls back to six placeholder rows; an empty non-null list
       // gives zero rows, so getView is never reached for it.
       if (list != null){
            return  list.size();
        }else {
            return 6 ;
        }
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
            convertView = inflater.inflate(R.layout.item_search_discovery, null);
            vh.mIvRightLine = (ImageView) convertView.findViewById(R.id.iv_right_line);
            vh.mTvText = (TextView) convertView.findViewById(R.id.tv_text);
            // The holder is stored as the view's tag so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHodler) convertView.getTag();
        }
        // Both branches set the divider and the text, so a recycled cell never keeps a keyword
        // from its previous row.
        if (list!= null&&list.size()>0){
            vh.mIvRightLine.setVisibility(View.VISIBLE);
            SearchHistoryBean.DataBean.AllKeywordBean bean = list.get(position);
            vh.mTvText.setText(bean.getKeyword());
        }else {
            vh.mIvRightLine.setVisibility(View.INVISIBLE);
            vh.mTvText.setText("");
        }
        return convertView;
    }

    /**
     * 保存控件，内部类
     */
    public class ViewHodler {
        ImageView iv_head;
        TextView tv_money;
        TextView tv_type;
        ImageView mIvRightLine;
        TextView mTvText;
    }
}
