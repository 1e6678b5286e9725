// Stand-in for the Tencent LiteAV UGC SDK's video joiner (the served LiteAVSDK_Professional needs ARM-only
// native code). joinVideo writes the videos one after another into the output with MediaExtractor +
// MediaMuxer on a worker thread (no re-encoding, so the clips must share their formats) and reports
// progress then the result on the main looper. A single video is copied when no codec is at hand.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXVideoJoiner {

    public interface TXVideoJoinerListener {
        void onJoinProgress(float progress);

        void onJoinComplete(TXVideoEditConstants.TXJoinerResult result);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mPaths = new ArrayList<>();
    private TXVideoJoinerListener mListener;
    private volatile int mJob;

    public TXVideoJoiner(Context context) {
    }

    /** Returns 0, or ERR_UNSUPPORT_VIDEO_FORMAT when a file is missing or is not a readable video. */
    public int setVideoPathList(List<String> paths) {
        mPaths.clear();
        if (paths == null || paths.isEmpty()) {
            return TXVideoEditConstants.ERR_UNSUPPORT_VIDEO_FORMAT;
        }
        for (String path : paths) {
            if (TXVideoInfoReader.getInstance().getVideoFileInfo(path) == null) {
                return TXVideoEditConstants.ERR_UNSUPPORT_VIDEO_FORMAT;
            }
        }
        mPaths.addAll(paths);
        return 0;
    }

    public void setVideoJoinerListener(TXVideoJoinerListener listener) {
        mListener = listener;
    }

    public void joinVideo(int videoCompressed, final String outPath) {
        final int job = mJob;
        final List<String> paths = new ArrayList<>(mPaths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = join(job, paths, outPath);
                TXVideoEditConstants.TXJoinerResult result = new TXVideoEditConstants.TXJoinerResult();
                result.retCode = error == null ? TXVideoEditConstants.JOIN_RESULT_OK : TXVideoEditConstants.JOIN_RESULT_FAILED;
                result.descMsg = error == null ? outPath : error;
                post(job, 1f, null);
                post(job, -1f, result);
            }
        }, "TXVideoJoiner").start();
    }

    public void cancel() {
        mJob++;
    }

    private String join(final int job, List<String> paths, String outPath) {
        if (paths.isEmpty() || outPath == null) {
            return "no videos to join";
        }
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try {
            MediaRemuxer.remux(paths, 0, 0, outPath, new MediaRemuxer.ProgressListener() {
                @Override
                public void onProgress(float progress) {
                    post(job, progress, null);
                }
            });
            return null;
        } catch (Exception e) {
            if (paths.size() == 1) {
                try {
                    MediaRemuxer.copy(paths.get(0), outPath);
                    return null;
                } catch (Exception copyError) {
                    return copyError.toString();
                }
            }
            return e.toString();
        }
    }

    /** progress < 0: report the result. */
    private void post(final int job, final float progress, final TXVideoEditConstants.TXJoinerResult result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TXVideoJoinerListener listener = mListener;
                if (job != mJob || listener == null) {
                    return;
                }
                if (result == null) {
                    listener.onJoinProgress(progress);
                } else {
                    listener.onJoinComplete(result);
                }
            }
        });
    }
}
