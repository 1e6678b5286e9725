/*
 * Shows an invite-code entry dialog that only its close icon can dismiss, because init turns
 * cancelling off. The caller wires the confirm button through setBtn_ok, which returns the dialog
 * for chaining, and reads the trimmed code with getMessage.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jz.bincar.R;

public class InviteCodeDialog extends Dialog {

    private final Context context;

    private ImageView iv_close;

    private EditText et_messge;
    private Button bt_ok;
    private boolean cancelable = true;

    public InviteCodeDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        this.context = context;

        init();
    }

    private void init() {
        View v = View.inflate(getContext(), R.layout.dialog_invitecode_layout, null);
        setContentView(v);
        // Goes through the override below, so the cancelable field also becomes false, and the
        // back key does not close the dialog.
        setCancelable(false);

        et_messge = v.findViewById(R.id.et_messge);
        iv_close = v.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v1 -> {dismiss();});
        bt_ok = v.findViewById(R.id.bt_ok);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;

        super.setCancelable(cancelable);
    }

    public InviteCodeDialog setBtn_ok(View.OnClickListener listener) {
        bt_ok.setOnClickListener(listener);
        return this;
    }

    public String getMessage() {
        return et_messge.getText().toString().trim();
    }
}
