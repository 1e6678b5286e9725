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
 * Rows of the "find circles" list below the ranking sections, one circle name per row. The screen
 * builds it from a context alone and loads no circles, so it starts empty.
 */
public class FoundCricleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> list = new ArrayList<>();

    public FoundCricleAdapter(Context context) {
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
            view = inflater.inflate(R.layout.item_found_cricle, parent, false);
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
