// Stand-in for the Tencent LiteAV SDK's VOD player (the served LiteAVSDK_Professional needs ARM-only
// native code). Nothing is decoded or downloaded: the player keeps a playback clock for the url it is
// given and reports to its listener on the main looper what the SDK reports: PREPARED, first frame,
// resolution, PLAY_BEGIN, PROGRESS every 500 ms, PLAY_END (or a loop), and errors for missing files.
// Local files are measured with MediaMetadataRetriever; remote urls (no network here) and files it
// cannot read play for NOMINAL_DURATION_S.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

/**
 * Keeps a playback clock for each startPlay: every startPlay or stopPlay bumps mSession, and each
 * posted callback checks the session it captured, so events for an abandoned url are dropped.
 * mTick re-posts itself every PROGRESS_INTERVAL_MS only while mPlaying stays true. Unlike the
 * Tencent SDK, which decodes and draws frames into the TXCloudVideoView, this stub draws nothing
 * there. It only appends an event-log line for each event other than progress. Rotation, render
 * mode, mute, hardware decode and the config are stored and never applied.
 */
public class TXVodPlayer {
    /** Length given to streams whose real length cannot be read here, in seconds. */
    static final float NOMINAL_DURATION_S = 15f;
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final int NET_STATUS_EVERY_TICKS = 4;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView mPlayerView;
    private ITXVodPlayListener mListener;
    private TXVodPlayConfig mConfig;
    private boolean mHardwareDecode;
    private boolean mLoop;
    private boolean mMute;
    private boolean mAutoPlay = true;
    private int mRenderRotation;
    private int mRenderMode;
    private float mStartTime;

    private String mUrl;
    private int mSession;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mFirstFrameSent;
    private float mDuration;
    private int mVideoWidth;
    private int mVideoHeight;
    /** Position in seconds at mClockBase (uptime ms); while playing the clock runs on from there. */
    private float mPosition;
    private long mClockBase;
    private int mTicks;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public TXVodPlayer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config;
    }

    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setMute(boolean mute) {
        // Unlike the SDK player, which silences the audio track, this stub only stores the flag,
        // and no sound is produced either way.
        mMute = mute;
    }

    /** With auto-play off, startPlay only prepares; resume() starts the picture. */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    /** Position (seconds) the next startPlay begins at. */
    public void setStartTime(float startTime) {
        mStartTime = startTime;
    }

    /** Returns 0, or -1 for an empty url. */
    public int startPlay(String url) {
        resetPlayback();
        if (url == null || url.isEmpty()) {
            return -1;
        }
        mUrl = url;
        final int session = mSession;
        if (!readMediaInfo(url)) {
            final Bundle err = new Bundle();
            err.putString(TXLiveConstants.EVT_DESCRIPTION, "file not found: " + url);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (session == mSession) {
                        dispatch(TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND, err);
                    }
                }
            });
            return 0;
        }
        mPrepared = true;
        mPosition = Math.max(0f, Math.min(mStartTime, mDuration));
        mStartTime = 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) {
                    return;
                }
                dispatch(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
                if (mAutoPlay) {
                    resume();
                }
            }
        });
        return 0;
    }

    /** Stops and forgets the stream; no further events of it are reported. */
    public int stopPlay(boolean clearLastFrame) {
        resetPlayback();
        if (clearLastFrame && mPlayerView != null) {
            mPlayerView.clearLastFrame(true);
        }
        return 0;
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPosition = getCurrentPlaybackTime();
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (!mPrepared || mPlaying) {
            return;
        }
        if (mPosition >= mDuration) {
            mPosition = 0;
        }
        mPlaying = true;
        mClockBase = SystemClock.uptimeMillis();
        final boolean firstFrame = !mFirstFrameSent;
        mFirstFrameSent = true;
        final int session = mSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) {
                    return;
                }
                if (firstFrame) {
                    dispatch(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
                    if (mVideoWidth > 0 && mVideoHeight > 0) {
                        Bundle size = new Bundle();
                        size.putInt(TXLiveConstants.EVT_PARAM1, mVideoWidth);
                        size.putInt(TXLiveConstants.EVT_PARAM2, mVideoHeight);
                        dispatch(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, size);
                    }
                }
                dispatch(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, PROGRESS_INTERVAL_MS);
    }

    /** Seconds; clamped to the stream. */
    public void seek(float time) {
        if (!mPrepared) {
            return;
        }
        mPosition = Math.max(0f, Math.min(time, mDuration));
        mClockBase = SystemClock.uptimeMillis();
        final int session = mSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session == mSession) {
                    dispatchProgress();
                }
            }
        });
    }

    public void seek(int time) {
        seek((float) time);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Seconds played. */
    public float getCurrentPlaybackTime() {
        if (!mPlaying) {
            return mPosition;
        }
        float pos = mPosition + (SystemClock.uptimeMillis() - mClockBase) / 1000f;
        return Math.min(pos, mDuration);
    }

    /** Seconds; 0 until startPlay. */
    public float getDuration() {
        return mDuration;
    }

    private void onTick() {
        if (!mPlaying) {
            return;
        }
        float pos = mPosition + (SystemClock.uptimeMillis() - mClockBase) / 1000f;
        if (pos >= mDuration) {
            if (mLoop) {
                mPosition = 0;
                mClockBase = SystemClock.uptimeMillis();
                dispatchProgress();
                mHandler.postDelayed(mTick, PROGRESS_INTERVAL_MS);
            } else {
                mPosition = mDuration;
                mPlaying = false;
                dispatchProgress();
                dispatch(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            }
            return;
        }
        dispatchProgress();
        // In this stub the net status bundle carries only the video size, sent every fourth tick
        // (about every 2 s at 500 ms ticks, with zeros for remote urls). The SDK's bundle also
        // holds network speed, frame rate and bitrate fields.
        if (++mTicks % NET_STATUS_EVERY_TICKS == 0 && mListener != null) {
            Bundle status = new Bundle();
            status.putInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH, mVideoWidth);
            status.putInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT, mVideoHeight);
            mListener.onNetStatus(this, status);
        }
        // a listener may have paused or stopped the player
        if (mPlaying) {
            mHandler.postDelayed(mTick, PROGRESS_INTERVAL_MS);
        }
    }

    private void dispatchProgress() {
        float pos = getCurrentPlaybackTime();
        Bundle b = new Bundle();
        b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, (int) pos);
        b.putInt(TXLiveConstants.EVT_PLAY_DURATION, (int) mDuration);
        b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) (pos * 1000));
        b.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, (int) (mDuration * 1000));
        // The playable length is always reported as the whole stream, since nothing buffers here,
        // whereas the SDK reports how far the stream has actually been loaded.
        b.putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, (int) (mDuration * 1000));
        dispatch(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, b);
    }

    private void dispatch(int event, Bundle param) {
        param.putLong(TXLiveConstants.EVT_TIME, System.currentTimeMillis());
        if (mPlayerView != null && event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            mPlayerView.appendEventLog("vod event " + event);
        }
        if (mListener != null) {
            mListener.onPlayEvent(this, event, param);
        }
    }

    private void resetPlayback() {
        mSession++;
        mHandler.removeCallbacks(mTick);
        mUrl = null;
        mPrepared = false;
        mPlaying = false;
        mFirstFrameSent = false;
        mDuration = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mPosition = 0;
        mTicks = 0;
    }

    /** Fills duration and size; false when a local file does not exist. */
    private boolean readMediaInfo(String url) {
        mDuration = NOMINAL_DURATION_S;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean isFile = scheme == null || "file".equals(scheme);
        if (isFile) {
            File file = new File(scheme == null ? url : uri.getPath());
            if (!file.isFile()) {
                return false;
            }
        } else if (!"content".equals(scheme)) {
            return true;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isFile) {
                retriever.setDataSource(scheme == null ? url : uri.getPath());
            } else {
                retriever.setDataSource(mContext, uri);
            }
            long ms = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (ms > 0) {
                mDuration = ms / 1000f;
            }
            mVideoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mVideoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // unreadable: keeps the nominal length
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
