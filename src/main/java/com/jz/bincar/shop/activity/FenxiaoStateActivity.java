/*
 * Shows the current state of one distribution application, named by the "fenxiaoId" extra.
 * loadData asks Working for the state with this activity as the callback. doneSuccess parses the
 * reply, and updateView stores the data in stateBean, reveals the panel for status "1" to "4",
 * sets the title and fills the product card. The re-apply button, the contract button and the
 * product card all read stateBean, so they do nothing until the first successful load. onNewIntent
 * takes a new id and loads again.
 */
package com.jz.bincar.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.bean.FenXiaoStateBean;
import com.jz.bincar.shop.bean.GoodsBean;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import qiu.niorgai.StatusBarCompat;

public class FenxiaoStateActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    private String fenxiaoId;
    private TextView tv_title;
    private ImageView iv_goods_icon;
    private TextView tv_goods_name, tv_goods_attrs, tv_goods_price;
    private LinearLayout ll_state_1, ll_state_2, ll_state_3, ll_state_4;
    private TextView tv_yongjin;
    private TextView tv_request_hetong, tv_request_back, tv_re_request;
    /**
     * Status string of the most recently loaded data. It is compared against "1" to "4".
     */
    private String state;
    /**
     * Null until the first successful reply. Both the click handler and the product-card listener
     * return early while it is null.
     */
    private FenXiaoStateBean stateBean;

    /**
     * 跳转到此详情界面
     */
    public static void startActivity(Activity mActivity, String id) {
        Intent mIntent = new Intent(mActivity, FenxiaoStateActivity.class);
        mIntent.putExtra("fenxiaoId", id);
        mActivity.startActivity(mIntent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiao_state);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        Intent mIntent = getIntent();
        fenxiaoId = mIntent.getStringExtra("fenxiaoId");
        initView();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an existing instance receives another launch Intent. The id is replaced before
        // loadData so the request uses the new application.
        super.onNewIntent(intent);
        fenxiaoId = intent.getStringExtra("fenxiaoId");
        loadData();
    }

    private void loadData() {
        // The dialog shown here is dismissed in doneSuccess, doneFailed and networkError, so every
        // outcome closes it.
        loadingDialog.show();
        Working.getFenxiaoStateRequest(this, 121, fenxiaoId, this);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        tv_title = findViewById(R.id.tv_title);
        iv_goods_icon = findViewById(R.id.iv_goods_icon);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_attrs = findViewById(R.id.tv_goods_attrs);
        tv_re_request = findViewById(R.id.tv_re_request);
        tv_re_request.setOnClickListener(this);
        tv_goods_price = findViewById(R.id.tv_goods_price);
        ll_state_1 = findViewById(R.id.ll_state_1);
        ll_state_2 = findViewById(R.id.ll_state_2);
        ll_state_3 = findViewById(R.id.ll_state_3);
        ll_state_4 = findViewById(R.id.ll_state_4);
        tv_yongjin = findViewById(R.id.tv_yongjin);
        tv_request_hetong = findViewById(R.id.tv_request_hetong);
        tv_request_hetong.setOnClickListener(this);
        tv_request_back = findViewById(R.id.tv_request_back);
        tv_request_back.setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.rl_goods_info).setOnClickListener(view -> {
            // nothing to open until the state has been loaded
            if (stateBean == null) {
                return;
            }
            GoodsDetailActivity.startActivity(this, stateBean.getGoodsid());
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        loadingDialog.dismiss();
        FenXiaoStateBean stateBean1 = new Gson().fromJson(response, FenXiaoStateBean.class);
        if (stateBean1 != null && stateBean1.getData() != null) {
            updateView(stateBean1.getData());
        }
    }

    private void updateView(FenXiaoStateBean data) {
        stateBean = data;
        // Any status other than "1" to "4" reveals no panel and leaves the title unchanged, but
        // the product card is still filled.
        state = data.getStatus();
        if (state.equals("1")) {
            //审核中
            ll_state_1.setVisibility(View.VISIBLE);
        } else if (state.equals("2")) {
            ll_state_2.setVisibility(View.VISIBLE);
        } else if (state.equals("3")) {
            // For a commission of "20", type "1" gives "20元". Any other type gives "20%".
            String comms = data.getCommission_type().equals("1") ? data.getCommission() + "元" : data.getCommission() + "%";
            tv_yongjin.setText("商家已同意申请，您的佣金为" + comms);
            ll_state_3.setVisibility(View.VISIBLE);
        } else if (state.equals("4")) {
            ll_state_4.setVisibility(View.VISIBLE);
        }

        // Statuses "2", "3" and "4" all share the same title. Only "1" has its own.
        if (state.equals("1")) {//审核中
            tv_title.setText("等待审核");
        } else if (state.equals("2")) {//签署合同
            tv_title.setText("签署合同");
        } else if (state.equals("3")) {
            tv_title.setText("签署合同");
        } else if (state.equals("4")) {
            tv_title.setText("签署合同");
        }

        // Price, title and image come from the nested goods object. The price is formatted through
        // RmbUtils, the same way the request screen formats it.
        tv_goods_price.setText(RmbUtils.getRmbString(data.getGoods().getPrice()));
        tv_goods_name.setText(data.getGoods().getTitle());
        Glide.with(this).asBitmap().load(data.getGoods().getShowimg()).
                transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(this, 4)))
                .into(iv_goods_icon);
    }

    @Override
    public void doneFailed(int requestCode, String message, String code) {
        loadingDialog.dismiss();
        T.showShort(message);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort("网络不可用");
    }

    @Override
    public void onClick(View view) {
        // both actions need the loaded state
        if (stateBean == null) {
            return;
        }
        if (view == tv_re_request) {
            //呼出申请分销界面
            GoodsBean goods = stateBean.getGoods();
            // Re-applying opens the request form from the stored goods fields and the goods id,
            // with no spec. This screen finishes so that only the new form remains.
            FenxiaoRequestActivity.startActivity(this, goods.getTitle(),stateBean.getGoodsid(),goods.getPrice(),goods.getShowimg());
            finish();
        } else if (view == tv_request_hetong) {
            //呼出合同签名界面
            FenxiaoContractActivity.startActivity(this, fenxiaoId, stateBean.getSignurl());
        }
    }
}
