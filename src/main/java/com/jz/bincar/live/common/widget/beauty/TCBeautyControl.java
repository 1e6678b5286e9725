package com.jz.bincar.live.common.widget.beauty;

import com.jz.bincar.live.liveroom.MLVBLiveRoom;

/**
 * Holds the beauty levels of the co-hosting camera of a room; the room screen applies them with
 * MLVBLiveRoom.setBeautyStyle when co-hosting starts.
 */
public class TCBeautyControl {
    private final TCBeautyDialogFragment.BeautyParams mParams = new TCBeautyDialogFragment.BeautyParams();

    public TCBeautyControl(MLVBLiveRoom liveRoom) {
    }

    public TCBeautyDialogFragment.BeautyParams getParams() {
        return mParams;
    }
}
