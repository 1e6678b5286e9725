package com.jz.bincar.videoedit.util;

import android.graphics.Bitmap;

import com.jz.bincar.application.MyApplication;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one video being edited: its editer, path and info, the chosen cut range, the chosen cover,
 * the chosen effects and the thumbnails taken from it. Thumbnails are read on a background thread
 * with TXVideoInfoReader and handed to the caller's listener.
 */
public class VideoEditerSDK {
    /** Widest thumbnail kept, in pixels. */
    private static final int THUMB_MAX_WIDTH = 240;
    private static VideoEditerSDK sInstance;

    private TXVideoEditer mTXVideoEditer;
    private String mVideoPath;
    private TXVideoEditConstants.TXVideoInfo mTXVideoInfo;
    private long mCutterStartTime;
    private long mCutterEndTime;
    private long mVideoDuration;
    private Bitmap mCoverBitmap;
    private int mTimeEffect;
    private final List<Integer> mMotionEffects = new ArrayList<>();
    /** The cover strip thumbnails by index. */
    private final Map<Integer, Bitmap> mCoverBitmapMap = new ConcurrentHashMap<>();
    /** One thumbnail per second of video, by second. */
    private final Map<Integer, Bitmap> mSecondBitmapMap = new ConcurrentHashMap<>();
    /** Bumped to stop thumbnail threads that belong to an earlier video. */
    private volatile int mThumbGeneration;

    /** Posted for each cover strip thumbnail as it arrives. */
    public static class CoverPicEvent {
        private final int index;
        private final Bitmap bitmap;

        public CoverPicEvent(int index, Bitmap bitmap) {
            this.index = index;
            this.bitmap = bitmap;
        }

        public int getIndex() {
            return index;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public static synchronized VideoEditerSDK getInstance() {
        if (sInstance == null) {
            sInstance = new VideoEditerSDK();
        }
        return sInstance;
    }

    public void initSDK() {
        if (mTXVideoEditer == null) {
            mTXVideoEditer = new TXVideoEditer(MyApplication.getContext());
            if (mVideoPath != null) {
                mTXVideoEditer.setVideoPath(mVideoPath);
            }
        }
    }

    public TXVideoEditer getEditer() {
        return mTXVideoEditer;
    }

    public void releaseSDK() {
        mThumbGeneration++;
        if (mTXVideoEditer != null) {
            mTXVideoEditer.release();
            mTXVideoEditer = null;
        }
    }

    /** Forgets the video and everything chosen for it. */
    public void clear() {
        mThumbGeneration++;
        mVideoPath = null;
        mTXVideoInfo = null;
        mCutterStartTime = 0;
        mCutterEndTime = 0;
        mVideoDuration = 0;
        mCoverBitmap = null;
        mTimeEffect = 0;
        mMotionEffects.clear();
        mCoverBitmapMap.clear();
        mSecondBitmapMap.clear();
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        if (mTXVideoEditer != null) {
            mTXVideoEditer.setVideoPath(videoPath);
        }
    }

    public String getmVideoPath() {
        return mVideoPath;
    }

    public void setTXVideoInfo(TXVideoEditConstants.TXVideoInfo info) {
        mTXVideoInfo = info;
    }

    public TXVideoEditConstants.TXVideoInfo getRealTXVideoInfo() {
        return mTXVideoInfo;
    }

    /** Chooses the part of the video to keep, in milliseconds, and hands it to the editer. */
    public void setCutterStartTime(long startTime, long endTime) {
        mCutterStartTime = startTime;
        mCutterEndTime = endTime;
        mVideoDuration = endTime - startTime;
        if (mTXVideoEditer != null) {
            mTXVideoEditer.setCutFromTime(startTime, endTime);
        }
    }

    public long getCutterStartTime() {
        return mCutterStartTime;
    }

    public long getCutterEndTime() {
        return mCutterEndTime;
    }

    /** Length of the chosen part, in milliseconds. */
    public long getVideoDuration() {
        return mVideoDuration;
    }

    /** Hands the chosen cut range to the editer again, e.g. after another screen previewed. */
    public void resetDuration() {
        mVideoDuration = mCutterEndTime - mCutterStartTime;
        if (mTXVideoEditer != null && mCutterEndTime > mCutterStartTime) {
            mTXVideoEditer.setCutFromTime(mCutterStartTime, mCutterEndTime);
        }
    }

    /** Drops the effects chosen since the effects screen opened and restores the cut range. */
    public void restore() {
        mTimeEffect = 0;
        mMotionEffects.clear();
        resetDuration();
    }

    public void setTimeEffect(int timeEffect) {
        mTimeEffect = timeEffect;
    }

    public int getTimeEffect() {
        return mTimeEffect;
    }

    public void addMotionEffect(int effect) {
        mMotionEffects.add(effect);
    }

    /** Removes the last motion effect added; false when there was none. */
    public boolean undoMotionEffect() {
        if (mMotionEffects.isEmpty()) {
            return false;
        }
        mMotionEffects.remove(mMotionEffects.size() - 1);
        return true;
    }

    public List<Integer> getMotionEffects() {
        return mMotionEffects;
    }

    public void setCoverPic(Bitmap bitmap) {
        mCoverBitmap = bitmap;
    }

    public Bitmap getCoverBitmap() {
        return mCoverBitmap;
    }

    public Map<Integer, Bitmap> getCoverBitmapMap() {
        return mCoverBitmapMap;
    }

    /** The thumbnail of the given second, or null if it has not been read (yet). */
    public Bitmap getBitmap(int second) {
        return mSecondBitmapMap.get(second);
    }

    public void clearThumbnails() {
        mThumbGeneration++;
        mCoverBitmapMap.clear();
        mSecondBitmapMap.clear();
    }

    /**
     * Reads count thumbnails spread evenly over the video (the first at 0) and gives each to the
     * listener with its index and time.
     */
    public void initThumbList(int count, TXVideoEditer.TXThumbnailListener listener,
                              TXVideoEditConstants.TXVideoInfo info) {
        if (info == null || count <= 0) {
            return;
        }
        long[] times = new long[count];
        for (int i = 0; i < count; i++) {
            times[i] = info.duration * i / count;
        }
        readThumbnails(times, listener);
    }

    /** Reads one thumbnail every interval milliseconds over the whole video. */
    public void initThumbnailList2(TXVideoEditer.TXThumbnailListener listener, int interval) {
        if (mTXVideoInfo == null || interval <= 0) {
            return;
        }
        int count = (int) (mTXVideoInfo.duration / interval) + 1;
        long[] times = new long[count];
        for (int i = 0; i < count; i++) {
            times[i] = Math.min((long) i * interval, mTXVideoInfo.duration);
        }
        readThumbnails(times, listener);
    }

    /** Keeps a cover strip thumbnail and announces it with a CoverPicEvent. */
    public void addThumbnailBitmapToMap(int index, long timeMs, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mCoverBitmapMap.put(index, bitmap);
        EventBus.getDefault().post(new CoverPicEvent(index, bitmap));
    }

    /** Keeps the thumbnail of the second that timeMs falls in. */
    public void addThumbnailBitmap(long timeMs, Bitmap bitmap) {
        if (bitmap != null) {
            mSecondBitmapMap.put((int) (timeMs / 1000), bitmap);
        }
    }

    private void readThumbnails(final long[] times, final TXVideoEditer.TXThumbnailListener listener) {
        final String path = mVideoPath;
        final int generation = mThumbGeneration;
        if (path == null) {
            return;
        }
        Thread thread = new Thread(() -> {
            TXVideoInfoReader reader = TXVideoInfoReader.getInstance(MyApplication.getContext());
            for (int i = 0; i < times.length; i++) {
                if (generation != mThumbGeneration) {
                    return;
                }
                Bitmap frame = reader.getSampleImage(times[i], path);
                if (generation != mThumbGeneration) {
                    return;
                }
                if (frame != null && listener != null) {
                    listener.onThumbnail(i, times[i], scaleDown(frame));
                }
            }
        }, "thumbnail");
        thread.start();
    }

    private static Bitmap scaleDown(Bitmap frame) {
        if (frame.getWidth() <= THUMB_MAX_WIDTH) {
            return frame;
        }
        int height = Math.max(1, frame.getHeight() * THUMB_MAX_WIDTH / frame.getWidth());
        return Bitmap.createScaledBitmap(frame, THUMB_MAX_WIDTH, height, true);
    }
}
