/*
 * Binds each TCPasterInfo to an item_paster row, loading its icon from a local file path with
 * Glide. Taps go to the listener set by setOnItemClickListener. The list is held by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.jz.bincar.videoedit.paster.view;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;
import com.jz.bincar.videoedit.paster.IPasterPannel;
import com.jz.bincar.videoedit.paster.TCPasterInfo;

import java.io.File;
import java.util.List;

/**
 * Grid of sticker icons; a tap reports the sticker.
 */
public class PasterAdapter extends RecyclerView.Adapter<PasterAdapter.ViewHolder> {
    private final List<TCPasterInfo> mPasterInfoList;
    /**
     * May stay null; taps are then ignored.
     */
    private IPasterPannel.OnItemClickListener mOnItemClickListener;

    public PasterAdapter(List<TCPasterInfo> pasterInfoList) {
        mPasterInfoList = pasterInfoList;
    }

    public void setOnItemClickListener(IPasterPannel.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paster, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TCPasterInfo info = mPasterInfoList.get(position);
        // The icon path must be a filesystem path because it is wrapped in a file Uri. A null path
        // fails in the File constructor.
        Glide.with(holder.itemView.getContext()).load(Uri.fromFile(new File(info.getIconPath()))).into(holder.ivPaster);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so a row that
            // moved since binding still reports its current item. NO_POSITION, for a row being
            // removed, is skipped.
            int pos = holder.getAdapterPosition();
            if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(mPasterInfoList.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPasterInfoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPaster;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPaster = itemView.findViewById(R.id.iv_paster);
        }
    }
}
