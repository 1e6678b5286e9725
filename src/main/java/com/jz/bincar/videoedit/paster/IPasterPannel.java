/*
 * Declares only the tap callback, which gives the sticker and its list position.
 */
package com.jz.bincar.videoedit.paster;

/**
 * The sticker list.
 */
public interface IPasterPannel {

    interface OnItemClickListener {
        void onItemClick(TCPasterInfo pasterInfo, int position);
    }
}
