/*
 * Full-screen playback control overlay built on TCVodControllerBase. It inflates
 * vod_controller_full, wires buttons and the seek bar to itself, and turns taps into calls on
 * mVodController. onShow and onHide toggle the top and bottom bars, and updatePlayType adjusts the
 * duration label, the back-to-live button and the seek bar for play types 1, 2 and 3. When
 * playback finishes, rl_share shows either a ShareTypeAdapter grid or a replay button, depending
 * on setPlayFinishShare; showError opens an error panel, and taps on either panel close it and
 * call replay. Background and watermark changes are posted to the view's message queue and run
 * later, not at call time.
 */
package com.tencent.liteav.demo.play.controller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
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

import java.util.ArrayList;

/**
 * 插拔式播放控制界面UI层
 *
 */
public class TCVodControllerSmallFull extends TCVodControllerBase implements View.OnClickListener {
    private static final String TAG = "TCVodControllerSmall";

    private LinearLayout    mLayoutTop;
    private LinearLayout    mLayoutBottom;
    private TextView        mTvTitle;
    private TextView        mTvBackToLive;
    private ImageView       mIvPause;
    private ImageView       mIvFullScreen;
    private ImageView       mBackground;
    private ImageView       mIvWatermark;
    private RelativeLayout rl_share;
    private LinearLayout ll_error_reply;
    private RelativeLayout rl_error;

    private RecyclerView rv_share;
    private ShareTypeAdapter shareTypeAdapter;

    /**
     * Set only when setBackground's posted task runs while mBackground is still unassigned;
     * initViews passes it back into setBackground.
     */
    private Bitmap  mBackgroundBmp;
    /**
     * Chooses what showShare opens: true gives the share grid, false gives the replay button. It
     * defaults to true and changes only through setPlayFinishShare.
     */
    private boolean isShowShare = true;
    private ImageView iv_replay;
    private ImageView iv_point;

    /**
     * Every constructor calls initViews right after super, so the view fields are assigned before
     * any other method here runs.
     */
    public TCVodControllerSmallFull(Context context) {
        super(context);
        initViews();
    }

    public TCVodControllerSmallFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TCVodControllerSmallFull(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 定时显示的控件列表
     */
    @Override
    void onShow() {
        mLayoutTop.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.VISIBLE);
        // Type 3 is the only type for which updatePlayType shows the back-to-live button, so only
        // then is it toggled together with the bars.
        if (mPlayType == 3) {
            mTvBackToLive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 定时隐藏的控件列表
     */
    @Override
    void onHide() {
        mLayoutTop.setVisibility(View.GONE);
        mLayoutBottom.setVisibility(View.GONE);
        if (mPlayType == 3) {
            mTvBackToLive.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout into this view and fills both this class's fields and the base fields it
     * uses, such as mTvCurrent, mTvDuration, mSeekBarProgress, mPbLiveLoading and the gesture
     * layouts. Clicks on the wired views come back to onClick, and seek bar changes are reported
     * to this object.
     */
    private void initViews() {
        mLayoutInflater.inflate(R.layout.vod_controller_full, this);
        rl_error = findViewById(R.id.rl_error);
        ll_share_top = findViewById(R.id.ll_share_top);
        rv_share = findViewById(R.id.rv_share);
        ll_error_reply = findViewById(R.id.ll_error_reply);
        ll_error_reply.setOnClickListener(this);
        mLayoutTop = findViewById(R.id.layout_top);
        mLayoutTop.setOnClickListener(this);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mLayoutBottom.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvPause = findViewById(R.id.iv_pause);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvDuration = findViewById(R.id.tv_duration);
        mSeekBarProgress = (TCPointSeekBar) findViewById(R.id.seekbar_progress);
        // The bar runs from 0 to 100, so the value 100 that updatePlayType sets for type 2 fills
        // it completely.
        mSeekBarProgress.setProgress(0);
        mSeekBarProgress.setMax(100);
        mIvFullScreen = findViewById(R.id.iv_fullscreen);
        mIvFullScreen.setVisibility(View.GONE);
        mTvBackToLive = findViewById(R.id.tv_backToLive);
        mPbLiveLoading = (ProgressBar) findViewById(R.id.pb_live);
        mTvBackToLive.setOnClickListener(this);
        mIvPause.setOnClickListener(this);
        mIvFullScreen.setOnClickListener(this);
        mLayoutTop.setOnClickListener(this);
        mSeekBarProgress.setOnSeekBarChangeListener(this);
        mGestureVolumeBrightnessProgressLayout = (TCVolumeBrightnessProgressLayout) findViewById(R.id.gesture_progress);
        mGestureVideoProgressLayout    = (TCVideoProgressLayout) findViewById(R.id.video_progress_layout);
        mBackground = findViewById(R.id.small_iv_background);
        // Hands over any bitmap cached earlier; setBackground's task ignores a null bitmap.
        setBackground(mBackgroundBmp);
        mIvWatermark = findViewById(R.id.small_iv_water_mark);
        rl_share = findViewById(R.id.rl_share);
        iv_replay = findViewById(R.id.iv_replay);
        iv_replay.setOnClickListener(this);
        iv_point = findViewById(R.id.iv_point);
    }

    // 提供一个关于明确标记位置的函数
    public ImageView getPoint() {
        return iv_point;
    }

    /**
     * showShare reads this flag each time it runs, so it must be set before that call to take
     * effect.
     */
    public void setPlayFinishShare(boolean isShowShare){
        this.isShowShare = isShowShare;
    }

    private LinearLayout  ll_share_top;
    /**
     * The span count equals the list size, so all targets sit in a single row. A null or empty
     * list leaves the share overlay hidden. A new adapter is built on each call.
     */
    public void showShare(ArrayList<ArticleShareTypeBean> list) {
        // With sharing off, the list is ignored: the share row is hidden and the replay button is
        // shown inside the same rl_share panel. With sharing on, iv_replay's visibility is left
        // unchanged.
        if (isShowShare) {
            if (list == null || list.isEmpty()) {
                return;
            }
            rv_share.setLayoutManager(new GridLayoutManager(getContext(), list.size()));
            shareTypeAdapter = new ShareTypeAdapter(getContext(), list);
            shareTypeAdapter.setOnItemClickListener(new ShareTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position is the index into the list passed to showShare, so the receiver has
                    // to map it against that same list.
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

    /**
     * Hides the whole panel, including both the share grid and the replay button.
     */
    public void dismissShare() {
        rl_share.setVisibility(View.GONE);
    }

    public void showError() {
        rl_error.setVisibility(View.VISIBLE);
    }

    /**
     * The work runs from the view's message queue. A null bitmap does nothing. If mBackground is
     * not assigned yet, the bitmap is kept in mBackgroundBmp for initViews to apply.
     */
    public void setBackground(final Bitmap bitmap){
        post(new Runnable() {
            @Override
            public void run() {
                if(bitmap == null){
                    return;
                }
                if (mBackground == null) {
                    mBackgroundBmp = bitmap;
                } else {
                    setBitmap(mBackground, bitmap);
                }
            }
        });
    }

    /**
     * Alpha falls from 1 to 0 over 500 ms, and the view becomes GONE on the frame whose value is
     * exactly 0, which is the animator's end value. A background that is already not visible is
     * left alone, so repeated calls do not restart the fade.
     */
    public void dismissBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                if(mBackground.getVisibility() != View.VISIBLE){
                    return;
                }
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1,0);
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float)animation.getAnimatedValue();
                        mBackground.setAlpha(value);
                        if(value == 0){
                            mBackground.setVisibility(View.GONE);
                        }
                    }
                });
                valueAnimator.start();
            }
        });
    }

    /**
     * Alpha rises from 0 to 1 over 500 ms, and the view becomes VISIBLE only on the final frame,
     * where the value is 1. There is no visibility check here, so each call restarts the animation
     * from alpha 0.
     */
    public void showBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float)animation.getAnimatedValue();
                        mBackground.setAlpha(value);
                        if(value == 1){
                            mBackground.setVisibility(View.VISIBLE);
                        }
                    }
                });
                valueAnimator.start();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Branches on the id of the clicked view; a tap on the top bar is treated as back.
        int id = v.getId();
        if (id == R.id.layout_top) {//小屏返回
            onBack();

        } else if (id == R.id.iv_pause) {//播放
            changePlayState();

        } else if (id == R.id.iv_fullscreen) {//切换全屏
            fullScreen();

        } else if (id == R.id.layout_replay) {//重播
            replay();

        } else if (id == R.id.tv_backToLive) {//回到直播
            backToLive();

        } else if (id == R.id.ll_error_reply) {
            // 重新播放
            rl_error.setVisibility(View.GONE);
            replay();
        } else {
            // Reached by iv_replay, layout_bottom and any other wired view with no branch of its
            // own. The finish panel is closed before replay starts.
            rl_share.setVisibility(View.GONE);
            replay();
        }



    }

    private void backToLive() {
        mVodController.resumeLive();
    }


    private void onBack() {
        mVodController.onBackPress(1);
    }

    private void fullScreen() {
        mVodController.onRequestPlayMode(2);
    }

    /**
     * While playing, the button shows the pause icon, otherwise the play icon; this only changes
     * the icon and not playback.
     */
    public void updatePlayState(boolean isPlaying) {
        if (isPlaying) {
            mIvPause.setImageResource(R.drawable.ic_vod_pause_normal);
        } else {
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
        // Type 3 shows back-to-live only if the bottom bar is visible at that moment, which keeps
        // it in step with onShow and onHide. Type 2 sets the seek bar to 100 of 100. Any other
        // value changes nothing beyond what the base method does.
        TXCLog.i(TAG, "updatePlayType playType:" + playType);
        super.updatePlayType(playType);
        switch (playType) {
            case 1:
                mTvBackToLive.setVisibility(View.GONE);
                mTvDuration.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (mLayoutBottom.getVisibility() == View.VISIBLE) {
                    mTvBackToLive.setVisibility(View.VISIBLE);
                }
                mTvDuration.setVisibility(View.GONE);
                break;
            case 2:
                mTvBackToLive.setVisibility(View.GONE);
                mTvDuration.setVisibility(View.GONE);
                mSeekBarProgress.setProgress(100);
                break;
        }
    }

    @Override
    public void setWaterMarkBmp(final Bitmap bmp, final float xRatio,final float yRatio){
        super.setWaterMarkBmp(bmp,xRatio,yRatio);
        if(bmp != null){
            post(new Runnable() {
                @Override
                public void run() {
                    // The size is read when the posted task runs, not when the method was called.
                    final int width  = getWidth();
                    final int height = getHeight();
                    // Half the bitmap size is subtracted so the bitmap is centred on the point.
                    // For example, width 1000, xRatio 0.9 and a bitmap 100 wide give 900 - 50 =
                    // 850.
                    int left = (int) (width  * xRatio) - bmp.getWidth()/2;
                    int top  = (int) (height * yRatio) - bmp.getHeight()/2;
                    mIvWatermark.setX(left);
                    mIvWatermark.setY(top);
                    mIvWatermark.setVisibility(VISIBLE);
                    setBitmap(mIvWatermark, bmp);
                }
            });
        }else{
            mIvWatermark.setVisibility(GONE);
        }
    }
}
