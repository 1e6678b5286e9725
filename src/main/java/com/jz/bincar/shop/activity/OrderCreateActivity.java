/*
 * Runs the checkout screen for one goods spec, from choosing a quantity and payment method to
 * paying. Launch extras bring in the quantity, spec, goods details, store name and distribution
 * user id, and initView shows them. loadData then asks for the default address (type 122), and its
 * reply in doneSuccess sets the address, freight and total. Submitting sends a type 127 order
 * request, and its order number goes to goToPay for Alipay or WeChat. The IPayCallback results
 * route to the success or order-details screen, and a WeChat payment is verified once more in
 * onResume.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.pay.AliPay;
import com.jz.bincar.pay.IPayCallback;
import com.jz.bincar.pay.WeixinPay;
import com.jz.bincar.shop.bean.AddressBean;
import com.jz.bincar.shop.bean.GoodsDetailsBean;
import com.jz.bincar.shop.bean.GoodsSpeci;
import com.jz.bincar.shop.bean.OrderReqBean;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * 结算中心
 */
public class OrderCreateActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, IPayCallback {
    private RelativeLayout rl_no_address;
    private RelativeLayout rl_has_address;
    private TextView tv_address_name;
    private TextView tv_address_tel;
    private TextView tv_all_address;
    private TextView tv_shop_name;
    private ImageView iv_goods_icon;
    private TextView tv_goods_name;
    private TextView tv_goods_attrs;
    private TextView tv_goods_price;
    private EditText et_count;
    private ImageView iv_add;
    private ImageView iv_subtract;
    private TextView tv_freight;
    private EditText et_order_extra;
    private ImageView iv_zfb_select;
    private ImageView iv_wx_select;
    private TextView tv_all_price;
    private TextView tv_submit_order;
    private RelativeLayout rl_zfb;
    private RelativeLayout rl_wx;

    /**
     * Kept between 1 and maxStock by the text watcher and the plus/minus handlers; it feeds both
     * the total and the goodsnum of the order request.
     */
    private int curSelectNum;//已选中的数量
    /**
     * Parsed once in onCreate from the spec's stock string and used as the upper bound for the
     * quantity.
     */
    private int maxStock;//最大库存量
    private String storeName;
    private GoodsSpeci goodsSpeci;
    private GoodsDetailsBean goodsDetailsBean;

    //0 支付宝  1 微信
    private int payType = 0;//支付方式 0. 支付宝 1. 微信支付
    /**
     * Stays 0 until an address with an id arrives, so any total shown before that leaves out
     * freight.
     */
    private double goods_freight;//商品运费
    /**
     * Set only by updateAddressInfo from a server reply with a non-empty id; submit refuses while
     * it is null.
     */
    private AddressBean mAddressBean;
    /**
     * Request code for the address picker; inside onActivityResult the parameter of the same name
     * hides it, so this.requestCode is used there.
     */
    private int requestCode = 1001;

    private String retail_userid;//分销用户id

    /**
     * Launches only when Utils.checkLogin returns true, and otherwise does nothing here; the extra
     * keys must match the ones read in onCreate.
     */
    public static void startActivity(Activity activity, int goodsnum, GoodsSpeci goodsSpeci, GoodsDetailsBean goodsDetailsBean, String storeName, String retail_userid) {
        if (Utils.checkLogin(activity)) {
            Intent intent = new Intent(activity, OrderCreateActivity.class);
            intent.putExtra("goodsnum", goodsnum);
            intent.putExtra("goodsSpeci", goodsSpeci);
            intent.putExtra("goodsDetailsBean", goodsDetailsBean);
            intent.putExtra("storeName", storeName);
            intent.putExtra("retail_userid", retail_userid);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_create_order);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);

        Intent intent = getIntent();
        // Defaults to 1 if the caller left out the quantity extra.
        curSelectNum = intent.getIntExtra("goodsnum", 1);
        goodsSpeci = (GoodsSpeci) intent.getSerializableExtra("goodsSpeci");
        // The goodsSpeci extra must be present, since its stock is read straight away.
        maxStock = RmbUtils.getInt(goodsSpeci.getStock());
        goodsDetailsBean = (GoodsDetailsBean) intent.getSerializableExtra("goodsDetailsBean");
        retail_userid = intent.getStringExtra("retail_userid");
        storeName = intent.getStringExtra("storeName");
        // Views are built before loadData because the address reply writes into them.
        initView();
        loadData();
    }

    private void loadData() {
        loadingDialog.show();
        // The last address argument is an empty string here, while onActivityResult passes the
        // picked address id; the reply comes back to doneSuccess tagged 122.
        Working.getUserDefaultAddressRequest(this, 122, goodsDetailsBean.getId(), "", this);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView tv = findViewById(R.id.tv_title);
        tv.setText("下订单");


        rl_no_address = findViewById(R.id.rl_no_address);//无地址
        rl_no_address.setOnClickListener(this);
        rl_has_address = findViewById(R.id.rl_has_address);//有地址
        rl_has_address.setOnClickListener(this);
        tv_address_name = findViewById(R.id.tv_address_name);
        tv_address_tel = findViewById(R.id.tv_address_tel);
        tv_all_address = findViewById(R.id.tv_all_address);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        iv_goods_icon = findViewById(R.id.iv_goods_icon);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_attrs = findViewById(R.id.tv_goods_attrs);
        tv_goods_price = findViewById(R.id.tv_goods_price);
        et_count = findViewById(R.id.et_count);
        iv_add = findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        iv_subtract = findViewById(R.id.iv_subtract);
        iv_subtract.setOnClickListener(this);
        tv_freight = findViewById(R.id.tv_freight);
        et_order_extra = findViewById(R.id.et_order_extra);
        iv_zfb_select = findViewById(R.id.iv_zfb_select);
        rl_zfb = findViewById(R.id.rl_zfb);
        rl_zfb.setOnClickListener(this);
        iv_wx_select = findViewById(R.id.iv_wx_select);
        rl_wx = findViewById(R.id.rl_wx);
        rl_wx.setOnClickListener(this);
        tv_all_price = findViewById(R.id.tv_all_price);
        tv_submit_order = findViewById(R.id.tv_submit_order);
        tv_submit_order.setOnClickListener(this);

        tv_shop_name.setText(storeName);
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText inside this callback runs it again with the corrected text. For
                // example, with maxStock 5, typing 8 rewrites the field to "5", and the second
                // pass stores 5 and refreshes the total. A value of 0 is rewritten to "1".
                int num = RmbUtils.getInt(s.toString());
                if (num == 0 && maxStock > 0) {
                    et_count.setText("1");
                } else if (num > maxStock) {
                    et_count.setText(maxStock + "");
                } else {
                    curSelectNum = num;
                    updateAllPrice();
                }
            }
        });

        // Image choice order is the spec picture, then the first goods picture, then an empty path
        // passed to Glide.
        String imagePath = goodsSpeci.getPicture();
        if (TextUtils.isEmpty(imagePath)) {
            List<String> path = goodsDetailsBean.getPictures();
            if (path != null && path.size() != 0) {
                imagePath = path.get(0);
            } else {
                imagePath = "";
            }
        }
        // Center crop runs before the 4dp rounded corners, so the corners are cut from the cropped
        // image.
        Glide.with(this).asBitmap().load(imagePath).transform(
                new CenterCrop(),
                new RoundedCorners(Utils.dip2px(this, 4))
        ).into(iv_goods_icon);
        tv_goods_name.setText(goodsDetailsBean.getTitle());
        // Type "2" hides the attribute text with INVISIBLE, which keeps its layout space.
        if (goodsSpeci.getType().equals("2")) {
            tv_goods_attrs.setVisibility(View.INVISIBLE);
        } else {
            tv_goods_attrs.setText(goodsSpeci.getSpeci());
            tv_goods_attrs.setVisibility(View.VISIBLE);
        }
        tv_goods_price.setText(RmbUtils.getRmbString(goodsSpeci.getPrice()));
        // Setting the count goes through the text watcher, so an incoming quantity above stock is
        // clamped there.
        et_count.setText(curSelectNum + "");
        updateAllPrice();
    }

    private void updateAllPrice() {
        // The total is built from the unit price, the current quantity and goods_freight; RmbUtils
        // formats it.
        tv_all_price.setText(RmbUtils.getRmbString(goodsSpeci.getPrice(), curSelectNum, goods_freight));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // weixinPay is non-null only after goToPay chose WeChat. Coming back from the WeChat app
        // verifies that order once, and clearing it stops later resumes from checking again.
        if (weixinPay != null) {
            weixinPay.verifyOrder(this);
            weixinPay = null;
        }
    }

    WeixinPay weixinPay;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without a choice, and then nothing changes.
        if (requestCode == this.requestCode && data != null) {
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("select_address");
            // The picked address is shown at once, but mAddressBean is cleared so submit stays
            // blocked until the server returns this address with its freight.
            updateAddressInfoSelect(addressBean);
            mAddressBean = null;
            loadingDialog.show();
            Working.getUserDefaultAddressRequest(this, 122, goodsDetailsBean.getId(), addressBean.getId(), this);
        }
    }

    @Override
    public void doneSuccess(int requestType, String successResponse) {
        // The reply to the default or picked address request; the address, freight and total
        // change only when data is present.
        if (requestType == 122) {//获取默认地址
            loadingDialog.dismiss();
            Gson gson = new Gson();
            AddressBean addressBean = gson.fromJson(successResponse, AddressBean.class);
            if (addressBean.getData() != null) {
                updateAddressInfo(addressBean.getData());
            }

        } else if (requestType == 127) {//创建订单返回成功
            loadingDialog.dismiss();
            String orderNumber = null;
            try {
                JSONObject json = new JSONObject(successResponse);
                JSONObject dataJson = json.getJSONObject("data");
                orderNumber = dataJson.getString("ordernumber");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(orderNumber)) {
                T.showShort("生成订单失败");
            } else {
                // Kept so payFailed can open the details of this order.
                this.orderNumber = orderNumber;
                goToPay(orderNumber);
            }
        }
    }

    private String orderNumber;

    private void goToPay(String orderNumber) {
        // Converts the 0/1 selection to the same code that was sent with the order.
        String paytype = payType == 0 ? "2" : "1";
        if ("2".equals(paytype)) {//支付宝支付
            AliPay.getInstance(this).crateMallPay(this, "2", orderNumber, this);
        } else if ("1".equals(paytype)) {//微信支付
            // Sets the global flag on MyApplication before the WeChat pay starts; weixinPay is
            // kept for the check in onResume.
            MyApplication.isRechageWxPay = true;
            weixinPay = WeixinPay.getInstance(this);
            weixinPay.crateMallPay(this, "1", orderNumber, this);
        }
    }

    //更新地址信息
    private void updateAddressInfo(AddressBean dataBean) {
        // An empty id only swaps to the no-address row; the earlier mAddressBean and freight stay
        // as they were.
        if (TextUtils.isEmpty(dataBean.getId())) {
            rl_has_address.setVisibility(View.GONE);
            rl_no_address.setVisibility(View.VISIBLE);
        } else {
            rl_has_address.setVisibility(View.VISIBLE);
            rl_no_address.setVisibility(View.GONE);
            mAddressBean = dataBean;
            // Freight is parsed to a double for the total, while the label shows the formatted
            // original string.
            goods_freight = RmbUtils.getDouble(mAddressBean.getFreight());
            tv_freight.setText(RmbUtils.getRmbString(mAddressBean.getFreight()));
            tv_address_name.setText(dataBean.getUsername());
            tv_address_tel.setText(dataBean.getPhone());
            tv_all_address.setText(dataBean.getAllAddress());
            updateAllPrice();
        }
    }

    /**
     * Changes only the shown text; mAddressBean and the freight wait for the 122 reply that
     * follows.
     */
    private void updateAddressInfoSelect(AddressBean dataBean) {
        if (TextUtils.isEmpty(dataBean.getId())) {
            rl_has_address.setVisibility(View.GONE);
            rl_no_address.setVisibility(View.VISIBLE);
        } else {
            rl_has_address.setVisibility(View.VISIBLE);
            rl_no_address.setVisibility(View.GONE);
            tv_address_name.setText(dataBean.getUsername());
            tv_address_tel.setText(dataBean.getPhone());
            tv_all_address.setText(dataBean.getAllAddress());
        }
    }

    @Override
    public void doneFailed(int errorCode, String errorMsg, String requestCode) {
        loadingDialog.dismiss();
        T.showShort(errorMsg);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort("网络不可用");
    }

    @Override
    public void onClick(View v) {
        // Both address rows open the same picker with the same request code.
        if (v == rl_no_address) {//选择地址
            DeliveryAddressActivity.startActivityForSelect(this, requestCode);
        } else if (v == rl_has_address) {//选择地址
            DeliveryAddressActivity.startActivityForSelect(this, requestCode);
        } else if (v == iv_add) {//加号点击
            // Clamped to maxStock; setText then runs the watcher, which refreshes the total.
            curSelectNum += 1;
            if (curSelectNum > maxStock) curSelectNum = maxStock;
            et_count.setText(curSelectNum + "");
        } else if (v == iv_subtract) {//减号点击
            // Clamped to 1, so the quantity never drops below one here.
            curSelectNum -= 1;
            if (curSelectNum < 1) curSelectNum = 1;
            et_count.setText(curSelectNum + "");
        } else if (v == rl_zfb) {//选择支付宝方式
            // Tapping the method that is already chosen returns early and skips swapping the
            // icons.
            if (payType == 0) return;
            payType = 0;
            iv_zfb_select.setImageResource(R.mipmap.car_pay_type_ture);
            iv_wx_select.setImageResource(R.mipmap.car_pay_type_flase);
        } else if (v == rl_wx) {//选择微信支付
            if (payType == 1) return;
            payType = 1;
            iv_wx_select.setImageResource(R.mipmap.car_pay_type_ture);
            iv_zfb_select.setImageResource(R.mipmap.car_pay_type_flase);
        } else if (v == tv_submit_order) {//提交订单按钮
            // Ordering needs an address that came from the server with an id, not just one shown
            // from the picker.
            if (mAddressBean == null || mAddressBean.getId() == null) {
                T.showShort("请选择收货地址");
                return;
            }
            loadingDialog.show();
            //生成订单
            OrderReqBean orderReqBean = new OrderReqBean();
            orderReqBean.setAddressid(mAddressBean.getId());
            orderReqBean.setPay_type(payType == 0 ? "2" : "1");
            orderReqBean.setRemarks(et_order_extra.getText().toString());
            orderReqBean.setRetail_userid(retail_userid);
            List<OrderReqBean.OrderGoodsReqBean> orderReqBeans = new ArrayList<>();
            // OrderGoodsReqBean is an inner class, so creating it needs an outer instance; this
            // extra OrderReqBean serves only that purpose.
            OrderReqBean orderReqBean1 = new OrderReqBean();
            OrderReqBean.OrderGoodsReqBean orderGoodsReqBean = orderReqBean1.new OrderGoodsReqBean();
            orderGoodsReqBean.setGoodsnum(curSelectNum + "");
            // Freight goes in as the address's original string, not the parsed goods_freight.
            orderGoodsReqBean.setFreight(mAddressBean.getFreight());
            orderGoodsReqBean.setSpeciid(goodsSpeci.getId());
            orderGoodsReqBean.setGoodsid(goodsDetailsBean.getId());
            orderReqBeans.add(orderGoodsReqBean);
            orderReqBean.setGoods(orderReqBeans);
            // The order holds this single goods entry, and the reply comes back to doneSuccess
            // tagged 127.
            Working.createOrderRequest(OrderCreateActivity.this, 127, orderReqBean, this);
        }
    }

    @Override
    public void paySuccess(String extra, String tradeNo, String payType) {
        // Passes the payment's trade number and pay type on to the success screen, then closes
        // checkout.
        PaySuccessActivity.startActivity(this, tradeNo, payType);
        finish();
    }

    @Override
    public void payFailed(int resultCode, String resultMsg) {
        // Opens the details of the order already created, using the stored orderNumber, and closes
        // checkout.
        OrderDetailsActivity.startActivity(this, orderNumber);
        finish();
    }
}
