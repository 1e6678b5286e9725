/*
 * Builds three TCVideoView slots from fixed view ids in the activity's layout, in a fixed order,
 * and runs them as a small pool keyed by user id. applyVideoView reuses a slot already bound to
 * the id or claims the first free one. recycleVideoView frees slots by id or frees all of them,
 * and showLog reaches only slots in use. Ids are compared without regard to case.
 */
package com.jz.bincar.live.common.widget.video;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jz.bincar.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the room screen's three co-host windows by user id and takes them back.
 */
public class TCVideoViewMgr {
    private final List<TCVideoView> mVideoViews = new ArrayList<>();

    public TCVideoViewMgr(Activity activity, TCVideoView.OnRoomViewListener listener) {
        // The four arrays are read at the same index, so slot i uses the i-th entry of each.
        // Adding a slot means adding an entry to all four.
        int[] players = {R.id.video_player1, R.id.video_player2, R.id.video_player3};
        int[] kicks = {R.id.btn_kick_out1, R.id.btn_kick_out2, R.id.btn_kick_out3};
        int[] backgrounds = {R.id.loading_background1, R.id.loading_background2, R.id.loading_background3};
        int[] images = {R.id.loading_imageview1, R.id.loading_imageview2, R.id.loading_imageview3};
        for (int i = 0; i < players.length; i++) {
            TXCloudVideoView view = activity.findViewById(players[i]);
            Button kick = activity.findViewById(kicks[i]);
            FrameLayout background = activity.findViewById(backgrounds[i]);
            ImageView image = activity.findViewById(images[i]);
            mVideoViews.add(new TCVideoView(view, kick, background, image, listener));
        }
    }

    /** The window already showing userID, else the first free one (now marked used); null when all are taken. */
    public TCVideoView applyVideoView(String userID) {
        // A null or empty id gets no slot, which also stops it from matching free slots, whose id
        // is empty.
        if (TextUtils.isEmpty(userID)) {
            return null;
        }
        for (TCVideoView item : mVideoViews) {
            // Searching bound slots first means a second call for the same user returns its
            // existing slot rather than taking another.
            if (item.isUsed() && userID.equalsIgnoreCase(item.userID)) {
                return item;
            }
        }
        for (TCVideoView item : mVideoViews) {
            if (!item.isUsed()) {
                // For example, with slots 1 and 2 taken, user "B" gets slot 3, and a fourth user
                // then gets null.
                item.setUsed(true);
                item.userID = userID;
                return item;
            }
        }
        return null;
    }

    /** The first window, where this viewer's own camera is shown while co-hosting. */
    public TCVideoView getFirstRoomView() {
        // Always slot 0. It is not marked used here, so applyVideoView may still hand it to
        // another user unless the caller marks it.
        return mVideoViews.get(0);
    }

    public void recycleVideoView(String userID) {
        for (TCVideoView item : mVideoViews) {
            // Every slot bound to that id is freed. A null argument matches nothing, since
            // equalsIgnoreCase(null) is false.
            if (item.userID != null && item.userID.equalsIgnoreCase(userID)) {
                item.setUsed(false);
            }
        }
    }

    public void recycleVideoView() {
        for (TCVideoView item : mVideoViews) {
            // Frees every slot, which hides its video, clears its id and stops its spinner.
            item.setUsed(false);
        }
    }

    public void showLog(boolean show) {
        for (TCVideoView item : mVideoViews) {
            if (item.isUsed()) {
                item.videoView.showLog(show);
            }
        }
    }
}
