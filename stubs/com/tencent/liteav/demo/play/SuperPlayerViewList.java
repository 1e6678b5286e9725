// Stand-in for part of Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree): the inline player of feed and list rows, with the TCVodControllerSmallList controls. A row
// is given its video by setSuperPlayerModel and plays on playWithModel (the app's auto-play) or a tap
// on play; the no-Wi-Fi overlay plays on when the user agrees.
package com.tencent.liteav.demo.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;
import com.tencent.liteav.demo.play.controller.TCVodControllerSmallList;

import java.util.ArrayList;

public class SuperPlayerViewList extends SuperPlayerViewBase {

    public interface OnSuperPlayerViewCallback {
        /** Play was asked for, before this player starts. */
        void onStartPlay();

        /** A new playback of this row's video started. */
        void onStartPlayNew();

        void onResume();

        void onPause();

        void onStop();

        void onComplete();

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
    }

    private final TCVodControllerSmallList mControllerList;
    private OnSuperPlayerViewCallback mCallback;

    public SuperPlayerViewList(Context context) {
        this(context, null);
    }

    public SuperPlayerViewList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerViewList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, SuperPlayerConst.PLAYMODE_WINDOW, false);
        mControllerList = new TCVodControllerSmallList(context);
        attachController(mControllerList);
        mControllerList.setiContinuePlayNoWifiCallback(new TCVodControllerSmallList.IContinuePlayNoWifiCallback() {
            @Override
            public void continuePlay() {
                playWithModel();
            }
        });
    }

    /**
     * Gives the row its video (not played yet). A row that was playing another video is reset first.
     * activity: the host (not needed here); cover: image shown until the picture starts;
     * shareData: targets of the end panel.
     */
    public void setSuperPlayerModel(Activity activity, String title, String url, String cover,
                                    ArrayList<ArticleShareTypeBean> shareData) {
        if (mModel != null && !TextUtils.equals(mModel.url, url) && mPlayState != SuperPlayerConst.PLAYSTATE_IDLE) {
            resetPlayer();
        }
        SuperPlayerModel model = new SuperPlayerModel();
        model.title = title;
        model.url = url;
        mModel = model;
        mShareData = shareData;
        mControllerList.updateTitle(title);
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(mControllerList.getBgImageView()).load(cover).into(mControllerList.getBgImageView());
        } else {
            mControllerList.getBgImageView().setImageDrawable(null);
        }
        if (mPlayState == SuperPlayerConst.PLAYSTATE_IDLE) {
            mControllerList.showBackground();
        }
    }

    /** Whether the end panel lists the share targets (else it only offers a replay). */
    public void isPlayFinishShare(boolean share) {
        mFinishShare = share;
    }

    /** Plays the video given by setSuperPlayerModel from its start time. */
    public void playWithModel() {
        mControllerList.hideWifiStateView();
        play(mModel);
    }

    /** Shows the mobile-data warning; playing waits for the user's choice. */
    public void showNoWifiStateView() {
        mControllerList.showNoWifiStateView();
    }

    /** Pauses a playing video (the play button shows again). */
    public void onPause() {
        pause();
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    @Override
    void dispatchEvent(int event) {
        OnSuperPlayerViewCallback cb = mCallback;
        if (cb == null) {
            return;
        }
        switch (event) {
            case EVENT_START_PLAY:
                cb.onStartPlay();
                break;
            case EVENT_START_NEW:
                cb.onStartPlayNew();
                break;
            case EVENT_RESUME:
                cb.onResume();
                break;
            case EVENT_PAUSE:
                cb.onPause();
                break;
            case EVENT_STOP:
                cb.onStop();
                break;
            case EVENT_COMPLETE:
                cb.onComplete();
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
        mControllerList.updatePlayState(playing);
    }

    @Override
    void showCover(boolean show) {
        if (show) {
            mControllerList.showBackground();
        } else {
            mControllerList.dismissBackground();
        }
    }

    @Override
    void showEndPanel(boolean withShare) {
        mControllerList.setPlayFinishShare(withShare);
        mControllerList.showShare(withShare ? mShareData : null);
    }

    @Override
    void showError() {
        mControllerList.showError();
    }

    @Override
    void hidePanels() {
        mControllerList.closeShare();
        View error = mControllerList.findViewById(R.id.rl_error);
        if (error != null) {
            error.setVisibility(GONE);
        }
    }
}
