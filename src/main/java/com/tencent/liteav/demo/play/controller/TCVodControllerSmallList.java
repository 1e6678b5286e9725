/*
 * Small-window player controller: it inflates its own layout, toggles top and bottom control bars,
 * the pause button, a loading spinner and the error, share and no-Wi-Fi overlays, and forwards
 * user actions to mVodController from the base class. The base class calls onShow and onHide to
 * switch the controls. The players call updatePlayState, updatePlayType and updateLiveLoadingState
 * to keep icons and the duration label in sync. The pause icon and pre_load_pb act as a pair:
 * every path that shows the pause icon first checks that the spinner is not visible, so the two
 * never appear together through these methods. Background and watermark changes are posted to the
 * view's message queue so they run on the UI thread.
 */
package com.tencent.liteav.demo.play.controller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.adapter.ShareTypeAdapter;
import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;
import com.tencent.liteav.demo.play.view.TCPointSeekBar;
import com.tencent.liteav.demo.play.view.TCVideoProgressLayout;
import com.tencent.liteav.demo.play.view.TCVolumeBrightnessProgressLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 小窗口播放界面
 */
public class TCVodControllerSmallList extends TCVodControllerBase implements View.OnClickListener {
    private static final String TAG = "TCVodControllerSmall";
    /**
     * Starts true, so the finish overlay offers share options until setPlayFinishShare(false) is
     * called.
     */
    private boolean isShowShare = true;

    private LinearLayout   mLayoutTop;
    private LinearLayout   mLayoutBottom;
    private TextView       mTvTitle;
    private ImageView      mIvPause;
    private ImageView      mIvFullScreen;
    private TextView       mTvBackToLive;

    /**
     * Holds a bitmap handed to setBackground when mBackground is still null.
     */
    private Bitmap         mBackgroundBmp;
    private ImageView      mIvWatermark;
    private View           view_top_bg;
    private View           view_bottom_bg;
    private RelativeLayout rl_error;
    private RelativeLayout rl_share;
    private LinearLayout   ll_error_reply, ll_share_top;
    private ImageView      iv_replay;
    private RecyclerView   rv_share;
    private ShareTypeAdapter shareTypeAdapter;
    private RelativeLayout rl_nowifi_view;
    private      ImageView             iv_nowifi_replay;
    private      TextView              tv_not_notify;
    private      ProgressBar           pre_load_pb;
    private      IContinuePlayNoWifiCallback iContinuePlayNoWifiCallback;

    private ImageView mBackground;
    /**
     * Kept so that showBackground can cancel a fade that dismissBackground started.
     */
    private ValueAnimator mBackgroundAnimator;

    public TCVodControllerSmallList(Context context) {
        super(context);
        initViews();
    }

    public TCVodControllerSmallList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TCVodControllerSmallList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shows both control bars and, only when mPlayType is 3, the back-to-live text; the pause icon
     * is shown only when the preload spinner is not visible.
     */
    @Override
    void onShow() {
        mLayoutTop.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.VISIBLE);
        if (mPlayType == 3) {
            mTvBackToLive.setVisibility(View.VISIBLE);
        }
        if (pre_load_pb.getVisibility() != VISIBLE)
            mIvPause.setVisibility(View.VISIBLE);
        view_bottom_bg.setVisibility(View.VISIBLE);
    }

    /**
     * Like onHide, but the top bar stays visible and the pause icon is shown again unless the
     * spinner is up.
     */
    public void hideExcept() {
        mLayoutTop.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.GONE);
        if (mPlayType == 3) {
            mTvBackToLive.setVisibility(View.GONE);
        }
        if (pre_load_pb.getVisibility() != VISIBLE)
            mIvPause.setVisibility(View.VISIBLE);
    }

    /**
     * While playing, the pause icon is hidden with the bars. When paused, it stays visible (unless
     * loading) so the user can resume.
     */
    @Override
    public void onHide() {
        mLayoutTop.setVisibility(View.GONE);
        mLayoutBottom.setVisibility(View.GONE);


        if (mPlayType == 3) {
            mTvBackToLive.setVisibility(View.GONE);
        }

        if(mVodController.isPlaying()){
            mIvPause.setVisibility(GONE);
        }else {
            if (pre_load_pb.getVisibility() != VISIBLE)
                mIvPause.setVisibility(View.VISIBLE);
        }
        view_bottom_bg.setVisibility(View.GONE);
    }

    /**
     * Loading shows the spinner and hides the pause icon. When loading ends, only the spinner is
     * hidden, so the pause icon comes back on the next updatePlayState, onShow or similar call.
     */
    @Override
    public void updateLiveLoadingState(boolean loading) {
        super.updateLiveLoadingState(loading);
        if (loading) {
            showProLoaddingView();
            pre_load_pb.setVisibility(VISIBLE);
        } else {
            hideProLoaddingView();
        }
    }

    /**
     * Called from every constructor. It must run before any other method, because all view fields
     * here and the base-class fields (mTvCurrent, mSeekBarProgress, the gesture layouts) are
     * assigned only here.
     */
    private void initViews() {
        mLayoutInflater.inflate(R.layout.vod_controller_small_list, this);

        rl_error = (RelativeLayout) findViewById(R.id.rl_error);
        ll_error_reply = findViewById(R.id.ll_error_reply);
        ll_error_reply.setOnClickListener(this);

        mLayoutTop = (LinearLayout) findViewById(R.id.layout_top);
        mLayoutTop.setOnClickListener(this);

        mLayoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        //占位
        mLayoutBottom.setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvPause = (ImageView) findViewById(R.id.iv_pause);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        ll_share_top=findViewById(R.id.ll_share_top);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mSeekBarProgress = (TCPointSeekBar) findViewById(R.id.seekbar_progress);
        // The seek bar works on a 0..100 scale; updatePlayType sets it to 100 for type 2.
        mSeekBarProgress.setProgress(0);
        mSeekBarProgress.setMax(100);
        mIvFullScreen = (ImageView) findViewById(R.id.iv_fullscreen);
        mTvBackToLive = (TextView) findViewById(R.id.tv_backToLive);
        mPbLiveLoading = (ProgressBar) findViewById(R.id.pb_live);
        rl_nowifi_view = findViewById(R.id.rl_nowifi_view);
        // Returning true consumes every touch on the no-Wi-Fi overlay, so taps and gestures never
        // reach the player beneath it.
        rl_nowifi_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rl_nowifi_view.setVisibility(View.GONE);
        iv_nowifi_replay = findViewById(R.id.iv_nowifi_replay);
        tv_not_notify = findViewById(R.id.tv_not_notify);
        pre_load_pb = findViewById(R.id.pre_load_pb);


        view_top_bg = findViewById(R.id.view_top_bg);
        view_bottom_bg = findViewById(R.id.view_bottom_bg);
        view_bottom_bg.setVisibility(View.GONE);
        view_top_bg.setVisibility(View.GONE);
        mTvBackToLive.setOnClickListener(this);
        mIvPause.setOnClickListener(this);
        mIvFullScreen.setOnClickListener(this);
        // Registered a second time with the same listener; the later call simply replaces the
        // earlier one.
        mLayoutTop.setOnClickListener(this);
        iv_nowifi_replay.setOnClickListener(this);
        tv_not_notify.setOnClickListener(this);
        mSeekBarProgress.setOnSeekBarChangeListener(this);

        mGestureVolumeBrightnessProgressLayout = (TCVolumeBrightnessProgressLayout) findViewById(R.id.gesture_progress);
        mGestureVideoProgressLayout = (TCVideoProgressLayout) findViewById(R.id.video_progress_layout);
        mBackground = (ImageView) findViewById(R.id.small_iv_background);
        mIvWatermark = (ImageView) findViewById(R.id.small_iv_water_mark);

        rl_share = findViewById(R.id.rl_share);
        iv_replay = findViewById(R.id.iv_replay);
        // rl_share gets a click listener with an empty branch in onClick, so taps on the share
        // overlay are consumed and do nothing.
        rl_share.setOnClickListener(this);
        iv_replay.setOnClickListener(this);
        rv_share=findViewById(R.id.rv_share);
    }

    public void setPlayFinishShare(boolean isShow){
        isShowShare=isShow;
    }

    /**
     * Shows the end-of-play overlay. With sharing on it fills the grid with share types; with
     * sharing off it shows only the replay button.
     */
    public void showShare(ArrayList<ArticleShareTypeBean> data) {
        if (isShowShare){
            // A null or empty list leaves the share overlay hidden.
            if(data==null || data.isEmpty()){
                return;
            }

            Log.e(TAG, "showShare: "+data.size() );
            // One column per item keeps every share option in a single row, e.g. 4 items give 4
            // columns.
            rv_share.setLayoutManager(new GridLayoutManager(getContext(), data.size()));
            shareTypeAdapter = new ShareTypeAdapter(getContext(), data);
            shareTypeAdapter.setOnItemClickListener(new ShareTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The clicked position is passed straight to the controller, so it indexes
                    // into the same list given here.
                    mVodController.sharePlayerOnClick(position);
                }
            });
            ll_share_top.setVisibility(View.VISIBLE);
            rv_share.setVisibility(View.VISIBLE);
            rv_share.setAdapter(shareTypeAdapter);
            rl_share.setVisibility(View.VISIBLE);
        }else {
            ll_share_top.setVisibility(View.GONE);
            rv_share.setVisibility(View.GONE);
            iv_replay.setVisibility(View.VISIBLE);
            rl_share.setVisibility(View.VISIBLE);
        }
    }
    public void closeShare(){
        rl_share.setVisibility(View.GONE);
    }

    public void showError() {
        rl_error.setVisibility(View.VISIBLE);
    }

    public ImageView getBgImageView() {
        return mBackground;
    }

    /**
     * The null check runs inside the posted task, so a null bitmap leaves the current background
     * untouched.
     */
    public void setBackground(final Bitmap bitmap) {
        post(new Runnable() {
            @Override
            public void run() {
                if(bitmap==null){
                    return;
                }
                Log.e(TAG, "bitmap: !=null");
                if (mBackground == null) {
                    mBackgroundBmp = bitmap;
                } else {
                    setBitmap(mBackground, bitmap);
                }
            }
        });
    }

    /**
     * The visibility check runs twice: before posting, to skip needless work, and again inside the
     * task, since the view may have been hidden in between.
     */
    public void dismissBackground() {
        Log.e(TAG, "dismissBackground: " );
        if (mBackground.getVisibility() != VISIBLE)
            return;
        post(new Runnable() {
            @Override
            public void run() {
                if (mBackground.getVisibility() != VISIBLE)
                    return;
                // Fades alpha from 1 to 0 over 500 ms. The view is set GONE only on the update
                // whose value is exactly 0, so a cancelled fade leaves the view visible at partial
                // alpha.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (float) animation.getAnimatedValue();
                        mBackground.setAlpha(val);
                        if (val == 0f) {
                            mBackground.setVisibility(GONE);
                        }
                    }
                });
                mBackgroundAnimator = valueAnimator;
                valueAnimator.start();
            }
        });
    }

    /**
     * Cancels any running fade before resetting alpha to 1, so a late animator update cannot dim
     * the view again after it is shown.
     */
    public void showBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mBackgroundAnimator != null) {
                    mBackgroundAnimator.cancel();
                    mBackgroundAnimator = null;
                }
                mBackground.setAlpha(1.0f);
                mBackground.setVisibility(VISIBLE);
            }
        });
    }

    public void showNoWifiStateView(){
        rl_nowifi_view.setVisibility(VISIBLE);
    }
    /**
     * Unlike showNoWifiStateView, this changes the view only when the overlay is currently
     * visible.
     */
    public void hideWifiStateView(){
        if(rl_nowifi_view.getVisibility()==VISIBLE){
            rl_nowifi_view.setVisibility(GONE);
        }
    }
    /**
     * Dispatches by view id; each id has at most one branch, and the overlays are hidden before
     * replay or continue so they do not cover the restarted video.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_top) {

            onBack();

        } else if (id == R.id.iv_pause) {

            changePlayState();

        } else if (id == R.id.iv_fullscreen) {

            fullScreen();

        } else if (id == R.id.layout_replay) {

            replay();

        } else if (id == R.id.tv_backToLive) {

            backToLive();

        }else if(id == R.id.ll_error_reply){
            rl_error.setVisibility(GONE);
            replay();
        } else if(id==R.id.rl_share){
        }else if(id==R.id.iv_replay){
            rl_share.setVisibility(GONE);
            replay();
        }else if(id==R.id.iv_nowifi_replay){
            rl_nowifi_view.setVisibility(GONE);
            if(iContinuePlayNoWifiCallback!=null){
                iContinuePlayNoWifiCallback.continuePlay();
            }
        }else if(id ==R.id.tv_not_notify){
            rl_nowifi_view.setVisibility(GONE);
            setTodayLooked();

            if(iContinuePlayNoWifiCallback!=null){
                iContinuePlayNoWifiCallback.continuePlay();
            }

        }
    }

    /**
     * Looks up a class by its name and calls its static no-argument setNoNotify method through
     * reflection. Any exception, including a missing class or method, is swallowed, so the overlay
     * still closes and playback continues.
     */
    private void setTodayLooked(){
        Class<?> clazy = null;
        try {
            clazy = Class.forName("com.jz.bincar.manager.NoWifyNotifyManager");
            Method method = clazy.getMethod("setNoNotify");
            method.invoke(null);
        } catch (Exception e) {
        }
    }

    public void onStart() {
        mVodController.onStart();
    }

    private void backToLive() {
        mVodController.resumeLive();
    }

    private void onBack() {
        mVodController.onBackPress(1);
    }

    private void fullScreen() {
        Log.e(TAG, " TCVodControllerSmallList   fullScreen: " );
        if(mVodController==null){
           Log.e(TAG, "mVodController==null " );
        }
        mVodController.onRequestPlayMode(2);
    }

    /**
     * When paused, the loading spinner is hidden first so the following check lets the play icon
     * appear. When playing, the spinner is left as is, so the pause icon stays hidden while
     * loading.
     */
    public void updatePlayState(boolean isPlaying) {
        if (isPlaying) {
            if (pre_load_pb.getVisibility() != VISIBLE)
                mIvPause.setVisibility(View.VISIBLE);
            mIvPause.setImageResource(R.drawable.ic_vod_pause_normal);
        } else {
            hideProLoaddingView();
            if (pre_load_pb.getVisibility() != VISIBLE)
                mIvPause.setVisibility(View.VISIBLE);
            mIvPause.setImageResource(R.drawable.ic_vod_play_normal);
        }
    }

    @Override
    public void updateTitle(String title) {
        super.updateTitle(title);
        mTvTitle.setText(mTitle);
    }

    @Override
    public void updatePlayType(int playType) {
        TXCLog.i(TAG, "updatePlayType playType:" + playType);
        super.updatePlayType(playType);
        // Type 3 shows back-to-live only if the bottom bar is already visible; otherwise onShow
        // shows it later. Type 1 shows the duration. Type 2 hides the duration and fills the seek
        // bar. Any other value changes nothing here.
        switch (playType) {
            case 3:
                if (mLayoutBottom.getVisibility() == VISIBLE) {
                    mTvBackToLive.setVisibility(View.VISIBLE);
                }
                mTvDuration.setVisibility(GONE);
                break;
            case 1:
                mTvBackToLive.setVisibility(GONE);
                mTvDuration.setVisibility(VISIBLE);
                break;
            case 2:
                mTvBackToLive.setVisibility(GONE);
                mTvDuration.setVisibility(GONE);
                mSeekBarProgress.setProgress(100);
                break;
        }
    }

    @Override
    public void setWaterMarkBmp(final Bitmap bitmap, final float xR, final float yR) {
        super.setWaterMarkBmp(bitmap, xR, yR);
        if (bitmap != null) {
            // Posting defers reading getWidth and getHeight to a later UI-thread pass instead of
            // reading them at call time.
            post(new Runnable() {
                @Override
                public void run() {
                    int width = getWidth();
                    int height = getHeight();
                    // xR and yR are fractions of the view size and the bitmap is centred on that
                    // point; for example a width of 1000, xR 0.5 and a bitmap 100 wide give x =
                    // 500 - 50 = 450.
                    int x = (int) (width * xR) - bitmap.getWidth() / 2;
                    int y = (int) (height * yR) - bitmap.getHeight() / 2;

                    mIvWatermark.setX(x);
                    mIvWatermark.setY(y);
                    mIvWatermark.setVisibility(VISIBLE);
                    setBitmap(mIvWatermark, bitmap);
                }
            });
        } else {
            mIvWatermark.setVisibility(GONE);
        }
    }

    public void setiContinuePlayNoWifiCallback(IContinuePlayNoWifiCallback iContinuePlayNoWifiCallback) {
        this.iContinuePlayNoWifiCallback = iContinuePlayNoWifiCallback;
    }

    /**
     * Implemented by the host to resume playback after the user dismisses the no-Wi-Fi overlay. It
     * is optional, and both overlay buttons check it for null.
     */
    public interface IContinuePlayNoWifiCallback {
        void continuePlay();
    }

    /**
     * Hides the pause icon together with showing the spinner, keeping the two from overlapping.
     */
    public void showProLoaddingView() {
        pre_load_pb.setVisibility(View.VISIBLE);
        mIvPause.setVisibility(GONE);
    }

    public void hideProLoaddingView(){
        pre_load_pb.setVisibility(View.GONE);
    }
}
