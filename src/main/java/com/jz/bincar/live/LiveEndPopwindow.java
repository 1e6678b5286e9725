/*
 * A full-screen popup over an Activity that shows the host's avatar blurred as a backdrop, the
 * avatar cropped to a circle, and the host name. The constructor stores the URL and name, builds
 * the views from them, then configures the window. Pressing back dismisses the popup and finishes
 * the owning activity.
 */
package com.jz.bincar.live;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class LiveEndPopwindow extends PopupWindow {

    private final Activity activity;
    private View inflate;
    private ImageView iv_bg;
    private ImageView iv_head;
    private TextView tv_nickname;
    private Button btn_back;

    private String headUrl;
    private String name;

    public LiveEndPopwindow(Activity context,String headUrl,String name){
        super(context);
        this.activity = context;
        this.headUrl = headUrl;
        this.name = name;
        // The fields must be set first because initView reads headUrl and name.
        initView(context);
        setPopupWindow();
    }

    private void initView(Activity context) {
        // The layout is inflated with no parent, so its root size is set in setPopupWindow
        // instead.
        inflate = LayoutInflater.from(context).inflate(
                R.layout.activity_live_end_fragment, null);

        iv_bg = inflate.findViewById(R.id.iv_bg);
        iv_head = inflate.findViewById(R.id.iv_head);
        tv_nickname = inflate.findViewById(R.id.tv_nickname);
        btn_back = inflate.findViewById(R.id.btn_back);

        tv_nickname.setText(name);
        // BlurTransformation(50, 1) means a blur radius of 50 at a sampling factor of 1, so the
        // image is not downscaled before blurring.
        Glide.with(context).load(headUrl).transform(new BlurTransformation(50,1)).into(iv_bg);

        Glide.with(context).load(headUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);

        btn_back.setOnClickListener(v -> {
            // The popup is dismissed before its activity finishes, so the window does not outlive
            // the activity that owns it.
            dismiss();
            activity.finish();
        });
    }

    private void setPopupWindow() {

        this.setContentView(inflate);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events such as back, so it can close itself.
        this.setFocusable(true);
        // 点击窗体外部可关闭
        this.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
    }
}
