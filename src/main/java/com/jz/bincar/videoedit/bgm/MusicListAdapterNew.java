/*
 * Adapts the list shared with SelectBgmActivity to a ListView. It inflates item_music only for
 * rows that have no recycled view, and keeps that row's three TextViews in a ViewHolder tag so
 * later binds skip findViewById. The list is held by reference, not copied, so after changing its
 * contents the caller must call notifyDataSetChanged.
 */
package com.jz.bincar.videoedit.bgm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.videoedit.util.DateTimeUtil;

import java.util.List;

/**
 * Rows of local music: title, artist and length.
 */
public class MusicListAdapterNew extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<SelectBgmActivity.MediaEntity> mData;

    public MusicListAdapterNew(LayoutInflater inflater, List<SelectBgmActivity.MediaEntity> data) {
        mInflater = inflater;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks the other methods for a
        // position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SelectBgmActivity.MediaEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The media store _ID read in queryMusic doubles as the row id.
        return mData.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_music, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_music_name);
            holder.tvInfo = convertView.findViewById(R.id.tv_music_info);
            holder.tvDuration = convertView.findViewById(R.id.tv_music_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectBgmActivity.MediaEntity entity = mData.get(position);
        holder.tvName.setText(entity.title);
        holder.tvInfo.setText(entity.artist);
        // Duration is in ms and is cut to whole seconds before formatting, e.g. 215900 ms becomes
        // 215 s.
        holder.tvDuration.setText(DateTimeUtil.formattedTime(entity.duration / 1000));
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
        TextView tvInfo;
        TextView tvDuration;
    }
}
