/*
 * Shows the same comment box as a PopupWindow. Each constructor inflates the layout in initView,
 * filling in the reply name and draft text, and then setPopupWindow installs it as a full-width,
 * focusable window. showAtLocation dims the host activity unless setBackgroundAlpha(false) was
 * called first. dismiss hides the keyboard, restores full brightness and passes the trimmed draft
 * to the optional DismissEdittextTextInterface listener. onClick posts the comment through
 * Working.getCommentAddRequest, or toggles the input between its base height and triple that
 * height.
 */
package com.jz.bincar.view;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jz.bincar.R;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

public class InputPopWindow extends PopupWindow implements View.OnClickListener {
    String TAG = "InputPopWindow";
    private View rootview;
    private final Activity context;
    private EditText et_info_input_text;
    private TextView tv_reply_name;
    private ImageView iv_collection;
    private ConstraintLayout ctlRoot;
    private View mPopView;
    private ImageView iv_zoom;
    private boolean isZoom = false;

    /**
     * Read only in showAtLocation, so it must be set before the window is shown.
     */
    boolean isBackgroundAlpha = true;
    private String reply_name;
    private String article_uuid;
    private String comment_uuid;
    private String is_group;
    private final String upper_comment_uuid;
    private TextView tv_info_comment_send;
    CallBackInterface callBackInterface;
    private int requestConstant;
    private ImageView iv_empty;
    private int etHeight;
    /**
     * Null when the shorter constructor is used; dismiss then skips handing back the draft.
     */
    private DismissEdittextTextInterface dismissEdittextTextInterface;
    private final String text;

    public InputPopWindow(Activity context, String text, int request_constant, String reply_name, String article_uuid, String comment_uuid, String upper_comment_uuid, String is_group, CallBackInterface callBackInterface) {
        super(context);
        this.context = context;
        this.reply_name = reply_name;
        this.article_uuid = article_uuid;
        this.comment_uuid = comment_uuid;
        this.is_group = is_group;
        this.upper_comment_uuid = upper_comment_uuid;
        this.callBackInterface = callBackInterface;
        this.requestConstant = request_constant;
        this.text = text;
        // initView must come before setPopupWindow, which installs mPopView as the content view.
        initView(context);
        setPopupWindow();

    }

    public InputPopWindow(Activity context, String text, int request_constant, String reply_name, String article_uuid, String comment_uuid, String upper_comment_uuid, String is_group, CallBackInterface callBackInterface, DismissEdittextTextInterface dismissEdittextTextInterface) {
        super(context);
        this.context = context;
        this.reply_name = reply_name;
        this.article_uuid = article_uuid;
        this.comment_uuid = comment_uuid;
        this.is_group = is_group;
        this.upper_comment_uuid = upper_comment_uuid;
        this.callBackInterface = callBackInterface;
        this.requestConstant = request_constant;
        this.text = text;
        this.dismissEdittextTextInterface = dismissEdittextTextInterface;
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_input_layout, null);
        ctlRoot = mPopView.findViewById(R.id.ctl_comment_body);
        et_info_input_text = mPopView.findViewById(R.id.et_info_input_text);
        et_info_input_text.setText(text);
        // Puts the cursor at the end of the draft, e.g. "abc" puts it at index 3; text must be
        // non-null.
        if (!text.isEmpty()) {
            et_info_input_text.setSelection(text.length());
        }
        tv_reply_name = mPopView.findViewById(R.id.tv_reply_name);
        iv_zoom = mPopView.findViewById(R.id.iv_zoom);
        tv_reply_name.setText(" " + reply_name);
        tv_info_comment_send = mPopView.findViewById(R.id.tv_info_comment_send);
        tv_info_comment_send.setOnClickListener(this);
        iv_zoom.setOnClickListener(this);
        iv_empty = mPopView.findViewById(R.id.iv_empty);
        // The empty area of the layout closes the window through the overridden dismiss, so the
        // draft is still handed back.
        iv_empty.setOnClickListener(view -> {
            dismiss();
        });

        ViewGroup.LayoutParams layoutParams = et_info_input_text.getLayoutParams();
        ctlRoot.getLayoutParams();
        // Base height for zooming, read once before any zoom changes it; tripled, 120 becomes 360
        // pixels.
        etHeight = layoutParams.height;
    }

    private void setPopupWindow() {
        setContentView(mPopView);// 设置View
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        // Focusable lets the EditText take keyboard input, and together with outside touch and the
        // background drawable it lets a tap outside or the back key close the window.
        setFocusable(true);// 设置弹出窗口可获取焦点
        setOutsideTouchable(true);// 设置触摸空外面为消失
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出窗口动画效果

    }

    /**
     * 设置显示时是否调暗背景
     *
     * @param isBackgroundAlpha 是否调暗背景
     */
    public void setBackgroundAlpha(boolean isBackgroundAlpha) {
        this.isBackgroundAlpha = isBackgroundAlpha;
    }

    /**
     * 设置根布局
     *
     * @param rootview 根布局
     */
    public void setRootView(View rootview) {
        this.rootview = rootview;
    }

    /**
     * 在指定位置显示窗口
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        if (isBackgroundAlpha) {
            // Dims the host activity to half brightness while the popup is up.
            Utils.backgroundAlpha(context, 0.5f);//0.0-1.0
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard first, while the input still has a window token.
        imm.hideSoftInputFromWindow(et_info_input_text.getWindowToken(), 0);

        // Restores full brightness on every dismiss, whether or not showAtLocation dimmed it.
        Utils.backgroundAlpha(context, 1.0f);//0.0-1.0
        if (dismissEdittextTextInterface != null) {
            // Passes the trimmed draft to the listener before closing, e.g. "  hi " becomes "hi".
            String trim = et_info_input_text.getText().toString().trim();
            dismissEdittextTextInterface.dismissEdittextText(trim);
        }
        super.dismiss();
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_info_comment_send:
                // Whitespace-only text is rejected with a toast and nothing is sent.
                String text = et_info_input_text.getText().toString().trim();
                if(text.isEmpty()) {
                    com.jz.bincar.utils.T.showShort("请输入内容");
                    return;
                }
                // This path neither hides the keyboard nor closes the window.
                Working.getCommentAddRequest(context, requestConstant, text, article_uuid, comment_uuid
                        , upper_comment_uuid, is_group, callBackInterface);
                break;
            case R.id.iv_zoom:
                if (isZoom) {
                    ViewWrapper viewWrapper = new ViewWrapper(et_info_input_text);
                    // Goes back from triple to base height in one millisecond, so the change is
                    // practically immediate.
                    ObjectAnimator.ofInt(viewWrapper, "height", 3 * etHeight, etHeight)
                            .setDuration(1)
                            .start();
                    isZoom = false;
                } else {
                    Log.e(TAG, "etHeight: " + etHeight);
                    isZoom = true;
                    ViewWrapper viewWrapper = new ViewWrapper(et_info_input_text);
                    // Goes from base to triple height, e.g. 120 to 360 pixels; the listener below
                    // logs each animated value.
                    final ObjectAnimator objectAnimator = ObjectAnimator.ofInt(viewWrapper, "height", etHeight, 3 * etHeight);
                    LinearInterpolator linearInterpolator = new LinearInterpolator();
                    objectAnimator.setInterpolator(linearInterpolator);
                    objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int value = (int) valueAnimator.getAnimatedValue();
                            Log.e(TAG, "onAnimationUpdate: " + value);
                        }
                    });
                    objectAnimator.setDuration(1).start();
                }
                break;
        }
    }


    /**
     * Interpolates a height between two LayoutParams: with start 100, end 300 and fraction 0.25 it
     * yields 100 + 0.25 × 200 = 150. It writes into and returns the EditText's own LayoutParams
     * object rather than a new one, so each call changes that view's params.
     */
    class HeightEvaluator implements TypeEvaluator<ViewGroup.LayoutParams> {

        public HeightEvaluator() {
        }

        @Override
        public ViewGroup.LayoutParams evaluate(float v, ViewGroup.LayoutParams layoutParams, ViewGroup.LayoutParams layoutParams1) {
            int dHeight = layoutParams1.height - layoutParams.height;
            ViewGroup.LayoutParams params = et_info_input_text.getLayoutParams();
            params.height = (int) (layoutParams.height + v * dHeight);
            return params;
        }
    }

    /**
     * Gives ObjectAnimator a "height" property backed by layout params; each set calls
     * requestLayout so the size applies on the next pass.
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

    /**
     * Receives the trimmed input text when a window or dialog that holds it closes;
     * InputDialogFragment uses it too.
     */
    public interface DismissEdittextTextInterface {
        void dismissEdittextText(String text);
    }
}
