/*
 * Header for a distribution-sales screen that shows a money total, an order total, per-status
 * order badges, and an empty-goods placeholder. initView inflates the layout and routes every
 * clickable element to onClick. onClick opens the order list at a tab index or the goods list.
 * noitfyDataChanged copies a FenXiaoMeBean into the views and can be called repeatedly to refresh
 * them.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.shop.activity.FenxiaoGoodsListActivity;
import com.jz.bincar.shop.activity.FenxiaoOrderListActivity;
import com.jz.bincar.shop.bean.FenXiaoMeBean;

import java.util.List;

public class FenxiaoHeaderView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View mRootView;
    private TextView tv_money,tv_order_num,tv_all_orderlist,tv_fx_num,tv_sh_num,tv_js_num,tv_sx_num,tv_all_goodslist;
    private View v_empty;

    public FenxiaoHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public FenxiaoHeaderView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FenxiaoHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // With attachToRoot set to true the layout is added under this LinearLayout and inflate
        // returns this view, so the lookups below search this view's own children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_fenxiao_header, this, true);
        tv_money = mRootView.findViewById(R.id.tv_money);
        tv_order_num = mRootView.findViewById(R.id.tv_order_num);
        tv_all_orderlist = mRootView.findViewById(R.id.tv_all_orderlist);
        tv_fx_num = mRootView.findViewById(R.id.tv_fx_num);
        tv_sh_num = mRootView.findViewById(R.id.tv_sh_num);
        tv_js_num = mRootView.findViewById(R.id.tv_js_num);
        tv_sx_num = mRootView.findViewById(R.id.tv_sx_num);
        v_empty = mRootView.findViewById(R.id.v_empty);
        tv_all_goodslist = mRootView.findViewById(R.id.tv_all_goodslist);

        // Each status has an icon and a text label; both share this listener so that tapping
        // either opens the same tab.
        mRootView.findViewById(R.id.iv_waitpay_icon).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_waitpay_text).setOnClickListener(this);

        mRootView.findViewById(R.id.iv_waitship_icon).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_waitship_text).setOnClickListener(this);

        mRootView.findViewById(R.id.iv_waitreceipt_icon).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_waitreceipt_text).setOnClickListener(this);

        mRootView.findViewById(R.id.iv_waitcomment_icon).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_waitcomment_text).setOnClickListener(this);

        tv_all_orderlist.setOnClickListener(this);
        tv_all_goodslist.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Tab 0 is the full order list; tabs 1 to 4 match the status codes "1" to "4" whose counts
        // noitfyDataChanged puts in the badges.
        if (view.getId() == R.id.tv_all_orderlist) {//全部订单
            FenxiaoOrderListActivity.startActivity(getContext(),0);
        }else if (view.getId() == R.id.tv_all_goodslist) {//全部商品
            FenxiaoGoodsListActivity.startActivity(getContext(),0);
        }else if (view.getId() == R.id.iv_waitpay_icon || view.getId() == R.id.tv_waitpay_text) {//待付款
            FenxiaoOrderListActivity.startActivity(getContext(),1);
        }else if (view.getId() == R.id.iv_waitship_icon || view.getId() == R.id.tv_waitship_text) {//待发货
            FenxiaoOrderListActivity.startActivity(getContext(),2);
        }else if (view.getId() == R.id.iv_waitreceipt_icon || view.getId() == R.id.tv_waitreceipt_text) {//待收货
            FenxiaoOrderListActivity.startActivity(getContext(),3);
        }else if (view.getId() == R.id.iv_waitcomment_icon || view.getId() == R.id.tv_waitcomment_text) {//待评价
            FenxiaoOrderListActivity.startActivity(getContext(),4);
        }


    }

    /**
     * Expects getRetail() to return non-null, since its result is used without a check.
     */
    public void noitfyDataChanged(FenXiaoMeBean fenXiaoMeBean){
        //商品销售额，订单总计
        FenXiaoMeBean.RetailBean retailBean = fenXiaoMeBean.getRetail();
        // Both a null and an empty string show "0" instead of blank text.
        if (TextUtils.isEmpty(retailBean.getMoney_quantity())) {
            tv_money.setText("0");
        }else {
            tv_money.setText(retailBean.getMoney_quantity());
        }

        if (TextUtils.isEmpty(retailBean.getOrder_quantity())) {
            tv_order_num.setText("0");
        }else {
            tv_order_num.setText(retailBean.getOrder_quantity());
        }

        //订单各状态数量
        List<FenXiaoMeBean.FenXiaoCount> countList = fenXiaoMeBean.getCount();
        // A null count list leaves every badge as it was. A status missing from the list also
        // keeps its earlier text and visibility, and codes other than "1" to "4" are ignored.
        if (countList != null) {
            for (FenXiaoMeBean.FenXiaoCount count :countList){
                int num = count.getNum();
                if (count.getStatus().equals("1")) {//待付款
                    if (num > 0) {
                        // The count becomes a String before it is shown; TextView.setText(int)
                        // would treat the number as a string resource id.
                        tv_fx_num.setText(""+num);
                        tv_fx_num.setVisibility(VISIBLE);
                    }else {
                        // A zero or negative count hides the badge rather than showing "0".
                        tv_fx_num.setVisibility(GONE);
                    }
                }else if (count.getStatus().equals("2")) {//待发货
                    if (num > 0) {
                        tv_sh_num.setText(""+num);
                        tv_sh_num.setVisibility(VISIBLE);
                    }else {
                        tv_sh_num.setVisibility(GONE);
                    }
                }else if (count.getStatus().equals("3")) {//待收货
                    if (num > 0) {
                        tv_js_num.setText(""+num);
                        tv_js_num.setVisibility(VISIBLE);
                    }else {
                        tv_js_num.setVisibility(GONE);
                    }
                }else if (count.getStatus().equals("4")) {//待评价
                    if (num > 0) {
                        tv_sx_num.setText(""+num);
                        tv_sx_num.setVisibility(VISIBLE);
                    }else {
                        tv_sx_num.setVisibility(GONE);
                    }
                }
            }

        }
        // The placeholder is shown when the goods list is null or empty and hidden otherwise.
        if (fenXiaoMeBean.getGoods() != null && fenXiaoMeBean.getGoods().size() > 0) {
            v_empty.setVisibility(GONE);
        }else {
            v_empty.setVisibility(VISIBLE);
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
