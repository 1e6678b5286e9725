// Stand-in for part of Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree): the player at the top of the video detail screen, with the TCVodControllerSmallList
// controls. Its host forwards onResume/onPause, which pause and go on without changing the play
// state; full screen is shown by the host in a screen of its own (onStartFullScreenPlay).
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;
import com.tencent.liteav.demo.play.controller.TCVodControllerSmallList;

import java.util.ArrayList;

public class SuperPlayerView extends SuperPlayerViewBase {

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

        void onVideoStartPlayNew();

        void onVideoResume();

        void onVideoPause();

        void onVideoStop();

        void onVideoComplete();
    }

    private final TCVodControllerSmallList mControllerSmall;
    private OnSuperPlayerViewCallback mCallback;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The defStyleAttr argument is dropped here, unlike Tencent's SuperPlayerView, which
        // passes it on to FrameLayout. Passing false for fullScreenInPlace means
        // requestPlayMode(PLAYMODE_FULLSCREEN) leaves the mode at window and only calls
        // onStartFullScreenPlay, whereas Tencent's view swaps in its own full-screen controls in
        // place.
        super(context, attrs, SuperPlayerConst.PLAYMODE_WINDOW, false);
        mControllerSmall = new TCVodControllerSmallList(context);
        attachController(mControllerSmall);
        mControllerSmall.setiContinuePlayNoWifiCallback(new TCVodControllerSmallList.IContinuePlayNoWifiCallback() {
            @Override
            public void continuePlay() {
                play(mModel);
            }
        });
    }

    /** Targets of the end panel. */
    public void setShareTyeData(ArrayList<ArticleShareTypeBean> data) {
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
            case EVENT_START_NEW:
                cb.onVideoStartPlayNew();
                break;
            case EVENT_RESUME:
                cb.onVideoResume();
                break;
            case EVENT_PAUSE:
                cb.onVideoPause();
                break;
            case EVENT_STOP:
                cb.onVideoStop();
                break;
            case EVENT_COMPLETE:
                cb.onVideoComplete();
                break;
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
        mControllerSmall.updatePlayState(playing);
    }

    @Override
    void showCover(boolean show) {
        if (show) {
            mControllerSmall.showBackground();
        } else {
            mControllerSmall.dismissBackground();
        }
    }

    @Override
    void showEndPanel(boolean withShare) {
        mControllerSmall.setPlayFinishShare(withShare);
        mControllerSmall.showShare(withShare ? mShareData : null);
    }

    @Override
    void showError() {
        mControllerSmall.showError();
    }

    @Override
    void hidePanels() {
        mControllerSmall.closeShare();
        View error = mControllerSmall.findViewById(R.id.rl_error);
        if (error != null) {
            error.setVisibility(GONE);
        }
    }
}
