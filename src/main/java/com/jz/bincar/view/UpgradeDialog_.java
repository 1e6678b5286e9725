/*
 * Shows an upgrade prompt with an intro text, a confirm button and a close icon. Unlike
 * UpgradeDialog, it has no version label and no computed sizing, and a tap on the root view
 * dismisses it while cancelable is true.
 */
package com.jz.bincar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bincar.R;

public class UpgradeDialog_ extends Dialog {

    private final Context context;
    private boolean cancelable = true;
    private Button bt_ok;
    private TextView tv_intor;
    private ImageView iv_close;

    public UpgradeDialog_(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
        init();
    }


    private void init() {
        View view = View.inflate(getContext(), R.layout.layout_loading_upgrade, null);
        setContentView(view);


        // A tap anywhere on the root view closes the dialog unless setCancelable(false) was
        // called. Taps on bt_ok and iv_close are taken by their own listeners and never reach this
        // one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        bt_ok = (Button) view.findViewById(R.id.bt_ok);
        tv_intor = (TextView) view.findViewById(R.id.tv_intor);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            dismiss();
        });
        //设置窗口弹出动画
        getWindow().setWindowAnimations(R.style.DialogInAnimation);
    }

    public UpgradeDialog_ setOkClickListener(View.OnClickListener listener) {
        bt_ok.setOnClickListener(listener);
        return this;
    }

    public void setIntor(String intro) {
        tv_intor.setText(intro);
    }

    public void setForce(String forceUpgrade) {
        // A forced upgrade ("1") uses GONE, so the close icon's space collapses. A null argument
        // throws NullPointerException.
        if (forceUpgrade.equals("1")) {
            //强制更新
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        // The flag is kept here so the root-view tap listener can honour it as well as the back
        // key.
        cancelable = flag;
        super.setCancelable(flag);
    }
}
