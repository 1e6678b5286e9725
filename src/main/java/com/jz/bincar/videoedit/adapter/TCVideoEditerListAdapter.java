/*
 * Lists video files as ItemSelectView rows and passes each row's add action up to one outside
 * listener. Every bind hands the row its TCVideoFileInfo and registers the adapter as the row's
 * OnAddListener. onAdd then forwards the file to the listener set through setOnItemAddListener, or
 * drops it if none is set. addAll replaces the whole list and refreshes every row.
 */
package com.jz.bincar.videoedit.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.videoedit.bean.ItemView;
import com.jz.bincar.videoedit.bean.TCVideoFileInfo;
import com.jz.bincar.videoedit.view.ItemSelectView;

import java.util.ArrayList;

/**
 * Module:   TCVideoEditerListAdapter
 * <p>
 * 视频列表
 */
public class TCVideoEditerListAdapter extends RecyclerView.Adapter<TCVideoEditerListAdapter.ViewHolder> implements ItemView.OnAddListener {
    private Context mContext;
    @NonNull
    private ArrayList<TCVideoFileInfo> data = new ArrayList<>();
    private ItemView.OnAddListener mOnAddListener;

    public TCVideoEditerListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new ItemSelectView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TCVideoFileInfo itemInfo = data.get(position);
        // This is set on every bind because rows are recycled; the adapter stays the single
        // receiver whatever file the view now shows.
        holder.itemSelectView.setmOnAddListener(this);
        holder.itemSelectView.setData(itemInfo);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemSelectView itemSelectView;

        public ViewHolder(ItemSelectView itemView) {
            super(itemView);
            this.itemSelectView = itemView;
        }
    }

    public void setOnItemAddListener(ItemView.OnAddListener onAddListener) {
        mOnAddListener = onAddListener;
    }

    @Override
    public void onAdd(TCVideoFileInfo fileInfo) {
        // Adds that happen before a listener is set are dropped without notice.
        if (mOnAddListener != null) {
            mOnAddListener.onAdd(fileInfo);
        }
    }

    public void addAll(@NonNull ArrayList<TCVideoFileInfo> bitmapList) {
        // An exception from clearing or copying is only printed, and the refresh below still runs
        // with whatever data then holds.
        try {
            data.clear();
            data.addAll(bitmapList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }
}
