package com.jz.bincar.videoedit.view.swipemenu.touch;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Reports when an item enters or leaves the swipe or drag state.
 */
public interface OnItemStateChangedListener {

    /** The newly selected item do nothing. */
    int ACTION_STATE_IDLE = 0;
    /** The newly selected item is slide. */
    int ACTION_STATE_SWIPE = 1;
    /** The newly selected item has been drag. */
    int ACTION_STATE_DRAG = 2;

    /**
     * After the status of a select item, {@link #ACTION_STATE_IDLE}, {@link #ACTION_STATE_DRAG}, {@link #ACTION_STATE_SWIPE}.
     */
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, @ActionStateMode int actionState);

    /**
     * Restricts the actionState argument to the three constants above for lint checks only, since
     * SOURCE retention drops it from the compiled class.
     */
    @IntDef({
            ACTION_STATE_IDLE,
            ACTION_STATE_SWIPE,
            ACTION_STATE_DRAG
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionStateMode {
    }

}
