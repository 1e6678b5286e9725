// Stand-in for part of Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree): the box that shows the volume or brightness level while a vertical swipe changes it.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TCVolumeBrightnessProgressLayout extends FrameLayout {
    private static final long HIDE_DELAY_MS = 1000;

    private final TextView mTvLabel;
    private final ProgressBar mProgressBar;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public TCVolumeBrightnessProgressLayout(Context context) {
        this(context, null);
    }

    public TCVolumeBrightnessProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0x99000000);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        mTvLabel = new TextView(context);
        mTvLabel.setTextColor(Color.WHITE);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        box.addView(mTvLabel);
        box.addView(mProgressBar, new LinearLayout.LayoutParams(pad * 12, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /** Shows label ("音量" / "亮度") at percent (0..100), then hides itself. */
    public void show(String label, int percent) {
        mTvLabel.setText(label);
        mProgressBar.setProgress(percent);
        removeCallbacks(mHide);
        setVisibility(VISIBLE);
        postDelayed(mHide, HIDE_DELAY_MS);
    }
}
