// Stand-in for part of Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree): the box that shows the target time while a horizontal swipe seeks. Hidden until show().
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds in code a centred, translucent box holding a time label and a 0 to 100 horizontal bar.
 * Each show() call makes it visible and restarts a one-second auto-hide, so repeated calls keep it
 * showing.
 */
public class TCVideoProgressLayout extends FrameLayout {
    private static final long HIDE_DELAY_MS = 1000;

    private final TextView mTvTime;
    private final ProgressBar mProgressBar;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public TCVideoProgressLayout(Context context) {
        this(context, null);
    }

    public TCVideoProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0x99000000);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        mTvTime = new TextView(context);
        mTvTime.setTextColor(Color.WHITE);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        box.addView(mTvTime);
        box.addView(mProgressBar, new LinearLayout.LayoutParams(pad * 12, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setTimeText(String text) {
        mTvTime.setText(text);
    }

    /** Percent, 0..100. */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void show() {
        removeCallbacks(mHide);
        setVisibility(VISIBLE);
        postDelayed(mHide, HIDE_DELAY_MS);
    }
}
