/*
 * Keeps one play state in mCurrentState and drives the editer held by VideoEditerSDK from it.
 * startPlay plays the cut range, pausePlay and resumePlay move between PAUSE and RESUME, and
 * previewAtTime parks on one frame so a later resume plays on from it. Each start, pause, resume
 * or stop calls the matching OnPlayStateListener method on the caller's thread, while the editer's
 * preview callbacks are moved to the main thread before updating mCurrentTime. Without an editer,
 * startPlay, resumePlay and previewAtTime do nothing, but stopPlay and pausePlay still change
 * state and notify.
 */
package com.jz.bincar.videoedit.util;

import com.tencent.ugc.TXVideoEditer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the chosen part of the edited video through the editer's preview and tells the screens
 * about play state changes and preview progress (always on the main thread).
 */
public class PlayerManagerKit implements TXVideoEditer.TXVideoPreviewListener {
    /**
     * NONE holds before the first play and after release; PREVIEW_AT_TIME holds while a single
     * frame is shown; PLAY and RESUME both mean the video is running.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_RESUME = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_STOP = 4;
    public static final int STATE_PREVIEW_AT_TIME = 5;

    private static PlayerManagerKit sInstance;

    private int mCurrentState = STATE_NONE;
    /** Last reported playback position, in milliseconds. */
    private long mCurrentTime;
    /** Last position shown with previewAtTime, in milliseconds. */
    private long mPreviewAtTime;
    /**
     * Add methods reject null and anything already present (by equals); every notification loops
     * over a copy.
     */
    private final List<OnPlayStateListener> mPlayStateListeners = new ArrayList<>();
    private final List<OnPreviewListener> mPreviewListeners = new ArrayList<>();

    public interface OnPlayStateListener {
        void onPlayStateStart();

        void onPlayStateResume();

        void onPlayStatePause();

        void onPlayStateStop();
    }

    public interface OnPreviewListener {
        /** Position in the video, in milliseconds. */
        void onPreviewProgress(int time);

        void onPreviewFinish();
    }

    public static synchronized PlayerManagerKit getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerManagerKit();
        }
        return sInstance;
    }

    /** Plays the cut range from its start. */
    public void startPlay() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer == null) {
            return;
        }
        VideoEditerSDK sdk = VideoEditerSDK.getInstance();
        // This object is set as preview listener before every start, so progress and finish
        // callbacks reach the listener lists.
        editer.setTXVideoPreviewListener(this);
        // Plays between the cut times stored in VideoEditerSDK, in milliseconds.
        editer.startPlayFromTime(sdk.getCutterStartTime(), sdk.getCutterEndTime());
        mCurrentState = STATE_PLAY;
        notifyStart();
    }

    public void stopPlay() {
        // NONE and STOP are left out so a second stop does not notify listeners again.
        if (mCurrentState == STATE_PLAY || mCurrentState == STATE_RESUME
                || mCurrentState == STATE_PAUSE || mCurrentState == STATE_PREVIEW_AT_TIME) {
            TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
            if (editer != null) {
                editer.stopPlay();
            }
            // The state becomes STOP and listeners hear it even when there is no editer to stop.
            mCurrentState = STATE_STOP;
            notifyStop();
        }
    }

    public void pausePlay() {
        // From PAUSE, PREVIEW_AT_TIME, STOP or NONE this does nothing and notifies no one.
        if (mCurrentState == STATE_PLAY || mCurrentState == STATE_RESUME) {
            TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
            if (editer != null) {
                editer.pausePlay();
            }
            mCurrentState = STATE_PAUSE;
            notifyPause();
        }
    }

    /**
     * Continues after a pause; after previewAtTime it plays on from the shown frame, and when
     * stopped it starts again.
     */
    public void resumePlay() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer == null) {
            return;
        }
        if (mCurrentState == STATE_PAUSE) {
            editer.resumePlay();
            mCurrentState = STATE_RESUME;
            notifyResume();
        } else if (mCurrentState == STATE_PREVIEW_AT_TIME) {
            long end = VideoEditerSDK.getInstance().getCutterEndTime();
            // With a cut of 2000–10000 ms, a frame previewed at 8000 plays on over 8000–10000; one
            // at 10000 or later restarts at 2000.
            long start = mPreviewAtTime < end ? mPreviewAtTime : VideoEditerSDK.getInstance().getCutterStartTime();
            editer.setTXVideoPreviewListener(this);
            editer.startPlayFromTime(start, end);
            // Playing on from a previewed frame is reported as a resume, not a start.
            mCurrentState = STATE_RESUME;
            notifyResume();
        } else if (mCurrentState == STATE_NONE || mCurrentState == STATE_STOP) {
            startPlay();
        }
    }

    public void restartPlay() {
        // stopPlay notifies only if something was playing; startPlay then always notifies a start.
        stopPlay();
        startPlay();
    }

    /** The play button: restart=true always starts over, otherwise toggles play and pause. */
    public void playVideo(boolean restart) {
        if (restart) {
            restartPlay();
        } else if (mCurrentState == STATE_PLAY || mCurrentState == STATE_RESUME) {
            pausePlay();
        } else {
            resumePlay();
        }
    }

    /** Shows the frame at time (ms) and stays there. */
    public void seekTime(long time) {
        previewAtTime(time);
    }

    public void previewAtTime(long time) {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer == null) {
            return;
        }
        // The editer is paused, and listeners told, only if it was running; from PAUSE the frame
        // changes without a notification.
        if (mCurrentState == STATE_PLAY || mCurrentState == STATE_RESUME) {
            editer.pausePlay();
            notifyPause();
        }
        editer.previewAtTime(time);
        mPreviewAtTime = time;
        // mCurrentTime is set at once so getCurrentTime matches the shown frame before any
        // progress callback arrives.
        mCurrentTime = time;
        mCurrentState = STATE_PREVIEW_AT_TIME;
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public long getmPreviewAtTime() {
        return mPreviewAtTime;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Stops playback and forgets every listener. */
    public void release() {
        // Stopping before clearing lets the current state listeners still hear onPlayStateStop.
        stopPlay();
        // NONE makes the next resumePlay start the cut range from its beginning.
        mCurrentState = STATE_NONE;
        mCurrentTime = 0;
        mPreviewAtTime = 0;
        mPlayStateListeners.clear();
        mPreviewListeners.clear();
    }

    public void addOnPlayStateLitener(OnPlayStateListener listener) {
        if (listener != null && !mPlayStateListeners.contains(listener)) {
            mPlayStateListeners.add(listener);
        }
    }

    public void removeOnPlayStateListener(OnPlayStateListener listener) {
        mPlayStateListeners.remove(listener);
    }

    public void removeAllPlayStateListener() {
        mPlayStateListeners.clear();
    }

    public void addOnPreviewLitener(OnPreviewListener listener) {
        if (listener != null && !mPreviewListeners.contains(listener)) {
            mPreviewListeners.add(listener);
        }
    }

    public void removeOnPreviewListener(OnPreviewListener listener) {
        mPreviewListeners.remove(listener);
    }

    public void removeAllPreviewListener() {
        mPreviewListeners.clear();
    }

    /** The editer reports microseconds; listeners get milliseconds. */
    @Override
    public void onPreviewProgress(final int timeUs) {
        // Integer division truncates: 1234567 µs gives 1234 ms.
        final int time = timeUs / 1000;
        BackgroundTasks.getInstance().runOnUiThread(() -> {
            // Written on the main thread, the same thread that reads it through the listeners.
            mCurrentTime = time;
            // Copied: a listener may remove itself while being called.
            for (OnPreviewListener listener : new ArrayList<>(mPreviewListeners)) {
                listener.onPreviewProgress(time);
            }
        });
    }

    @Override
    public void onPreviewFinished() {
        BackgroundTasks.getInstance().runOnUiThread(() -> {
            for (OnPreviewListener listener : new ArrayList<>(mPreviewListeners)) {
                listener.onPreviewFinish();
            }
            // Preview listeners hear the finish first; only a running playback then becomes STOP
            // with a stop notification, while a paused or previewed state is kept.
            if (mCurrentState == STATE_PLAY || mCurrentState == STATE_RESUME) {
                mCurrentState = STATE_STOP;
                notifyStop();
            }
        });
    }

    /**
     * Runs on whichever thread called the public method that changed the state.
     */
    private void notifyStart() {
        for (OnPlayStateListener listener : new ArrayList<>(mPlayStateListeners)) {
            listener.onPlayStateStart();
        }
    }

    private void notifyResume() {
        for (OnPlayStateListener listener : new ArrayList<>(mPlayStateListeners)) {
            listener.onPlayStateResume();
        }
    }

    private void notifyPause() {
        for (OnPlayStateListener listener : new ArrayList<>(mPlayStateListeners)) {
            listener.onPlayStatePause();
        }
    }

    private void notifyStop() {
        for (OnPlayStateListener listener : new ArrayList<>(mPlayStateListeners)) {
            listener.onPlayStateStop();
        }
    }
}
