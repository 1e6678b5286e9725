/*
 * Builds a two-button message dialog from a layout inflated in the constructor, so the fluent
 * setters can be called right after construction and chained. Tapping the root view closes the
 * dialog only while the cancelable flag is set. The cancel button closes it by default, while the
 * ok button does nothing until a listener is attached.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jz.bincar.R;

public class AddClassDialog extends Dialog {
    /**
     * Mirrors the Dialog's own cancel setting so that root-view taps follow the same rule; it
     * starts true.
     */
    private boolean cancelable = true;
    private TextView tv_message;
    private TextView tv_cancel;
    private TextView tv_ok;

    public AddClassDialog(@NonNull Context context) {
        super(context);
        init();
    }


    private void init() {
        View view = View.inflate(getContext(), R.layout.layout_alertview_white, null);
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
        getWindow().setWindowAnimations(R.style.DialogInAnimation);
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    public AddClassDialog setMessage(String message) {
        tv_message.setText(message);
        return this;
    }

    public AddClassDialog setBtn_ok(View.OnClickListener listener) {
        tv_ok.setOnClickListener(listener);
        return this;
    }

    public AddClassDialog setBtn_ok(View.OnClickListener listener, String btnText) {
        tv_ok.setText(btnText);
        tv_ok.setOnClickListener(listener);
        return this;
    }

    /**
     * Replaces the default dismiss listener, so the dialog stays open unless the new listener
     * dismisses it.
     */
    public AddClassDialog setCancelListener(View.OnClickListener listener, String btnText) {
        tv_cancel.setText(btnText);
        tv_cancel.setOnClickListener(listener);
        return this;
    }
}
