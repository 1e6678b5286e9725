/*
 * Runs one video export at a time through a shared instance. Callers set the bitrate, resolution,
 * cover, gallery and watermark options, then call startGenerate, which configures the editer held
 * by VideoEditerSDK and registers this object as its generate listener. Progress callbacks are
 * passed to ProcessKit on the UI thread. On completion, a worker thread writes the cover and
 * gallery entry for a successful export; the UI thread then clears the busy flag, detaches the
 * listener, notifies ProcessKit and, only on success, posts a UGCKitResult. Option fields persist
 * between exports, so each setting stays in force until it is changed.
 */
package com.jz.bincar.videoedit.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jz.bincar.application.MyApplication;
import com.jz.bincar.videoedit.bean.MusicInfo;
import com.jz.bincar.videoedit.interfaces.UGCKitResult;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Exports the edited video: hands the export settings, cut range, music and watermarks to the
 * editer, starts generation, writes a cover next to the output and finally posts a UGCKitResult
 * on EventBus. Progress goes to ProcessKit's listener.
 */
public class VideoGenerateKit implements TXVideoEditer.TXVideoGenerateListener {
    /**
     * Lazily created in getInstance; the synchronized accessor keeps two threads from building
     * separate instances.
     */
    private static VideoGenerateKit sInstance;

    /**
     * Only values above zero reach the editer, so negative values are ignored just like zero.
     */
    private int mVideoBitrate;
    private int mVideoResolution = 3; // 720p, as UGCKitEditConfig
    /**
     * On by default; when on, a successful export gets a JPEG cover beside the video file.
     */
    private boolean mCoverGenerate = true;
    /**
     * Off by default; when on, a successful export is also registered in the shared video
     * collection under DCIM.
     */
    private boolean mSaveToDCIM;
    /**
     * Applied only when both the config and its bitmap are non-null; the same holds for the tail
     * watermark below.
     */
    private WaterMarkConfig mWaterMark;
    private TailWaterMarkConfig mTailWaterMark;
    /**
     * Replaced for each export in startGenerate and read once in onGenerateComplete, so the
     * reported path belongs to the export that finished.
     */
    private String mOutputPath;
    /**
     * Raised in startGenerate and lowered only in the UI-thread step of the completion callback;
     * while it is set, startGenerate refuses a second export.
     */
    private boolean mGenerating;

    public static synchronized VideoGenerateKit getInstance() {
        if (sInstance == null) {
            sInstance = new VideoGenerateKit();
        }
        return sInstance;
    }

    /** kbps; 0 leaves the editer's default. */
    public void setCustomVideoBitrate(int bitrate) {
        mVideoBitrate = bitrate;
    }

    /** The editer's export resolution code (3 = 720p). */
    public void setVideoResolution(int resolution) {
        mVideoResolution = resolution;
    }

    public void setCoverGenerate(boolean coverGenerate) {
        mCoverGenerate = coverGenerate;
    }

    public void saveVideoToDCIM(boolean save) {
        mSaveToDCIM = save;
    }

    public void setWaterMark(WaterMarkConfig config) {
        mWaterMark = config;
    }

    public void setTailWaterMark(TailWaterMarkConfig config) {
        mTailWaterMark = config;
    }

    public boolean isGenerating() {
        return mGenerating;
    }

    /** Starts the export; false when no video is loaded or an export is already running. */
    public boolean startGenerate() {
        VideoEditerSDK sdk = VideoEditerSDK.getInstance();
        TXVideoEditer editer = sdk.getEditer();
        // A busy export makes this return false without touching the editer, so the running
        // export's settings are not changed midway.
        if (editer == null || mGenerating) {
            return false;
        }
        mGenerating = true;
        // A fresh time-stamped path for each export, so earlier outputs are not overwritten.
        mOutputPath = VideoPathUtil.generateVideoPath();
        // The cut range comes from the SDK's cutter times, so only the trimmed part is exported.
        editer.setCutFromTime(sdk.getCutterStartTime(), sdk.getCutterEndTime());
        if (mVideoBitrate > 0) {
            editer.setVideoBitrate(mVideoBitrate);
        }
        // Music comes from the saved draft; with an empty path neither setBGM nor setBGMVolume is
        // called.
        MusicInfo music = DraftEditer.getInstance().loadMusicInfo();
        if (!TextUtils.isEmpty(music.path)) {
            editer.setBGM(music.path);
            editer.setBGMVolume(music.bgmVolume);
        }
        if (mWaterMark != null && mWaterMark.bitmap != null) {
            editer.setWaterMark(mWaterMark.bitmap, rect(mWaterMark.xOffset, mWaterMark.yOffset, mWaterMark.width));
        }
        // The tail watermark also takes a duration, passed through unchanged from its config.
        if (mTailWaterMark != null && mTailWaterMark.bitmap != null) {
            editer.setTailWaterMark(mTailWaterMark.bitmap,
                    rect(mTailWaterMark.xOffset, mTailWaterMark.yOffset, mTailWaterMark.width),
                    mTailWaterMark.duration);
        }
        // The listener is set before generateVideo so the first progress report and the completion
        // reach this object.
        editer.setVideoGenerateListener(this);
        editer.generateVideo(mVideoResolution, mOutputPath);
        return true;
    }

    @Override
    public void onGenerateProgress(final float progress) {
        // Progress is posted to the UI thread before ProcessKit sees it.
        BackgroundTasks.getInstance().runOnUiThread(() -> ProcessKit.getInstance().notifyProgress(progress));
    }

    @Override
    public void onGenerateComplete(final TXVideoEditConstants.TXGenerateResult result) {
        final String outputPath = mOutputPath;
        // Writing the cover reads a frame and compresses it, so it stays off the main thread.
        new Thread(() -> {
            String coverPath = null;
            // Cover and gallery work happen only for retCode 0; any other code skips straight to
            // the report with no paths.
            if (result.retCode == 0) {
                if (mCoverGenerate) {
                    coverPath = writeCover(outputPath);
                }
                if (mSaveToDCIM) {
                    addToGallery(outputPath);
                }
            }
            // Copied to a final local so the inner lambda can capture it.
            final String cover = coverPath;
            BackgroundTasks.getInstance().runOnUiThread(() -> {
                // Cleared only after the cover and gallery work have ended, so isGenerating stays
                // true until then.
                mGenerating = false;
                TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
                if (editer != null) {
                    editer.setVideoGenerateListener(null);
                }
                // The error code and message are always filled, but paths only on success; a null
                // cover means cover writing was off or failed.
                UGCKitResult kitResult = new UGCKitResult();
                kitResult.errorCode = result.retCode;
                kitResult.descMsg = result.descMsg;
                if (result.retCode == 0) {
                    kitResult.outputPath = outputPath;
                    kitResult.coverPath = cover;
                }
                // ProcessKit hears every outcome, failures included, while EventBus gets a result
                // only for retCode 0.
                ProcessKit.getInstance().notifyComplete(result.retCode, result.descMsg);
                if (result.retCode == 0) {
                    EventBus.getDefault().post(kitResult);
                }
            });
        }, "generate-cover").start();
    }

    /** The chosen cover, or else the first frame, saved as JPEG beside the video. */
    private String writeCover(String videoPath) {
        // A cover bitmap held by the SDK wins; without one, the frame at time 0 of the exported
        // file is read.
        Bitmap cover = VideoEditerSDK.getInstance().getCoverBitmap();
        if (cover == null) {
            cover = TXVideoInfoReader.getInstance(MyApplication.getContext()).getSampleImage(0, videoPath);
        }
        if (cover == null) {
            return null;
        }
        // For example, .../TXVideo_x.mp4 gives .../TXVideo_x.jpg.
        String coverPath = VideoPathUtil.coverPathOf(videoPath);
        try (FileOutputStream out = new FileOutputStream(new File(coverPath))) {
            // Quality 90; any write error returns null, so the export still completes, just
            // without a cover.
            cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return coverPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On Android 10 and later this copies the bytes into a new DCIM entry; on earlier releases it
     * inserts a row pointing at the existing file. Failures are printed and swallowed.
     */
    private void addToGallery(String videoPath) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(videoPath).getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            ContentResolver resolver = MyApplication.getContext().getContentResolver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                // IS_PENDING 1 hides the entry from other apps while its bytes are copied; it is
                // set back to 0 once the copy ends.
                values.put(MediaStore.Video.Media.IS_PENDING, 1);
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return;
                }
                try (OutputStream out = resolver.openOutputStream(uri);
                     FileInputStream in = new FileInputStream(videoPath)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in 8 KiB chunks until read reports end of stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // A failed copy deletes the half-written entry, then rethrows to the outer
                    // catch.
                    resolver.delete(uri, null, null);
                    throw e;
                }
                values.clear();
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            } else {
                // Older releases index the file in place through its DATA path, so no bytes are
                // copied.
                values.put(MediaStore.Video.Media.DATA, videoPath);
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only x, y and width are set; other TXRect fields keep their defaults.
     */
    private static TXVideoEditConstants.TXRect rect(float x, float y, float width) {
        TXVideoEditConstants.TXRect rect = new TXVideoEditConstants.TXRect();
        rect.x = x;
        rect.y = y;
        rect.width = width;
        return rect;
    }
}
