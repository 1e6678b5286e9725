package com.jz.bincar.videoedit.view.swipemenu.touch;

/**
 * Receives drag-reorder and swipe-dismiss events for list items by adapter position.
 */
public interface OnItemMoveListener {

    /**
     * On item dragging to the specified position.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Item is slide to delete.
     */
    void onItemDismiss(int position);

}
