/*
 * Builds its views in onCreate, which runs on the first show. Text passed to setMsg before then is
 * kept in mPendingMsg and applied in onCreate. Palette entries are colour resource ids; a tap
 * resolves the id to a colour and reports it at once. Confirm trims the input, reports it only if
 * non-empty, hides the keyboard and closes.
 */
package com.jz.bincar.videoedit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.R;
import com.jz.bincar.videoedit.adapter.FontColorAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Bottom dialog for a subtitle's text and colour: a colour tap is reported at once, the text when
 * confirmed (then the dialog closes).
 */
public class TCFontTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void onTextColor(int color);
    }

    /**
     * Adapter positions index this list, so its order is the order of the swatches and the lookup
     * in the tap handler.
     */
    private static final List<Integer> COLORS = Arrays.asList(R.color.white, R.color.black,
            R.color.videoedit_font_red, R.color.videoedit_font_orange, R.color.videoedit_font_yellow,
            R.color.videoedit_font_green, R.color.videoedit_font_blue, R.color.videoedit_font_purple);

    private final Context mContext;
    private EditText mEditText;
    private OnTextSendListener mOnTextSendListener;
    /**
     * Holds text given before onCreate created the input.
     */
    private String mPendingMsg;

    public TCFontTextMsgDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_font_text_input);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        mEditText = findViewById(R.id.et_input_message);
        if (mPendingMsg != null) {
            setMsg(mPendingMsg);
        }
        RecyclerView rvColor = findViewById(R.id.rv_font_color);
        rvColor.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The cast requires the dialog's context to be an Activity.
        FontColorAdapter colorAdapter = new FontColorAdapter((Activity) mContext, COLORS);
        colorAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mOnTextSendListener != null) {
                // getColor turns the resource id at the tapped position into a colour value.
                mOnTextSendListener.onTextColor(mContext.getResources().getColor(COLORS.get(position)));
            }
        });
        rvColor.setAdapter(colorAdapter);
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(v -> {
            String msg = mEditText.getText().toString().trim();
            // Empty or whitespace-only input is not sent, but the dialog still closes.
            if (!TextUtils.isEmpty(msg) && mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg);
            }
            // The keyboard is hidden before dismiss, while the input still has its window token.
            hideKeyboard();
            dismiss();
        });
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    /** Puts the text in the input with the cursor at its end. */
    public void setMsg(String msg) {
        // The input exists only after onCreate, so the text is saved for then.
        if (mEditText == null) {
            mPendingMsg = msg;
            return;
        }
        mEditText.setText(msg);
        mEditText.setSelection(mEditText.getText().length());
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mEditText != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
