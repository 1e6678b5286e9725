/*
 * Shows one shop order, fetched by the order number passed in the intent, and keeps it up to date.
 * loadData, onResume and the confirm and cancel callbacks all send the details request with id
 * 131; doneSuccess parses the JSON into OrderDetailBean and updateView fills every section.
 * updateByOrderState then sets the status icon, the texts and the three bottom buttons. The click
 * handlers switch on the same status codes, and for statuses 1 and 3 a Handler countdown shows the
 * time left and reloads the order when it runs out.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.im.IMManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.bean.OrderBean;
import com.jz.bincar.shop.bean.OrderDetailBean;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.shop.view.SelectPayTypePopWindow;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.videoedit.util.DateTimeUtil;
import com.jz.bincar.view.AppAlertWhiteDialog;

import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class OrderDetailsActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter
        .OnItemChildClickListener, View.OnClickListener {
    /**
     * Read from the "orderNo" extra in onCreate and replaced in onNewIntent; every request, the
     * clipboard copy, payment, complaint and comment screens use the current value.
     */
    private String orderNo;
    /**
     * Lets onResume skip its reload on the first resume, because onCreate has already started a
     * request.
     */
    private boolean isFirst = true;

    private ImageView iv_state_icon;

    private TextView tv_order_state;
    private TextView tv_tips_state;
    private TextView tv_address_name;
    private TextView tv_address_tel;
    private TextView tv_all_address;
    private TextView tv_shop_name;
    private ImageView iv_goods_icon;
    private TextView tv_goods_name;
    private TextView tv_goods_attrs;
    private TextView tv_goods_price;
    private TextView tv_goods_allprice;
    private TextView tv_freight;
    private TextView tv_order_allprice;
    private TextView tv_order_create;
    private RelativeLayout rl_time_pay;
    private TextView tv_order_paytime;
    private RelativeLayout rl_expressinfo;
    private TextView tv_express_name;
    private TextView tv_express_no;
    private TextView tv_look_express;
    private RelativeLayout rl_goods_info;
    private RelativeLayout rl_remark;
    private TextView tv_remark;
    private View v_remark_line;

    private TextView tv_left_aciton;
    private TextView tv_middle_aciton;
    private TextView tv_right_aciton;

    private LinearLayout ll_shop_info;

    /**
     * Null until the first successful details response, so onClick refuses every button except
     * copy until then; the countdown and the three action dispatchers read its status.
     */
    private OrderDetailBean orderDetailBean;

    /**
     * Remaining seconds: the runnable takes 60 off it once every 60 000 ms.
     */
    private long delayTime;
    private Handler handler = new Handler();
    // Counts down the remaining seconds once a minute and reloads the order when it runs out
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            delayTime -= 60;
            if (delayTime <= 0) {
                loadData();
            } else {
                if (orderDetailBean.getStatus().equals("1")) {
                    tv_tips_state.setText("剩余" + DateTimeUtil.getDelayTimeNew(delayTime) + "自动关闭订单");
                } else {
                    tv_tips_state.setText("剩余" + DateTimeUtil.getDelayTimeNew(delayTime) + "自动确认收货");
                }
                handler.postDelayed(delayRunnable, 60 * 1000);
            }
        }
    };
    private int requestCode = 1001;

    /**
     * Starts the screen only when Utils.checkLogin returns true for the calling activity;
     * otherwise nothing is launched from here. The order number goes in the "orderNo" extra that
     * onCreate and onNewIntent read.
     */
    public static void startActivity(Activity pActivity, String orderno) {
        if (Utils.checkLogin(pActivity)) {
            Intent intent = new Intent(pActivity, OrderDetailsActivity.class);
            intent.putExtra("orderNo", orderno);
            pActivity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_details);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(OrderDetailsActivity.this);
        orderNo = getIntent().getStringExtra("orderNo");
        initView();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        orderNo = intent.getStringExtra("orderNo");
        ((TextView) findViewById(R.id.tv_order_no)).setText(orderNo);
        loadData();
    }

    /**
     * Cancels any pending countdown tick first, so a reload never leaves two runnables posting at
     * once, then shows the loading dialog until one of the callbacks dismisses it.
     */
    private void loadData() {
        handler.removeCallbacks(delayRunnable);
        loadingDialog.show();
        Working.getOrderDetailsRequest(this, 131, orderNo, this);
    }

    /**
     * Only finds views and attaches listeners; the values come later from updateView.
     */
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("订单详情");

        iv_state_icon = findViewById(R.id.iv_state_icon);
        tv_order_state = findViewById(R.id.tv_order_state);
        tv_tips_state = findViewById(R.id.tv_tips_state);
        tv_address_name = findViewById(R.id.tv_address_name);
        tv_address_tel = findViewById(R.id.tv_address_tel);
        tv_all_address = findViewById(R.id.tv_all_address);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        iv_goods_icon = findViewById(R.id.iv_goods_icon);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_attrs = findViewById(R.id.tv_goods_attrs);
        tv_goods_price = findViewById(R.id.tv_goods_price);
        tv_goods_allprice = findViewById(R.id.tv_goods_allprice);
        tv_freight = findViewById(R.id.tv_freight);
        tv_order_allprice = findViewById(R.id.tv_order_allprice);
        findViewById(R.id.tv_copy_order).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_order_no)).setText(orderNo);
        tv_order_create = findViewById(R.id.tv_order_create);
        rl_time_pay = findViewById(R.id.rl_time_pay);
        tv_order_paytime = findViewById(R.id.tv_order_paytime);
        tv_right_aciton = findViewById(R.id.tv_right_aciton);
        tv_right_aciton.setOnClickListener(this);
        tv_middle_aciton = findViewById(R.id.tv_middle_aciton);
        tv_middle_aciton.setOnClickListener(this);
        tv_left_aciton = findViewById(R.id.tv_left_aciton);
        tv_left_aciton.setOnClickListener(this);

        ll_shop_info = findViewById(R.id.ll_shop_info);
        ll_shop_info.setOnClickListener(this);

        rl_expressinfo = findViewById(R.id.rl_expressinfo);
        tv_express_name = findViewById(R.id.tv_express_name);
        tv_express_no = findViewById(R.id.tv_express_no);
        tv_look_express = findViewById(R.id.tv_look_express);
        tv_look_express.setOnClickListener(this);

        rl_goods_info = findViewById(R.id.rl_goods_info);
        rl_goods_info.setOnClickListener(this);

        rl_remark = findViewById(R.id.rl_remark);
        tv_remark = findViewById(R.id.tv_remark);
        v_remark_line = findViewById(R.id.v_remark_line);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            handler.removeCallbacks(delayRunnable);
            Working.getOrderDetailsRequest(this, 131, orderNo, this);
        } else {
            isFirst = false;
        }
    }

    @Override
    public void doneSuccess(int REQ_INT_ID, String reqResult) {
        if (REQ_INT_ID == 131) {
            loadingDialog.dismiss();
            OrderDetailBean bean = new Gson().fromJson(reqResult, OrderDetailBean.class);
            if (bean.getData() != null)
                updateView(bean.getData());
        } else if (REQ_INT_ID == 129) {
            loadData();
        } else if (REQ_INT_ID == 133) {
            T.showShort("收货成功");
            loadData();
        }
    }

    /**
     * The bean is stored before updateByOrderState runs, because that method reads the surplus
     * from the stored field. The first goods entry is read with no size check, so the order must
     * contain at least one.
     */
    private void updateView(OrderDetailBean bean) {
        this.orderDetailBean = bean;
        OrderBean.OrderGoods orderGoods = bean.getGoods().get(0);

        Glide.with(this).load(orderGoods.getPicture()).transform(new CenterCrop(), new RoundedCorners(Utils.dip2px
                (this, 4))).into(iv_goods_icon);

        tv_shop_name.setText(bean.getStorename());
        updateByOrderState(bean.getStatus());

        // The address arrives as an untyped list read by position: name, phone, then two parts
        // joined with a space. A short list or a non-String element throws, and the catch leaves
        // the fields that were not reached unchanged; with three elements, for example, name and
        // phone are set but the full address is not.
        try {
            List addressList = bean.getAddress();
            tv_address_name.setText((String) addressList.get(0));
            tv_address_tel.setText((String) addressList.get(1));
            tv_all_address.setText((String) addressList.get(2) + " " + (String) addressList.get(3));
        } catch (Exception e) {
            //ignore
        }

        tv_goods_name.setText(orderGoods.getGoodstitle());
        // An empty spec, or one containing "nospeci", hides the attribute line with INVISIBLE,
        // which still keeps its space in the layout.
        if (TextUtils.isEmpty(orderGoods.getSpeci()) || orderGoods.getSpeci().contains("nospeci")) {
            tv_goods_attrs.setVisibility(View.INVISIBLE);
        } else {
            tv_goods_attrs.setText(orderGoods.getSpeci());
            tv_goods_attrs.setVisibility(View.VISIBLE);
        }

        tv_goods_price.setText(RmbUtils.getRmbString(orderGoods.getPrice()));
        tv_goods_allprice.setText(RmbUtils.getRmbString(bean.getTotal_price()));
        tv_freight.setText(RmbUtils.getRmbString(bean.getFreight()));
        tv_order_allprice.setText(RmbUtils.getRmbString(bean.getTotal_money()));

        tv_order_create.setText(bean.getCreate_time());
        // The pay time, express and remark rows are each hidden when their value is empty, so an
        // unpaid or unshipped order shows only the rows that have data.
        if (TextUtils.isEmpty(bean.getPay_time())) {
            rl_time_pay.setVisibility(View.GONE);
        } else {
            rl_time_pay.setVisibility(View.VISIBLE);
            tv_order_paytime.setText(bean.getPay_time());
        }

        if (TextUtils.isEmpty(bean.getExpress_orderid())) {
            rl_expressinfo.setVisibility(View.GONE);
        } else {
            rl_expressinfo.setVisibility(View.VISIBLE);
            tv_express_name.setText(bean.getExpress_name());
            tv_express_no.setText(bean.getExpress_orderid());
        }

        if (TextUtils.isEmpty(bean.getRemarks())) {
            rl_remark.setVisibility(View.GONE);
            v_remark_line.setVisibility(View.GONE);
        } else {
            rl_remark.setVisibility(View.VISIBLE);
            v_remark_line.setVisibility(View.VISIBLE);
            tv_remark.setText(bean.getRemarks());

            // Posted because getLineCount is only meaningful after the text has been laid out.
            // Remarks that wrap are left-aligned and a single line is right-aligned.
            tv_remark.post(() -> {
                if (tv_remark.getLineCount() > 1) {
                    tv_remark.setGravity(Gravity.LEFT);
                } else {
                    tv_remark.setGravity(Gravity.RIGHT);
                }
            });
        }
    }

    /**
     * Any running countdown is stopped first, so only statuses 1 and 3 restart it, and only when
     * the surplus parses to a positive number. A null or non-numeric surplus throws and is
     * ignored, which leaves no countdown. For a status outside 1 to 7, nothing else here changes
     * and the views keep their previous state.
     */
    private void updateByOrderState(String status) {
        handler.removeCallbacks(delayRunnable);
        if ("1".equals(status)) {//待付款
            iv_state_icon.setImageResource(R.mipmap.order_wait_pay);
            tv_order_state.setText("等待买家付款");
            tv_tips_state.setVisibility(View.VISIBLE);
            try {
                delayTime = Long.valueOf(orderDetailBean.getSurplus());
                if (delayTime > 0) {
                    // Adds one minute because the run that follows subtracts one minute before
                    // showing the text, so the first text shown matches the surplus from the
                    // server.
                    delayTime += 60;
                    delayRunnable.run();
                }
            } catch (Exception e) {
                //ignore
            }
            setBottomButton(tv_right_aciton, true, "付款", true);
            setBottomButton(tv_middle_aciton, true, "取消订单", false);
            setBottomButton(tv_left_aciton, true, "联系卖家", false);
        } else if ("2".equals(status)) {//待发货
            iv_state_icon.setImageResource(R.mipmap.order_wait_fh);
            tv_order_state.setText("买家已付款");
            tv_tips_state.setVisibility(View.GONE);
            // For status 2 the left button is hidden, so only the complaint and contact buttons
            // are shown; clickLeftAction also does nothing for status 2.
            setBottomButton(tv_right_aciton, true, "投诉", false);
            setBottomButton(tv_middle_aciton, true, "联系卖家", false);
            setBottomButton(tv_left_aciton, false, "联系卖家", false);
        } else if ("3".equals(status)) {//已发货
            iv_state_icon.setImageResource(R.mipmap.order_yifahuo);
            tv_order_state.setText("卖家已发货");
            try {
                delayTime = Long.valueOf(orderDetailBean.getSurplus());
                if (delayTime > 0) {
                    delayTime += 60;
                    delayRunnable.run();
                }
            } catch (Exception e) {
                //ignore
            }
            tv_tips_state.setVisibility(View.VISIBLE);
            setBottomButton(tv_right_aciton, true, "确认收货", true);
            setBottomButton(tv_middle_aciton, true, "投诉", false);
            setBottomButton(tv_left_aciton, true, "联系卖家", false);
        } else if ("4".equals(status)) {//待评价
            iv_state_icon.setImageResource(R.mipmap.order_success);
            tv_order_state.setText("交易成功");
            tv_tips_state.setVisibility(View.GONE);
            setBottomButton(tv_right_aciton, true, "评价", true);
            setBottomButton(tv_middle_aciton, true, "投诉", false);
            setBottomButton(tv_left_aciton, true, "联系卖家", false);
        } else if ("5".equals(status)) {//已完成
            iv_state_icon.setImageResource(R.mipmap.order_success);
            tv_order_state.setText("交易成功");
            tv_tips_state.setVisibility(View.GONE);
            setBottomButton(tv_right_aciton, true, "投诉", false);
            setBottomButton(tv_middle_aciton, true, "联系卖家", false);
            setBottomButton(tv_left_aciton, false, "联系卖家", false);
        } else if ("6".equals(status)) {//已取消
            iv_state_icon.setImageResource(R.mipmap.order_faild);
            tv_order_state.setText("交易已取消");
            tv_tips_state.setVisibility(View.GONE);
            setBottomButton(tv_right_aciton, true, "投诉", false);
            setBottomButton(tv_middle_aciton, true, "联系卖家", false);
            setBottomButton(tv_left_aciton, false, "联系卖家", false);
        } else if ("7".equals(status)) {//已退款
            iv_state_icon.setImageResource(R.mipmap.order_faild);
            tv_order_state.setText("交易已退款");
            tv_tips_state.setVisibility(View.GONE);
            setBottomButton(tv_right_aciton, true, "投诉", false);
            setBottomButton(tv_middle_aciton, true, "联系卖家", false);
            setBottomButton(tv_left_aciton, false, "联系卖家", false);
        }
    }

    /**
     * Hides the button when isVisable is false and leaves its text unchanged. Otherwise the main
     * action gets red text on the red-stroked background, and every other action gets black text
     * on the gray background.
     */
    private void setBottomButton(TextView pTextView, boolean isVisable, String pString, boolean isMain) {
        if (isVisable) {
            pTextView.setVisibility(View.VISIBLE);
            pTextView.setText(pString);
            if (isMain) {
                pTextView.setTextColor(getResources().getColor(R.color.red));
                pTextView.setBackgroundResource(R.drawable.bg_rec_stoke_red4);
            } else {
                pTextView.setTextColor(getResources().getColor(R.color.black));
                pTextView.setBackgroundResource(R.drawable.bg_circle_gray4);
            }
        } else {
            pTextView.setVisibility(View.GONE);
        }
    }


    @Override
    public void doneFailed(int REQ_INT_ID, String ErrorString, String reqResult) {
        loadingDialog.dismiss();
        T.showShort(ErrorString);
    }

    @Override
    public void networkError(int REQ_INT_ID) {
        loadingDialog.dismiss();
        T.showShort("网络不可用");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View v) {
        // Copying needs only orderNo, so it works before any data arrives; every other click needs
        // orderDetailBean.
        if (v.getId() != R.id.tv_copy_order && orderDetailBean == null) {
            T.showShort("数据异常，请稍后再试");
            return;
        }
        if (v.getId() == R.id.tv_copy_order) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", orderNo);
            clipboardManager.setPrimaryClip(clipData);
            T.showShort("复制成功");
        } else if (v.getId() == R.id.tv_right_aciton) {//右侧按钮
            clickRightAction();
        } else if (v.getId() == R.id.tv_middle_aciton) {//中间按钮
            clickMiddleAction();
        } else if (v.getId() == R.id.tv_left_aciton) {//左侧按钮
            clickLeftAction();
        } else if (v.getId() == R.id.ll_shop_info) {//进入店铺
            ShopMainActivity.startActivity(OrderDetailsActivity.this, orderDetailBean.getStoreid());
        } else if (v.getId() == R.id.tv_look_express) {//浏览物流
            lookExpress();
        } else if (v.getId() == R.id.rl_goods_info) {//跳转商品详情
            // Opens the details of the first goods entry, the same item whose picture and title
            // updateView shows.
            GoodsDetailActivity.startActivity(OrderDetailsActivity.this, orderDetailBean.goods.get(0).getGoodsid());
        }
    }

    /**
     * Each dispatcher must stay in step with updateByOrderState, which set the button labels, so
     * that the label the user sees matches the action it runs for the same status code.
     */
    private void clickRightAction() {
        String status = orderDetailBean.getStatus();
        if ("1".equals(status)) {//待付款
            goToPay();
        } else if ("2".equals(status)) {//待发货
            goToComplaint();
        } else if ("3".equals(status)) {//已发货
            confirmOrder();
        } else if ("4".equals(status)) {//待评价
            goToComment();
        } else if ("5".equals(status)) {//已完成
            goToComplaint();
        } else if ("6".equals(status)) {//已取消
            goToComplaint();
        } else if ("7".equals(status)) {//已退款
            goToComplaint();
        }
    }

    private void clickMiddleAction() {
        String status = orderDetailBean.getStatus();
        if ("1".equals(status)) {//待付款
            cancleOrder();
        } else if ("2".equals(status)) {//待发货
            contactMerchant();
        } else if ("3".equals(status)) {//已发货
            goToComplaint();
        } else if ("4".equals(status)) {//待评价
            goToComplaint();
        } else if ("5".equals(status)) {//已完成
            contactMerchant();
        } else if ("6".equals(status)) {//已取消
            contactMerchant();
        } else if ("7".equals(status)) {//已退款
            contactMerchant();
        }
    }

    /**
     * Buttons hidden for statuses 2, 5 and 6 cannot be tapped, so those branches are left empty.
     */
    private void clickLeftAction() {
        String status = orderDetailBean.getStatus();
        if ("1".equals(status)) {//待付款
            contactMerchant();
        } else if ("2".equals(status)) {//待发货

        } else if ("3".equals(status)) {//已发货
            contactMerchant();
        } else if ("4".equals(status)) {//待评价
            contactMerchant();
        } else if ("5".equals(status)) {//已完成
        } else if ("6".equals(status)) {//已取消
        }
    }

    private SelectPayTypePopWindow mPopupWindow;

    /**
     * The pop-up is created on first use and reused afterwards, but setData runs each time because
     * onNewIntent can change orderNo between taps.
     */
    private void goToPay() {
        if (mPopupWindow == null) {
            mPopupWindow = new SelectPayTypePopWindow(this);
        }
        mPopupWindow.setData(orderNo);
        View parent = findViewById(R.id.rl_root);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0, true);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so only its two buttons close it.
     * Confirming sends the cancel request with id 129, and doneSuccess then reloads the order so
     * the new status is drawn.
     */
    private void cancleOrder() {
        AppAlertWhiteDialog builder = new AppAlertWhiteDialog(this);
        builder.setCancelable(false);
        builder.setCancelListener(v -> builder.dismiss(), "取消");
        builder.setMessage("确定取消订单吗？");
        builder.setBtn_ok(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                loadingDialog.show();
                Working.getCancelOrderRequest(OrderDetailsActivity.this, 129, orderNo, OrderDetailsActivity.this);
            }
        }, "确定");
        builder.show();
    }

    /**
     * Opens a chat through the IMManager singleton using the service id and nickname from the
     * order details.
     */
    private void contactMerchant() {
        if (orderDetailBean == null) {
            T.showShort("数据异常，请稍后再试");
        } else {
            IMManager.getInstance().startChat(this, orderDetailBean.getService_id(), orderDetailBean.getService_nickname());
        }
    }

    private void goToComplaint() {
        MallComplaintActivity.startActivity(this, orderNo);
    }

    /**
     * Built like the cancel dialog; confirming sends request 133, and doneSuccess shows a success
     * toast and reloads the details.
     */
    private void confirmOrder() {
        AppAlertWhiteDialog builder = new AppAlertWhiteDialog(this);
        builder.setCancelable(false);
        builder.setCancelListener(v -> builder.dismiss(), "取消");
        builder.setMessage("确认收货吗？");
        builder.setBtn_ok(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                loadingDialog.show();
                Working.submitConfirmOrderRequest(OrderDetailsActivity.this, 133, orderNo, OrderDetailsActivity.this);
            }
        }, "确定");
        builder.show();
    }

    private void goToComment() {
        GoodsCommentPublishActivity.startActivity(this, orderNo);
    }

    /**
     * Opens the express tracking page from the order details in WebViewActivity, passed in the
     * "weburl" extra.
     */
    private void lookExpress() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("weburl", orderDetailBean.getExpress_url());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(delayRunnable);
    }
}
