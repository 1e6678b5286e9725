// Stand-in for the Tencent LiteAV SDK's live player (the served LiteAVSDK_Professional needs ARM-only
// native code). No stream is fetched (no network here): told to play a url, it reports on the main
// looper what the SDK reports once a stream is up (connected, stream begin, first frame, PLAY_BEGIN)
// and then stays playing until stopped. An empty url is refused.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView mPlayerView;
    private ITXLivePlayListener mListener;
    private boolean mMute;
    private String mUrl;
    private int mPlayType;
    private int mSession;
    private boolean mPlaying;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    /** Returns 0, or -1 for an empty url. */
    public int startPlay(String url, int playType) {
        stopPlay(false);
        if (url == null || url.isEmpty()) {
            return -1;
        }
        mUrl = url;
        mPlayType = playType;
        mPlaying = true;
        final int session = mSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) {
                    return;
                }
                dispatch(TXLiveConstants.PLAY_EVT_CONNECT_SUCC);
                dispatch(TXLiveConstants.PLAY_EVT_RTMP_STREAM_BEGIN);
                dispatch(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
                dispatch(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mSession++;
        mPlaying = false;
        mUrl = null;
        if (clearLastFrame && mPlayerView != null) {
            mPlayerView.clearLastFrame(true);
        }
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    private void dispatch(int event) {
        Bundle param = new Bundle();
        param.putLong(TXLiveConstants.EVT_TIME, System.currentTimeMillis());
        if (mPlayerView != null) {
            mPlayerView.appendEventLog("live event " + event);
        }
        if (mListener != null) {
            mListener.onPlayEvent(event, param);
        }
    }
}
