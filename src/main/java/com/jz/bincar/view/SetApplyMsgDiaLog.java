/*
 * Collects a verification message and sends a request to join the group given by groupid. OK
 * checks the text, shows a loading dialog and sends the request with code 31. Success shows the
 * server message, notifies the AddSuccessInterface listener if one is registered and closes the
 * dialog. A failure or network error only hides the loading dialog and shows a toast, leaving this
 * dialog open for another try.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.jz.bincar.R;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import org.json.JSONException;
import org.json.JSONObject;

public class SetApplyMsgDiaLog extends Dialog implements View.OnClickListener, CallBackInterface {
    private final static String TAG = "SetApplyMsgDiaLog";
    private final Context context;
    private Button bt_cancel;
    private Button bt_ok;
    /**
     * Mirrors the value passed to setCancelable, so the tap on the root view can honour it.
     */
    private boolean cancelable = true;
    private final LoadingDialog loadingDialog;
    private final String groupid;
    private EditText et_messge;
    private AddSuccessInterface addSuccessInterface;

    public SetApplyMsgDiaLog(@NonNull Context context, String groupid) {
        super(context);
        this.context = context;
        this.groupid = groupid;
        loadingDialog = new LoadingDialog(context);
        // With cancel turned off, the loading dialog stays until a callback dismisses it.
        loadingDialog.setCancelable(false);
        init();
    }

    private void init() {
        View inflate = View.inflate(getContext(), R.layout.layout_apply_meg_dialog, null);
        setContentView(inflate);
        // A tap on the root layout closes the dialog only while cancelable is true.
        inflate.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });
        et_messge = inflate.findViewById(R.id.et_messge);
        bt_cancel = inflate.findViewById(R.id.bt_cancel);
        bt_ok = inflate.findViewById(R.id.bt_ok);

        bt_ok.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        getWindow().setWindowAnimations(R.style.DialogInAnimation);
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_ok:
                // The text is trimmed, so input made only of spaces counts as empty and is
                // rejected with a toast.
                String message = et_messge.getText().toString().trim();
                if (message.isEmpty()) {
                    T.showShort("请输入验证信息");
                    return;
                }
                loadingDialog.show();
                // Code 31 lets doneSuccess recognise the response to this request.
                Working.getGroupAddUserRequest(context, 31, groupid, message, this);
                break;
        }
    }

    @Override
    public void doneSuccess(int code, String s) {
        if (code == 31) {
            loadingDialog.dismiss();
            //加群成功 返回状态 所以刷新一下数据
            try {
                JSONObject jsonObject = new JSONObject(s);
                String message = jsonObject.getString("message");
                T.showShort(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listener is called before the dialog closes; when none is set, only a log line
            // is written.
            if (addSuccessInterface != null) {
                addSuccessInterface.onAddSuccessListener();

            } else {
                Log.e(TAG, "doneSuccess: addSuccessInterface==nulll");
            }
            dismiss();
        }

    }

    @Override
    public void doneFailed(int code, String error, String response) {
        // The dialog stays open with the user's text, so OK can be pressed again.
        loadingDialog.dismiss();
        T.showShort(error);
    }

    @Override
    public void networkError(int code) {
        loadingDialog.dismiss();
        T.showShort(context.getString(R.string.networkError));
    }

    public void setAddSuccessLinsetener(AddSuccessInterface addSuccessInterface) {
        this.addSuccessInterface = addSuccessInterface;
    }

    public interface AddSuccessInterface {
        void onAddSuccessListener();
    }
}
