package com.jz.bincar.videoedit.bean;

/**
 * A cell of the video picker grid.
 */
public interface ItemView {

    interface OnAddListener {
        /** The cell's file was tapped to add or remove it from the selection. */
        void onAdd(TCVideoFileInfo fileInfo);
    }
}
