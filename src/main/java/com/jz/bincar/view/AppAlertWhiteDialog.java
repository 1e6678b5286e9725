/*
 * Builds a general alert dialog from the white layout, with a message, an OK button and a cancel
 * button, configured through chainable setters that return the same dialog. A local cancelable
 * flag mirrors the base Dialog setting and controls whether a tap on the content view dismisses
 * it.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jz.bincar.R;

/**
 * 自定义一个全局dialog
 */

public class AppAlertWhiteDialog extends Dialog {

    private TextView tv_message;
    private TextView tv_ok;
    private TextView tv_cancel;


    public AppAlertWhiteDialog(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Mirrors setCancelable and is read by the content-view click listener. It defaults to true,
     * so taps on the content close the dialog until setCancelable(false) is called.
     */
    private boolean cancelable = true;

    private void init() {
        View contentView = View.inflate(getContext(), R.layout.layout_alertview_white, null);
        setContentView(contentView);
        contentView.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // This default only dismisses. setCancelListener swaps it out completely, so the new
        // listener has to call dismiss if closing is wanted.
        tv_cancel.setOnClickListener(v -> dismiss());

        // OK gets no listener here; setBtn_ok supplies one.
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // 将动画的style设置到window上
        getWindow().setWindowAnimations(R.style.DialogInAnimation);
    }

    /**
     * Keeps the local flag and the base Dialog's back-key and outside-touch setting equal. Both
     * must change together, otherwise taps on the content and the back key would disagree.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    public AppAlertWhiteDialog setMessage(String msg) {
        tv_message.setText(msg);
        return this;
    }

    /**
     * Changes only the listener, not the text. Tapping OK does not dismiss unless the listener
     * does so.
     */
    public AppAlertWhiteDialog setBtn_ok(View.OnClickListener listener) {

        tv_ok.setOnClickListener(listener);
        return this;
    }

    public AppAlertWhiteDialog setBtn_ok(View.OnClickListener listener, String txt) {
        tv_ok.setText(txt);
        tv_ok.setOnClickListener(listener);
        return this;
    }

    public AppAlertWhiteDialog setCancelListener(View.OnClickListener listener, String txt) {
        tv_cancel.setText(txt);
        tv_cancel.setOnClickListener(listener);
        return this;
    }

}
