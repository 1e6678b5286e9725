package com.jz.bincar.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.jz.bincar.R;

import java.lang.ref.WeakReference;

/**
 * Frame-by-frame loading animations drawn into an ImageView. Frames are swapped by a main-thread
 * handler, so no AnimationDrawable has to be kept in the layout.
 */
public class AnimationsContainer {

    private static final int[] LOADING_FRAMES = {
            R.drawable.loading_frame_1,
            R.drawable.loading_frame_2,
            R.drawable.loading_frame_3,
            R.drawable.loading_frame_4
    };
    private static final int LOADING_FPS = 12;

    private static AnimationsContainer instance;

    private AnimationsContainer() {
    }

    public static synchronized AnimationsContainer getInstance() {
        if (instance == null) {
            instance = new AnimationsContainer();
        }
        return instance;
    }

    /**
     * The loading spinner shown while a page loads; call start() to run it and stop() to end it.
     */
    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView, LOADING_FRAMES, LOADING_FPS);
    }

    /**
     * Loops through the frames until stopped or until the image view is gone.
     */
    public static class FramesSequenceAnimation {
        private final int[] mFrames;
        private final long mDelayMillis;
        private final WeakReference<ImageView> mSoftReferenceImageView;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private int mIndex = -1;
        private boolean mShouldRun;
        private boolean mIsRunning;

        public FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            mFrames = frames;
            mDelayMillis = 1000 / fps;
            mSoftReferenceImageView = new WeakReference<>(imageView);
            imageView.setImageResource(mFrames[0]);
        }

        private final Runnable mNextFrame = new Runnable() {
            @Override
            public void run() {
                ImageView imageView = mSoftReferenceImageView.get();
                if (!mShouldRun || imageView == null) {
                    mIsRunning = false;
                    return;
                }
                mIndex = (mIndex + 1) % mFrames.length;
                imageView.setImageResource(mFrames[mIndex]);
                mHandler.postDelayed(this, mDelayMillis);
            }
        };

        public synchronized void start() {
            mShouldRun = true;
            if (mIsRunning) {
                return;
            }
            mIsRunning = true;
            mHandler.post(mNextFrame);
        }

        public synchronized void stop() {
            mShouldRun = false;
            mIsRunning = false;
            mHandler.removeCallbacks(mNextFrame);
        }
    }
}
