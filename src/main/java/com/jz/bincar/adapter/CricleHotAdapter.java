package com.jz.bincar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.bincar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "discussion circles" / hot circles lists, one circle name per row. The screens that
 * use it build it from a context alone and load no circles, so it starts empty.
 */
public class CricleHotAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> list = new ArrayList<>();

    public CricleHotAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_cricle_hot, parent, false);
            holder = new ViewHolder();
            holder.mTvCricleName = view.findViewById(R.id.tv_cricle_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.mTvCricleName.setText(list.get(position));
        return view;
    }

    static class ViewHolder {
        TextView mTvCricleName;
    }
}
