package com.jz.bincar.videoedit.view.swipemenu.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Direction bits can be OR-ed together, for example UP | DOWN = 0x03 allows vertical moves only.
 */
public interface OnItemMovementListener {

    /**
     * Zero means no direction is allowed.
     */
    int INVALID = 0x0000;
    int UP = 0x01;
    int DOWN = 0x02;
    int LEFT = 0x04;
    int RIGHT = 0x08;

    /**
     * Get the direction you want to operate.
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /**
     * Get the direction you want to operate.
     */
    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

}
