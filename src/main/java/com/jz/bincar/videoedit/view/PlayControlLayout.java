/*
 * Builds its row in code: a play button, a title that takes the spare width and a time label. It
 * keeps the button icon and the time in step with PlayerManagerKit by registering on attach and
 * unregistering on detach. Tapping the button calls PlayerManagerKit.playVideo(false); the icon
 * changes only when a state callback arrives. Preview time is shown relative to the cutter start,
 * against the full video duration.
 */
package com.jz.bincar.videoedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.videoedit.util.DateTimeUtil;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.util.VideoEditerSDK;

/**
 * Play / pause button with the current position and the clip length, following PlayerManagerKit
 * while attached.
 */
public class PlayControlLayout extends LinearLayout implements PlayerManagerKit.OnPlayStateListener,
        PlayerManagerKit.OnPreviewListener {
    /**
     * Values for updateUIByFragment; any value other than TYPE_PASTER selects the subtitle title.
     */
    public static final int TYPE_PASTER = 5;
    public static final int TYPE_SUBTITLE = 6;

    private final ImageView mPlayButton;
    private final TextView mTitleText;
    private final TextView mTimeText;
    /**
     * Mirrors the last play-state callback; onPreviewFinish also clears it.
     */
    private boolean mPlaying;

    public PlayControlLayout(Context context) {
        this(context, null);
    }

    public PlayControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(R.drawable.ic_play_normal);
        // 32 dp in pixels, used for the button size and, halved, as the title's left margin.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        addView(mPlayButton, new LayoutParams(size, size));
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xFFFFFFFF);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        titleParams.leftMargin = size / 2;
        addView(mTitleText, titleParams);
        mTimeText = new TextView(context);
        mTimeText.setTextColor(0xFFFFFFFF);
        addView(mTimeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPlayButton.setOnClickListener(v -> PlayerManagerKit.getInstance().playVideo(false));
        // Shows 0 against the current duration until the first preview callback.
        showTime(0);
    }

    /** 5: sticker time screen, 6: subtitle time screen. */
    public void updateUIByFragment(int type) {
        mTitleText.setText(type == TYPE_PASTER ? R.string.videoedit_paster_time : R.string.videoedit_subtitle_time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window, so a detached layout stops receiving callbacks.
        PlayerManagerKit.getInstance().addOnPlayStateLitener(this);
        PlayerManagerKit.getInstance().addOnPreviewLitener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerManagerKit.getInstance().removeOnPlayStateListener(this);
        PlayerManagerKit.getInstance().removeOnPreviewListener(this);
    }

    private void setPlaying(boolean playing) {
        mPlaying = playing;
        mPlayButton.setImageResource(playing ? R.drawable.ic_pause_normal : R.drawable.ic_play_normal);
    }

    private void showTime(long timeMs) {
        long duration = VideoEditerSDK.getInstance().getVideoDuration();
        // Both values go to DateTimeUtil as whole seconds, truncated; for example, 65,400 ms
        // becomes 65.
        mTimeText.setText(DateTimeUtil.formattedTime(timeMs / 1000) + "/" + DateTimeUtil.formattedTime(duration / 1000));
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void onPlayStateStart() {
        setPlaying(true);
    }

    @Override
    public void onPlayStateResume() {
        setPlaying(true);
    }

    @Override
    public void onPlayStatePause() {
        setPlaying(false);
    }

    @Override
    public void onPlayStateStop() {
        setPlaying(false);
    }

    @Override
    public void onPreviewProgress(int time) {
        // Subtracts the cut start; for example, time 12,000 with a cut start of 2,000 shows 10
        // seconds.
        showTime(time - VideoEditerSDK.getInstance().getCutterStartTime());
    }

    @Override
    public void onPreviewFinish() {
        setPlaying(false);
    }
}
