/*
 * Builds a two-button message dialog with an extra close icon, inflating its layout in the
 * constructor so chained setters can follow straight away. The close icon dismisses the dialog
 * unconditionally. The cancel button also dismisses it until setCancelListener replaces its
 * listener. Root-view taps dismiss the dialog only while cancelable is set.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jz.bincar.R;

/**
 * 自定义弹窗
 */
public class AppAlertCloseDialog extends Dialog {
    private boolean cancelable = true;
    private TextView tv_message;
    private TextView tv_cancel;
    private TextView tv_ok;

    public AppAlertCloseDialog(@NonNull Context context) {
        super(context);
        init();
    }


    private void init() {
        View view = View.inflate(getContext(), R.layout.layout_alert_close, null);
        setContentView(view);
        view.setOnClickListener(view1 -> {
            if (cancelable) {
                dismiss();
            }
        });
        tv_message = findViewById(R.id.tv_message);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view12 -> dismiss());
        tv_ok = this.findViewById(R.id.tv_ok);

        // Unlike the root view, the close icon ignores the cancelable flag, so it still closes a
        // non-cancelable dialog.
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        getWindow().setWindowAnimations(R.style.DialogInAnimation);
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    public AppAlertCloseDialog setMessage(String message) {
        tv_message.setText(message);
        return this;
    }

    /**
     * Sets no text and adds no dismiss, so the listener must close the dialog itself if needed.
     */
    public AppAlertCloseDialog setBtn_ok(View.OnClickListener listener) {
        tv_ok.setOnClickListener(listener);
        return this;
    }

    public AppAlertCloseDialog setBtn_ok(View.OnClickListener listener, String btnText) {
        tv_ok.setText(btnText);
        tv_ok.setOnClickListener(listener);
        return this;
    }

    public AppAlertCloseDialog setCancelListener(View.OnClickListener listener, String btnText) {
        tv_cancel.setText(btnText);
        tv_cancel.setOnClickListener(listener);
        return this;
    }
}
