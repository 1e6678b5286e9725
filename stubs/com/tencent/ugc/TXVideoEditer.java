// Stand-in for the Tencent LiteAV UGC SDK's video editor (the served LiteAVSDK_Professional needs ARM-only
// native code). It keeps the edit the calls describe (path, cut range, subtitles, pasters, music,
// watermarks) and plays its part: the preview runs a clock over the cut range and reports progress
// (microseconds) and the end on the main looper; generateVideo runs on a worker thread and reports
// progress then completion (with the output path) on the main looper. It writes the cut range to
// the output with MediaExtractor + MediaMuxer or, where no codec is at hand (a JVM), copies the
// source unchanged; subtitles, pasters, music and watermarks are not drawn in.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TXVideoEditer {
    private static final String TAG = "TXVideoEditer";
    private static final long PREVIEW_INTERVAL_MS = 100;

    public interface TXVideoPreviewListener {
        /** Preview position in microseconds. */
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    /** Thumbnail callback type of the SDK (the app's VideoEditerSDK delivers them). */
    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mVideoPath;
    private long mDurationMs;
    private TXVideoEditConstants.TXPreviewParam mPreviewParam;
    private int mRenderRotation;
    private long mCutStartMs;
    private long mCutEndMs;
    private List<TXVideoEditConstants.TXSubtitle> mSubtitles = new ArrayList<>();
    private List<TXVideoEditConstants.TXPaster> mPasters = new ArrayList<>();
    private List<TXVideoEditConstants.TXAnimatedPaster> mAnimatedPasters = new ArrayList<>();
    private String mBgmPath;
    private long mBgmStartMs;
    private long mBgmEndMs;
    private float mBgmVolume = 1f;
    private float mVideoVolume = 1f;
    private Bitmap mWaterMark;
    private TXVideoEditConstants.TXRect mWaterMarkRect;
    private Bitmap mTailWaterMark;
    private TXVideoEditConstants.TXRect mTailWaterMarkRect;
    private int mTailWaterMarkDuration;
    private int mVideoBitrate;

    private TXVideoPreviewListener mPreviewListener;
    private TXVideoGenerateListener mGenerateListener;

    // preview clock
    private boolean mPreviewing;
    private long mPreviewStartMs;
    private long mPreviewEndMs;
    private long mPreviewPosMs;
    private long mClockBase;
    /** Bumped by release so that results of dropped jobs are not reported. */
    private volatile int mJob;

    private final Runnable mPreviewTick = new Runnable() {
        @Override
        public void run() {
            onPreviewTick();
        }
    };

    public TXVideoEditer(Context context) {
    }

    /** Returns 0, or ERR_UNSUPPORT_VIDEO_FORMAT when the file is missing or unreadable. */
    public int setVideoPath(String path) {
        mVideoPath = path;
        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(path);
        mDurationMs = info == null ? 0 : info.duration;
        mCutStartMs = 0;
        mCutEndMs = mDurationMs;
        return info == null ? TXVideoEditConstants.ERR_UNSUPPORT_VIDEO_FORMAT : 0;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
        mPreviewParam = param;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        mPreviewListener = listener;
    }

    public void startPlayFromTime(long startMs, long endMs) {
        mPreviewStartMs = Math.max(0, startMs);
        mPreviewEndMs = endMs > mPreviewStartMs ? endMs : Math.max(mDurationMs, mPreviewStartMs);
        mPreviewPosMs = mPreviewStartMs;
        startClock();
    }

    public void pausePlay() {
        if (mPreviewing) {
            mPreviewPosMs = currentPreviewMs();
            mPreviewing = false;
            mHandler.removeCallbacks(mPreviewTick);
        }
    }

    public void resumePlay() {
        if (!mPreviewing && mPreviewEndMs > mPreviewStartMs) {
            if (mPreviewPosMs >= mPreviewEndMs) {
                mPreviewPosMs = mPreviewStartMs;
            }
            startClock();
        }
    }

    public void stopPlay() {
        mPreviewing = false;
        mHandler.removeCallbacks(mPreviewTick);
        mPreviewPosMs = mPreviewStartMs;
    }

    /** Shows the frame at timeMs; the preview is left paused there. */
    public void previewAtTime(long timeMs) {
        pausePlay();
        mPreviewPosMs = Math.max(0, timeMs);
    }

    public void refreshOneFrame() {
        // nothing is drawn by this stand-in
    }

    public void setCutFromTime(long startMs, long endMs) {
        mCutStartMs = Math.max(0, startMs);
        mCutEndMs = endMs;
    }

    public void setSubtitleList(List<TXVideoEditConstants.TXSubtitle> subtitles) {
        mSubtitles = subtitles == null ? new ArrayList<TXVideoEditConstants.TXSubtitle>() : new ArrayList<>(subtitles);
    }

    public void setPasterList(List<TXVideoEditConstants.TXPaster> pasters) {
        mPasters = pasters == null ? new ArrayList<TXVideoEditConstants.TXPaster>() : new ArrayList<>(pasters);
    }

    public void setAnimatedPasterList(List<TXVideoEditConstants.TXAnimatedPaster> pasters) {
        mAnimatedPasters = pasters == null ? new ArrayList<TXVideoEditConstants.TXAnimatedPaster>() : new ArrayList<>(pasters);
    }

    /** Null removes the music. Returns 0, or -1 when the file does not exist. */
    public int setBGM(String path) {
        if (path != null && !new File(path).isFile()) {
            return -1;
        }
        mBgmPath = path;
        return 0;
    }

    /** The part of the music that plays, in ms. */
    public void setBGMStartTime(long startMs, long endMs) {
        mBgmStartMs = startMs;
        mBgmEndMs = endMs;
    }

    public void setBGMVolume(float volume) {
        mBgmVolume = volume;
    }

    public void setVideoVolume(float volume) {
        mVideoVolume = volume;
    }

    public void setWaterMark(Bitmap waterMark, TXVideoEditConstants.TXRect rect) {
        mWaterMark = waterMark;
        mWaterMarkRect = rect;
    }

    public void setTailWaterMark(Bitmap waterMark, TXVideoEditConstants.TXRect rect, int durationS) {
        mTailWaterMark = waterMark;
        mTailWaterMarkRect = rect;
        mTailWaterMarkDuration = durationS;
    }

    public void setVideoBitrate(int bitrate) {
        mVideoBitrate = bitrate;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        mGenerateListener = listener;
    }

    /** Writes the cut range to outPath; see the class comment for what is carried over. */
    public void generateVideo(int videoCompressed, final String outPath) {
        final int job = mJob;
        final String path = mVideoPath;
        final long start = mCutStartMs;
        final long end = mCutEndMs;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = writeOutput(job, path, start, end, outPath);
                postGenerate(job, 1f, null);
                postGenerate(job, -1f, result(ok, ok ? outPath : "cannot read " + path));
            }
        }, TAG).start();
    }

    /** Drops a running generate (it reports nothing more) and the preview. */
    public void release() {
        mJob++;
        stopPlay();
        mPreviewListener = null;
        mGenerateListener = null;
        mPreviewParam = null;
    }

    private void startClock() {
        mPreviewing = true;
        mClockBase = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mPreviewTick);
        mHandler.post(mPreviewTick);
    }

    private long currentPreviewMs() {
        if (!mPreviewing) {
            return mPreviewPosMs;
        }
        return Math.min(mPreviewEndMs, mPreviewPosMs + SystemClock.uptimeMillis() - mClockBase);
    }

    private void onPreviewTick() {
        if (!mPreviewing) {
            return;
        }
        long pos = currentPreviewMs();
        TXVideoPreviewListener listener = mPreviewListener;
        if (listener != null) {
            listener.onPreviewProgress((int) (pos * 1000));
        }
        if (!mPreviewing) {
            return;
        }
        if (pos >= mPreviewEndMs) {
            mPreviewing = false;
            mPreviewPosMs = mPreviewEndMs;
            if (mPreviewListener != null) {
                mPreviewListener.onPreviewFinished();
            }
            return;
        }
        mHandler.postDelayed(mPreviewTick, PREVIEW_INTERVAL_MS);
    }

    private boolean writeOutput(final int job, String path, long startMs, long endMs, String outPath) {
        if (path == null || outPath == null || !new File(path).isFile()) {
            return false;
        }
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try {
            MediaRemuxer.remux(Collections.singletonList(path), startMs, endMs, outPath,
                    new MediaRemuxer.ProgressListener() {
                        @Override
                        public void onProgress(float progress) {
                            postGenerate(job, progress, null);
                        }
                    });
            return true;
        } catch (Exception e) {
            Log.w(TAG, "remux failed, copying the source: " + e);
        }
        try {
            MediaRemuxer.copy(path, outPath);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "copy failed: " + e);
            return false;
        }
    }

    private static TXVideoEditConstants.TXGenerateResult result(boolean ok, String msg) {
        TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
        result.retCode = ok ? TXVideoEditConstants.GENERATE_RESULT_OK : TXVideoEditConstants.GENERATE_RESULT_FAILED;
        result.descMsg = msg;
        return result;
    }

    /** progress < 0: report the result. */
    private void postGenerate(final int job, final float progress, final TXVideoEditConstants.TXGenerateResult result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TXVideoGenerateListener listener = mGenerateListener;
                if (job != mJob || listener == null) {
                    return;
                }
                if (result == null) {
                    listener.onGenerateProgress(progress);
                } else {
                    listener.onGenerateComplete(result);
                }
            }
        });
    }
}
