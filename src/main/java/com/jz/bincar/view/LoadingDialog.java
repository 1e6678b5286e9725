package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jz.bincar.R;

/**
 * Small progress dialog shown while a request runs. The message line stays hidden until a
 * message is set.
 */
public class LoadingDialog extends Dialog {

    private TextView tv_loading_message;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogStyle);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        setContentView(view);
        tv_loading_message = view.findViewById(R.id.tv_loading_message);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        tv_loading_message.setText(message);
        tv_loading_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
