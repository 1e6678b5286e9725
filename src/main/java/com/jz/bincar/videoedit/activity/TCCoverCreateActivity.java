/*
 * Lets the user pick a video frame as the cover, lay text bubbles over it, and merge the two into
 * one cover bitmap. On create it resets the shared VideoEditerSDK duration and starts a preview
 * that pauses itself on the first progress tick. Thumbnails reach the progress strip through
 * EventBus. Bubbles are children of a FloatLayerViewGroup; after each add, edit, recolor, rotate
 * or delete, the group is rebuilt into the editer's subtitle list and into
 * TCBubbleViewInfoManager. Confirming snapshots the bubble layer, grabs the frame at the preview
 * time on a pool thread, scales and merges the two, and hands the result back on the UI thread.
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
import com.jz.bincar.videoedit.bean.TCBubbleViewInfo;
import com.jz.bincar.videoedit.bean.TCSubtitleInfo;
import com.jz.bincar.videoedit.interfaces.IFloatLayerView;
import com.jz.bincar.videoedit.interfaces.OnUpdateUIListener;
import com.jz.bincar.videoedit.interfaces.VideoPlayLayout;
import com.jz.bincar.videoedit.util.BackgroundTasks;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.util.ProcessKit;
import com.jz.bincar.videoedit.util.TCBubbleManager;
import com.jz.bincar.videoedit.util.TCBubbleViewInfoManager;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.jz.bincar.videoedit.view.FloatLayerView;
import com.jz.bincar.videoedit.view.FloatLayerViewGroup;
import com.jz.bincar.videoedit.view.TCFontTextMsgDialog;
import com.jz.bincar.videoedit.view.VideoCoverProgressLayout;
import com.jz.bincar.view.AppAlertWhiteDialog;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for its own buttons, the bubble list, the text dialog, each bubble's
 * delete, rotate and touch callbacks, and the group's click and double-click, so every edit goes
 * through methods of this class.
 */
public class TCCoverCreateActivity extends BaseActivity implements View.OnClickListener, OnUpdateUIListener, BubbleCoverAdapter.OnItemClickListener, TCFontTextMsgDialog.OnTextSendListener, IFloatLayerView.IOperationViewClickListener, FloatLayerViewGroup.OnItemClickListener {

    private BubbleCoverAdapter mBubbleAdapter;
    private List<TCBubbleInfo> bubbleInfos;
    private ImageView iv_cancel;
    private ImageView iv_ok;
    private RecyclerView rv_font_layout;
    private VideoPlayLayout video_play_layout;
    private VideoCoverProgressLayout video_cover_progress;
    private RelativeLayout rl_content;
    /**
     * Style of the bubble most recently picked from the list or tapped. onTextColor writes into
     * it, so onItemClick or a bubble tap must have set it before a color arrives.
     */
    private TCSubtitleInfo mSubtitleInfo;
    private FloatLayerViewGroup mTCBubbleViewGroup;
    private TCFontTextMsgDialog mInputTextMsgDialog;
    private TXVideoEditer                           mTXVideoEditer;
    /**
     * Bubble centre Y saved before a double-click moves the bubble; the dialog's dismiss listener
     * puts it back.
     */
    private float preCenterY;
    /**
     * Read after resetDuration; each new bubble spans 0 to this value.
     */
    private long mDuration;

    /**
     * On confirm the page finishes with result code 1002. Confirming a cancel finishes without
     * calling setResult, so the caller gets the default RESULT_CANCELED.
     */
    public static void starCoverCreateActivity(Activity activity, int Code) {
        Intent intent = new Intent(activity, TCCoverCreateActivity.class);
        activity.startActivityForResult(intent, Code);
    }

    /**
     * The framework calls setTheme before onCreate, so initWindowParam runs before setContentView,
     * which requestWindowFeature requires.
     */
    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        initWindowParam();
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_set_cover);
        // Needed for freshCoverEvent to receive thumbnails; paired with unregister in onDestroy.
        EventBus.getDefault().register(this); //注册EventBus
        //先还原初始信息
        VideoEditerSDK.getInstance().resetDuration();
        // The editer and duration are read after resetDuration, so both reflect the state the
        // reset leaves behind.
        mTXVideoEditer = VideoEditerSDK.getInstance().getEditer();
        mDuration = VideoEditerSDK.getInstance().getRealTXVideoInfo().duration;
        // Paired with uninitPhoneListener in onDestroy.
        TelephonyUtil.getInstance().initPhoneListener();
        // Views must exist before preivewVideo calls initPlayerLayout.
        initView();
        preivewVideo();
    }

    private void initView() {
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_ok = findViewById(R.id.iv_ok);
        video_play_layout = findViewById(R.id.video_play_layout);
        // Source video size, captured as finals for the posted runnable below.
        final int height = VideoEditerSDK.getInstance().getRealTXVideoInfo().height;
        final int width = VideoEditerSDK.getInstance().getRealTXVideoInfo().width;
        // Posted so it runs after layout, when rl_content has a real height and has already been
        // assigned a few lines later. Width is computed in int arithmetic with the multiplication
        // first: a 1000 px high box with a 720x1280 video gives 1000*720 = 720000, and 720000/1280
        // = 562.
        video_play_layout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rl_content.getLayoutParams();
                layoutParams.height = rl_content.getHeight();
                layoutParams.width = rl_content.getHeight()  * width/ height;
                rl_content.setLayoutParams(layoutParams);
            }
        });

        video_cover_progress = findViewById(R.id.video_cover_progress);
        // The strip's slots are filled later by freshCoverEvent as the SDK posts CoverPicEvent
        // bitmaps by index.
        video_cover_progress.setCount(12, VideoEditerSDK.getInstance().getRealTXVideoInfo().duration);
        rv_font_layout = findViewById(R.id.rv_font_layout);
        rl_content = findViewById(R.id.rl_content);
        mTCBubbleViewGroup = (FloatLayerViewGroup) findViewById(R.id.bubble_container);
        // Enables double-click on bubbles, which opens the text dialog through
        // onLayerOperationViewItemDoubleClick.
        mTCBubbleViewGroup.enableDoubleChildClick(true);
        mTCBubbleViewGroup.setOnItemClickListener(this);
        mInputTextMsgDialog = new TCFontTextMsgDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        // Runs on every dismiss, whether the text was sent or not. It returns early with no
        // selection. Otherwise it restores the Y saved at double-click, re-renders the bubble from
        // its asset bitmap, syncs subtitles and the manager, and restarts the 2 second hide timer.
        mInputTextMsgDialog.setOnDismissListener(dialog -> {

            int index = mTCBubbleViewGroup.getSelectedViewIndex();
            if (index < 0)
                return;

            BubbleView selectSticker = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
            BubbleViewParams bvParams = selectSticker.getBubbleParams();
            selectSticker.setTempCenterY(preCenterY);
            bvParams.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(bvParams.wordParamsInfo.getBubbleInfo().getBubblePath());
            selectSticker.setBubbleParams(bvParams);

            addSubtitlesIntoVideo();
            saveIntoManager();
            execAction();
        });
        // List order matters: onItemClick gives position 0 white text and every other position
        // black.
        bubbleInfos = TCBubbleManager.getInstance(this).loadBubbles();
        mBubbleAdapter = new BubbleCoverAdapter(bubbleInfos);
        mBubbleAdapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_font_layout.setLayoutManager(manager);
        //设置适配器
        rv_font_layout.setAdapter(mBubbleAdapter);
        iv_cancel.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
    }

    /**
     * 视频预览
     */
    private void preivewVideo() {
        video_play_layout.initPlayerLayout();
        // One-shot listener. The first progress tick pauses playback, removes this listener and
        // seeks, leaving a still frame. onClick later reads the preview time from the same
        // PlayerManagerKit.
        PlayerManagerKit.getInstance().addOnPreviewLitener(new PlayerManagerKit.OnPreviewListener() {
            @Override
            public void onPreviewProgress(int time) {
                PlayerManagerKit.getInstance().pausePlay();
                //此时需要将监听事件移除
                PlayerManagerKit.getInstance().removeOnPreviewListener(this);
                //设置播放第一帧
                PlayerManagerKit.getInstance().seekTime(100);
            }

            @Override
            public void onPreviewFinish() {
            }
        });
        // Started only after the listener is registered, so the first tick is caught.
        PlayerManagerKit.getInstance().startPlay();
    }

    private void initWindowParam() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar for this page.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity as the ProcessKit UI listener.
        ProcessKit.getInstance().setOnUpdateUIListener(null);
        TelephonyUtil.getInstance().uninitPhoneListener();
        EventBus.getDefault().unregister(this); //取消注册EventBus
    }

    /**
     * None of the OnUpdateUIListener callbacks act on this page.
     */
    @Override
    public void onUIProgress(float progress) {

    }

    @Override
    public void onUIComplete(int retCode, String retMsg) {

    }

    @Override
    public void onUICancel() {

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_ok) {
            // Read on the UI thread before switching threads, so the frame matches the preview
            // shown when OK is tapped.
            final long time = PlayerManagerKit.getInstance().getmPreviewAtTime();
            // The handles are hidden first so they are not captured in the snapshot.
            mTCBubbleViewGroup.hideOperationView();
            // The snapshot's size sets the cover size; the video frame is scaled to match it.
            Bitmap topBitmap = getViewBitmap(mTCBubbleViewGroup);
            int height = topBitmap.getHeight();
            int width = topBitmap.getWidth();
            ThreadPoolManager.getInstance().executeRun(new Runnable() {
                @Override
                public void run() {
                    // Frame grabbing runs on the pool thread. When it returns null, nothing
                    // further happens and the page stays open.
                    Bitmap videoBitmap = TXVideoInfoReader.getInstance(MyApplication.getContext()).getSampleImage(time, VideoEditerSDK.getInstance().getmVideoPath());
                    if(videoBitmap != null) {
                        Log.e("aaaaaaa", "bitmap width=" + videoBitmap.getWidth() + " height=" + videoBitmap.getHeight());
                        // zoomImage stretches the frame to exactly the overlay's width and height,
                        // so mergeBitmap's source and target rects line up one to one.
                        final Bitmap realBitmap = mergeBitmap(zoomImage(videoBitmap, width, height), topBitmap);
                        // Player, SDK and activity calls go back to the main thread.
                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PlayerManagerKit.getInstance().stopPlay();
                                // The merged bitmap is handed to the SDK singleton for the calling
                                // screen to read.
                                VideoEditerSDK.getInstance().setCoverPic(realBitmap);
                                Intent intent= new Intent();
                                setResult(1002, intent);
                                // The bubbles now live in the cover bitmap, so they are cleared
                                // from the editer's subtitle list and from the shared manager
                                // before finishing.
                                ArrayList<TXVideoEditConstants.TXSubtitle> videoSubtitles = new ArrayList<>();
                                mTXVideoEditer.setSubtitleList(videoSubtitles);
                                TCBubbleViewInfoManager.getInstance().clear();
                                finish();
                            }
                        });
                    }
                }
            });
        } else if (viewId == R.id.iv_cancel || viewId == R.id.iv_back) {
            // Playback stops before the confirmation appears; the dialog's OK does the clearing.
            PlayerManagerKit.getInstance().stopPlay();
            closePage();
        }
    }

    /**
     * Delivered on the main thread because it updates the strip's views; the event index picks the
     * slot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //订阅EventBus的消息事件
    public void freshCoverEvent(VideoEditerSDK.CoverPicEvent event) {
        video_cover_progress.addBitmap(event.getIndex(), event.getBitmap());
    }

    @Override
    public void onItemClick(View view, int position) {
        mTCBubbleViewGroup.setAlpha(1.0f);
        mTXVideoEditer.refreshOneFrame();
        mSubtitleInfo = new TCSubtitleInfo();
        mSubtitleInfo.setBubbleInfo(bubbleInfos.get(position));
        if(position == 0) {
            mSubtitleInfo.setTextColor(getResources().getColor(R.color.white));
        } else {
            mSubtitleInfo.setTextColor(getResources().getColor(R.color.black));
        }
        onBubbleSubtitleCallback(mSubtitleInfo, true);
    }

    /**
     * With isNew true it builds a centred default bubble with placeholder text. With false it
     * reapplies wordParamsInfo to the selected bubble and does nothing to the bubbles when none is
     * selected. Both paths end by rebuilding the subtitle list and the manager from the group.
     */
    public void onBubbleSubtitleCallback(TCSubtitleInfo wordParamsInfo, boolean isNew) {
        if (isNew) {
            BubbleViewParams params = BubbleViewParams.createDefaultParams("双击修改文字");
            BubbleView wordBubbleView = createDefaultBubbleView(params);
            // The view joins the group first; setBubbleParams below then re-renders it with the
            // style and the bubble bitmap loaded from the asset path.
            mTCBubbleViewGroup.addOperationView(wordBubbleView);
            params.wordParamsInfo = wordParamsInfo;
            params.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
            wordBubbleView.setBubbleParams(params);
            params.text = "双击修改文字";
        } else {
            BubbleView selectSticker = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
            if (selectSticker != null) {
                BubbleViewParams bvParams = selectSticker.getBubbleParams();
                bvParams.wordParamsInfo = wordParamsInfo;
                bvParams.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(bvParams.wordParamsInfo.getBubbleInfo().getBubblePath());
                selectSticker.setBubbleParams(bvParams);
            }
        }
        addSubtitlesIntoVideo();
        saveIntoManager();
    }

    /**
     * The centre is half the group's size, so the group must already be laid out: a 720x1280 group
     * places the bubble at (360, 640). The random UUID gives each bubble the id stored by
     * saveIntoManager. Delete is shown and edit hidden because text editing goes through
     * double-click.
     */
    public BubbleView createDefaultBubbleView(BubbleViewParams params) {
        BubbleView wordBubbleView = BubbleViewFactory.newOperationView(this);
        wordBubbleView.setUniqueId(UUID.randomUUID().toString());
        wordBubbleView.setBubbleParams(params);
        wordBubbleView.showDelete(true);
        wordBubbleView.showEdit(false);
        wordBubbleView.setCenterX(mTCBubbleViewGroup.getWidth() / 2);
        wordBubbleView.setCenterY(mTCBubbleViewGroup.getHeight() / 2);
        wordBubbleView.setStartToEndTime(0, mDuration);
        wordBubbleView.setIOperationViewClickListener(this);
        return wordBubbleView;
    }

    @Override
    public void onTextSend(String msg) {
        BubbleView selectedLayerOperationView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
        int selectedViewIndex = mTCBubbleViewGroup.getSelectedViewIndex();

        if (selectedLayerOperationView == null) {
            return;
        }

        BubbleViewParams bvParams = selectedLayerOperationView.getBubbleParams();
        bvParams.text = msg;
        bvParams.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(bvParams.wordParamsInfo.getBubbleInfo().getBubblePath());
        selectedLayerOperationView.setBubbleParams(bvParams);

        addSubtitlesIntoVideo();
        saveIntoManager();

    }

    @Override
    public void onTextColor(int color) {
        mSubtitleInfo.setTextColor(color);
        BubbleView selectSticker = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
        if (selectSticker != null) {
            BubbleViewParams bvParams = selectSticker.getBubbleParams();
            bvParams.wordParamsInfo = mSubtitleInfo;
            bvParams.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(bvParams.wordParamsInfo.getBubbleInfo().getBubblePath());
            selectSticker.setBubbleParams(bvParams);
        }

        addSubtitlesIntoVideo();
        saveIntoManager();
    }

    /**
     * Builds a fresh list from every child in child order and replaces the editer's list, so an
     * empty group clears all subtitles. The rotated bitmap carries each bubble's rotation, and the
     * rect takes x, y and width from the view.
     */
    private void addSubtitlesIntoVideo() {
        List<TXVideoEditConstants.TXSubtitle> subtitleList = new ArrayList<>();

        for (int i = 0; i < mTCBubbleViewGroup.getChildCount(); i++) {
            // Casts every child, so the group must hold only BubbleView children.
            BubbleView view = (BubbleView) mTCBubbleViewGroup.getOperationView(i);
            TXVideoEditConstants.TXSubtitle subtitle = new TXVideoEditConstants.TXSubtitle();

            subtitle.titleImage = view.getRotateBitmap();
            TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
            txRect.x = view.getImageX();
            txRect.y = view.getImageY();
            txRect.width = view.getImageWidth();
            subtitle.frame = txRect;
            subtitle.startTime = view.getStartTime();
            subtitle.endTime = view.getEndTime();
            subtitleList.add(subtitle);
        }
        mTXVideoEditer.setSubtitleList(subtitleList);
    }

    /**
     * Clears the manager and re-adds one record per child, so the manager mirrors the group,
     * deletions included. The unique id, centre, rotation, scale, params and time span are what
     * the bubbles can be rebuilt from.
     */
    private void saveIntoManager() {
        TCBubbleViewInfoManager manager = TCBubbleViewInfoManager.getInstance();
        manager.clear();

        for (int i = 0; i < mTCBubbleViewGroup.getChildCount(); i++) {
            BubbleView view = (BubbleView) mTCBubbleViewGroup.getOperationView(i);
            TCBubbleViewInfo info = new TCBubbleViewInfo();
            info.setUniqueId(view.getUniqueId());
            info.setViewCenterX(view.getCenterX());
            info.setViewCenterY(view.getCenterY());
            info.setRotation(view.getImageRotate());
            info.setViewParams(view.getBubbleParams());
            info.setStartTime(view.getStartTime());
            info.setEndTime(view.getEndTime());
            info.setScale(view.getImageScale());
            manager.add(info);
        }
    }

    @Override
    public void onDeleteClick() {
        deleteBubble();
        //立刻移除
        removePlay();
    }

    @Override
    public void onEditClick() {

    }

    @Override
    public void onRotateClick() {
        addSubtitlesIntoVideo();
        saveIntoManager();
        execAction();
    }

    @Override
    public void onTouchEvent() {
        removeRunnable();
    }

    /**
     * Returns when nothing is selected; otherwise it removes the selected view and resyncs
     * subtitles and the manager without it.
     */
    private void deleteBubble() {
        int index = mTCBubbleViewGroup.getSelectedViewIndex();
        if (index < 0)
            return;

        BubbleView selectSticker = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
        if (selectSticker != null) {
            mTCBubbleViewGroup.removeOperationView(selectSticker);
        }

        addSubtitlesIntoVideo();
        saveIntoManager();
    }

    @Override
    public void onLayerOperationViewItemClick(FloatLayerView layerOperationView, int index, int keyCode) {
        mTCBubbleViewGroup.setAlpha(1.0f);
        BubbleView selectSticker = (BubbleView) layerOperationView;
        mSubtitleInfo = selectSticker.getBubbleParams().wordParamsInfo;
        mTCBubbleViewGroup.setVisibility(View.VISIBLE);
        //刷新一帧
        mTXVideoEditer.refreshOneFrame();
        //2秒后隐藏操作框
        execAction();
    }

    @Override
    public void onLayerOperationViewItemDoubleClick(FloatLayerView view, int index, int keyCode) {
        mTCBubbleViewGroup.setAlpha(1.0f);
        // The hide timer is cancelled so the frame stays while the dialog is open.
        removeRunnable();
        BubbleView selectedLayerOperationView = (BubbleView) view;
        BubbleViewParams bvParams = selectedLayerOperationView.getBubbleParams();
        preCenterY = selectedLayerOperationView.getCenterY();
        if(preCenterY < mTCBubbleViewGroup.getHeight() * 2 / 3) {
            selectedLayerOperationView.setTempCenterY(mTCBubbleViewGroup.getHeight() * 2 / 3);
        }

        bvParams.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(bvParams.wordParamsInfo.getBubbleInfo().getBubblePath());
        selectedLayerOperationView.setBubbleParams(bvParams);

        addSubtitlesIntoVideo();
        saveIntoManager();

        //Text Editor to modify
        showInputMsgDialog(selectedLayerOperationView.getBubbleParams().text);
    }

    /**
     * Stretches the dialog to the full display width and pre-fills it with the bubble's current
     * text.
     */
    private void showInputMsgDialog(String text) {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.setMsg(text);
        mInputTextMsgDialog.show();
    }

    /**
     * Bound to the main looper so the hide runnable can touch views.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Restores full opacity and hides the bubble handles; runs either delayed by execAction or at
     * once by removePlay.
     */
    public Runnable mRunnalbe = new Runnable() {
        @Override
        public void run() {
            mTCBubbleViewGroup.setAlpha(1.0f);
            mTCBubbleViewGroup.hideOperationView();
        }
    };

    /**
     * Removes before posting, so repeated calls restart the 2000 ms countdown instead of queuing
     * several hides.
     */
    public void execAction() {
        mHandler.removeCallbacks(mRunnalbe);
        mHandler.postDelayed(mRunnalbe, 2000);
    }

    public void removeRunnable() {
        mHandler.removeCallbacks(mRunnalbe);
    }

    /**
     * Runs the hide synchronously on the caller's thread after cancelling the queued one.
     */
    public void removePlay() {
        mHandler.removeCallbacks(mRunnalbe);
        mRunnalbe.run();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same confirmation as the cancel button; returning true stops the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancel only closes the dialog. Confirm clears the editer's subtitles and the shared manager,
     * then finishes.
     */
    public void closePage() {
        final AppAlertWhiteDialog appAlertWhiteDialog = new AppAlertWhiteDialog(this);
        appAlertWhiteDialog.setCancelable(false);
        appAlertWhiteDialog.setCancelListener(view ->appAlertWhiteDialog.dismiss(), "取消");
        appAlertWhiteDialog.setMessage("确定取消封面设置吗？");
        appAlertWhiteDialog.setBtn_ok(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ArrayList<TXVideoEditConstants.TXSubtitle> videoSubtitles = new ArrayList<>();
                                     mTXVideoEditer.setSubtitleList(videoSubtitles);
                                    TCBubbleViewInfoManager.getInstance().clear();
                                    finish();
                                }
                            }, "确定");
        appAlertWhiteDialog.show();
    }


    /**
     * Snapshots the view at its current layout through the drawing cache. It forces caching on
     * with a transparent background and rebuilds the cache when a non-zero background color was
     * set. A bitmap is created from the cache before destroyDrawingCache, and the view's flags are
     * restored afterwards. Returns null when no cache can be built.
     */
    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.clearFocus();
        addViewContent.setPressed(false);
        boolean willNotCache = addViewContent.willNotCacheDrawing();
        addViewContent.setWillNotCacheDrawing(false);
        int color = addViewContent.getDrawingCacheBackgroundColor();
        addViewContent.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            addViewContent.destroyDrawingCache();
        }
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("Folder", "failed getViewBitmap(" + addViewContent + ")", new RuntimeException());
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        addViewContent.destroyDrawingCache();
        addViewContent.setWillNotCacheDrawing(willNotCache);
        addViewContent.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }


    /**
     * @param src    源图片
     * @param widthF 放大后的宽度
     * @param heightF 放大后的高度
     */
    public Bitmap zoomImage(Bitmap src, double widthF, double heightF) {
        // 获取源图片的宽高
        float width  = src.getWidth();
        float height = src.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled to target over source, so the aspect ratio may change: 720x1280 to
        // 540x960 gives 0.75 on both axes, while 720x1280 to 540x1280 gives 0.75 and 1.0.
        float scaleWidth = ((float) widthF / width);
        float scaleHeight = ((float) heightF / height);
        matrix.postScale(scaleWidth, scaleHeight);
        // The matrix is applied to the whole source with filtering on.
        return Bitmap.createBitmap(src, 0, 0, (int) width, (int) height, matrix, true);

    }

    /**
     * Like the other overload, but it first measures and lays out the view at exactly width by
     * height from the origin, and forces alpha to 1 while capturing. A null view returns null.
     */
    public Bitmap  getViewBitmap(View addViewContent, int width, int height) {
        if(addViewContent==null){
            return null;
        }
        addViewContent.clearFocus();
        addViewContent.setPressed(false);
        boolean willNotCache = addViewContent.willNotCacheDrawing();
        addViewContent.setWillNotCacheDrawing(false);
        int color = addViewContent.getDrawingCacheBackgroundColor();
        addViewContent.setDrawingCacheBackgroundColor(0);
        //预留 透明度问题处理
        float mAlpha = addViewContent.getAlpha();
        addViewContent.setAlpha(1);

        if (color != 0) {
            addViewContent.destroyDrawingCache();
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        addViewContent.measure(widthSpec, heightSpec);
        addViewContent.layout(0, 0, width, height);

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("view.ProcessImageToBlur", "failed getViewBitmap(" + addViewContent + ")", new RuntimeException());
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        // Restore the view
        addViewContent.setAlpha(mAlpha);
        addViewContent.destroyDrawingCache();
        addViewContent.setWillNotCacheDrawing(willNotCache);
        addViewContent.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * Returns a mutable ARGB_8888 copy of the first bitmap with the second drawn over it,
     * stretched to the first's full size. A 540x960 base with a 1080x1920 overlay draws the
     * overlay at half scale. Returns null if either bitmap is null or recycled.
     */
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        if (firstBitmap == null || firstBitmap.isRecycled() || secondBitmap == null || secondBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = firstBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Rect rect1 = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());
        Rect rect2 = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());
        canvas.drawBitmap(secondBitmap, rect2, rect1, null);
        return bitmap;
    }

}
