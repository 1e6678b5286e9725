/*
 * Each tick disables the given text view and shows the whole seconds left. onFinish re-enables it
 * with the retry label, so the caller only has to start the timer.
 */
package com.jz.bincar.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * SMS code countdown on the "send code" button: disabled and counting down, then re-enabled.
 */
public class DaoTimer extends CountDownTimer {
    private final TextView mTextView;

    public DaoTimer(long millisInFuture, long countDownInterval, TextView textView, Context context) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division truncates, so 59,500 ms left shows as 59s.
        mTextView.setText((millisUntilFinished / 1000) + "s后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText("重新获取");
    }
}
