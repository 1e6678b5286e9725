/*
 * Shows a full-screen, bottom-aligned comment box as a DialogFragment with the keyboard raised,
 * and posts the trimmed text through Working.getCommentAddRequest using the reply ids given to the
 * constructor. onCreate fetches the InputMethodManager. onCreateDialog builds the window and calls
 * initview, and onClick then uses the views and imm set there to handle the send and zoom buttons.
 * When the box closes, by dismiss() or by cancel, the trimmed draft goes to the optional
 * DismissEdittextTextInterface listener. A fragment without a callback, such as one built by the
 * no-argument constructor, never shows its dialog.
 */
package com.jz.bincar.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.jz.bincar.R;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;

public class InputDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText et_info_input_text;
    private TextView tv_info_comment_send;
    private TextView tv_reply_name;
    private ImageView iv_collection;
    private ConstraintLayout ctlRoot;
    private ImageView iv_zoom;
    /**
     * True while the input is at its tripled height; each tap on iv_zoom flips it.
     */
    private boolean isZoom = false;

    private String reply_name;
    private String article_uuid;
    private String comment_uuid;
    private String is_group;
    private final String upper_comment_uuid;
    CallBackInterface callBackInterface;
    private int requestConstant;
    private InputMethodManager imm;
    /**
     * Layout-param height of the input as read in initview, used as the base for zooming; the zoom
     * math assumes a fixed pixel size, such as 120, which gives 360 when zoomed.
     */
    private int etHeight;
    private InputPopWindow.DismissEdittextTextInterface dismissEdittextTextInterface;
    private final String text;


    /**
     * The system recreates a shown dialog through this constructor, without the caller's
     * callbacks; that copy stays hidden, and the caller opens a new one when needed.
     */
    public InputDialogFragment() {
        // The empty text keeps the isEmpty and length calls in initview working, and the null
        // callback is what onCreate tests to keep the dialog from showing.
        this("", 0, "", null, null, null, null, null, null);
    }

    public InputDialogFragment(String text, int requestConstant, String reply_name, String article_uuid, String comment_uuid, String upper_comment_uuid, String is_group, CallBackInterface callBackInterface, InputPopWindow.DismissEdittextTextInterface dismissEdittextTextInterface) {
        this.reply_name = reply_name;
        this.article_uuid = article_uuid;
        this.comment_uuid = comment_uuid;
        this.is_group = is_group;
        this.upper_comment_uuid = upper_comment_uuid;
        this.callBackInterface = callBackInterface;
        this.requestConstant = requestConstant;
        this.text = text;
        this.dismissEdittextTextInterface = dismissEdittextTextInterface;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No callback means this instance came from the no-argument constructor, so it stays a
        // plain fragment with no dialog window.
        if (callBackInterface == null) {
            setShowsDialog(false);
        }
        // Fetched here because onCreateDialog and onClick both use imm; getActivity() must already
        // be attached at this point.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_write_comment);
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //这里一定设置为MATCH_PARENT，宽度才能全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is also MATCH_PARENT so the layout's backdrop view fills the screen; with the
        // transparent window background set below, taps on that backdrop reach its click listener
        // and close the dialog.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The state flag asks for the keyboard when the window gains focus, and the forced
        // showSoftInput below asks again for the input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // initview must run before showSoftInput, because it is what assigns et_info_input_text.
        initview(dialog);
        imm.showSoftInput(et_info_input_text, InputMethodManager.SHOW_FORCED);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initview(Dialog dialog) {
        ctlRoot = dialog.findViewById(R.id.ctl_comment_body);
        et_info_input_text = dialog.findViewById(R.id.et_info_input_text);
        et_info_input_text.setText(text);
        //requestFocus()方法原理是要求此View获得焦点，但是此方法并不保证此View一定获得焦点，
        // （有可能在触摸模式下不能获得焦点，直到调用isFocusableInTouchMode()方法之后才能获得焦点）。
        et_info_input_text.requestFocus();
        // Moves the cursor to the end of a restored draft, e.g. text "abc" puts it at index 3;
        // text must not be null here.
        if (!text.isEmpty()) {
            et_info_input_text.setSelection(text.length());
        }

        tv_reply_name = dialog.findViewById(R.id.tv_reply_name);
        iv_zoom = dialog.findViewById(R.id.iv_zoom);
        tv_reply_name.setText(" " + reply_name);
        tv_info_comment_send = dialog.findViewById(R.id.tv_info_comment_send);
        tv_info_comment_send.setOnClickListener(this);
        iv_zoom.setOnClickListener(this);


        //点击外部背景关闭
        View ll_background_dialog = dialog.findViewById(R.id.ll_background_dialog);
        ll_background_dialog.setOnClickListener(view -> {
            dismiss();
        });

        ViewGroup.LayoutParams layoutParams = et_info_input_text.getLayoutParams();
        ctlRoot.getLayoutParams();
        // Saved once, before any zoom, so both zoom directions scale from the same base.
        etHeight = layoutParams.height;
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_info_comment_send:
                // Trimmed so that whitespace-only input counts as empty and is rejected with a
                // toast before any request is sent.
                String text = et_info_input_text.getText().toString().trim();
                if(text.isEmpty()) {
                    com.jz.bincar.utils.T.showShort("请输入内容");
                    return;
                }
                // The request uses the ids and callback from the constructor; the dialog itself
                // stays open on this path.
                Working.getCommentAddRequest(getActivity(), requestConstant, text, article_uuid, comment_uuid
                        , upper_comment_uuid, is_group, callBackInterface);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(et_info_input_text.getWindowToken(), 0);

                break;
            case R.id.iv_zoom:
                if (isZoom) {
                    ViewWrapper viewWrapper = new ViewWrapper(et_info_input_text);
                    // Shrinks from triple back to the base height; the one-millisecond duration
                    // makes the change practically immediate.
                    ObjectAnimator.ofInt(viewWrapper, "height", 3 * etHeight, etHeight).setDuration(1).start();
                    isZoom = false;
                } else {
                    isZoom = true;
                    ViewWrapper viewWrapper = new ViewWrapper(et_info_input_text);
                    // Grows from the base to three times it, e.g. 120 to 360 pixels, through
                    // ViewWrapper's setHeight.
                    final ObjectAnimator objectAnimator = ObjectAnimator.ofInt(viewWrapper, "height", etHeight, 3 * etHeight);
                    LinearInterpolator linearInterpolator = new LinearInterpolator();
                    objectAnimator.setInterpolator(linearInterpolator);
                    objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int value = (int) valueAnimator.getAnimatedValue();
                        }
                    });
                    objectAnimator.setDuration(1).start();
                }
                break;
        }

    }


    /**
     * Gives ObjectAnimator a "height" property backed by the view's layout params; each set calls
     * requestLayout so the new size applies on the next layout pass.
     */
    private class ViewWrapper {
        private View rView;

        public ViewWrapper(View view) {
            rView = view;
        }

        public int getWidth() {
            return rView.getLayoutParams().width;
        }

        public void setWidth(int width) {
            rView.getLayoutParams().width = width;
            rView.requestLayout();
        }

        public int getHeight() {
            return rView.getLayoutParams().height;
        }

        public void setHeight(int height) {
            rView.getLayoutParams().height = height;
            rView.requestLayout();
        }
    }

    @Override
    public void dismiss() {

        // Hands back the trimmed draft before the dialog goes away; this path assumes initview has
        // run, because the input is read without a null check.
        if (dismissEdittextTextInterface != null) {
            String trim = et_info_input_text.getText().toString().trim();
            dismissEdittextTextInterface.dismissEdittextText(trim);
        }
        super.dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back key and outside-touch cancel bypass dismiss(), so the draft is handed back here.
        if (dismissEdittextTextInterface != null && et_info_input_text != null) {
            String trim = et_info_input_text.getText().toString().trim();
            dismissEdittextTextInterface.dismissEdittextText(trim);
        }
    }
}
