/*
 * Binds each position to a drawable resource, which Glide loads as an animated GIF, and to a name
 * from a parallel list, and marks one selected position. The selected row shows a red circle tint
 * and a select point. Unselected rows show a white stroked ring, except position 0, which shows no
 * tint. setCurrentSelectedPos moves the mark by rebinding the old row and the new row.
 */
package com.jz.bincar.videoedit.filter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;
import com.jz.bincar.videoedit.base.BaseRecyclerAdapter;

import java.util.List;

public class StaticTimeAdapter extends BaseRecyclerAdapter<StaticTimeAdapter.FilterViewHolder> {

    private Activity activity;
    private List<Integer> mFilterList;
    private List<String> mFileterNameList;
    /**
     * Starts at 0, so the first item shows as selected until another position is set.
     */
    private int mCurrentSelectedPos;

    public StaticTimeAdapter(Activity activity, List<Integer> data, List<String> nameList) {
        this.activity = activity;
        this.mFilterList = data;
        this.mFileterNameList = nameList;
    }

    /**
     * Notifying before the assignment rebinds the previously selected row so it loses its mark,
     * and the second call rebinds the new row. Selecting 2 after 0 refreshes rows 0 and 2.
     */
    public void setCurrentSelectedPos(int currentSelectedPos) {
        notifyItemChanged(mCurrentSelectedPos);
        this.mCurrentSelectedPos = currentSelectedPos;
        notifyItemChanged(mCurrentSelectedPos);
    }

    @Override
    public void onBindVH(@NonNull FilterViewHolder holder, final int position) {
        Glide.with(activity).asGif().load(mFilterList.get(position)).into(holder.ivImage);
        holder.tvName.setText(mFileterNameList.get(position));

        if (mCurrentSelectedPos == position) {
            holder.ivImageTint.setVisibility(View.VISIBLE);
            holder.ivImageTint.setImageResource(R.drawable.bg_circle_red);
            //显示选中点
            holder.v_select_point.setVisibility(View.VISIBLE);
        } else {
            if (position == 0) {
                holder.ivImageTint.setVisibility(View.GONE);
            } else {
                holder.ivImageTint.setVisibility(View.VISIBLE);
                holder.ivImageTint.setImageResource(R.drawable.bg_circle_white_stoke);
            }
            //隐藏选中点
            holder.v_select_point.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public FilterViewHolder onCreateVH(@NonNull ViewGroup viewGroup, int position) {
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_time_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Only the resource list's size is used, so the name list needs at least as many entries
        // or binding throws IndexOutOfBoundsException.
        return mFilterList.size();
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivImageTint;
        TextView tvName;
        View v_select_point;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.filter_image);
            ivImageTint = itemView.findViewById(R.id.filter_image_tint);
            tvName = itemView.findViewById(R.id.filter_tv_name);
            v_select_point = itemView.findViewById(R.id.v_select_point);
        }
    }
}
