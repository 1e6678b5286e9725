/*
 * Wires an input field, a danmu check box and a send button inside a Dialog built with the
 * caller's theme. The layout is set and the listeners attached in the constructor, so the views
 * exist before the dialog is shown. Both the button and the keyboard's send action lead to send,
 * which validates the text, calls back and resets the input.
 */
package com.jz.bincar.live.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.bincar.R;

/**
 * The room's message input at the bottom of the screen. "发送" (or the keyboard's send key) hands the
 * text to the listener with the state of the danmu switch, then clears and closes the input.
 */
public class TCInputTextMsgDialog extends Dialog {
    private EditText mEtInput;
    private CheckBox mCbDanmu;
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_live_input_text);
        mEtInput = findViewById(R.id.et_input_message);
        mCbDanmu = findViewById(R.id.cb_danmu);
        TextView confirm = findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(v -> send());
        // Only the send action is consumed. Returning false for other actions leaves them to the
        // default handling.
        mEtInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the dialog window to the bottom edge of the screen.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    private void send() {
        // The text is trimmed first, so input of only spaces counts as empty: it shows the toast
        // and keeps the dialog open.
        String msg = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text is cleared and the dialog closed even when no listener is set, in which case
        // the message is dropped.
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg, mCbDanmu.isChecked());
        }
        mEtInput.setText("");
        dismiss();
    }
}
