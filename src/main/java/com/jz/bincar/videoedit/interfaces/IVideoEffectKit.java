package com.jz.bincar.videoedit.interfaces;

/**
 * The effects screen reports whether the chosen effects are kept or dropped.
 */
public interface IVideoEffectKit {

    interface OnVideoEffectListener {
        void onEffectApply();

        void onEffectCancel();
    }
}
