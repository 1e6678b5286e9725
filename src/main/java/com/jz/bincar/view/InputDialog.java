/*
 * Shows a full-width dialog for typing a comment or reply and sending it. The constructor inflates
 * the layout, fills in the given draft text with the cursor at its end, shows the reply name,
 * wires the send, zoom and outside-tap listeners, and asks for the soft keyboard on show. Every
 * dismissal first passes the trimmed current text to the dismiss listener, so the caller can keep
 * it as a draft. Zoom switches the input box between its layout height and three times that
 * height. Send passes the trimmed text and the stored ids to Working.getCommentAddRequest along
 * with the callback.
 */
package com.jz.bincar.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jz.bincar.R;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.UIUtil;
import com.jz.bincar.utils.Working;

public class InputDialog extends Dialog implements View.OnClickListener {

    String TAG = "InputPopWindow";
    private final Activity mContext;
    private final String upper_comment_uuid;
    /**
     * These ids and the group flag are only stored here and passed unchanged to the comment
     * request on send.
     */
    private String comment_uuid, is_group, reply_name, article_uuid;
    private int requestConstant;
    private EditText et_info_input_text;
    private ImageView iv_collection;
    private ImageView iv_zoom;

    private TextView tv_info_comment_send, tv_reply_name;
    private InputMethodManager imm;
    private View rootview;
    private ConstraintLayout ctlRoot;
    private boolean isZoom = false;
    CallBackInterface callBackInterface;
    boolean isBackgroundAlpha = true;
    private final String text;
    /**
     * Gets the trimmed text on every dismiss, whether it comes from an outside tap, a cancel or a
     * direct call.
     */
    private InputPopWindow.DismissEdittextTextInterface dismissEdittextTextInterface;

    public InputDialog(Activity mContext, String text, int requestConstant, String reply_name, String article_uuid, String comment_uuid, String upper_comment_uuid, String is_group, CallBackInterface callBackInterface, InputPopWindow.DismissEdittextTextInterface dismissEdittextTextInterface) {
        super(mContext, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
        this.mContext = mContext;
        this.reply_name = reply_name;
        this.article_uuid = article_uuid;
        this.comment_uuid = comment_uuid;
        this.is_group = is_group;
        this.upper_comment_uuid = upper_comment_uuid;
        this.callBackInterface = callBackInterface;
        this.requestConstant = requestConstant;
        this.text = text;
        this.dismissEdittextTextInterface = dismissEdittextTextInterface;
        this.imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        setContentView(R.layout.dialog_input_layout);

        ctlRoot = (ConstraintLayout) findViewById(R.id.ctl_comment_body);
        et_info_input_text = (EditText) findViewById(R.id.et_info_input_text);
        et_info_input_text.setText(text);
        // The text must be non-null, since isEmpty is called on it. When it has content, the
        // cursor moves to its end so typing continues the draft.
        if (!text.isEmpty()) {
            et_info_input_text.setSelection(text.length());
        }
        tv_reply_name = (TextView) findViewById(R.id.tv_reply_name);
        iv_zoom = (ImageView) findViewById(R.id.iv_zoom);
        tv_reply_name.setText(" " + reply_name);
        tv_info_comment_send = (TextView) findViewById(R.id.tv_info_comment_send);
        tv_info_comment_send.setOnClickListener(this);
        iv_zoom.setOnClickListener(this);

        // Closing through dismiss() instead of hiding the view keeps the draft hand-off in the
        // override below.
        findViewById(R.id.rl_outside_view).setOnClickListener(v -> dismiss());
        ViewGroup.LayoutParams layoutParams = et_info_input_text.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = ctlRoot.getLayoutParams();
        // Holds the input box's XML layout height as the base for zoom. For example, 40 px expands
        // to 120 px.
        etHeight = layoutParams.height;

        WindowManager.LayoutParams layoutParams2 = getWindow().getAttributes();
        // Forces the dialog window to the full screen width, whatever width the theme would give
        // it.
        layoutParams2.width = UIUtil.getScreenWidth(mContext);
        getWindow().setAttributes(layoutParams2);
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void dismiss() {
        // The text is read before super.dismiss() runs, while the views still hold the typed
        // content.
        if (dismissEdittextTextInterface != null) {
            String s = et_info_input_text.getText().toString().trim();
            dismissEdittextTextInterface.dismissEdittextText(s);
        }
        super.dismiss();
        // Reset on each dismissal so a later show starts from zero.
        mLastDiff = 0;
    }


    @Override
    public void show() {
        super.show();
    }

    private int etHeight;


    // Exposes the wrapped view's layout size as properties for ObjectAnimator
    private class ViewWrapper {
        private View rView;

        public ViewWrapper(View target) {
            rView = target;
        }

        public int getWidth() {
            return rView.getLayoutParams().width;
        }

        /**
         * Writing the layout param alone does not resize the view, so requestLayout() makes each
         * step take effect.
         */
        public void setWidth(int width) {
            rView.getLayoutParams().width = width;
            rView.requestLayout();
        }

        public int getHeight() {
            return rView.getLayoutParams().height;
        }

        /**
         * ObjectAnimator finds this setter by reflection from the property name "height". It must
         * stay public and keep this name.
         */
        public void setHeight(int height) {
            rView.getLayoutParams().height = height;
            rView.requestLayout();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zoom:
                // isZoom records the current state. The first tap expands the box and the next tap
                // collapses it.
                if (isZoom) {
                    ViewWrapper viewWrapper = new ViewWrapper(et_info_input_text);
                    // Animates from three times the base height back to the base. With a 1 ms
                    // duration, the change is effectively instant.
                    ObjectAnimator.ofInt(viewWrapper, "height", etHeight * 3, etHeight).setDuration(1).start();

                    isZoom = false;
                } else {
                    Log.e(TAG, "etHeight: " + etHeight);
                    isZoom = true;
                    ViewWrapper viewWrapper = new ViewWrapper(et_info_input_text);
                    // Animates from the base height to three times it, for example from 40 to 120
                    // px, at a linear rate.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(viewWrapper, "height", etHeight, etHeight * 3);
                    objectAnimator.setInterpolator(new LinearInterpolator());
                    objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {

                            // ofInt produces Integer values, so this cast matches. The value is
                            // only logged.
                            int currentValue = (int) animation.getAnimatedValue();
                            Log.e(TAG, "onAnimationUpdate: " + currentValue);
                        }
                    });
                    objectAnimator.setDuration(1).start();
                }
                break;
            case R.id.tv_info_comment_send:
                String comment_article = et_info_input_text.getText().toString().trim();
                // An input with only whitespace counts as empty, so nothing is sent.
                if (comment_article.isEmpty()) {
                    T.showShort("请输入内容");
                    return;
                }
                // The dialog stays open after sending. Closing it and acting on the result are
                // left to the callback.
                Working.getCommentAddRequest(mContext, requestConstant, comment_article, article_uuid, comment_uuid, upper_comment_uuid, is_group, callBackInterface);
                break;

        }
    }

    private int mLastDiff = 0;


}
