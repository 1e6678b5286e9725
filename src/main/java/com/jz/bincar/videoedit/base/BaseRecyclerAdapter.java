/*
 * Leaves holder creation and binding to subclasses through onCreateVH and onBindVH, and gives
 * every bound item a tap handler that reports to one shared listener.
 */
package com.jz.bincar.videoedit.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose subclasses create and bind in onCreateVH / onBindVH; taps on an item
 * go to the OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(android.view.View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateVH(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        // The tap handler is attached before onBindVH, so a subclass that sets its own click
        // listener on itemView replaces this one.
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time; a cell being removed reports NO_POSITION and its
            // tap is dropped.
            int pos = holder.getAdapterPosition();
            if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, pos);
            }
        });
        onBindVH(holder, position);
    }

    public abstract VH onCreateVH(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindVH(@NonNull VH holder, int position);
}
