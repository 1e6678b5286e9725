/*
 * Inflates its layout in the constructor, so the setters can be called before show. Both buttons
 * dismiss by default. The setBtn_ setters replace that click listener rather than adding to it, so
 * a listener must call dismiss itself to close the dialog. The setters return the dialog so calls
 * can be chained.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jz.bincar.R;

/**
 * Confirm dialog with a title, a message and two buttons. Each button dismisses the dialog until
 * a listener replaces that behaviour; the two-argument setters also relabel the button.
 */
public class AlertView extends Dialog {

    private TextView tv_alert_title;
    private TextView tv_alert_message;
    private Button bt_alert_cancel;
    private Button bt_alert_ok;

    public AlertView(@NonNull Context context) {
        super(context, R.style.AlertViewStyle);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.dialog_alert_view, null);
        setContentView(view);
        tv_alert_title = view.findViewById(R.id.tv_alert_title);
        tv_alert_message = view.findViewById(R.id.tv_alert_message);
        bt_alert_cancel = view.findViewById(R.id.bt_alert_cancel);
        bt_alert_ok = view.findViewById(R.id.bt_alert_ok);
        // These default handlers are dropped as soon as a setBtn_ setter installs its own
        // listener.
        bt_alert_cancel.setOnClickListener(v -> dismiss());
        bt_alert_ok.setOnClickListener(v -> dismiss());
    }

    /**
     * This overload takes a String and sets the layout's title view; a CharSequence argument goes
     * to Dialog.setTitle instead.
     */
    public void setTitle(String title) {
        tv_alert_title.setText(title);
    }

    public void setMessage(String message) {
        tv_alert_message.setText(message);
    }

    public AlertView setBtn_cancel(View.OnClickListener listener) {
        // Replaces the default dismiss, so the dialog stays open after a tap unless the listener
        // closes it.
        bt_alert_cancel.setOnClickListener(listener);
        return this;
    }

    public AlertView setBtn_cancel(View.OnClickListener listener, String text) {
        // The label changes even if the listener is null.
        bt_alert_cancel.setText(text);
        return setBtn_cancel(listener);
    }

    public AlertView setBtn_ok(View.OnClickListener listener) {
        bt_alert_ok.setOnClickListener(listener);
        return this;
    }

    public AlertView setBtn_ok(View.OnClickListener listener, String text) {
        bt_alert_ok.setText(text);
        return setBtn_ok(listener);
    }
}
