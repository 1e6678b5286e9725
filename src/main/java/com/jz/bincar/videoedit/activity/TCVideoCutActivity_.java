/*
 * Runs the cut screen in a fixed order: onCreate wires the views and registers for EventBus and
 * ProcessKit, then loadVideo reads the file's info on a pool thread and, back on the UI thread,
 * initEditer resets the shared PlayerManagerKit and VideoEditerSDK singletons, sets the first cut,
 * starts preview and requests thumbnails. Releasing a slider pin goes through onKeyUp, which turns
 * percent pins into milliseconds of mDuration and writes the cut to the editer. Export progress,
 * completion and cancel come back through the OnUpdateUIListener callbacks. mExporting blocks back
 * and a second export while one runs, and together with mExported decides in onDestroy whether the
 * editer is released.
 */
package com.jz.bincar.videoedit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.ThreadPoolManager;
import com.jz.bincar.videoedit.adapter.TCVideoCutAdapter;
import com.jz.bincar.videoedit.bean.MusicInfo;
import com.jz.bincar.videoedit.bgm.view.IEditMusicPannel;
import com.jz.bincar.videoedit.interfaces.OnUpdateUIListener;
import com.jz.bincar.videoedit.interfaces.UGCKitResult;
import com.jz.bincar.videoedit.interfaces.VideoPlayLayout;
import com.jz.bincar.videoedit.util.BackgroundTasks;
import com.jz.bincar.videoedit.util.DateTimeUtil;
import com.jz.bincar.videoedit.util.DraftEditer;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.util.ProcessKit;
import com.jz.bincar.videoedit.util.UGCKitEditConfig;
import com.jz.bincar.videoedit.util.VideoCutManager;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.jz.bincar.videoedit.util.VideoGenerateKit;
import com.jz.bincar.videoedit.view.FloatLayerViewGroup;
import com.jz.bincar.videoedit.view.MusicPopWindow;
import com.jz.bincar.videoedit.view.RangeSlider;
import com.jz.bincar.videoedit.view.TCFontPopWindow;
import com.jz.bincar.videoedit.view.TCPasterPopWindow;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Cut screen: loads the picked video into VideoEditerSDK, previews it, lets the user choose the
 * part to keep on the thumbnail strip (at most VideoCutManager.Video_Max_Time) and exports it with
 * VideoGenerateKit. The export posts a UGCKitResult, which closes this screen and the picker and
 * brings the video to the send screen. Subtitles, stickers, music and effects have a button each;
 * their panels hand what is set to the editer, and the export carries it.
 */
public class TCVideoCutActivity_ extends BaseActivity implements View.OnClickListener,
        RangeSlider.OnRangeChangeListener, OnUpdateUIListener, PlayerManagerKit.OnPlayStateListener,
        IEditMusicPannel.MusicChangeListener {
    /** Shortest part that may be kept, in ms. */
    private static final long MIN_CUT_TIME = 2000;

    private VideoPlayLayout mVideoPlayLayout;
    private ImageView mPlayIcon;
    private TextView mCutDurationText;
    private RangeSlider mRangeSlider;
    private RecyclerView mThumbList;
    private TCVideoCutAdapter mThumbAdapter;
    /**
     * Path taken from the intent extra key_video_editer_path, handed to the info reader and then
     * to the editer.
     */
    private String mVideoPath;
    /**
     * Whole video length in ms from the video info; slider pins are percentages of it, so every
     * pin-to-time conversion multiplies or divides by it.
     */
    private long mDuration;
    /**
     * True from a successful startGenerate until onUIComplete or onUICancel; while set, the back
     * button and back key do nothing and startExport returns at once.
     */
    private boolean mExporting;
    /**
     * Set only on a zero return code from the export; read in onDestroy to keep the editer for the
     * next screen.
     */
    private boolean mExported;
    private FloatLayerViewGroup mBubbleLayer;
    private FloatLayerViewGroup mPasterLayer;
    /**
     * The three panels are created on their first tap and reused on later taps.
     */
    private TCFontPopWindow mFontPop;
    private TCPasterPopWindow mPasterPop;
    private MusicPopWindow mMusicPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while previewing and exporting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_cut);
        // Unregistered in onDestroy; receives UGCKitResult and MusicInfo events on the main
        // thread.
        EventBus.getDefault().register(this);
        mVideoPath = getIntent().getStringExtra("key_video_editer_path");

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        mVideoPlayLayout = findViewById(R.id.video_play_layout);
        mPlayIcon = findViewById(R.id.iv_play);
        mPlayIcon.setOnClickListener(this);
        mBubbleLayer = findViewById(R.id.bubble_container);
        mPasterLayer = findViewById(R.id.paster_container);
        findViewById(R.id.tv_edit_subtitle).setOnClickListener(this);
        findViewById(R.id.tv_edit_paster).setOnClickListener(this);
        findViewById(R.id.tv_edit_music).setOnClickListener(this);
        findViewById(R.id.tv_edit_motion).setOnClickListener(this);
        mCutDurationText = findViewById(R.id.tv_cut_duration);
        mRangeSlider = findViewById(R.id.range_slider);
        mRangeSlider.setRangeChangeListener(this);
        mThumbList = findViewById(R.id.rv_thumb);
        mThumbList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mThumbAdapter = new TCVideoCutAdapter(this);
        mThumbList.setAdapter(mThumbAdapter);

        // Cleared again in onDestroy so export callbacks stop reaching this activity.
        ProcessKit.getInstance().setOnUpdateUIListener(this);
        loadVideo();
    }

    /** Reads the video's info off the main thread, then sets up the editer. */
    private void loadVideo() {
        loadingDialog.setMessage(getString(R.string.videoedit_loading));
        loadingDialog.show();
        // Reading the file's info runs on the pool; the result is handed back to the UI thread
        // because the dialog and views are touched there.
        ThreadPoolManager.getInstance().executeRun(() -> {
            final TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(mVideoPath);
            BackgroundTasks.getInstance().runOnUiThread(() -> {
                loadingDialog.dismiss();
                // The screen may have closed while the file was read, and then nothing is set up.
                if (isFinishing()) {
                    return;
                }
                // Only a positive duration gets past here, which keeps mDuration non-zero for the
                // percent divisions in initEditer and onKeyUp.
                if (info == null || info.duration <= 0) {
                    T.showShort(getString(R.string.videoedit_video_damaged));
                    finish();
                    return;
                }
                initEditer(info);
            });
        });
    }

    private void initEditer(TXVideoEditConstants.TXVideoInfo info) {
        mDuration = info.duration;
        // The shared player and editer are released and cleared first, then given this path and
        // initialised, in that order.
        PlayerManagerKit.getInstance().release();
        VideoEditerSDK sdk = VideoEditerSDK.getInstance();
        sdk.releaseSDK();
        sdk.clear();
        sdk.setVideoPath(mVideoPath);
        sdk.initSDK();
        sdk.setTXVideoInfo(info);
        // The first cut runs from 0 to the shorter of the video and Video_Max_Time. Example: a
        // 20000 ms video with a maximum of 15000 ms gets a 0-15000 cut and the right pin at
        // 15000*100/20000 = 75.
        long end = Math.min(mDuration, VideoCutManager.Video_Max_Time);
        sdk.setCutterStartTime(0, end);
        mRangeSlider.setCutRange(0, (int) (end * 100 / mDuration));
        showCutDuration();

        // The play layout is set up before startPlay, and this activity is added as a play state
        // listener so the play icon follows playback.
        mVideoPlayLayout.initPlayerLayout();
        PlayerManagerKit.getInstance().addOnPlayStateLitener(this);
        PlayerManagerKit.getInstance().startPlay();
        loadThumbnails(info);
    }

    private void loadThumbnails(TXVideoEditConstants.TXVideoInfo info) {
        // At least one thumb, so the width division below never divides by zero.
        final int count = Math.max(VideoCutManager.getThumbCount(mDuration).count, 1);
        // Posted so the list has been laid out and has a width; the last cell takes the remainder
        // of the integer division. Example: width 1000 with 7 thumbs gives 142 per cell and 1000 -
        // 142*6 = 148 for the last.
        mThumbList.post(() -> {
            int width = mThumbList.getWidth();
            int perWidth = width / count;
            mThumbAdapter.setLastWidth(perWidth, width - perWidth * (count - 1), count);
        });
        // Each thumb the callback reports is put into the adapter at its index through the UI
        // thread, where RecyclerView changes must happen.
        VideoEditerSDK.getInstance().initThumbList(count, (index, timeMs, bitmap) -> {
            final Bitmap thumb = bitmap;
            BackgroundTasks.getInstance().runOnUiThread(() -> mThumbAdapter.add(index, thumb));
        }, info);
    }

    private void showCutDuration() {
        // The text shows the duration the editer reports after the cut was set, not a value worked
        // out from the pins.
        long duration = VideoEditerSDK.getInstance().getVideoDuration();
        mCutDurationText.setText(getString(R.string.videoedit_cut_duration,
                DateTimeUtil.getTimeSelecttime(duration)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing is ignored while an export runs.
        if (id == R.id.iv_back) {
            if (!mExporting) {
                finish();
            }
        } else if (id == R.id.iv_play) {
            // The icon isn't changed here; it follows the play state callbacks below.
            PlayerManagerKit.getInstance().playVideo(false);
        } else if (id == R.id.tv_next) {
            startExport();
        } else if (VideoEditerSDK.getInstance().getEditer() == null) {
            return; // the panels work on the loaded video
        } else if (id == R.id.tv_edit_subtitle) {
            if (mFontPop == null) {
                mFontPop = new TCFontPopWindow(this, mBubbleLayer);
            }
            mFontPop.showAtLocation(v, Gravity.BOTTOM, 0, 0, false);
        } else if (id == R.id.tv_edit_paster) {
            if (mPasterPop == null) {
                mPasterPop = new TCPasterPopWindow(this, mPasterLayer);
            }
            mPasterPop.showAtLocation(v, Gravity.BOTTOM, 0, 0, true);
        } else if (id == R.id.tv_edit_music) {
            if (mMusicPop == null) {
                mMusicPop = new MusicPopWindow(this, this);
            }
            mMusicPop.showAtLocation(v, Gravity.BOTTOM, 0, 0, true);
        } else if (id == R.id.tv_edit_motion) {
            // Motion effects are chosen on their own screen.
            startActivity(new Intent(this, TCVideoMotionActivity.class));
        }
    }

    private void startExport() {
        // Refused while an export runs or before the editer exists.
        if (mExporting || VideoEditerSDK.getInstance().getEditer() == null) {
            return;
        }
        // Preview stops before the export is set up.
        PlayerManagerKit.getInstance().stopPlay();
        // The export settings come from a fresh default UGCKitEditConfig; nothing on this screen
        // changes them.
        UGCKitEditConfig config = new UGCKitEditConfig();
        VideoGenerateKit kit = VideoGenerateKit.getInstance();
        kit.setCustomVideoBitrate(config.videoBitrate);
        kit.setVideoResolution(config.resolution);
        kit.setCoverGenerate(config.isCoverGenerate);
        kit.saveVideoToDCIM(config.isSaveToDCIM);
        kit.setWaterMark(config.mWaterMarkConfig);
        kit.setTailWaterMark(config.mTailWaterMarkConfig);
        // When startGenerate returns false no export runs: the flag stays false and no dialog is
        // shown.
        if (!kit.startGenerate()) {
            T.showShort(getString(R.string.videoedit_export_failed, ""));
            return;
        }
        // Set only once the export has started; the dialog shows 0 until onUIProgress updates it.
        mExporting = true;
        loadingDialog.setMessage(getString(R.string.videoedit_exporting, 0));
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed while an export runs.
        if (!mExporting) {
            super.onBackPressed();
        }
    }

    /**
     * Only the release of a pin changes the cut; press and drag do nothing here.
     */
    @Override
    public void onKeyDown(int type) {
    }

    @Override
    public void onKeyMove(int type, int leftPinIndex, int rightPinIndex) {
    }

    /** Applies the new range; too short a part puts the thumbs back. */
    @Override
    public void onKeyUp(int type, int leftPinIndex, int rightPinIndex) {
        VideoEditerSDK sdk = VideoEditerSDK.getInstance();
        // Pins are percentages of the whole video. Example: a 30000 ms video with pins 10 and 40
        // gives 3000-12000 ms, a 9000 ms part.
        long start = mDuration * leftPinIndex / 100;
        long end = mDuration * rightPinIndex / 100;
        // A part under 2000 ms is rejected and the pins go back to the cut the editer still holds.
        // Example: on a 10000 ms video, pins 50 and 60 give 1000 ms, so they are reset.
        if (end - start < MIN_CUT_TIME) {
            T.showShort(getString(R.string.videoedit_cut_too_short));
            mRangeSlider.setCutRange((int) (sdk.getCutterStartTime() * 100 / mDuration),
                    (int) (sdk.getCutterEndTime() * 100 / mDuration));
            return;
        }
        // A part longer than Video_Max_Time keeps the pin just moved and pulls the other one in.
        // Example: a 60000 ms video, maximum 15000, left pin moved to 0 with the right at 50 gives
        // 0-30000, clamped to 0-15000 with the right pin redrawn at 25.
        if (end - start > VideoCutManager.Video_Max_Time) {
            if (type == RangeSlider.TYPE_LEFT) {
                end = start + VideoCutManager.Video_Max_Time;
            } else {
                start = end - VideoCutManager.Video_Max_Time;
            }
            mRangeSlider.setCutRange((int) (start * 100 / mDuration), (int) (end * 100 / mDuration));
        }
        // The editer holds the accepted cut, which the too-short check above reads back to restore
        // the pins.
        sdk.setCutterStartTime(start, end);
        showCutDuration();
        PlayerManagerKit.getInstance().restartPlay();
    }

    @Override
    public void onProgressMove(float position) {
    }

    @Override
    public void onUIProgress(float progress) {
        // progress is scaled by 100 to a whole percent, e.g. 0.427 shows 42.
        loadingDialog.setMessage(getString(R.string.videoedit_exporting, (int) (progress * 100)));
    }

    @Override
    public void onUIComplete(int retCode, String retMsg) {
        // Any return code ends the export and frees back and next; only 0 counts as exported.
        loadingDialog.dismiss();
        mExporting = false;
        if (retCode != 0) {
            // A null message shows as an empty string in the failure text.
            T.showShort(getString(R.string.videoedit_export_failed, retMsg == null ? "" : retMsg));
        } else {
            mExported = true;
        }
    }

    @Override
    public void onUICancel() {
        loadingDialog.dismiss();
        mExporting = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(UGCKitResult result) {
        // The event's contents aren't read; receiving it is enough to close this screen.
        finish();
    }

    /** The music chosen on SelectBgmActivity, shown in the music panel. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChosen(MusicInfo info) {
        // The panel exists only after the music button was tapped; an event arriving before that
        // is dropped.
        if (mMusicPop != null) {
            mMusicPop.setMusicInfoUpdateVIew(info);
        }
    }

    @Override
    public void onMusicTimeChanged(long start, long end) {
        // The draft and the editer get the same music range, and the volume callbacks below keep
        // them in step the same way.
        DraftEditer.getInstance().setBgmStartTime(start);
        DraftEditer.getInstance().setBgmEndTime(end);
        VideoEditerSDK.getInstance().getEditer().setBGMStartTime(start, end);
    }

    @Override
    public void onMicVolumeChanged(float volume) {
        DraftEditer.getInstance().setVideoVolume(volume);
        VideoEditerSDK.getInstance().getEditer().setVideoVolume(volume);
    }

    @Override
    public void onMusicVolumChanged(float volume) {
        DraftEditer.getInstance().setBgmVolume(volume);
        VideoEditerSDK.getInstance().getEditer().setBGMVolume(volume);
    }

    @Override
    public void onMusicDelete() {
    }

    @Override
    public void onMusicReplace() {
    }

    /**
     * Start and resume show the pause icon; pause and stop show the play icon.
     */
    @Override
    public void onPlayStateStart() {
        mPlayIcon.setImageResource(R.drawable.ic_pause_normal);
    }

    @Override
    public void onPlayStateResume() {
        mPlayIcon.setImageResource(R.drawable.ic_pause_normal);
    }

    @Override
    public void onPlayStatePause() {
        mPlayIcon.setImageResource(R.drawable.ic_play_normal);
    }

    @Override
    public void onPlayStateStop() {
        mPlayIcon.setImageResource(R.drawable.ic_play_normal);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Preview pauses when the screen leaves the foreground; nothing here resumes it.
        PlayerManagerKit.getInstance().pausePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The listener slots on the shared singletons are cleared so they stop calling this
        // destroyed activity.
        ProcessKit.getInstance().setOnUpdateUIListener(null);
        PlayerManagerKit.getInstance().removeOnPlayStateListener(this);
        PlayerManagerKit.getInstance().stopPlay();
        if (mFontPop != null) {
            // Each panel that was opened is told to release what it holds.
            mFontPop.onDestory();
        }
        if (mPasterPop != null) {
            mPasterPop.onDestory();
        }
        // Left without exporting: the loaded video is dropped. After an export the send screen
        // sets the editer up again with the exported file.
        if (!mExported && !mExporting) {
            // An export still running at this point also keeps the editer loaded.
            VideoEditerSDK.getInstance().releaseSDK();
            VideoEditerSDK.getInstance().clear();
        }
    }
}
