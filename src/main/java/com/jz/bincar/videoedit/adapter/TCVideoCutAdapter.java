/*
 * Shows a strip of video thumbnails as bare ImageViews sized per slot. setLastWidth fixes the slot
 * width, the last slot's width and the slot count, and fills the data list with the indices 0 to
 * count-1, so the item count follows that call. add stores a bitmap for one slot in a private map
 * and rebinds that slot, and clearAllBitmap drops them all. Binding shows the stored bitmap or a
 * shared placeholder, and taps pass through one shared listener that reads the slot index from a
 * view tag.
 */
package com.jz.bincar.videoedit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Module:   TCVideoCutAdapter
 * <p>
 * 视频剪切
 */
public class TCVideoCutAdapter extends RecyclerView.Adapter<TCVideoCutAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Holds only the indices built by setLastWidth; it exists to give getItemCount and getItem
     * their values.
     */
    @NonNull
    private ArrayList<Integer> data = new ArrayList<>();

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(@NonNull View view, int viewType, @NonNull T data, int position);
    }

    protected OnRecyclerViewItemClickListener<Integer> mOnItemClickListener = null;
    /**
     * One listener is shared by every row, so the position comes from the tag written by the row's
     * last bind.
     */
    private View.OnClickListener onChildClickListener = view -> {
        int mPos = (int) view.getTag(R.id.positon);
        Integer mItemData = getItem(mPos);

        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(view, getItemViewType(mPos), mItemData, mPos);
        }
    };
    private int thumbHeight;
    private int lastWidth;
    private int thumbcount;
    private int perWidth;
    private Bitmap placerBitmap;
    /**
     * Maps slot index to thumbnail; a missing key means the placeholder is shown.
     */
    private Map<Integer, Bitmap> bitmapMap;

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public TCVideoCutAdapter(Context context) {
        mContext = context;
        // Default height; setThumbHeight overrides it without notifying, so only rows bound
        // afterwards pick it up.
        thumbHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        placerBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.car_placeholder)).getBitmap();
        bitmapMap = new HashMap<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView itemView = new ImageView(parent.getContext());
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        setChildViewClickListener(holder.itemView, position);
        // the last thumbnail may be narrower than the others
        if (position == thumbcount - 1 && lastWidth > 0) {
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(lastWidth, thumbHeight));
        } else {
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(perWidth, thumbHeight));
        }
        holder.thumb.setImageBitmap(bitmapMap.get(position) == null ? placerBitmap : bitmapMap.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final ImageView thumb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = (ImageView) itemView;
        }
    }

    public void add(int index, Bitmap bitmap) {
        bitmapMap.put(index, bitmap);
        // Replaces any earlier bitmap for this slot and rebinds just that slot, so it swaps from
        // the placeholder.
        notifyItemChanged(index);
    }

    public void clearAllBitmap() {
        bitmapMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Until this runs, data is empty and getItemCount returns 0, so no slots show.
     */
    public void setLastWidth(int perWidth, int lastWidth, int thumbcount) {
        this.lastWidth = lastWidth;
        this.perWidth = perWidth;
        this.thumbcount = thumbcount;
        data.clear();
        for (int i = 0; i < thumbcount; i++) {
            data.add(i);
        }
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener<Integer> listener) {
        mOnItemClickListener = listener;
    }

    public void setChildViewClickListener(View view, int position) {
        view.setTag(R.id.positon, position);
        view.setOnClickListener(onChildClickListener);
    }

    public Integer getItem(int position) {
        // data is never reassigned from its non-null list, so this returns the index itself and
        // throws IndexOutOfBoundsException past the end.
        return this.data == null ? null : this.data.get(position);
    }

}
