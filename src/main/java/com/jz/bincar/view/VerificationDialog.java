/*
 * Shows a titled dialog with an editable message field, a cancel button and a confirm button. The
 * caller sets the confirm action through setBtn_ok and reads the trimmed text with getMessage. The
 * confirm button does not dismiss the dialog by itself, so the caller's listener decides whether
 * it closes.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jz.bincar.R;

public class VerificationDialog extends Dialog {

    private final Context context;
    private boolean cancelable = true;
    private Button bt_cancel;
    private Button bt_ok;
    private TextView tv_topTitle;
    private EditText et_messge;


    public VerificationDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.dialog_verification_layout, null);
        setContentView(view);
       // A tap on the root view closes the dialog only while setCancelable has not turned
       // cancelling off.
       view.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });
        et_messge = (EditText) view.findViewById(R.id.et_messge);
        bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_cancel.setOnClickListener(v -> {
            dismiss();
        });
        // Dialog.findViewById searches the content view, so this lookup only works after
        // setContentView above.
        tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        EditText et_messge = (EditText) view.findViewById(R.id.et_messge);
        //设置窗口弹出动画
        getWindow().setWindowAnimations(R.style.DialogInAnimation);
    }

    public void setMessagehint(String MesssageHint) {
          et_messge.setHint(MesssageHint);
    }

    /**
     * This overloads Dialog's setTitle(CharSequence). A String argument selects this version,
     * which writes into the layout's title view rather than the window title.
     */
    public void setTitle(String Title) {
        tv_topTitle.setText(Title);
    }

   @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    public VerificationDialog setBtn_ok(View.OnClickListener listener) {
        bt_ok.setOnClickListener(listener);
        return this;
    }

    public String getMessage(){
        // The text is trimmed, so blank input returns an empty string, never null.
        String s = et_messge.getText().toString().trim();
        return s;
    }
}
