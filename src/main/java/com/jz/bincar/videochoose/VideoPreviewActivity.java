/*
 * Previews the chosen video and, on confirm, announces it and closes both this screen and the
 * list. onCreate gives the path to the editor, then a background thread reads the file's info and
 * reports success or failure to a main-thread handler. Success starts playback into the player
 * layout; failure shows a dialog whose button finishes the screen. The next button posts the path
 * on the default EventBus before finishing, and the editor is released in onDestroy.
 */
package com.jz.bincar.videochoose;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditConstants.TXVideoInfo;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {


    private Button btn_next;
    private TXVideoEditer mTXVideoEditer;
    private FrameLayout mPlayer;
    private String mInVideoPath;
    private Thread              mLoadBackgroundThread;
    private VideoMainHandler mVideoMainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        StatusBarCompat.setStatusBarColor(this,Color.BLACK);
        // The list screen passes the path under this same key. Both the editor and the info reader
        // use it.
        mInVideoPath = getIntent().getStringExtra("key_video_editer_path");
        mTXVideoEditer = new TXVideoEditer(this);
        mTXVideoEditer.setVideoPath(mInVideoPath);
        initView();
        // Created before the thread starts, because the runnable reads this field to report its
        // result.
        mVideoMainHandler = new VideoMainHandler(this);
        mLoadBackgroundThread = new Thread(new LoadVideoRunnable(this));
        mLoadBackgroundThread.start();

    }

    private void initView() {
        mPlayer = findViewById(R.id.layout_palyer);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    /**
     * Holds the activity weakly so queued results do not keep a finished screen alive. Results
     * that arrive after the activity is collected are ignored.
     */
    private static class VideoMainHandler extends Handler {

        private WeakReference<VideoPreviewActivity>        mWefActivity;

        /**
         * Message codes sent by LoadVideoRunnable; the switch ignores any other code.
         */
        static final int LOAD_VIDEO_ERROR = -1;
        static final int LOAD_VIDEO_SUCCESS = 0;

        VideoMainHandler(VideoPreviewActivity activity) {
            mWefActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final VideoPreviewActivity activity = mWefActivity.get();
            if (activity == null) return;

            switch (msg.what) {
                case LOAD_VIDEO_SUCCESS: {
                    TXVideoInfo videoInfo = (TXVideoInfo) msg.obj;
                    activity.loadVideoSuccess(videoInfo);
                    break;
                }
                case LOAD_VIDEO_ERROR: {
                    // The dialog dismisses itself, then its button finishes the activity.
                    DialogUtil.showDialog(activity, "编辑失败", "暂不支持Android 4.3以下的系统", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finish();
                        }
                    });
                    break;
                }
            }
        }
    }

    private static class LoadVideoRunnable implements Runnable {

        private WeakReference<VideoPreviewActivity> mWekActivity;

        LoadVideoRunnable(VideoPreviewActivity activity) {
            mWekActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {

            // The first check also returns when the reference is already cleared. The second
            // guards the value actually used, which could be cleared between the two get() calls.
            if (mWekActivity == null || mWekActivity.get() == null) {
                return;
            }
            final VideoPreviewActivity activity = mWekActivity.get();
            if (activity == null) {
                return;
            }
            // Reads the file's info off the main thread; a null result counts as failure.
            TXVideoInfo videoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(activity.mInVideoPath);
            if (videoInfo == null) {
                activity.mVideoMainHandler.sendEmptyMessage(VideoMainHandler.LOAD_VIDEO_ERROR);
            } else {
                // The info object travels as obj in a pooled message for the success case.
                Message message = Message.obtain();
                message.what = VideoMainHandler.LOAD_VIDEO_SUCCESS;
                message.obj = videoInfo;
                activity.mVideoMainHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // Subscribers get the path here, before either screen is finished.
                EventBus.getDefault().post(new EvenVieo(mInVideoPath));
                // The list activity's static instance may be unset when this screen is restored
                // on its own, so the list is only finished when it is present.
                TCVideoChooseActivity chooseActivity = TCVideoChooseActivity.getInstance();
                if (chooseActivity != null) {
                    chooseActivity.finish();
                }
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearConfig();
    }

    private void clearConfig() {
        // Releases the editor only if onCreate got far enough to build it.
        if (mTXVideoEditer != null) {
            mTXVideoEditer.setVideoGenerateListener(null);
            mTXVideoEditer.release();
        }
    }

    /**
     * Called on the main thread by the handler, so the preview is set up only after the file info
     * is known.
     */
    private void loadVideoSuccess(TXVideoInfo videoInfo) {
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.renderMode = 2;
        param.videoView = mPlayer;
        mTXVideoEditer.initWithPreview(param);
        mTXVideoEditer.setRenderRotation(0);
        // Plays from time zero to the reported duration, so the whole file is previewed.
        mTXVideoEditer.startPlayFromTime(0L, videoInfo.duration);
    }
}
