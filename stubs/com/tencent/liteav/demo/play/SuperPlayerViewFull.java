// Stand-in for part of Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree): the player of the full-screen video screen, with the TCVodControllerSmallFull controls
// (its "more" button calls pointPlayer). It starts in PLAYMODE_FULLSCREEN; its host forwards
// onResume/onPause, which pause and go on without changing the play state.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;
import com.tencent.liteav.demo.play.controller.TCVodControllerSmallFull;

import java.util.ArrayList;

public class SuperPlayerViewFull extends SuperPlayerViewBase {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void wbSharePlayer();

        void wxSharePlayer();

        void pyqSharePlayer();

        void qqSharePlayer();

        void qqkjSharePlayer();

        /** The "more" button, with the view it was tapped on. */
        void pointPlayer(View view);
    }

    private final TCVodControllerSmallFull mControllerFull;
    private OnSuperPlayerViewCallback mCallback;

    public SuperPlayerViewFull(Context context) {
        this(context, null);
    }

    public SuperPlayerViewFull(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerViewFull(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, SuperPlayerConst.PLAYMODE_FULLSCREEN, true);
        mControllerFull = new TCVodControllerSmallFull(context);
        attachController(mControllerFull);
        mControllerFull.getPoint().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.pointPlayer(v);
                }
            }
        });
    }

    /** Whether the end panel lists the share targets (else it only offers a replay). */
    public void setPlayFinishShare(boolean share) {
        mFinishShare = share;
    }

    public void setShareData(ArrayList<ArticleShareTypeBean> data) {
        mShareData = data;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    public void playWithModel(SuperPlayerModel model) {
        play(model);
    }

    public void onResume() {
        resumeForLifecycle();
    }

    public void onPause() {
        pauseForLifecycle();
    }

    /** Stops the controls' timers; resetPlayer stops the video. */
    public void release() {
        releaseController();
    }

    @Override
    void dispatchEvent(int event) {
        OnSuperPlayerViewCallback cb = mCallback;
        if (cb == null) {
            return;
        }
        switch (event) {
            case EVENT_BACK:
                cb.onClickSmallReturnBtn();
                break;
            case EVENT_FULLSCREEN_START:
                cb.onStartFullScreenPlay();
                break;
            case EVENT_FULLSCREEN_STOP:
                cb.onStopFullScreenPlay();
                break;
            case EVENT_FLOAT_START:
                cb.onStartFloatWindowPlay();
                break;
            default:
                break;
        }
    }

    @Override
    void dispatchShare(String type) {
        OnSuperPlayerViewCallback cb = mCallback;
        if (cb == null || type == null) {
            return;
        }
        switch (type) {
            case "1":
                cb.wxSharePlayer();
                break;
            case "2":
                cb.pyqSharePlayer();
                break;
            case "3":
                cb.qqSharePlayer();
                break;
            case "4":
                cb.wbSharePlayer();
                break;
            case "5":
                cb.qqkjSharePlayer();
                break;
            default:
                break;
        }
    }

    @Override
    void showPlayState(boolean playing) {
        mControllerFull.updatePlayState(playing);
    }

    @Override
    void showCover(boolean show) {
        if (show) {
            mControllerFull.showBackground();
        } else {
            mControllerFull.dismissBackground();
        }
    }

    @Override
    void showEndPanel(boolean withShare) {
        mControllerFull.setPlayFinishShare(withShare);
        mControllerFull.showShare(withShare ? mShareData : null);
    }

    @Override
    void showError() {
        mControllerFull.showError();
    }

    @Override
    void hidePanels() {
        mControllerFull.dismissShare();
        View error = mControllerFull.findViewById(R.id.rl_error);
        if (error != null) {
            error.setVisibility(GONE);
        }
    }
}
