/*
 * Bottom popup that lets the user choose Alipay or WeChat for a mall order and then starts that
 * payment. payType holds the choice and drives the two check icons. Tapping tv_goto_buy maps it to
 * a pay code (0 to "2" for AliPay, 1 to "1" for WeixinPay), starts the order payment with the
 * number given to setData, and closes the popup. On success the popup, acting as IPayCallback,
 * opens PaySuccessActivity from the host activity.
 */
package com.jz.bincar.shop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.pay.AliPay;
import com.jz.bincar.pay.IPayCallback;
import com.jz.bincar.pay.WeixinPay;
import com.jz.bincar.shop.activity.PaySuccessActivity;

/**
 * Description:选择支付方式PopWindow
 */

public class SelectPayTypePopWindow extends PopupWindow implements View.OnClickListener, IPayCallback {

    private final BaseActivity context;
    private View mPopView;
    private RelativeLayout rl_zfb, rl_wx;
    private ImageView iv_zfb_select, iv_wx_select;
    private TextView tv_goto_buy;
    private int payType = 0;//0 支付宝  1 微信
    private String orderNum;

    public SelectPayTypePopWindow(Activity context) {
        super(context);
        // The cast means only a BaseActivity may be passed; any other Activity makes construction
        // throw ClassCastException.
        this.context = (BaseActivity) context;
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.select_paytype_popup, null);
        iv_zfb_select = mPopView.findViewById(R.id.iv_zfb_select);
        rl_zfb = mPopView.findViewById(R.id.rl_zfb);
        rl_zfb.setOnClickListener(this);

        iv_wx_select = mPopView.findViewById(R.id.iv_wx_select);
        rl_wx = mPopView.findViewById(R.id.rl_wx);
        rl_wx.setOnClickListener(this);

        tv_goto_buy = mPopView.findViewById(R.id.tv_goto_buy);
        tv_goto_buy.setOnClickListener(this);

        rl_zfb.performClick();
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void dismiss() {
        // Undoes the dim set by showAtLocation whenever the popup closes.
        backgroundAlpha(1f);
        super.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y, boolean isDim) {
        // 0.5 makes the host window half transparent behind the popup; dismiss sets it back to 1.
        if (isDim) {
            backgroundAlpha(0.5f);
        }
        showAtLocation(parent, gravity, x, y);
    }


    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        if (view == rl_zfb) {
            // Reselecting the current method returns early, so the icons are swapped only on a
            // real change.
            if (payType == 0) {
                return;
            }
            payType = 0;
            iv_zfb_select.setImageResource(R.mipmap.car_pay_type_ture);
            iv_wx_select.setImageResource(R.mipmap.car_pay_type_flase);
        } else if (view == rl_wx) {
            if (payType == 1) {
                return;
            }
            payType = 1;
            iv_wx_select.setImageResource(R.mipmap.car_pay_type_ture);
            iv_zfb_select.setImageResource(R.mipmap.car_pay_type_flase);
        } else if (view == tv_goto_buy) {
            //确认支付
            String type =payType==0?"2":"1";
            // For example, payType 1 gives type "1", so the WeChat branch runs.
            if ("2".equals(type)) {
                AliPay.getInstance(context).crateMallPay(context, "2", orderNum, this);
            } else if ("1".equals(type)) {
                // This flag is set only on the WeChat path, before the request starts.
                MyApplication.isRechageWxPay = true;
                WeixinPay.getInstance(context).crateMallPay(context, "1", orderNum, this);
            }
            // The popup closes right after payment starts; the outcome arrives later through
            // paySuccess or payFailed.
            dismiss();
        }
    }

    /**
     * Must be called before tv_goto_buy is tapped, because orderNum is passed straight into the
     * payment request.
     */
    public void setData(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public void paySuccess(String s, String orderNumber, String orderAmount) {
        // Starts from the host activity, since the popup has already been dismissed by then.
        PaySuccessActivity.startActivity(context, orderNumber, orderAmount);
    }

    @Override
    public void payFailed(int i, String s) {

    }
}
