/*
 * Lets the user pick a cover frame from the clip being edited, lay bubble-subtitle stickers over
 * it, and export the merged picture. onCreate reads the clip's duration and dimensions from
 * VideoEditerSDK, builds the views and starts a muted, looping TXVodPlayer that pauses on its
 * first frame, so seeks from the seek bar or the thumbnail strip show a still frame. Thumbnails
 * for the strip arrive later as EventBus CoverPicEvents. Tapping a bubble style adds a BubbleView
 * to the FloatLayerViewGroup, and a double tap opens the text dialog. A shared 2-second handler
 * timer hides the bubble's handles after each edit. Confirming snapshots the overlay on the UI
 * thread, grabs the frame at the current time on a pool thread, scales and merges the two, and
 * hands the result to VideoEditerSDK before finishing with result 1002.
 */
package com.jz.bincar.videoedit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.utils.TelephonyUtil;
import com.jz.bincar.utils.ThreadPoolManager;
import com.jz.bincar.videoedit.adapter.BubbleCoverAdapter;
import com.jz.bincar.videoedit.bean.BubbleView;
import com.jz.bincar.videoedit.bean.BubbleViewFactory;
import com.jz.bincar.videoedit.bean.BubbleViewParams;
import com.jz.bincar.videoedit.bean.TCBubbleInfo;
import com.jz.bincar.videoedit.bean.TCSubtitleInfo;
import com.jz.bincar.videoedit.interfaces.IFloatLayerView;
import com.jz.bincar.videoedit.interfaces.OnUpdateUIListener;
import com.jz.bincar.videoedit.util.BackgroundTasks;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.util.TCBubbleManager;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.jz.bincar.videoedit.view.FloatLayerView;
import com.jz.bincar.videoedit.view.FloatLayerViewGroup;
import com.jz.bincar.videoedit.view.TCFontTextMsgDialog;
import com.jz.bincar.videoedit.view.VideoCoverProgressLayout2;
import com.jz.bincar.videoedit.view.VideoCoverProgressView2;
import com.jz.bincar.view.AppAlertWhiteDialog;
import com.tencent.liteav.demo.play.view.TCPointSeekBar;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoInfoReader;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This activity is the one callback target for the player, the bubble group, the style adapter,
 * the text dialog and the thumbnail strip, so every edit path below ends in the same activity
 * methods and the same hide timer.
 */
public class TCCoverCreateActivity_ extends BaseActivity implements View.OnClickListener, OnUpdateUIListener,
        BubbleCoverAdapter.OnItemClickListener, TCFontTextMsgDialog.OnTextSendListener, IFloatLayerView.IOperationViewClickListener,
        FloatLayerViewGroup.OnItemClickListener, ITXVodPlayListener, VideoCoverProgressView2.IVideoCoverProgress {
    private ImageView iv_cancel;
    private ImageView iv_ok;
    private TXCloudVideoView mTXCloudVideoView;
    private VideoCoverProgressLayout2 video_cover_progress;

    private TXVodPlayer mTXVodPlayer;
    private boolean     isFinish;
    private TXVodPlayConfig mTXPlayConfig;
    private FloatLayerViewGroup mTCBubbleViewGroup;
    private RecyclerView rv_font_layout;
    private BubbleCoverAdapter mBubbleAdapter;
    private List<TCBubbleInfo> bubbleInfos;
    private TCFontTextMsgDialog mInputTextMsgDialog;
    /**
     * Current subtitle style, replaced by onItemClick (a new style) or
     * onLayerOperationViewItemClick (the tapped bubble's own style); onTextColor needs it to be
     * set by one of them first.
     */
    private TCSubtitleInfo mSubtitleInfo;

    /**
     * Vertical centre the bubble had before a double tap moved it to a temporary spot; the
     * dialog's dismiss listener puts the bubble back here.
     */
    private float preCenterY;
    /**
     * Clip length from VideoEditerSDK, used as the end time of every new bubble so it spans the
     * whole clip.
     */
    private long mDuration;
    private RelativeLayout rl_content;

    /**
     * Main-looper handler that only runs mRunnalbe, the delayed hide of the bubble handles.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The cover isn't put in the result intent; on confirm it is stored through
     * VideoEditerSDK.setCoverPic and the activity returns result code 1002.
     */
    public static void starCoverCreateActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TCCoverCreateActivity_.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The framework calls setTheme before onCreate's setContentView, so the no-title feature and
     * fullscreen flag are set early enough for requestWindowFeature, which must come before
     * content is set.
     */
    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        initWindowParam();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_set_cover2);
        EventBus.getDefault().register(this);
        // Read before the views are built, because new bubbles later use it as their end time.
        mDuration = VideoEditerSDK.getInstance().getRealTXVideoInfo().duration;
        // Paired with uninitPhoneListener in onDestroy.
        TelephonyUtil.getInstance().initPhoneListener();
        initView();
        preivewVideo();
    }

    private void initView() {
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_ok = findViewById(R.id.iv_ok);
        mTXCloudVideoView = findViewById(R.id.video_view);
        int height = VideoEditerSDK.getInstance().getRealTXVideoInfo().height;
        int width = VideoEditerSDK.getInstance().getRealTXVideoInfo().width;
        // Posted so it runs after layout, when rl_content has a real height (rl_content is
        // assigned further down, before the post runs). Its width is set from the video's aspect
        // ratio, e.g. a 1000 px tall area with a 720x1280 video gets 1000*720/1280 = 562 px.
        iv_ok.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
                lp.height = rl_content.getHeight();
                lp.width = rl_content.getHeight() * width / height;
                rl_content.setLayoutParams(lp);
            }
        });
        video_cover_progress = findViewById(R.id.video_cover_progress);
        video_cover_progress.setIVideoCoverProgress(TCCoverCreateActivity_.this);
        // Splits the clip into 12 thumbnail slots; freshCoverEvent fills them by index as bitmaps
        // arrive.
        video_cover_progress.setCount(12, VideoEditerSDK.getInstance().getRealTXVideoInfo().duration);
        rv_font_layout = findViewById(R.id.rv_font_layout);
        rl_content = findViewById(R.id.rl_content);
        mTCBubbleViewGroup = findViewById(R.id.bubble_container);
        // Double taps are what route to onLayerOperationViewItemDoubleClick and the text dialog.
        mTCBubbleViewGroup.enableDoubleChildClick(true);
        mTCBubbleViewGroup.setOnItemClickListener(this);
        mInputTextMsgDialog = new TCFontTextMsgDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        // When text editing ends, the selected bubble goes back to its saved height and its bubble
        // bitmap is reloaded and reapplied, then the hide timer is restarted. With nothing
        // selected it returns at once.
        mInputTextMsgDialog.setOnDismissListener(dialog -> {
            if (mTCBubbleViewGroup.getSelectedViewIndex() < 0) {
                return;
            }
            BubbleView operationView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
            BubbleViewParams bubbleParams = operationView.getBubbleParams();
            // 恢复移动之前拖动到的高度
            operationView.setTempCenterY(preCenterY);
            bubbleParams.bubbleBitmap = TCBubbleManager.getInstance(TCCoverCreateActivity_.this).getBitmapFromAssets(bubbleParams.wordParamsInfo.getBubbleInfo().getBubblePath());
            operationView.setBubbleParams(bubbleParams);
            addSubtitlesIntoVideo();
            saveIntoManager();
            execAction();
        });
        // The adapter and onItemClick share this list, so an adapter position indexes straight
        // into it.
        bubbleInfos = TCBubbleManager.getInstance(this).loadBubbles();
        mBubbleAdapter = new BubbleCoverAdapter(bubbleInfos);
        mBubbleAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_font_layout.setLayoutManager(layoutManager);
        rv_font_layout.setAdapter(mBubbleAdapter);
        iv_cancel.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
        TCPointSeekBar pointSeekBar = findViewById(R.id.seekbar_progress);
        // A max of 100 makes progress a percentage of the clip.
        pointSeekBar.setMax(100);
        pointSeekBar.setOnSeekBarChangeListener(new TCPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Converts the percentage to seconds, e.g. 50 on a 20 s clip seeks to 10 s.
                    // Only user drags seek, so programmatic progress updates don't loop back into
                    // seeks.
                    float time = progress * mTXVodPlayer.getDuration() / 100;
                    mTXVodPlayer.seek(time);
                }
            }

            @Override
            public void onStartTrackingTouch(TCPointSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(TCPointSeekBar seekBar) {

            }
        });
    }

    /**
     * Plays the path from VideoEditerSDK muted and looping into the preview view. onPlayEvent
     * pauses the player on its first frame, so the preview acts as a still frame moved by seek
     * calls.
     */
    private void preivewVideo() {
        mTXVodPlayer = new TXVodPlayer(this);
        mTXPlayConfig = new TXVodPlayConfig();
        mTXVodPlayer.setPlayerView(mTXCloudVideoView);
        mTXVodPlayer.enableHardwareDecode(true);
        mTXVodPlayer.setLoop(true);
        mTXVodPlayer.setRenderRotation(0);
        mTXVodPlayer.setRenderMode(1);
        mTXVodPlayer.setConfig(mTXPlayConfig);
        mTXVodPlayer.setVodListener(this);
        mTXVodPlayer.setMute(true);
        mTXVodPlayer.startPlay(VideoEditerSDK.getInstance().getmVideoPath());
    }


    /**
     * Must run before setContentView, which is why setTheme calls it.
     */
    private void initWindowParam() {
        // 去掉Activity上面的状态栏(定义成全屏模式)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is always created in onCreate, so it is non-null here; stopPlay(true) also
        // clears the last frame from the view.
        mTXVodPlayer.stopPlay(true);
        TelephonyUtil.getInstance().uninitPhoneListener();

        // Pairs with register in onCreate and stops thumbnail events reaching this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The playback time in seconds is the frame used for the cover.
            case R.id.iv_ok:
                float time = mTXVodPlayer.getCurrentPlaybackTime();
                // Handles are hidden before the snapshot so delete and rotate controls don't end
                // up in the cover.
                mTCBubbleViewGroup.hideOperationView();
                // The overlay is drawn on the UI thread, and only frame extraction and merging
                // move to the pool thread.
                Bitmap viewBitmap = getViewBitmap(mTCBubbleViewGroup);
                int height = viewBitmap.getHeight();
                int width = viewBitmap.getWidth();
                loadingDialog.setMessage("封面生成中");
                loadingDialog.show();
                ThreadPoolManager.getInstance().executeRun(new Runnable() {
                    @Override
                    public void run() {
                        // getSampleImage takes milliseconds, so the time in seconds is multiplied
                        // by 1000, e.g. 3.5 s becomes 3500.
                        Bitmap firstFrame = TXVideoInfoReader.getInstance(MyApplication.getContext()).getSampleImage((long) (time * 1000), VideoEditerSDK.getInstance().getmVideoPath());
                        if (firstFrame != null) {
                            Log.e("aaaaaaa", "bitmap width=" + firstFrame.getWidth() + " height=" + firstFrame.getHeight());
                            // The frame is scaled to the overlay snapshot's exact pixel size, so
                            // mergeBitmap draws the overlay one-to-one on top of it.
                            Bitmap zoomImage = zoomImage(firstFrame, width, height);
                            Bitmap realBitmap = mergeBitmap(zoomImage, viewBitmap);
                            BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    // Back on the UI thread: the merged cover is stored where the
                                    // caller reads it, then result 1002 is set before finish.
                                    VideoEditerSDK.getInstance().setCoverPic(realBitmap);
                                    Intent intent = new Intent();
                                    setResult(1002, intent);
                                    finish();
                                }
                            });
                        } else {
                            BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            });
                        }
                    }
                });
                break;
            // Cancel and back both stop PlayerManagerKit playback and then ask for confirmation;
            // the page stays open unless the user confirms.
            case R.id.iv_cancel:
            case R.id.iv_back:
                PlayerManagerKit.getInstance().stopPlay();
                closePage();
                break;
        }
    }

    /**
     * Runs on the main thread because it touches the strip's views; the event's index picks which
     * of the 12 slots gets the bitmap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshCoverEvent(VideoEditerSDK.CoverPicEvent coverPicEvent) {
        video_cover_progress.addBitmap(coverPicEvent.getIndex(), coverPicEvent.getBitmap());
    }


    // 点击气泡字幕
    @Override
    public void onItemClick(View view, int position) {
        mTCBubbleViewGroup.setAlpha(1f);
        mSubtitleInfo = new TCSubtitleInfo();
        TCBubbleInfo bubbleInfo = bubbleInfos.get(position);
        mSubtitleInfo.setBubbleInfo(bubbleInfo);
        if (position == 0) {
            mSubtitleInfo.setTextColor(getResources().getColor(R.color.white));
        } else {
            mSubtitleInfo.setTextColor(getResources().getColor(R.color.black));
        }
        onBubbleSubtitleCallback(mSubtitleInfo, true);
        execAction();
    }

    /**
     * With isTextSend true a new bubble with placeholder text is created and added. With false the
     * selected bubble, if any, takes the given style. Either way its bubble bitmap is reloaded
     * from the style's asset path.
     */
    public void onBubbleSubtitleCallback(TCSubtitleInfo keySubtitleInfo, boolean isTextSend) {
        if (isTextSend) {
            BubbleViewParams params = BubbleViewParams.createDefaultParams("双击修改文字");
            // The view is added to the group before its final params are set, and the params then
            // carry the chosen style and bubble bitmap.
            BubbleView textView = createDefaultBubbleView(params);
            mTCBubbleViewGroup.addOperationView(textView);
            params.wordParamsInfo = keySubtitleInfo;
            params.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
            textView.setBubbleParams(params);
            params.text = "双击修改文字";
        } else {
            BubbleView oprationView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
            if (null != oprationView) {
                BubbleViewParams params = oprationView.getBubbleParams();
                params.wordParamsInfo = keySubtitleInfo;
                params.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
                oprationView.setBubbleParams(params);
            }
        }
        addSubtitlesIntoVideo();
        saveIntoManager();
    }


    /**
     * Builds a bubble centred in the group, with a fresh UUID as its id, delete shown, edit
     * hidden, and visible from 0 to mDuration. Its click callbacks come back to this activity.
     */
    public BubbleView createDefaultBubbleView(BubbleViewParams params) {
        BubbleView textView = BubbleViewFactory.newOperationView(this);
        textView.setUniqueId(UUID.randomUUID().toString());
        textView.setBubbleParams(params);
        textView.showDelete(true);
        textView.showEdit(false);
        textView.setCenterX(mTCBubbleViewGroup.getWidth() / 2);
        textView.setCenterY(mTCBubbleViewGroup.getHeight() / 2);
        textView.setStartToEndTime(0L, mDuration);
        textView.setIOperationViewClickListener(this);
        return textView;
    }

    private void addSubtitlesIntoVideo() {
    }


    private void saveIntoManager() {
    }

    /**
     * Writes the dialog's text into the selected bubble and reloads its bubble bitmap. It does
     * nothing when no bubble is selected.
     */
    @Override
    public void onTextSend(String msg) {
        BubbleView selectView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
        mTCBubbleViewGroup.getSelectedViewIndex();
        if (selectView == null) {
            return;
        }
        BubbleViewParams params = selectView.getBubbleParams();
        params.text = msg;
        params.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
        selectView.setBubbleParams(params);
        addSubtitlesIntoVideo();
        saveIntoManager();
    }

    /**
     * Mutates mSubtitleInfo and then assigns it as the selected bubble's style. After a layer tap
     * this is the bubble's own style object, so the change applies in place.
     */
    @Override
    public void onTextColor(int textColor) {
        mSubtitleInfo.setTextColor(textColor);
        BubbleView oprationView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
        if (null != oprationView) {
            BubbleViewParams params = oprationView.getBubbleParams();
            params.wordParamsInfo = mSubtitleInfo;
            params.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
            oprationView.setBubbleParams(params);
        }
        addSubtitlesIntoVideo();
        saveIntoManager();
    }

    /**
     * Removes the selected bubble and then runs the hide runnable at once instead of waiting for
     * the timer.
     */
    @Override
    public void onDeleteClick() {
        deleteBubble();
        removePlay();
    }

    @Override
    public void onEditClick() {

    }

    /**
     * A rotate counts as an edit, so the 2-second hide countdown restarts.
     */
    @Override
    public void onRotateClick() {
        addSubtitlesIntoVideo();
        saveIntoManager();
        execAction();
    }

    /**
     * Any touch on a bubble cancels the pending hide, so the handles stay visible while dragging.
     */
    @Override
    public void onTouchEvent() {
        removeRunnable();
    }

    /**
     * A negative selected index means nothing is selected, and nothing is removed.
     */
    private void deleteBubble() {
        // 未选择删除 Item
        if (mTCBubbleViewGroup.getSelectedViewIndex() < 0) {
            return;
        }
        BubbleView operationView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
        if (null != operationView) {
            mTCBubbleViewGroup.removeOperationView(operationView);
        }
        addSubtitlesIntoVideo();
        saveIntoManager();
    }

    /**
     * Tapping a bubble makes its style the current mSubtitleInfo, so later colour changes target
     * it. The group is then shown and the hide countdown restarted.
     */
    @Override
    public void onLayerOperationViewItemClick(FloatLayerView floatLayerView, int layerId, int viewIndex) {
        mTCBubbleViewGroup.setAlpha(1f);
        BubbleViewParams wordParams = ((BubbleView) floatLayerView).getBubbleParams();
        mSubtitleInfo = wordParams.wordParamsInfo;
        mTCBubbleViewGroup.setVisibility(View.VISIBLE);
        execAction();
    }

    /**
     * Cancels the hide, saves the bubble's height, lifts it to two thirds of the group height if
     * it sits higher, and opens the dialog with its current text. With a 900 px group the line is
     * 600: a bubble at 300 moves to 600, and one at 700 stays.
     */
    @Override
    public void onLayerOperationViewItemDoubleClick(FloatLayerView floatLayerView, int layerId, int viewIndex) {
        mTCBubbleViewGroup.setAlpha(1f);
        removeRunnable();
        BubbleView operationView = (BubbleView) floatLayerView;
        BubbleViewParams bubbleParams = operationView.getBubbleParams();

        // 保存上一次拖动到的高度
        preCenterY = operationView.getCenterY();
        // 如果字幕在2/3高度以上，则临时定位到2/3处
        if (preCenterY < mTCBubbleViewGroup.getHeight() * 2 / 3) {
            operationView.setTempCenterY(mTCBubbleViewGroup.getHeight() * 2 / 3);
        }
        bubbleParams.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(bubbleParams.wordParamsInfo.getBubbleInfo().getBubblePath());
        operationView.setBubbleParams(bubbleParams);
        addSubtitlesIntoVideo();
        saveIntoManager();
        showInputMsgDialog(operationView.getBubbleParams().text);
    }

    /**
     * The dialog's window width is set to the full display width before it is shown with the given
     * text.
     */
    private void showInputMsgDialog(String text) {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.setMsg(text);
        mInputTextMsgDialog.show();
    }

    /**
     * Debounced: each call cancels the pending hide and schedules a new one 2 s out, so the
     * handles vanish 2 s after the last edit.
     */
    public void execAction() {
        mHandler.removeCallbacks(mRunnalbe);
        mHandler.postDelayed(mRunnalbe, 2000);
    }

    public void removeRunnable() {
        mHandler.removeCallbacks(mRunnalbe);
    }

    /**
     * Cancels the pending hide and runs it now, on the caller's thread.
     */
    public void removePlay() {
        mHandler.removeCallbacks(mRunnalbe);
        mRunnalbe.run();
    }

    /**
     * Shared by execAction, removeRunnable and removePlay; each run leaves the group fully opaque
     * with its operation handles hidden.
     */
    public Runnable mRunnalbe = new Runnable() {
        @Override
        public void run() {
            mTCBubbleViewGroup.setAlpha(1f);
            mTCBubbleViewGroup.hideOperationView();
        }
    };

    @Override
    public void onUIProgress(float progress) {

    }

    @Override
    public void onUIComplete(int retCode, String descMsg) {

    }

    @Override
    public void onUICancel() {

    }

    /**
     * Back is consumed and routed to the same confirmation as the cancel button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the confirm button finishes the activity. It finishes without setResult, so the caller
     * receives Activity.RESULT_CANCELED.
     */
    public void closePage() {
        final AppAlertWhiteDialog appAlertWhiteDialog = new AppAlertWhiteDialog(this);
        appAlertWhiteDialog.setCancelable(false);
        appAlertWhiteDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appAlertWhiteDialog.dismiss();
            }
        }, "取消");
        appAlertWhiteDialog.setMessage("确定取消封面设置吗？");
        appAlertWhiteDialog.setBtn_ok(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appAlertWhiteDialog.dismiss();
                finish();
            }
        }, "确定");
        appAlertWhiteDialog.show();
    }

    /**
     * 截图
     *
     * @param view 需要截图的控件
     * @return Bitmap   返回截取的图片
     */
    private Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("Folder", "failed getViewBitmap(" + view + ")", new RuntimeException());
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }


    /**
     * Scales each axis on its own, e.g. a 1080x1920 frame to 540x960 gives 0.5 on both. Differing
     * aspect ratios stretch the image, not crop it.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth,
                            double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Unlike the one-argument version, this forces the view to measure and lay out at exactly
     * width by height and to draw at alpha 1. The original alpha is restored after capture, and
     * null is returned for a null view or a failed cache.
     */
    public Bitmap getViewBitmap(View view, int width, int height) {
        Bitmap bitmap = null;
        if (view != null) {
            view.clearFocus();
            view.setPressed(false);
            boolean willNotCache = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);
            int color = view.getDrawingCacheBackgroundColor();
            view.setDrawingCacheBackgroundColor(0);
            float alpha = view.getAlpha();
            view.setAlpha(1);
            if (color != 0) {
                view.destroyDrawingCache();
            }
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            view.buildDrawingCache();
            Bitmap cacheBitmap = view.getDrawingCache();
            if (cacheBitmap == null) {
                Log.e("view.ProcessImageToBlur", "failed getViewBitmap(" + view + ")", new RuntimeException());
                return null;
            }
            bitmap = Bitmap.createBitmap(cacheBitmap);
            view.setAlpha(alpha);
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
        }
        return bitmap;
    }

    /**
     * Returns null if either bitmap is null or recycled. The first is copied as mutable ARGB_8888
     * because a Canvas needs a mutable bitmap. The second is stretched over the copy's full
     * bounds, so equal sizes give a one-to-one overlay.
     */
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        if (firstBitmap == null
                || firstBitmap.isRecycled()
                || secondBitmap == null
                || secondBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = firstBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Rect firstRect = new Rect(0, 0, firstBitmap.getWidth(),
                firstBitmap.getHeight());
        //   第二个图片的源区域,缩放绘制到第一个图片的整个区域
        Rect secondRect = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());
        //   绘制图像
        canvas.drawBitmap(secondBitmap, secondRect, firstRect, null);
        return bitmap;
    }


    /**
     * Pausing here keeps the preview static, so each later seek shows a single frame and doesn't
     * play on.
     */
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
        // 收到首帧后暂停，停留在画面上
        if (i == 2003) {
            txVodPlayer.pause();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    /**
     * curProgress is a percentage truncated to an int, e.g. 37.8 on a 20 s clip seeks to 37 * 20 /
     * 100 = 7.4 s. At exactly 100 the target is pulled back 0.1 s (20 s becomes 19.9 s) so the
     * seek stays inside the clip.
     */
    @Override
    public void progress(float curProgress) {
        Log.e("aaaaaaaaaa", "seek time=" + curProgress);
        float curTime = (int) curProgress * mTXVodPlayer.getDuration() / 100;
        if ((int) curProgress == 100) {
            curTime = curTime - 0.1f;
        }

        Log.e("aaaaaaaaaa", "seek curTime =" + curTime);
        mTXVodPlayer.seek(curTime);
    }
}
