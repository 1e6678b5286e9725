// Stand-in for part of Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree; the two controllers there extend this class): the shared part of a player's control layer.
// It owns the views the subclasses bind (time labels, seek bar, loading spinner, gesture boxes),
// shows the controls on a tap and hides them after HIDE_DELAY_MS, seeks on a horizontal swipe and
// sets volume (right half) or brightness (left half) on a vertical swipe, and passes every request
// to the player through VodController.
package com.tencent.liteav.demo.play.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.SuperPlayerConst;
import com.tencent.liteav.demo.play.utils.TCTimeUtils;
import com.tencent.liteav.demo.play.view.TCPointSeekBar;
import com.tencent.liteav.demo.play.view.TCVideoProgressLayout;
import com.tencent.liteav.demo.play.view.TCVolumeBrightnessProgressLayout;

public abstract class TCVodControllerBase extends RelativeLayout implements TCPointSeekBar.OnSeekBarChangeListener {
    private static final long HIDE_DELAY_MS = 7000;

    /** What a controller asks of its player. */
    public interface VodController {
        boolean isPlaying();

        void pause();

        void resume();

        /** Seconds. */
        void seekTo(int position);

        float getCurrentPlaybackTime();

        float getDuration();

        void onReplay();

        /** 1: the small return button. */
        void onBackPress(int playMode);

        /** SuperPlayerConst.PLAYMODE_*. */
        void onRequestPlayMode(int playMode);

        void onStart();

        void resumeLive();

        /** Index into the share list last given to showShare. */
        void sharePlayerOnClick(int position);
    }

    protected LayoutInflater mLayoutInflater;
    protected VodController mVodController;
    protected TextView mTvCurrent;
    protected TextView mTvDuration;
    protected TCPointSeekBar mSeekBarProgress;
    protected ProgressBar mPbLiveLoading;
    protected TCVolumeBrightnessProgressLayout mGestureVolumeBrightnessProgressLayout;
    protected TCVideoProgressLayout mGestureVideoProgressLayout;
    protected String mTitle;
    protected int mPlayType = SuperPlayerConst.PLAYTYPE_VOD;
    protected Bitmap mWaterMarkBmp;
    protected float mWaterMarkBmpX;
    protected float mWaterMarkBmpY;

    private boolean mShowing;
    private boolean mTrackingSeekBar;
    private final GestureDetector mGestureDetector;
    /** 0 none, 1 seeking, 2 volume, 3 brightness; fixed by the first scroll of a swipe. */
    private int mSwipe;
    private float mSwipeStartPos;
    private int mSwipeSeekTarget = -1;
    private int mSwipeStartVolume;
    private float mSwipeStartBrightness;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public TCVodControllerBase(Context context) {
        this(context, null);
    }

    public TCVodControllerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCVodControllerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mShowing) {
                    hide();
                } else {
                    show();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                if (down == null) {
                    return false;
                }
                onSwipe(down, move);
                return true;
            }
        });
    }

    public void setVodController(VodController controller) {
        mVodController = controller;
    }

    abstract void onShow();

    abstract void onHide();

    /** Shows the controls and hides them again after HIDE_DELAY_MS. */
    public void show() {
        mShowing = true;
        onShow();
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_DELAY_MS);
    }

    public void hide() {
        mShowing = false;
        removeCallbacks(mHideRunnable);
        onHide();
    }

    /** Stops the hide timer; the player calls it when it is released. */
    public void release() {
        removeCallbacks(mHideRunnable);
    }

    public void updateTitle(String title) {
        mTitle = title == null ? "" : title;
    }

    /** SuperPlayerConst.PLAYTYPE_*. */
    public void updatePlayType(int playType) {
        mPlayType = playType;
    }

    public void updateLiveLoadingState(boolean loading) {
        if (mPbLiveLoading != null) {
            mPbLiveLoading.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    /** Seconds. Ignored while the user drags the seek bar. */
    public void updateVideoProgress(float current, float duration) {
        if (mTrackingSeekBar) {
            return;
        }
        if (mTvCurrent != null) {
            mTvCurrent.setText(TCTimeUtils.formattedTime((long) current));
        }
        if (mTvDuration != null) {
            mTvDuration.setText(TCTimeUtils.formattedTime((long) duration));
        }
        if (mSeekBarProgress != null && mPlayType == SuperPlayerConst.PLAYTYPE_VOD) {
            int percent = duration > 0 ? (int) (current * mSeekBarProgress.getMax() / duration) : 0;
            mSeekBarProgress.setProgress(percent);
        }
    }

    /** xR and yR place the centre of the mark as fractions of this view's size. */
    public void setWaterMarkBmp(Bitmap bitmap, float xR, float yR) {
        mWaterMarkBmp = bitmap;
        mWaterMarkBmpX = xR;
        mWaterMarkBmpY = yR;
    }

    protected void setBitmap(ImageView view, Bitmap bitmap) {
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /** Play when paused or idle, pause when playing. */
    protected void changePlayState() {
        if (mVodController == null) {
            return;
        }
        if (mVodController.isPlaying()) {
            mVodController.pause();
        } else {
            mVodController.resume();
        }
        show();
    }

    protected void replay() {
        if (mVodController != null) {
            mVodController.onReplay();
        }
    }

    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mVodController != null && mTvCurrent != null) {
            float target = mVodController.getDuration() * progress / seekBar.getMax();
            mTvCurrent.setText(TCTimeUtils.formattedTime((long) target));
        }
    }

    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBar) {
        mTrackingSeekBar = true;
        removeCallbacks(mHideRunnable);
    }

    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBar) {
        mTrackingSeekBar = false;
        if (mVodController != null && mPlayType == SuperPlayerConst.PLAYTYPE_VOD) {
            float target = mVodController.getDuration() * seekBar.getProgress() / seekBar.getMax();
            mVodController.seekTo((int) target);
            if (!mVodController.isPlaying()) {
                mVodController.resume();
            }
        }
        postDelayed(mHideRunnable, HIDE_DELAY_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mSwipe == 1 && mSwipeSeekTarget >= 0 && mVodController != null) {
                mVodController.seekTo(mSwipeSeekTarget);
            }
            mSwipe = 0;
            mSwipeSeekTarget = -1;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mHideRunnable);
    }

    private void onSwipe(MotionEvent down, MotionEvent move) {
        float dx = move.getX() - down.getX();
        float dy = move.getY() - down.getY();
        if (mSwipe == 0) {
            if (Math.abs(dx) >= Math.abs(dy)) {
                if (mVodController == null || mPlayType != SuperPlayerConst.PLAYTYPE_VOD || mVodController.getDuration() <= 0) {
                    return;
                }
                mSwipe = 1;
                mSwipeStartPos = mVodController.getCurrentPlaybackTime();
            } else if (down.getX() > getWidth() / 2f) {
                mSwipe = 2;
                mSwipeStartVolume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
            } else {
                mSwipe = 3;
                mSwipeStartBrightness = currentBrightness();
            }
        }
        if (mSwipe == 1) {
            // one view width spans the whole video
            float duration = mVodController.getDuration();
            float target = mSwipeStartPos + dx / Math.max(1, getWidth()) * duration;
            target = Math.max(0, Math.min(duration, target));
            mSwipeSeekTarget = (int) target;
            if (mGestureVideoProgressLayout != null) {
                mGestureVideoProgressLayout.setTimeText(TCTimeUtils.formattedTime((long) target)
                        + " / " + TCTimeUtils.formattedTime((long) duration));
                mGestureVideoProgressLayout.setProgress((int) (target * 100 / duration));
                mGestureVideoProgressLayout.show();
            }
        } else if (mSwipe == 2) {
            AudioManager audio = audio();
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = Math.round(mSwipeStartVolume - dy / Math.max(1, getHeight()) * max);
            volume = Math.max(0, Math.min(max, volume));
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            if (mGestureVolumeBrightnessProgressLayout != null) {
                mGestureVolumeBrightnessProgressLayout.show("音量", max > 0 ? volume * 100 / max : 0);
            }
        } else if (mSwipe == 3 && getContext() instanceof Activity) {
            float brightness = mSwipeStartBrightness - dy / Math.max(1, getHeight());
            brightness = Math.max(0.01f, Math.min(1f, brightness));
            WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
            lp.screenBrightness = brightness;
            ((Activity) getContext()).getWindow().setAttributes(lp);
            if (mGestureVolumeBrightnessProgressLayout != null) {
                mGestureVolumeBrightnessProgressLayout.show("亮度", (int) (brightness * 100));
            }
        }
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private float currentBrightness() {
        if (getContext() instanceof Activity) {
            float b = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (b >= 0) {
                return b;
            }
        }
        return 0.5f;
    }
}
