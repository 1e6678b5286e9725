/*
 * Binds a list of bubble styles to image cells whose icons Glide loads from the app's assets. Taps
 * go by adapter position to a single listener set after construction. The list is kept by
 * reference as given, and a null list shows no items.
 */
package com.jz.bincar.videoedit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;
import com.jz.bincar.videoedit.bean.TCBubbleInfo;

import java.util.List;

/**
 * Grid of subtitle bubble styles in the subtitle panel; a tap reports the style's position. Icons are asset paths.
 */
public class BubbleAdapter extends RecyclerView.Adapter<BubbleAdapter.ViewHolder> {
    private final List<TCBubbleInfo> mBubbles;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BubbleAdapter(List<TCBubbleInfo> bubbles) {
        mBubbles = bubbles;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bubble, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TCBubbleInfo info = mBubbles.get(position);
        Glide.with(holder.itemView.getContext())
                .load("file:///android_asset/" + info.getIconPath())
                .into(holder.ivIcon);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than at bind time, so a moved cell reports
            // where it is now; NO_POSITION means the cell is being removed and the tap is dropped.
            int pos = holder.getAdapterPosition();
            if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mBubbles == null ? 0 : mBubbles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_bubble_icon);
        }
    }
}
