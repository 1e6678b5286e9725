/*
 * Builds its views in onCreate, which runs on the first show. Text is sent through send(), from
 * either the send button or the keyboard's done or send action. send() passes the text to the
 * listener as typed, hides the keyboard and closes. clearEdit and the focus request in show act
 * only once the input exists.
 */
package com.jz.bincar.videoedit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jz.bincar.R;

/**
 * Bottom input dialog for one tag; send hands the text to the listener and closes.
 */
public class WriteTagsDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String content);
    }

    private final Context mContext;
    private EditText mEditText;
    private OnTextSendListener mOnTextSendListener;

    public WriteTagsDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_tags);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            // The dialog spans the full screen width and is as tall as its content.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // The soft keyboard opens when the window is shown.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        mEditText = findViewById(R.id.et_tag);
        TextView send = findViewById(R.id.tv_send);
        send.setOnClickListener(v -> send());
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            // Other editor actions return false, leaving their default handling in place.
            return false;
        });
    }

    private void send() {
        if (mOnTextSendListener != null) {
            // The text is not trimmed, and empty text is sent as well.
            mOnTextSendListener.onTextSend(mEditText.getText().toString());
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden before dismiss, while the input still has its window token.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        dismiss();
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    /** Empties the input for the next tag. */
    public void clearEdit() {
        // The input is null until the first show has run onCreate.
        if (mEditText != null) {
            mEditText.setText("");
        }
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, so the input exists by the check below and takes
        // focus.
        super.show();
        if (mEditText != null) {
            mEditText.requestFocus();
        }
    }
}
