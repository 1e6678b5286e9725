/*
 * Shows an upgrade prompt whose background is sized from the screen width, with a version label,
 * an intro text, a confirm button and a close icon. The constructor inflates and wires the layout
 * through init, so every setter works right after construction. Callers supply the confirm action
 * with setOkClickListener and decide through setForce whether the close icon stays visible.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.utils.UIUtil;

public class UpgradeDialog extends Dialog {

    private final Context context;
    private boolean cancelable = true;
    private Button bt_ok;
    private TextView tv_intor;
    private ImageView iv_close;
    private TextView tv_version;

    public UpgradeDialog(Context context) {
        super(context, R.style.common_dialog);
        this.context = context;
        init();
    }


    private void init() {
        View view = View.inflate(getContext(), R.layout.layout_loading_upgrade_new, null);
        setContentView(view);

        RelativeLayout rl_upgrade_bg = (RelativeLayout) view.findViewById(R.id.rl_upgrade_bg);
        // The cast needs rl_upgrade_bg's parent in the layout to be a LinearLayout; any other
        // parent throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_upgrade_bg.getLayoutParams();
        // The Activity cast means this dialog must be built with an Activity context. Any other
        // context fails here. The width is the screen width less 120dp.
        int parentWidth = UIUtil.getScreenWidth((Activity) context) - UIUtil.dip2px(context, 120.0F);
        // The height keeps a 514:680 ratio, and integer division truncates. For example, a width
        // of 600 px gives 600*680/514 = 793 px.
        int parentHeight = parentWidth * 680 / 514;
        params.width = parentWidth;
        params.height = parentHeight;
        rl_upgrade_bg.setLayoutParams(params);

        tv_version = (TextView) view.findViewById(R.id.tv_version);
        RelativeLayout.LayoutParams verLayoutParams = (RelativeLayout.LayoutParams) tv_version.getLayoutParams();
        // The version label's top margin scales with the width. For example, a width of 600 px
        // gives 600*180/260 = 415 px.
        verLayoutParams.topMargin = parentWidth*180/260;
        tv_version.setLayoutParams(verLayoutParams);

        bt_ok = (Button) view.findViewById(R.id.tv_ok);
        tv_intor = (TextView) view.findViewById(R.id.tv_intor);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            dismiss();
        });
        //设置窗口弹出动画
        getWindow().setWindowAnimations(R.style.DialogInAnimation);
    }

    public UpgradeDialog setOkClickListener(View.OnClickListener listener) {
        bt_ok.setOnClickListener(listener);
        return this;
    }

    public void setIntor(String intro) {
        tv_intor.setText(intro);
    }

    public void setVersionName(String versionName) {
        // The text gets a "V " prefix, so "1.2.0" shows as "V 1.2.0".
        tv_version.setText("V "+versionName);
    }

    public void setForce(String forceUpgrade) {
        // Only the exact string "1" hides the close icon, and a null argument throws
        // NullPointerException. INVISIBLE keeps the icon's space, so the layout does not shift.
        if (forceUpgrade.equals("1")) {
            //强制更新
            iv_close.setVisibility(View.INVISIBLE);
        } else {
            iv_close.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        // Passing the flag to Dialog makes back-key cancellation follow it.
        super.setCancelable(flag);
    }
}
