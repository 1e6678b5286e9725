/*
 * Lets the user pick a frame of the video being edited, lay bubble-style captions over it and save
 * the result as the cover picture. A paused VideoView shows the frame, and the thumbnail strip
 * reports a percentage that is turned into a seek on the captured MediaPlayer; strip thumbnails
 * arrive one by one as EventBus CoverPicEvents. Tapping a style in the horizontal list adds a
 * BubbleView to the overlay group, and double-tapping one opens the text dialog. Confirming
 * snapshots the overlay, grabs the frame at the current position on a pool thread, scales and
 * merges the two, hands the bitmap to VideoEditerSDK.setCoverPic and finishes with result 1002. A
 * main-thread runnable hides the bubble edit handles two seconds after the last interaction.
 */
package com.jz.bincar.videoedit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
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
import com.tencent.ugc.TXVideoInfoReader;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TCCoverCreateActivity3 extends BaseActivity implements View.OnClickListener,
        BubbleCoverAdapter.OnItemClickListener,
        TCFontTextMsgDialog.OnTextSendListener,
        IFloatLayerView.IOperationViewClickListener,
        FloatLayerViewGroup.OnItemClickListener, VideoCoverProgressView2.IVideoCoverProgress {

    /**
     * Horizontal list of bubble styles; its item clicks arrive in onItemClick.
     */
    private RecyclerView          rv_font_layout;
    private RelativeLayout rl_content;
    private ImageView             iv_cancel;
    private ImageView             iv_ok;
    private BubbleCoverAdapter    mBubbleAdapter;
    private TCFontTextMsgDialog   mInputTextMsgDialog;
    /**
     * Overlay group holding every BubbleView; its drawing becomes the top layer of the saved
     * cover.
     */
    private FloatLayerViewGroup mTCBubbleViewGroup;
    /**
     * Subtitle style currently applied, replaced on each style tap or bubble tap and read by
     * onTextColor.
     */
    private TCSubtitleInfo         mSubtitleInfo;
    private List<TCBubbleInfo> bubbleInfos;
    /**
     * Full video length from the SDK's real video info, used as the end time of every new bubble.
     */
    private long                   mDuration;
    private VideoView videoView;
    private MediaPlayer mediaPlayer;
    private VideoCoverProgressLayout2 video_cover_progress;
    /**
     * Bubble centre Y saved before the text dialog opens, so the dialog's dismiss listener can put
     * the bubble back.
     */
    private float preCenterY;

    /**
     * Bound to the main looper so the delayed hide runs on the UI thread where the overlay views
     * live.
     */
    public Handler  mHandler  = new Handler(Looper.getMainLooper());
    /**
     * Hides the edit handles with the overlay fully opaque; scheduled by execAction, cancelled by
     * removeRunnable and run at once by removePlay.
     */
    public Runnable mRunnalbe = new Runnable() {
        public void run() {
            TCCoverCreateActivity3.this.mTCBubbleViewGroup.setAlpha(1.0F);
            TCCoverCreateActivity3.this.mTCBubbleViewGroup.hideOperationView();
        }
    };

    /**
     * The caller receives result code 1002 in onActivityResult when a cover was produced; the
     * cover itself is read from VideoEditerSDK, not from the Intent.
     */
    public static void starCoverCreateActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TCCoverCreateActivity3.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Window features must be requested before content is set, and setContentView only runs later
     * in onCreate, so the full-screen setup is hooked here.
     */
    public void setTheme(int themeId) {
        super.setTheme(themeId);
        this.initWindowParam();
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_set_cover3);
        // Registers for the thumbnail events handled in freshCoverEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        this.mDuration = VideoEditerSDK.getInstance().getRealTXVideoInfo().duration;
        TelephonyUtil.getInstance().initPhoneListener();
        initView();
        preivewVideo();
    }

    private void initView() {

        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_ok = (ImageView) findViewById(R.id.iv_ok);
        videoView = (VideoView) findViewById(R.id.video_view);
        final int height = VideoEditerSDK.getInstance().getRealTXVideoInfo().height;
        final int width = VideoEditerSDK.getInstance().getRealTXVideoInfo().width;

        // Posting defers the sizing until after the first layout pass, when rl_content has been
        // assigned below and has a measured height. The box keeps its height and takes the video's
        // aspect ratio: a 1280-high box for a 720x1280 video gets width 1280*720/1280 = 720.
        iv_ok.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
                int height1 = rl_content.getHeight();
                layoutParams.height = height1;
                layoutParams.width = height1 * width / height;
                rl_content.setLayoutParams(layoutParams);
            }
        });

        video_cover_progress = (VideoCoverProgressLayout2) findViewById(R.id.video_cover_progress);
        video_cover_progress.setIVideoCoverProgress(this);
        // Splits the strip into 12 thumbnail slots across the whole duration; each slot is filled
        // by index when its CoverPicEvent arrives.
        video_cover_progress.setCount(12, VideoEditerSDK.getInstance().getRealTXVideoInfo().duration);

        rv_font_layout = (RecyclerView) findViewById(R.id.rv_font_layout);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        this.mTCBubbleViewGroup = (FloatLayerViewGroup) this.findViewById(R.id.bubble_container);
        this.mTCBubbleViewGroup.enableDoubleChildClick(true);
        this.mTCBubbleViewGroup.setOnItemClickListener(this);
        this.mInputTextMsgDialog = new TCFontTextMsgDialog(this, R.style.InputDialog);
        this.mInputTextMsgDialog.setmOnTextSendListener(this);
        // Runs when the text dialog closes, whether text was sent or not. It returns the selected
        // bubble to the Y it had before the double-tap raised it, reloads its bubble image and
        // restarts the hide timer.
        this.mInputTextMsgDialog.setOnDismissListener(dialog -> {
            if (this.mTCBubbleViewGroup.getSelectedViewIndex() < 0) {
                return;
            }

            BubbleView view1 = (BubbleView) this.mTCBubbleViewGroup.getSelectedLayerOperationView();

            BubbleViewParams bubbleParams = view1.getBubbleParams();

            view1.setTempCenterY(preCenterY);
            bubbleParams.bubbleBitmap = TCBubbleManager.getInstance(this)
                    .getBitmapFromAssets(bubbleParams.wordParamsInfo.getBubbleInfo().getBubblePath());
            view1.setBubbleParams(bubbleParams);

            this.addSubtitlesIntoVideo();
            this.saveIntoManager();
            this.execAction();
        });
        // Style order matters: onItemClick uses the list index to pick the bubble and treats index
        // 0 specially.
        bubbleInfos = TCBubbleManager.getInstance(this).loadBubbles(); // 获取字幕列表

        mBubbleAdapter = new BubbleCoverAdapter(bubbleInfos);

        this.mBubbleAdapter.setOnItemClickListener(this);

        // 设置成水平布局
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        rv_font_layout.setLayoutManager(layoutManager);
        rv_font_layout.setAdapter(mBubbleAdapter);

        iv_cancel.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
    }

    /**
     * Starts playback only so the player prepares; onPrepared pauses at once, leaving a still
     * frame for choosing the cover.
     */
    private void preivewVideo() {
        Uri uri = Uri.parse(VideoEditerSDK.getInstance().getmVideoPath());


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("aaaaaaaaaa", "onPrepared");
                // progress seeks through this reference, so scrubbing depends on preparation
                // having finished.
                mediaPlayer = mp;
                videoView.pause();
                // From API 26, SEEK_CLOSEST lands on the exact frame rather than a nearby sync
                // frame; older releases fall back to the int seekTo.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(100, MediaPlayer.SEEK_CLOSEST);
                }
                else {
                    mediaPlayer.seekTo(100);
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
            }
        });
        videoView.setVideoURI(uri);


        videoView.start();
        videoView.requestFocus();
    }

    /**
     * Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is
     * WindowManager.LayoutParams.FLAG_FULLSCREEN.
     */
    private void initWindowParam() {
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Releases the player and undoes both listeners registered in onCreate, so the EventBus no
     * longer holds this activity.
     */
    protected void onDestroy() {


        super.onDestroy();
        videoView.stopPlayback();
        TelephonyUtil.getInstance().uninitPhoneListener();
        EventBus.getDefault().unregister(this);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_ok) {
            // Position and overlay snapshot are taken on the UI thread because both views may only
            // be touched there; the worker thread gets them through final locals.
            final long time =videoView.getCurrentPosition();
            // The handles must be hidden before the snapshot, otherwise delete and rotate controls
            // would be baked into the cover.
            this.mTCBubbleViewGroup.hideOperationView();
            final Bitmap bp = this.getViewBitmap(this.mTCBubbleViewGroup);
            final int height = bp.getHeight();
            final int width = bp.getWidth();

            loadingDialog.setMessage("封面生成中");
            loadingDialog.show();


            // Frame extraction and bitmap work run off the UI thread while the loading dialog
            // blocks input. Only a non-null frame leads to the result, which is posted back to the
            // UI thread before the activity finishes.
            ThreadPoolManager.getInstance().executeRun(new Runnable() {
                @Override
                public void run() {

                    TXVideoInfoReader reader = TXVideoInfoReader.getInstance(MyApplication.getContext());
                    Bitmap bitmap = reader.getSampleImage(time, VideoEditerSDK.getInstance().getmVideoPath());
                    if(bitmap != null){
                        Log.e("aaaaaaa", "bitmap width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());
                        // The frame is scaled to exactly the overlay's size so mergeBitmap can lay
                        // the two over each other pixel for pixel.
                        Bitmap zoomImage = zoomImage(bitmap, width, height);
                      final Bitmap realBitmap = mergeBitmap(zoomImage, bp);
                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                VideoEditerSDK.getInstance().setCoverPic(realBitmap);
                                Intent data = new Intent();
                                TCCoverCreateActivity3.this.setResult(1002, data);
                                TCCoverCreateActivity3.this.finish();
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


        } else if (id == R.id.iv_cancel || id == R.id.iv_back) {
            // Playback is stopped at once, but the page closes only if the user confirms in
            // closePage.
            PlayerManagerKit.getInstance().stopPlay();
            closePage();
        }

    }

    /**
     * MAIN thread mode lets the thumbnail be added to the strip's views directly, whichever thread
     * posted the event.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void freshCoverEvent(VideoEditerSDK.CoverPicEvent event){
        video_cover_progress.addBitmap(event.getIndex(), event.getBitmap());
    }

    /**
     * Each tap always adds a new bubble and never restyles the selected one. The first style gets
     * white text, every other style black, and the overlay is made opaque and the hide timer
     * restarted.
     */
    public void onItemClick(View view, int position) {
        this.mTCBubbleViewGroup.setAlpha(1.0F);
        this.mSubtitleInfo = new TCSubtitleInfo();

        this.mSubtitleInfo.setBubbleInfo(this.bubbleInfos.get(position));
        if (position == 0) {
            this.mSubtitleInfo.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            this.mSubtitleInfo.setTextColor(this.getResources().getColor(R.color.black));
        }

        this.onBubbleSubtitleCallback(this.mSubtitleInfo, true);
        this.execAction();
    }

    /**
     * When isNew is true a centred default bubble is added with the given style. Otherwise the
     * style is applied to the selected bubble, and nothing happens if none is selected. Either way
     * the bubble bitmap is reloaded from the style's asset path so it matches the new style.
     */
    public void onBubbleSubtitleCallback(TCSubtitleInfo subtitleInfo, boolean isNew) {
        if (isNew) {
            // The placeholder text tells the user that a double-tap edits the caption, which opens
            // the dialog in onLayerOperationViewItemDoubleClick.
            BubbleViewParams params = BubbleViewParams.createDefaultParams("双击修改文字");
            BubbleView view1 = this.createDefaultBubbleView(params);
            this.mTCBubbleViewGroup.addOperationView(view1);
            params.wordParamsInfo = subtitleInfo;
            params.bubbleBitmap = TCBubbleManager.getInstance(this)
                    .getBitmapFromAssets(params.wordParamsInfo.getBubbleInfo().getBubblePath());
            view1.setBubbleParams(params);
            params.text = "双击修改文字";
        } else {

            BubbleView selectedLayerOperationView = (BubbleView) mTCBubbleViewGroup.getSelectedLayerOperationView();
            if(selectedLayerOperationView!=null) {
                BubbleViewParams bubbleParams = selectedLayerOperationView.getBubbleParams();
                bubbleParams.wordParamsInfo = subtitleInfo;
                bubbleParams.bubbleBitmap = TCBubbleManager.getInstance(this)
                        .getBitmapFromAssets(bubbleParams.wordParamsInfo.getBubbleInfo().getBubblePath());
                selectedLayerOperationView.setBubbleParams(bubbleParams);
            }
        }

        this.addSubtitlesIntoVideo();
        this.saveIntoManager();
    }

    /**
     * Builds a bubble with a random UUID, a delete control and no edit control. It is placed at
     * the overlay centre, for example (360, 640) in a 720x1280 group, spans the whole video, and
     * reports delete, rotate and touch back to this activity.
     */
    public BubbleView createDefaultBubbleView(BubbleViewParams params) {
        BubbleView view = BubbleViewFactory.newOperationView(this);
        view.setUniqueId(UUID.randomUUID().toString());
        view.setBubbleParams(params);
        view.showDelete(true);
        view.showEdit(false);
        view.setCenterX(this.mTCBubbleViewGroup.getWidth() / 2);
        view.setCenterY(this.mTCBubbleViewGroup.getHeight() / 2);
        view.setStartToEndTime(0L, this.mDuration);
        view.setIOperationViewClickListener(this);
        return view;
    }

    /**
     * Called from the text dialog. It writes the text into the selected bubble and reloads its
     * image; with no selection it does nothing.
     */
    public void onTextSend(String msg) {
        BubbleView view1 = (BubbleView) this.mTCBubbleViewGroup.getSelectedLayerOperationView();
        this.mTCBubbleViewGroup.getSelectedViewIndex();
        if (view1 == null) {
            return;
        }

        BubbleViewParams bubbleParams = view1.getBubbleParams();
        bubbleParams.text = msg;
        bubbleParams.bubbleBitmap = TCBubbleManager.getInstance(this)
                .getBitmapFromAssets(bubbleParams.wordParamsInfo.getBubbleInfo().getBubblePath());
        view1.setBubbleParams(bubbleParams);
        this.addSubtitlesIntoVideo();
        this.saveIntoManager();
    }

    /**
     * Stores the colour in the shared mSubtitleInfo and reassigns that object to the selected
     * bubble, so the bubble shares the instance that later taps replace.
     */
    public void onTextColor(int color) {
        this.mSubtitleInfo.setTextColor(color);
        BubbleView view1 = (BubbleView) this.mTCBubbleViewGroup.getSelectedLayerOperationView();
        if(view1!=null) {
            BubbleViewParams bubbleParams = view1.getBubbleParams();
            bubbleParams.wordParamsInfo = this.mSubtitleInfo;
            bubbleParams.bubbleBitmap = TCBubbleManager.getInstance(this)
                    .getBitmapFromAssets(bubbleParams.wordParamsInfo.getBubbleInfo().getBubblePath());
            view1.setBubbleParams(bubbleParams);
        }
        this.addSubtitlesIntoVideo();
        this.saveIntoManager();
    }

    /**
     * Removes the selected bubble, then runs the hide runnable right away instead of waiting two
     * seconds.
     */
    public void onDeleteClick() {
        this.deleteBubble();
        this.removePlay();
    }

    public void onEditClick() {
    }

    /**
     * Rotation counts as an interaction, so the two-second hide countdown starts again.
     */
    public void onRotateClick() {
        this.addSubtitlesIntoVideo();
        this.saveIntoManager();
        this.execAction();
    }

    /**
     * Cancels the pending hide while a bubble is being touched; the handles stay until another
     * call restarts the timer.
     */
    public void onTouchEvent() {
        this.removeRunnable();
    }

    private void addSubtitlesIntoVideo() {

    }

    private void saveIntoManager() {

    }

    /**
     * A negative selected index means no bubble is selected, and the method then leaves the group
     * unchanged.
     */
    private void deleteBubble() {
        if (this.mTCBubbleViewGroup.getSelectedViewIndex() < 0) {
            return;
        }


        BubbleView view1 = (BubbleView) this.mTCBubbleViewGroup.getSelectedLayerOperationView();
        if(view1!=null) {
            this.mTCBubbleViewGroup.removeOperationView(view1);
        }
        this.addSubtitlesIntoVideo();
        this.saveIntoManager();

    }

    /**
     * A single tap makes that bubble's style current for later colour changes. It also forces the
     * group visible (0 is View.VISIBLE) and restarts the hide timer.
     */
    public void onLayerOperationViewItemClick(FloatLayerView view, int index, int e) {
        this.mTCBubbleViewGroup.setAlpha(1.0F);

        mSubtitleInfo = ((BubbleView) view).getBubbleParams().wordParamsInfo;


        this.mTCBubbleViewGroup.setVisibility(0);
        this.execAction();
    }

    /**
     * Before the dialog opens, the bubble's Y is saved and, if it lies below the top third, moved
     * there temporarily. For a 1280-high group any centre above 426 becomes 426. The dialog's
     * dismiss listener restores the saved Y.
     */
    public void onLayerOperationViewItemDoubleClick(FloatLayerView view, int index, int e) {
        this.mTCBubbleViewGroup.setAlpha(1.0F);
        this.removeRunnable();
        BubbleView view1 = (BubbleView) view;
        BubbleViewParams bubbleParams = view1.getBubbleParams();
        preCenterY = view1.getCenterY();
        if(preCenterY > mTCBubbleViewGroup.getHeight() / 3){
            view1.setTempCenterY(mTCBubbleViewGroup.getHeight() / 3);

        }
        bubbleParams.bubbleBitmap = TCBubbleManager.getInstance(this).getBitmapFromAssets(bubbleParams.wordParamsInfo.getBubbleInfo().getBubblePath());
        view1.setBubbleParams(bubbleParams);
        this.addSubtitlesIntoVideo();
        this.saveIntoManager();
        this.showInputMsgDialog(view1.getBubbleParams().text);
    }

    /**
     * Stretches the dialog window to the full display width, then pre-fills it with the bubble's
     * current text.
     */
    private void showInputMsgDialog(String value) {
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.mInputTextMsgDialog.getWindow().getAttributes();
        p.width = defaultDisplay.getWidth();
        this.mInputTextMsgDialog.getWindow().setAttributes(p);
        this.mInputTextMsgDialog.setCancelable(true);
        this.mInputTextMsgDialog.setMsg(value);
        this.mInputTextMsgDialog.show();
    }

    /**
     * Removing before posting keeps at most one pending hide, so repeated interactions push the
     * deadline back instead of stacking runnables.
     */
    public void execAction() {
        this.mHandler.removeCallbacks(this.mRunnalbe);
        this.mHandler.postDelayed(this.mRunnalbe, 2000L);
    }

    public void removeRunnable() {
        this.mHandler.removeCallbacks(this.mRunnalbe);
    }

    /**
     * Cancels the delayed hide and runs it synchronously on the calling thread.
     */
    public void removePlay() {
        this.mHandler.removeCallbacks(this.mRunnalbe);
        this.mRunnalbe.run();
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. Back is consumed and routed to the confirmation dialog
     * instead of finishing at once.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        } else {
            this.closePage();
            return true;
        }
    }

    /**
     * The dialog is not cancelable, so the only ways out are its two buttons: cancel keeps the
     * page open and confirm finishes without setting a result.
     */
    public void closePage() {
        final AppAlertWhiteDialog appAlertWhiteDialog = new AppAlertWhiteDialog(this);
        appAlertWhiteDialog.setCancelable(false);
        appAlertWhiteDialog.setCancelListener(new View.OnClickListener() {
            public void onClick(View v) {
                appAlertWhiteDialog.dismiss();
            }
        }, "取消");
        appAlertWhiteDialog.setMessage("确定取消封面设置吗？");
        appAlertWhiteDialog.setBtn_ok(new View.OnClickListener() {
            public void onClick(View v) {
                appAlertWhiteDialog.dismiss();
                TCCoverCreateActivity3.this.finish();
            }
        }, "确定");
        appAlertWhiteDialog.show();
    }

    /**
     * Renders the view through its drawing cache and then restores the cache flag and background
     * colour. Returns null if no cache could be built.
     */
    private Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        // A zero background colour keeps the cache transparent, so only the bubbles show when this
        // layer is drawn over the frame. A cache built with a different colour is destroyed first
        // so it is rebuilt.
        view.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("Folder", "failed getViewBitmap(" + view + ")", new RuntimeException());
            return null;
        } else {
            // The cache bitmap is copied because destroyDrawingCache releases it right after.
            Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return bitmap;
        }
    }

    /**
     * Scales by separate X and Y factors, so the aspect ratio can change. For example, a 1080x1920
     * frame into 720x1280 uses 0.667 on both axes, giving roughly 720x1280 after rounding.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        float width = (float) bgimage.getWidth();
        float height = (float) bgimage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Like the private overload, but it first measures and lays out the view at exactly the given
     * size and forces alpha to 1. The original alpha is restored once the copy is made.
     */
    public Bitmap getViewBitmap(View view, int screenWidth, int screenhigh) {
        Bitmap bitmap = null;
        if (view != null) {
            view.clearFocus();
            view.setPressed(false);
            boolean willNotCache = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);
            int color = view.getDrawingCacheBackgroundColor();
            view.setDrawingCacheBackgroundColor(0);
            float alpha = view.getAlpha();
            view.setAlpha(1.0F);
            if (color != 0) {
                view.destroyDrawingCache();
            }

            // EXACTLY specs force the given size whatever the view's own layout params, so the
            // bitmap is exactly screenWidth by screenhigh.
            view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenhigh, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, screenWidth, screenhigh);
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
     * Returns null if either bitmap is null or recycled. Otherwise it returns a new bitmap and
     * leaves both inputs untouched.
     */
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        if (firstBitmap != null && !firstBitmap.isRecycled() && secondBitmap != null && !secondBitmap.isRecycled()) {
            // Copying into a mutable ARGB_8888 bitmap is needed because a Canvas can only draw
            // into a mutable bitmap, and it keeps the overlay's alpha.
            Bitmap bitmap = firstBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            Rect firstRect = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());
            Rect secondRect = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());
            // The second bitmap is stretched over the first's full area. After zoomImage both
            // rects are the same size, so no stretching actually happens.
            canvas.drawBitmap(secondBitmap, secondRect, firstRect, null);
            return bitmap;
        } else {
            return null;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void progress(float progress) {
        // The fractional part of the percentage is dropped, so the strip seeks in whole-percent
        // steps.
        int intProgress = (int)progress;
        if (mediaPlayer == null) {
            return;
        }
        int duration = videoView.getDuration();
        // Converts the percentage into milliseconds: 37.8 becomes 37, and with a 60000 ms video
        // that is 37*60000/100 = 22200 ms.
        long time =(long) ((float) intProgress * duration / 100f);
        // At 100% the seek is pulled 100 ms back from the end, for example 59900 for a 60000 ms
        // video, so the player lands inside the video instead of at its last boundary.
        if(intProgress == 100){
            time -= 100;
        }
        Log.e("aaaaaaaaaaaa", "progress ="+time);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            mediaPlayer.seekTo(time, MediaPlayer.SEEK_CLOSEST);
        }else{
            mediaPlayer.seekTo((int)time);
        }
    }
}
