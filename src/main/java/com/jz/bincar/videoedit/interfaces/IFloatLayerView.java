package com.jz.bincar.videoedit.interfaces;

/**
 * Callbacks from the handles of a view in the float layer (subtitle bubble or sticker).
 */
public interface IFloatLayerView {

    interface IOperationViewClickListener {
        void onDeleteClick();

        void onEditClick();

        /** The view was moved, rotated or scaled. */
        void onRotateClick();

        /** A touch started on the view. */
        void onTouchEvent();
    }
}
