// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the chat input, built in code: a
// text field and a "发送" button. It sends text only; there are no file, audio-call or video-call actions.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class InputLayout extends LinearLayout {

    public interface MessageHandler {
        /** Returns whether the text was sent (the field is then cleared). */
        boolean sendMessage(String text);
    }

    private EditText mTextInput;
    private Button mSendButton;
    private MessageHandler mMessageHandler;

    public InputLayout(Context context) {
        super(context);
        init();
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0xF6, 0xF6, 0xF6));
        mTextInput = new EditText(getContext());
        mTextInput.setMaxLines(4);
        addView(mTextInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSendButton = new Button(getContext());
        mSendButton.setText("发送");
        addView(mSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSendButton.setOnClickListener(v -> {
            String text = mTextInput.getText().toString();
            if (text.trim().isEmpty() || mMessageHandler == null) {
                return;
            }
            if (mMessageHandler.sendMessage(text)) {
                mTextInput.setText("");
            }
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    /** There is no send-file action in this input, so there is nothing to hide. */
    public void disableSendFileAction(boolean disable) {
    }

    /** Calls are not part of this input; the chat stays text-only. */
    public void enableAudioCall() {
    }

    /** Calls are not part of this input; the chat stays text-only. */
    public void enableVideoCall() {
    }
}
