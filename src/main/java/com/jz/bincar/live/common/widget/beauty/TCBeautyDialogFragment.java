package com.jz.bincar.live.common.widget.beauty;

import androidx.fragment.app.DialogFragment;

/**
 * Beauty settings of the co-hosting camera. The room screen reads its levels through TCBeautyControl.
 */
public class TCBeautyDialogFragment extends DialogFragment {

    /** Beauty style and levels (0-9) handed to MLVBLiveRoom.setBeautyStyle. */
    public static class BeautyParams {
        public int mBeautyStyle = 0;
        public int mBeautyProgress = 5;
        public int mWhiteProgress = 3;
        public int mRuddyProgress = 2;
    }
}
