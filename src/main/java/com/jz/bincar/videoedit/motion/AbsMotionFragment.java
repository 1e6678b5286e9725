package com.jz.bincar.videoedit.motion;

import androidx.fragment.app.Fragment;

import com.jz.bincar.videoedit.util.PlayerManagerKit;

/**
 * Base of the effect and time-span fragments: playback stops while the fragment is hidden.
 */
public abstract class AbsMotionFragment extends Fragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            PlayerManagerKit.getInstance().pausePlay();
        }
    }
}
