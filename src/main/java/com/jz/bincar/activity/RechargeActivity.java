/*
 * Lets the user pick a coin recharge package and pay with Alipay or WeChat Pay. It loads the
 * balance and package list with request code 39 and shows the packages in a three-column grid. The
 * same request is reloaded whenever a RechargeRefreshBean event is posted. A grid click records
 * one selected package, the two payment rows set payType, and the recharge button passes the
 * chosen package to the matching pay helper. On leaving by the back key or the back arrow, the
 * last loaded coin balance is returned to the caller with result code 1202.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.adapter.RechargeListadapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseLoadingFailActivity;
import com.jz.bincar.bean.RechargeBean;
import com.jz.bincar.bean.RechargeRefreshBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.pay.AliPay;
import com.jz.bincar.pay.WeixinPay;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.Working;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseLoadingFailActivity implements
        CallBackInterface, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    String TAG = "RechargeActivity";
    private ImageView iv_zfb_select;
    private ImageView iv_wx_select;
    private RelativeLayout rl_zfb;
    private RelativeLayout rl_wx;
    private TextView tv_reward;
    private RecyclerView rv_recharge;
    private Button bt_recharge;
    private RechargeListadapter rechargeListadapter;
    private List<RechargeBean.DataBean.ListBean> listData;
    /**
     * The index into listData of the chosen package. It is -1 until a grid item is clicked, and
     * the recharge button refuses to start a payment while it is -1.
     */
    private int positionSelect;
    private TextView tv_coin;
    private String coinNum;
    /**
     * 2 selects AliPay and 1 selects WeixinPay, the same codes passed to createPay. It starts at
     * 2, so Alipay is used unless the WeChat row is tapped.
     */
    private int payType = 2;
    private TextView tv_right_text;
    /**
     * Non-null only between starting a WeChat payment and the next onResume, which uses it to
     * trigger a single order check.
     */
    WeixinPay weixinPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so refresh events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        positionSelect = -1;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeRefreshMessage(RechargeRefreshBean bean) {
        // The event reloads with the same request code as initData, so doneSuccess refreshes both
        // the balance and the list. startLoading is not shown again for this reload.
        Working.getMoneyChargeListRequest(this, 39, RechargeActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the back arrow, so the caller gets
        // coinNum either way. It is null if the list never loaded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("coinNum", coinNum);
            setResult(1202, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        tv_right_text = findViewById(R.id.tv_right_text);
        tv_right_text.setText("充值记录");
        tv_right_text.setOnClickListener(this);

        rl_zfb = findViewById(R.id.rl_zfb);
        rl_wx = findViewById(R.id.rl_wx);
        iv_wx_select = findViewById(R.id.iv_wx_select);
        iv_zfb_select = findViewById(R.id.iv_zfb_select);
        rl_zfb.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        bt_recharge = findViewById(R.id.bt_recharge);
        bt_recharge.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener((View v) -> {
            Intent intent = new Intent();
            intent.putExtra("coinNum", coinNum);
            setResult(1202, intent);
            finish();
        });

        ((TextView) findViewById(R.id.tv_title)).setText("充值");

        tv_coin = findViewById(R.id.tv_coin);
        rv_recharge = findViewById(R.id.rv_recharge);

        rv_recharge.setHasFixedSize(true);
        rv_recharge.setNestedScrollingEnabled(false);
        rv_recharge.setLayoutManager(new GridLayoutManager(this, 3));
        // Together with the three-column layout manager, this decoration spaces the grid items.
        // See MarginDecoration for how it works.
        rv_recharge.addItemDecoration(new MarginDecoration(20));

        // The adapter starts with no data. doneSuccess fills it with setNewData.
        rechargeListadapter = new RechargeListadapter(this, null);
        rechargeListadapter.setOnItemClickListener(this);
        rv_recharge.setAdapter(rechargeListadapter);

    }

    private void initData() {
        // startLoading is paired with loadSuccess or loadFail in the 39 branches of the callbacks.
        startLoading();
        Working.getMoneyChargeListRequest(this, 39, RechargeActivity.this);
    }

    @Override
    public void doneSuccess(int requestCode, String json) {
        switch (requestCode) {
            case 39:
                loadSuccess();
                RechargeBean rechargeBean = new Gson().fromJson(json, RechargeBean.class);
                // The balance is kept in coinNum for the result Intent and is also shown with a
                // "币" suffix.
                coinNum = rechargeBean.getData().getCoin();
                tv_coin.setText(coinNum + "币");
                listData = rechargeBean.getData().getList();
                rechargeListadapter.setNewData(listData);
                break;
        }
    }

    @Override
    public void doneFailed(int requestCode, String error, String response) {
        // The error toast is shown for any request code. Only code 39 also switches the screen to
        // its failed state.
        com.jz.bincar.utils.T.showShort(error);
        switch (requestCode) {
            case 39:
                loadFail();
                break;
        }
    }

    @Override
    public void networkError(int requestCode) {
        com.jz.bincar.utils.T.showShort(getString(R.string.networkError));
        switch (requestCode) {
            case 39:
                loadFail();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Exactly one item ends up selected. For example, clicking position 1 in a three-item list
        // sets items 0 and 2 to unselected and item 1 to selected, and then the whole grid is
        // redrawn.
        positionSelect = position;
        for (int i = 0; i < listData.size(); i++) {
            if (i == position) {
                listData.get(i).setSelect(true);
            } else {
                listData.get(i).setSelect(false);
            }
        }
        rechargeListadapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_recharge:
                if (positionSelect == -1) {
                    com.jz.bincar.utils.T.showShort("请选择充值套餐");
                    return;
                }
                if (payType == 2) {
                    // The chosen package object is passed whole to the pay helper, along with the
                    // type code as a string.
                    AliPay.getInstance(this).createPay("2", listData.get(positionSelect));
                } else if (payType == 1) {
                    // The application-wide flag is set before the WeChat payment starts, and
                    // weixinPay is kept so that onResume knows a payment was started.
                    MyApplication.isRechageWxPay = true;
                    weixinPay = WeixinPay.getInstance(this);
                    weixinPay.createPay("1", listData.get(positionSelect));
                }
                break;
            case R.id.rl_zfb:
                // Choosing a method swaps the two selection icons and does nothing else. No
                // request is sent until the recharge button is pressed.
                payType = 2;
                iv_zfb_select.setImageResource(R.mipmap.car_pay_type_ture);
                iv_wx_select.setImageResource(R.mipmap.car_pay_type_flase);
                break;
            case R.id.rl_wx:
                payType = 1;
                iv_zfb_select.setImageResource(R.mipmap.car_pay_type_flase);
                iv_wx_select.setImageResource(R.mipmap.car_pay_type_ture);
                break;
            case R.id.tv_right_text:
                Intent intent = new Intent(RechargeActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", MyUrl.at("http://api.app.example/h5/rechargelog.php?userid=" + SPUtil.getString(SpKey.KEY_USERID)));
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (weixinPay != null) {
            // This runs on the first resume after a WeChat payment, which is usually the return
            // from the WeChat app. Clearing weixinPay makes the order check run once per payment
            // instead of on every later resume.
            WeixinPay.getInstance(this).verifyOrderRecharge();
            weixinPay = null;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_recharge;
    }


    public class MarginDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public MarginDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the space value on the left and at the bottom. The column test then
            // removes the left margin for positions 0, 3, 6 and so on. With 20, position 4 gives 4
            // % 3 = 1, so it keeps both margins of 20.
            outRect.left = space;
            outRect.bottom = space;
            // first column of the 3-wide grid gets no left margin
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
