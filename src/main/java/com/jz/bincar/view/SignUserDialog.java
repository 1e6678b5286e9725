/*
 * Displays a seven-day check-in dialog in which each day slot shows its coin reward and either a
 * sign prompt or a done mark with a translucent overlay, plus a consecutive-day count. init sizes
 * the window and inner panel in proportion to the screen width and caches every per-day view.
 * setData then fills the slots from a SignBean list and records in has_sign how far the signed
 * days reach. setSignOK must follow setData: it marks the next slot signed, refreshes the count
 * and closes the dialog one second later.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jz.bincar.R;
import com.jz.bincar.manager.SignActiveManager;
import com.jz.bincar.utils.UIUtil;

import java.util.List;

/**
 * Holds seven parallel view sets, one per day, chosen by list index in updateView.
 */
public class SignUserDialog extends Dialog {
    private final Context context;
    private boolean cancelable=true;//是否能够取消
    private Button bt_ok;
    private TextView tv_day1_gold, tv_day2_gold, tv_day3_gold, tv_day4_gold, tv_day5_gold, tv_day6_gold, tv_day7_gold;
    private TextView tv_day1_sign, tv_day2_sign, tv_day3_sign, tv_day4_sign, tv_day5_sign, tv_day6_sign, tv_day7_sign;
    private ImageView iv_day1_ok, iv_day2_ok, iv_day3_ok, iv_day4_ok, iv_day5_ok, iv_day6_ok, iv_day7_ok;
    private View v_day1_trans_gray_bg, v_day2_trans_gray_bg, v_day3_trans_gray_bg, v_day4_trans_gray_bg, v_day5_trans_gray_bg, v_day6_trans_gray_bg, v_day7_trans_gray_bg;
    private TextView tv_days;
    /**
     * One past the index of the last signed entry seen by updateView, which is also the index of
     * the next day to sign. It is not reset in setData, so it keeps its earlier value when no
     * entry is signed.
     */
    private int has_sign=0;
    private List<SignActiveManager.SignBean> signBeans;

    public SignUserDialog(@NonNull Context context) {
        super(context,R.style.common_dialog);
        this.context = context;
        init();
    }

    /**
     * The context passed to the constructor must be an Activity, because it is cast for the
     * screen-width lookup.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.dialog_user_sign_layout, null);
        setContentView(view);
        bt_ok=view.findViewById(R.id.bt_ok);
        //按比例设置宽高。适配不同分辨率
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is the screen width minus 20 dp; every other size below is derived from this
        // value.
        lp.width = UIUtil.getScreenWidth((Activity) context)-UIUtil.dip2px(context,20);
        // Keeps a 718:847 aspect. For example, a 1080 px screen where 20 dp converts to 60 px
        // gives width 1020 and height 1020*847/718 = 1203 after integer division.
        lp.height = lp.width*847 /718;
        RelativeLayout rl_date = view.findViewById(R.id.rl_date);
        RelativeLayout.LayoutParams rlParams= (RelativeLayout.LayoutParams) rl_date.getLayoutParams();
        // Inner panel sizes are proportions of a 718-wide design. For width 1020: 600/718 gives
        // 852, 509/718 gives 723, and the top margin of 195/718 gives 277.
        rlParams.width=lp.width*600/718;
        rlParams.height=lp.width*509 /718;
        rlParams.topMargin = lp.width*195/718;
        rl_date.setLayoutParams(rlParams);

        View v_day1_gray_bg,v_day2_gray_bg,v_day3_gray_bg,v_day4_gray_bg,v_day5_gray_bg,v_day6_gray_bg,v_day7_gray_bg;
        v_day1_gray_bg = view.findViewById(R.id.v_day1_gray_bg);
        v_day2_gray_bg = view.findViewById(R.id.v_day2_gray_bg);
        v_day3_gray_bg = view.findViewById(R.id.v_day3_gray_bg);
        v_day4_gray_bg = view.findViewById(R.id.v_day4_gray_bg);
        v_day5_gray_bg = view.findViewById(R.id.v_day5_gray_bg);
        v_day6_gray_bg = view.findViewById(R.id.v_day6_gray_bg);
        v_day7_gray_bg = view.findViewById(R.id.v_day7_gray_bg);

        // Overlay height is 6/32 of the panel width (5 times 1.2 over 32), truncated to int. A
        // panel 852 wide gives 5112/32 = 159.75, stored as 159.
        int overlayHeight = (int) (rlParams.width*5*1.2/32);
        setViewSize(v_day1_gray_bg, overlayHeight);
        setViewSize(v_day2_gray_bg, overlayHeight);
        setViewSize(v_day3_gray_bg, overlayHeight);
        setViewSize(v_day4_gray_bg, overlayHeight);
        setViewSize(v_day5_gray_bg, overlayHeight);
        setViewSize(v_day6_gray_bg, overlayHeight);
        setViewSize(v_day7_gray_bg, overlayHeight);

        // Applied only after lp.width and lp.height are final, so the window takes the
        // proportional size.
        dialogWindow.setAttributes(lp);//lp即为参数
        tv_days=view.findViewById(R.id.tv_days);

        tv_day1_gold=view.findViewById(R.id.tv_day1_gold);
        tv_day2_gold=view.findViewById(R.id.tv_day2_gold);
        tv_day3_gold=view.findViewById(R.id.tv_day3_gold);
        tv_day4_gold=view.findViewById(R.id.tv_day4_gold);
        tv_day5_gold=view.findViewById(R.id.tv_day5_gold);
        tv_day6_gold=view.findViewById(R.id.tv_day6_gold);
        tv_day7_gold=view.findViewById(R.id.tv_day7_gold);

        tv_day1_sign=view.findViewById(R.id.tv_day1_sign);
        tv_day2_sign=view.findViewById(R.id.tv_day2_sign);
        tv_day3_sign=view.findViewById(R.id.tv_day3_sign);
        tv_day4_sign=view.findViewById(R.id.tv_day4_sign);
        tv_day5_sign=view.findViewById(R.id.tv_day5_sign);
        tv_day6_sign=view.findViewById(R.id.tv_day6_sign);
        tv_day7_sign=view.findViewById(R.id.tv_day7_sign);

        iv_day1_ok=view.findViewById(R.id.iv_day1_ok);
        iv_day2_ok=view.findViewById(R.id.iv_day2_ok);
        iv_day3_ok=view.findViewById(R.id.iv_day3_ok);
        iv_day4_ok=view.findViewById(R.id.iv_day4_ok);
        iv_day5_ok=view.findViewById(R.id.iv_day5_ok);
        iv_day6_ok=view.findViewById(R.id.iv_day6_ok);
        iv_day7_ok=view.findViewById(R.id.iv_day7_ok);

        v_day1_trans_gray_bg=view.findViewById(R.id.v_day1_trans_gray_bg);
        v_day2_trans_gray_bg=view.findViewById(R.id.v_day2_trans_gray_bg);
        v_day3_trans_gray_bg=view.findViewById(R.id.v_day3_trans_gray_bg);
        v_day4_trans_gray_bg=view.findViewById(R.id.v_day4_trans_gray_bg);
        v_day5_trans_gray_bg=view.findViewById(R.id.v_day5_trans_gray_bg);
        v_day6_trans_gray_bg=view.findViewById(R.id.v_day6_trans_gray_bg);
        v_day7_trans_gray_bg=view.findViewById(R.id.v_day7_trans_gray_bg);

    }
    /**
     * The view's layout params must be RelativeLayout.LayoutParams, or the cast throws; only the
     * height is changed.
     */
    private void setViewSize(View view, int size) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable=cancelable;
        super.setCancelable(cancelable);
    }
    /**
     * Returns this so it can be chained after construction, for example before show().
     */
    public SignUserDialog setBtn_ok( View.OnClickListener l) {
        bt_ok.setOnClickListener(l);
        return this;
    }

    /**
     * Slots are filled in list order. Entries past index 6 are skipped by updateView, so they
     * neither show nor change has_sign.
     */
    public void setData(List<SignActiveManager.SignBean> signBeanList) {
        this.signBeans =signBeanList;
        for (int i = 0; i < signBeanList.size(); i++) {
            SignActiveManager.SignBean signBean = signBeanList.get(i);
            updateView(i,signBean);
        }
        // has_sign comes from the last signed entry, not from a count. Signed flags of 1, 0 and 1
        // for days 1 to 3 show 3 days.
        tv_days.setText("已经连续签到"+has_sign +"天");
    }

    /**
     * Each branch sets the coin text, then shows either the sign prompt or the done mark with its
     * overlay, so the two states never appear together in one slot.
     */
    private void updateView(int index,SignActiveManager.SignBean signBean) {
        if(index==0){
            tv_day1_gold.setText(signBean.getCoin());
            // Only the exact string "1" counts as signed; null or any other value shows the
            // prompt.
            if("1".equals(signBean.getIs_sign())){
                has_sign =index+1;
                tv_day1_sign.setVisibility(View.GONE);
                iv_day1_ok.setVisibility(View.VISIBLE);
                v_day1_trans_gray_bg.setVisibility(View.VISIBLE);
            }else{
                tv_day1_sign.setVisibility(View.VISIBLE);
                iv_day1_ok.setVisibility(View.GONE);
                v_day1_trans_gray_bg.setVisibility(View.GONE);
            }
        }else if(index==1){
            tv_day2_gold.setText(signBean.getCoin());
            if("1".equals(signBean.getIs_sign())){
                has_sign =index+1;
                tv_day2_sign.setVisibility(View.GONE);
                iv_day2_ok.setVisibility(View.VISIBLE);
                v_day2_trans_gray_bg.setVisibility(View.VISIBLE);
            }else{
                tv_day2_sign.setVisibility(View.VISIBLE);
                iv_day2_ok.setVisibility(View.GONE);
                v_day2_trans_gray_bg.setVisibility(View.GONE);
            }

        }else if(index==2){
            tv_day3_gold.setText(signBean.getCoin());
            if("1".equals(signBean.getIs_sign())){
                has_sign =index+1;
                tv_day3_sign.setVisibility(View.GONE);
                iv_day3_ok.setVisibility(View.VISIBLE);
                v_day3_trans_gray_bg.setVisibility(View.VISIBLE);
            }else{
                tv_day3_sign.setVisibility(View.VISIBLE);
                iv_day3_ok.setVisibility(View.GONE);
                v_day3_trans_gray_bg.setVisibility(View.GONE);
            }
        }else if(index==3){
            tv_day4_gold.setText(signBean.getCoin());
            if("1".equals(signBean.getIs_sign())){
                has_sign =index+1;
                tv_day4_sign.setVisibility(View.GONE);
                iv_day4_ok.setVisibility(View.VISIBLE);
                v_day4_trans_gray_bg.setVisibility(View.VISIBLE);
            }else{
                tv_day4_sign.setVisibility(View.VISIBLE);
                iv_day4_ok.setVisibility(View.GONE);
                v_day4_trans_gray_bg.setVisibility(View.GONE);
            }
        }else if(index==4){
            tv_day5_gold.setText(signBean.getCoin());
            if("1".equals(signBean.getIs_sign())){
                has_sign =index+1;
                tv_day5_sign.setVisibility(View.GONE);
                iv_day5_ok.setVisibility(View.VISIBLE);
                v_day5_trans_gray_bg.setVisibility(View.VISIBLE);
            }else{
                tv_day5_sign.setVisibility(View.VISIBLE);
                iv_day5_ok.setVisibility(View.GONE);
                v_day5_trans_gray_bg.setVisibility(View.GONE);
            }
        }else if(index==5){
            tv_day6_gold.setText(signBean.getCoin());
            if("1".equals(signBean.getIs_sign())){
                has_sign =index+1;
                tv_day6_sign.setVisibility(View.GONE);
                iv_day6_ok.setVisibility(View.VISIBLE);
                v_day6_trans_gray_bg.setVisibility(View.VISIBLE);
            }else{
                tv_day6_sign.setVisibility(View.VISIBLE);
                iv_day6_ok.setVisibility(View.GONE);
                v_day6_trans_gray_bg.setVisibility(View.GONE);
            }
        }else if(index==6){
            tv_day7_gold.setText(signBean.getCoin());
            if("1".equals(signBean.getIs_sign())){
                has_sign =index+1;
                tv_day7_sign.setVisibility(View.GONE);
                iv_day7_ok.setVisibility(View.VISIBLE);
                v_day7_trans_gray_bg.setVisibility(View.VISIBLE);
            }else{
                tv_day7_sign.setVisibility(View.VISIBLE);
                iv_day7_ok.setVisibility(View.GONE);
                v_day7_trans_gray_bg.setVisibility(View.GONE);
            }
        }

    }

    /**
     * setData must have run first, since signBeans is read here, and has_sign must be below the
     * list size or get throws. For example, with days 1 to 3 signed, has_sign is 3, day 4 at index
     * 3 is marked, and updateView raises has_sign to 4.
     */
    public void setSignOK() {
        SignActiveManager.SignBean signBean = signBeans.get(has_sign);
        signBean.setIs_sign("1");
        // This call advances has_sign through updateView, so the text set next already shows the
        // new count.
        updateView(has_sign,signBean);
        tv_days.setText("已经连续签到"+has_sign +"天");
        // Posting on tv_days delays the close by 1000 ms on that view's thread, so the user sees
        // the updated slot before the dialog dismisses.
        tv_days.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },1000);
    }
}
