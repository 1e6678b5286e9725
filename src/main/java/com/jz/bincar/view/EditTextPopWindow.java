/*
 * A popup text-entry box built on the same layout as the nickname editor but with no network call:
 * pressing OK hands the trimmed text to a NickEditSuccessInterface and clears the field, leaving
 * the popup open. A counter beside the field shows the trimmed length as the user types. Showing
 * dims the host Activity window to half alpha; dismissing hides the keyboard and restores full
 * opacity.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.utils.T;

public class EditTextPopWindow extends PopupWindow implements View.OnClickListener {
    private final Activity context;
    private View mPopView;
    private Button bt_ok;
    /**
     * Trimmed text of the last OK press.
     */
    private String nick;
    private EditText et_nick;
    private TextView tv_count;
    /**
     * Receives each accepted entry; it must be set before OK is pressed with non-blank text.
     */
    private NickEditSuccessInterface nickEditSuccessListener;

    public EditTextPopWindow(Activity activity) {
        super(activity);
        this.context = activity;
        initView(activity);
        setPopupWindow();
    }

    private void initView(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_edit_nick_layout, null);
        bt_ok = mPopView.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        tv_count = mPopView.findViewById(R.id.tv_count);
        et_nick = mPopView.findViewById(R.id.et_nick);
        et_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the trimmed text, so "  hi " counts as 2; clearing the field after OK also
                // resets it to 0.
                String data = et_nick.getText().toString().trim();
                if (data.isEmpty()) {
                    tv_count.setText("0");
                } else {
                    int length = data.length();
                    tv_count.setText(length + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    //弹出框配置函数
    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);//设置点击外部可消失
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before closing, as the focusable popup may have raised it.
        imm.hideSoftInputFromWindow(et_nick.getWindowToken(), 0);
        // Restores the opacity lowered in showAtLocation.
        backgroundAlpha(1f);
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Changes the alpha of the whole host window, not the popup: 0.5f while shown, 1f after
     * dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            nick = et_nick.getText().toString().trim();
            // Blank or whitespace-only input is rejected with a toast and the field keeps its
            // content.
            if (nick.isEmpty()) {
                T.showShort("请输入内容");
                return;
            }
            //结束后清空内容
            et_nick.setText("");
            // The field is already empty when the listener runs, and the popup stays up; closing
            // it is left to the caller or an outside touch.
            nickEditSuccessListener.nickEditSuccessListener(nick);
        }
    }

    public void setNickEditSuccessListener(NickEditSuccessInterface nickEditInterface) {
        this.nickEditSuccessListener = nickEditInterface;
    }

    public interface NickEditSuccessInterface {
        void nickEditSuccessListener(String nick);
    }
}
