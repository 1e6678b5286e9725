/*
 * A popup for editing the nickname that shows a text field with a live count of trimmed characters
 * and sends the trimmed name through Working.getUserSettingRequest with request code 20, receiving
 * the answer through its own CallBackInterface methods. A loading dialog covers the screen while
 * the request runs. On success the server's message is toasted, the registered
 * NickEditSuccessInterface gets the new name and the popup closes. Showing dims the host Activity
 * window to half alpha; dismissing restores it and hides the keyboard.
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
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import org.json.JSONException;
import org.json.JSONObject;

public class EditNickNamePopWindow extends PopupWindow implements View.OnClickListener, CallBackInterface {
    /**
     * Host Activity; its window is dimmed and restored, and it supplies the input-method service
     * and resources.
     */
    private final Activity context;
    private View mPopView;
    private Button bt_ok;
    /**
     * Trimmed name from the last OK click, kept so doneSuccess can pass it to the listener.
     */
    private String nick;
    private LoadingDialog loadingDialog;
    private EditText et_nick;
    private TextView tv_count;
    private NickEditSuccessInterface nickEditSuccessListener;

    public EditNickNamePopWindow(Activity activity) {
        super(activity);
        this.context = activity;
        initView(activity);
        setPopupWindow();
    }

    private void initView(Context context) {
        loadingDialog = new LoadingDialog(context);
        // Not cancelable, so the user cannot back out while the request is pending; each of the
        // three callbacks below dismisses it.
        loadingDialog.setCancelable(false);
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
                // Counts the trimmed text rather than s, so leading and trailing spaces are left
                // out: "  ab " shows 2.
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
        // Transparent background; the visible look comes from the inflated layout.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard before closing, since the focusable popup may have raised it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_nick.getWindowToken(), 0);
        // Undoes the 0.5 dim applied in showAtLocation.
        backgroundAlpha(1f);
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Sets the alpha of the whole Activity window; 0.5f dims it behind the popup and 1f restores
     * full opacity.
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
            // An empty or whitespace-only entry is rejected with a toast and nothing is sent.
            nick = et_nick.getText().toString().trim();
            if (nick.isEmpty()) {
                T.showShort("请输入昵称");
                return;
            }
            loadingDialog.show();
            // Request code 20 is what doneSuccess checks, and this popup is the callback.
            Working.getUserSettingRequest(context, 20, nick,
                    "", this);

        }
    }


    @Override
    public void doneSuccess(int call, String message) {
        loadingDialog.dismiss();
        if (call == 20) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Reads the top-level message field; a JSONException leaves the popup open with no
                // toast.
                String message1 = jsonObject.getString("message");
                T.showShort(message1);
                // setNickEditSuccessListener must have been called before a save can succeed.
                nickEditSuccessListener.nickEditSuccessListener(nick);
                dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doneFailed(int call, String message, String data) {
        // On failure the popup stays open so the user can edit and retry.
        loadingDialog.dismiss();
        T.showShort(message);
    }

    @Override
    public void networkError(int call) {
        loadingDialog.dismiss();
        T.showShort(context.getResources().getString(R.string.networkError));
    }

    public void setNickEditSuccessListener(NickEditSuccessInterface nickEditInterface) {
        this.nickEditSuccessListener = nickEditInterface;
    }

    public interface NickEditSuccessInterface {
        void nickEditSuccessListener(String nick);
    }
}
