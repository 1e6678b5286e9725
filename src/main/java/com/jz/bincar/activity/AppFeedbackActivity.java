/*
 * Collects feedback text and an optional phone number, checks them on the device, and hands them
 * to Working for the request. This activity is also the callback, so the loading dialog opened in
 * submit is closed in whichever of the three callback methods runs. A live counter under the text
 * box shows how many characters have been typed, against MAX_LENGTH.
 */
package com.jz.bincar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.constant.RequestConstant;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import qiu.niorgai.StatusBarCompat;

/**
 * 意见反馈: the user's text and an optional phone number go to idea_add.php; the screen closes
 * once the server has taken them.
 */
public class AppFeedbackActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {

    /**
     * Upper figure passed to the counter string; the code here does not itself stop typing past
     * it.
     */
    private static final int MAX_LENGTH = 200;

    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText et_feedback_content;
    private EditText et_feedback_phone;
    private TextView tv_feedback_count;
    private TextView tv_feedback_submit;

    /**
     * May be called with a non-Activity context (the feedback dialog's), hence the new-task flag.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AppFeedbackActivity.class);
        // A context that is not an Activity has no task to start the screen into, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there. From an Activity, the new screen simply joins the
        // caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_feedback);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        et_feedback_content = findViewById(R.id.et_feedback_content);
        et_feedback_phone = findViewById(R.id.et_feedback_phone);
        tv_feedback_count = findViewById(R.id.tv_feedback_count);
        tv_feedback_submit = findViewById(R.id.tv_feedback_submit);
        mTvTitle.setText(getString(R.string.feedback_title));
        mIvBack.setImageResource(R.mipmap.black_back);
        mIvBack.setOnClickListener(this);
        tv_feedback_submit.setOnClickListener(this);
        // The counter is filled with zero up front because afterTextChanged only fires on edits.
        tv_feedback_count.setText(getString(R.string.feedback_count, 0, MAX_LENGTH));
        et_feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is taken before any trimming, so spaces count; typing "ab " shows 3.
                tv_feedback_count.setText(getString(R.string.feedback_count, s.length(), MAX_LENGTH));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_feedback_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Both fields are trimmed, so a box holding only spaces counts as empty.
        String content = et_feedback_content.getText().toString().trim();
        String phone = et_feedback_phone.getText().toString().trim();
        if (content.isEmpty()) {
            T.showShort(getString(R.string.feedback_empty));
            return;
        }
        // The phone is optional. An empty value skips the check and is sent as an empty string; a
        // non-empty value must pass Utils.isMobileNumber.
        if (!phone.isEmpty() && !Utils.isMobileNumber(phone)) {
            T.showShort("请输入正确的手机号码");
            return;
        }
        // Shown only after both checks pass, so every callback below has a dialog to dismiss.
        loadingDialog.show();
        // No pictures are attached from this screen, so the picture id list is empty.
        Working.submitFeedbackRequest(this, RequestConstant.URL_APP_FEEDBACK, content, "", phone, this);
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        loadingDialog.dismiss();
        // The dialog is dismissed for any request code, but only the feedback reply shows the
        // success toast and closes the screen.
        if (requestCode == RequestConstant.URL_APP_FEEDBACK) {
            T.showShort(getString(R.string.feedback_success));
            finish();
        }
    }

    @Override
    public void doneFailed(int requestCode, String message, String response) {
        loadingDialog.dismiss();
        // The server's message is shown as-is, and the screen stays open so the user can retry
        // without retyping.
        T.showShort(message);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }
}
