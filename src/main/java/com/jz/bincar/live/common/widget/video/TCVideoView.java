/*
 * Bundles the views of one co-host slot and keeps whether the slot is in use, together with the
 * user id shown in it. setUsed toggles the video view and, when freeing the slot, stops the
 * spinner and clears the id. startLoading and stopLoading switch between the spinner and the kick
 * button. The kick button reports the slot's current userID to the listener.
 */
package com.jz.bincar.live.common.widget.video;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One small co-host window of the room: its video view, a loading spinner and a kick button.
 */
public class TCVideoView {
    public TXCloudVideoView videoView;
    /**
     * Empty rather than null when the slot is free. setUsed(false) resets it, and TCVideoViewMgr
     * assigns it after setUsed(true).
     */
    public String userID = "";
    private final FrameLayout mLoadingBkg;
    private final ImageView mLoadingImg;
    private final Button mKickButton;
    private boolean mUsed;

    public TCVideoView(TXCloudVideoView view, Button button, FrameLayout loadingBkg, ImageView loadingImg,
                       final OnRoomViewListener listener) {
        videoView = view;
        mKickButton = button;
        mLoadingBkg = loadingBkg;
        mLoadingImg = loadingImg;
        videoView.setVisibility(View.GONE);
        mLoadingBkg.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mKickButton.setVisibility(View.INVISIBLE);
        mKickButton.setOnClickListener(v -> {
            // The button hides itself at once, so it cannot be tapped twice for the same user. The
            // id passed on is the one read at tap time.
            mKickButton.setVisibility(View.INVISIBLE);
            if (listener != null) {
                listener.onKickUser(userID);
            }
        });
    }

    public boolean isUsed() {
        return mUsed;
    }

    public void setUsed(boolean used) {
        videoView.setVisibility(used ? View.VISIBLE : View.GONE);
        if (!used) {
            // Freeing a slot stops the spinner without showing the kick button.
            stopLoading(false);
            userID = "";
        }
        mUsed = used;
    }

    public void startLoading() {
        mKickButton.setVisibility(View.INVISIBLE);
        mLoadingBkg.setVisibility(View.VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        // The spinner turns forever until stopLoading clears the animation.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mLoadingImg.startAnimation(rotate);
    }

    public void stopLoading(boolean showKickoutBtn) {
        // The caller decides whether the kick button appears once loading ends.
        mKickButton.setVisibility(showKickoutBtn ? View.VISIBLE : View.INVISIBLE);
        mLoadingImg.clearAnimation();
        mLoadingBkg.setVisibility(View.GONE);
    }

    /** Told when the anchor side kicks the co-host shown in a window. */
    public interface OnRoomViewListener {
        void onKickUser(String userID);
    }
}
