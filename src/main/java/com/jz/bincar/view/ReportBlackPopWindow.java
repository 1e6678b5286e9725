/*
 * Builds a full-width bottom popup with cancel, report and block buttons. Only cancel is wired
 * here, closing the popup. The caller attaches the report and block actions through the two
 * setters. As in the other menu, showAtLocation dims the host activity to half alpha and dismiss
 * restores full opacity.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jz.bincar.R;

public class ReportBlackPopWindow extends PopupWindow {

    /**
     * Needed as an Activity because backgroundAlpha changes this activity's window.
     */
    private final Activity context;

    private View mPopView;
    private TextView tv_cencel;
    private TextView tv_report;
    private TextView tv_black;

    public ReportBlackPopWindow(Activity context) {
        super();
        this.context = context;
        initView(context);
        setPopupWindow();
    }

    private void initView(Activity context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.layout_report_black, null);
        tv_cencel = mPopView.findViewById(R.id.tv_cencel);
        // Cancel is the only button that closes the popup by itself; the report and block
        // listeners must call dismiss themselves if they want it to close.
        tv_cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_report = mPopView.findViewById(R.id.tv_report_pop);

        tv_black = mPopView.findViewById(R.id.tv_black_pop);

    }

    /**
     * 拉黑按钮的点击事件
     *
     * @param onClickListener 点击监听
     */
    public void setBlackListener(@Nullable View.OnClickListener onClickListener) {
        // The views exist from the constructor on, so this can be called any time after
        // construction; passing null removes the block action.
        tv_black.setOnClickListener(onClickListener);
    }

    /**
     * 举报按钮的点击事件
     *
     * @param onClickListener 点击监听
     */
    public void setReportListener(@Nullable View.OnClickListener onClickListener) {
        // Passing null removes the report action, leaving the button with no click handler.
        tv_report.setOnClickListener(onClickListener);
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setOutsideTouchable(true);//设置外部可点击

        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));//透明背景
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出窗口的动画
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before the popup is shown, so the background darkens as the popup's
        // animation starts.
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        backgroundAlpha(1f);
        super.dismiss();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Writes alpha to the host activity's window attributes and sets FLAG_DIM_BEHIND on every
        // call, whether dimming to 0.5 or restoring 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
