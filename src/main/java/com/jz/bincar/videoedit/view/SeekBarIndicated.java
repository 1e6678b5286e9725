/*
 * Shows a 0-100 SeekBar that takes all spare width, followed by a label. An internal listener
 * keeps the label equal to the progress and then forwards each callback to the listener set
 * through setOnSeekBarChangeListener. That listener can be set or replaced at any time, because it
 * is read on every event.
 */
package com.jz.bincar.videoedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A 0-100 seek bar with its current value shown beside it.
 */
public class SeekBarIndicated extends LinearLayout {
    private final SeekBar mSeekBar;
    private final TextView mValueText;
    private SeekBar.OnSeekBarChangeListener mListener;

    public SeekBarIndicated(Context context) {
        this(context, null);
    }

    public SeekBarIndicated(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(100);
        // A width of 0 with weight 1 gives the bar all the width the label leaves.
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mValueText = new TextView(context);
        mValueText.setTextColor(0xFFFFFFFF);
        // The label is never narrower than two ems, so short values do not shrink it.
        mValueText.setMinEms(2);
        addView(mValueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is updated before the outer listener runs, so the listener sees
                // matching text.
                mValueText.setText(String.valueOf(progress));
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(seekBar);
                }
            }
        });
        // Progress starts at 0 without firing onProgressChanged, so the label is set by hand here.
        mValueText.setText("0");
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    /** Moves the bar to value (0-100); the listener hears it as not from the user. */
    public void setValue(int value) {
        // SeekBar clamps the value to 0-100. onProgressChanged fires only if the value changes, so
        // the next line sets the label from the stored progress in every case.
        mSeekBar.setProgress(value);
        mValueText.setText(String.valueOf(mSeekBar.getProgress()));
    }

    public int getValue() {
        return mSeekBar.getProgress();
    }
}
