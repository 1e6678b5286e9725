// Part of the stand-in for Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree): what SuperPlayerView, SuperPlayerViewList and SuperPlayerViewFull share. It plays a
// SuperPlayerModel's url through the TXVodPlayer stand-in into a TXCloudVideoView, keeps the play
// state and mode, feeds the controller (loading, progress, end panel, error), answers the
// controller's requests and reports to the subclass what happened, for its app callback.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;
import com.tencent.liteav.demo.play.controller.TCVodControllerBase;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

abstract class SuperPlayerViewBase extends FrameLayout implements ITXVodPlayListener, TCVodControllerBase.VodController {
    /** Play was asked for; sent before it starts, so the app can stop another player first. */
    static final int EVENT_START_PLAY = 1;
    /** A new playback of the model started. */
    static final int EVENT_START_NEW = 2;
    static final int EVENT_RESUME = 3;
    static final int EVENT_PAUSE = 4;
    static final int EVENT_STOP = 5;
    static final int EVENT_COMPLETE = 6;
    static final int EVENT_BACK = 7;
    static final int EVENT_FULLSCREEN_START = 8;
    static final int EVENT_FULLSCREEN_STOP = 9;
    static final int EVENT_FLOAT_START = 10;

    protected final TXCloudVideoView mTXCloudVideoView;
    protected final TXVodPlayer mVodPlayer;
    protected SuperPlayerModel mModel;
    protected int mPlayState = SuperPlayerConst.PLAYSTATE_IDLE;
    protected int mPlayMode;
    protected ArrayList<ArticleShareTypeBean> mShareData;
    /** Whether the end panel lists the share targets (else it only offers a replay). */
    protected boolean mFinishShare = true;
    private final boolean mFullScreenInPlace;
    private float mStartTime;
    /** Paused by the host's onPause; the play state stays PLAYING so that onResume goes on. */
    private boolean mLifecyclePaused;
    private TCVodControllerBase mController;

    /**
     * fullScreenInPlace: the view itself is the full-screen player and records mode changes; otherwise
     * the app shows full screen in a screen of its own when told onStartFullScreenPlay.
     */
    SuperPlayerViewBase(Context context, AttributeSet attrs, int playMode, boolean fullScreenInPlace) {
        super(context, attrs);
        mPlayMode = playMode;
        mFullScreenInPlace = fullScreenInPlace;
        mTXCloudVideoView = new TXCloudVideoView(context);
        addView(mTXCloudVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SuperPlayerGlobalConfig config = SuperPlayerGlobalConfig.getInstance();
        TXVodPlayConfig playConfig = new TXVodPlayConfig();
        playConfig.setMaxCacheItems(config.maxCacheItem);
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setConfig(playConfig);
        mVodPlayer.enableHardwareDecode(config.enableHWAcceleration);
        mVodPlayer.setRenderMode(config.renderMode);
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        mVodPlayer.setVodListener(this);
    }

    void attachController(TCVodControllerBase controller) {
        mController = controller;
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.setVodController(this);
    }

    /** One of EVENT_*, for the subclass's app callback. */
    abstract void dispatchEvent(int event);

    /** A share target was tapped: ArticleShareTypeBean type "1".."5". */
    abstract void dispatchShare(String type);

    abstract void showPlayState(boolean playing);

    abstract void showCover(boolean show);

    /** withShare: list mShareData; else offer only a replay. */
    abstract void showEndPanel(boolean withShare);

    abstract void showError();

    /** Closes the end panel and the error view. */
    abstract void hidePanels();

    void play(SuperPlayerModel model) {
        if (model == null || TextUtils.isEmpty(model.url)) {
            return;
        }
        dispatchEvent(EVENT_START_PLAY);
        mModel = model;
        mLifecyclePaused = false;
        hidePanels();
        mController.updateTitle(model.title);
        mController.updatePlayType(SuperPlayerConst.PLAYTYPE_VOD);
        mVodPlayer.setStartTime(mStartTime);
        mStartTime = 0;
        if (mVodPlayer.startPlay(model.url) != 0) {
            mPlayState = SuperPlayerConst.PLAYSTATE_END;
            showError();
            return;
        }
        mController.updateLiveLoadingState(true);
        mPlayState = SuperPlayerConst.PLAYSTATE_PLAYING;
        showPlayState(true);
        dispatchEvent(EVENT_START_NEW);
    }

    /** Seconds into the video where the next playback starts. */
    public void setStartTime(float startTime) {
        mStartTime = startTime;
    }

    /** SuperPlayerConst.PLAYSTATE_*. */
    public int getPlayState() {
        return mPlayState;
    }

    /** SuperPlayerConst.PLAYMODE_*. */
    public int getPlayMode() {
        return mPlayMode;
    }

    /** Seconds played. */
    @Override
    public float getCurrentPlaybackTime() {
        return mVodPlayer.getCurrentPlaybackTime();
    }

    @Override
    public float getDuration() {
        return mVodPlayer.getDuration();
    }

    /**
     * Full screen is reported to the app (and recorded only by a full-screen player); float mode
     * is recorded and reported when SuperPlayerGlobalConfig allows it, no floating window is drawn.
     */
    public void requestPlayMode(int playMode) {
        if (playMode == mPlayMode) {
            return;
        }
        int old = mPlayMode;
        if (playMode == SuperPlayerConst.PLAYMODE_FULLSCREEN) {
            if (mFullScreenInPlace) {
                mPlayMode = playMode;
            }
            dispatchEvent(EVENT_FULLSCREEN_START);
        } else if (playMode == SuperPlayerConst.PLAYMODE_FLOAT) {
            if (SuperPlayerGlobalConfig.getInstance().enableFloatWindow) {
                mPlayMode = playMode;
                dispatchEvent(EVENT_FLOAT_START);
            }
        } else if (playMode == SuperPlayerConst.PLAYMODE_WINDOW) {
            mPlayMode = playMode;
            if (old == SuperPlayerConst.PLAYMODE_FULLSCREEN) {
                dispatchEvent(EVENT_FULLSCREEN_STOP);
            }
        }
    }

    /** Stops playback and shows the cover again; the model is kept for the next play. */
    public void resetPlayer() {
        boolean active = mPlayState == SuperPlayerConst.PLAYSTATE_PLAYING || mPlayState == SuperPlayerConst.PLAYSTATE_PAUSE;
        mVodPlayer.stopPlay(true);
        mLifecyclePaused = false;
        mPlayState = SuperPlayerConst.PLAYSTATE_IDLE;
        mController.updateLiveLoadingState(false);
        mController.updateVideoProgress(0, 0);
        hidePanels();
        showPlayState(false);
        showCover(true);
        if (active) {
            dispatchEvent(EVENT_STOP);
        }
    }

    void pauseForLifecycle() {
        if (mPlayState == SuperPlayerConst.PLAYSTATE_PLAYING && !mLifecyclePaused) {
            mLifecyclePaused = true;
            mVodPlayer.pause();
            dispatchEvent(EVENT_PAUSE);
        }
    }

    void resumeForLifecycle() {
        if (mLifecyclePaused) {
            mLifecyclePaused = false;
            if (mPlayState == SuperPlayerConst.PLAYSTATE_PLAYING) {
                mVodPlayer.resume();
                dispatchEvent(EVENT_RESUME);
            }
        }
    }

    void releaseController() {
        mController.release();
    }

    // ---- TCVodControllerBase.VodController

    @Override
    public boolean isPlaying() {
        return mPlayState == SuperPlayerConst.PLAYSTATE_PLAYING && !mLifecyclePaused;
    }

    @Override
    public void pause() {
        if (mPlayState != SuperPlayerConst.PLAYSTATE_PLAYING) {
            return;
        }
        mVodPlayer.pause();
        mPlayState = SuperPlayerConst.PLAYSTATE_PAUSE;
        showPlayState(false);
        if (!mLifecyclePaused) {
            dispatchEvent(EVENT_PAUSE);
        }
        mLifecyclePaused = false;
    }

    /** Goes on when paused; plays the model again when idle or ended. */
    @Override
    public void resume() {
        if (mPlayState == SuperPlayerConst.PLAYSTATE_PAUSE) {
            dispatchEvent(EVENT_START_PLAY);
            mLifecyclePaused = false;
            mPlayState = SuperPlayerConst.PLAYSTATE_PLAYING;
            mVodPlayer.resume();
            showPlayState(true);
            dispatchEvent(EVENT_RESUME);
        } else if (mPlayState != SuperPlayerConst.PLAYSTATE_PLAYING) {
            play(mModel);
        }
    }

    @Override
    public void seekTo(int position) {
        mVodPlayer.seek(position);
    }

    @Override
    public void onReplay() {
        mStartTime = 0;
        play(mModel);
    }

    @Override
    public void onBackPress(int playMode) {
        dispatchEvent(EVENT_BACK);
    }

    @Override
    public void onRequestPlayMode(int playMode) {
        requestPlayMode(playMode);
    }

    @Override
    public void onStart() {
        resume();
    }

    /** Only VOD is played here: goes on playing. */
    @Override
    public void resumeLive() {
        resume();
    }

    @Override
    public void sharePlayerOnClick(int position) {
        if (mShareData != null && position >= 0 && position < mShareData.size()) {
            dispatchShare(mShareData.get(position).getType());
        }
    }

    // ---- ITXVodPlayListener

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (player != mVodPlayer) {
            return;
        }
        switch (event) {
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                if (mPlayState != SuperPlayerConst.PLAYSTATE_PLAYING || mLifecyclePaused) {
                    // paused while it was loading
                    mVodPlayer.pause();
                    return;
                }
                mController.updateLiveLoadingState(false);
                showCover(false);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                mController.updateVideoProgress(param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS) / 1000f,
                        param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS) / 1000f);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                mPlayState = SuperPlayerConst.PLAYSTATE_END;
                mController.updateLiveLoadingState(false);
                showPlayState(false);
                showEndPanel(mFinishShare && mShareData != null && !mShareData.isEmpty());
                dispatchEvent(EVENT_COMPLETE);
                break;
            default:
                if (event < 0) {
                    mPlayState = SuperPlayerConst.PLAYSTATE_END;
                    mController.updateLiveLoadingState(false);
                    showPlayState(false);
                    showError();
                    dispatchEvent(EVENT_STOP);
                }
                break;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }
}
