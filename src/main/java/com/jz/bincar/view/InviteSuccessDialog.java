/*
 * Shows an invite result dialog whose picture is chosen by setType. The close icon dismisses it,
 * and the caller wires the confirm button through setBtn_ok, which returns the dialog for
 * chaining. No setCancelable call is made, so it stays cancelable by default.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jz.bincar.R;

public class InviteSuccessDialog extends Dialog {

    private final Context context;

    private ImageView iv_close;

    private Button bt_ok;
    private ImageView iv_code;
    private boolean cancelable = true;

    public InviteSuccessDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        this.context = context;

        init();
    }

    private void init() {
        View v = View.inflate(getContext(), R.layout.dialog_invitesuccess_layout, null);
        setContentView(v);

        iv_close = v.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v1 -> {dismiss();});
        bt_ok = v.findViewById(R.id.bt_ok);
        iv_code = v.findViewById(R.id.iv_code);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;

        super.setCancelable(cancelable);
    }

    public InviteSuccessDialog setBtn_ok(View.OnClickListener listener) {
        bt_ok.setOnClickListener(listener);
        return this;
    }

    /**
     * Types 0 and 1 both show invite_pre_icon and type 2 shows invite_success_icon; any other
     * value leaves iv_code as it is.
     */
    public void setType(int type) {
        switch (type) {
            case 0:
            case 1:
                iv_code.setImageResource(R.mipmap.invite_pre_icon);
                break;
            case 2:
                iv_code.setImageResource(R.mipmap.invite_success_icon);
                break;
        }
    }
}
