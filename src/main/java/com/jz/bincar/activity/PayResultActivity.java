/*
 * Shows the outcome of a payment from the values in the launching Intent's extras. onCreate reads
 * the extras, binds the views through initView, and then picks the success or failure layout from
 * the paystatus extra. The coin, amount and time extras are displayed either way. The buttons
 * either close the screen or open the recharge record page in WebViewActivity.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.SPUtil;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_top_result;
    private TextView tv_stutas;
    private TextView tv_tips;
    private TextView tv_coin;
    private TextView tv_money;
    private TextView tv_time;
    private Button bt_repeat_pay;
    private LinearLayout ll_success;
    private Button bt_continue;
    private Button bt_pay_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // All five extras are read as strings. Only the exact value "1" for paystatus counts as
        // success, so any other value selects the failure layout, "0" and "2" included.
        String paystatus = getIntent().getStringExtra("paystatus");
        String time = getIntent().getStringExtra("time");
        String reasons = getIntent().getStringExtra("reasons");
        String coin = getIntent().getStringExtra("coin");
        String rmb = getIntent().getStringExtra("rmb");
        // initView has to run before the status branch, because it is what assigns the view fields
        // that the branch writes to.
        initView();

        if (paystatus.equals("1")) {
            iv_top_result.setImageResource(R.mipmap.auth_ok);
            tv_stutas.setText("支付成功");
            ll_success.setVisibility(View.VISIBLE);
            bt_repeat_pay.setVisibility(View.GONE);
        } else {
            iv_top_result.setImageResource(R.mipmap.auth_fail);
            tv_stutas.setText("支付失败");
            tv_tips.setText("支付失败了,请重新尝试...");
            ll_success.setVisibility(View.GONE);
            bt_repeat_pay.setVisibility(View.VISIBLE);
        }

        // These three values are displayed the same way whether the payment succeeded or failed.
        tv_coin.setText(coin);
        tv_money.setText(rmb);
        tv_time.setText(time);

    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("支付结果");
        // The back arrow closes the screen without setting any result.
        findViewById(R.id.iv_back).setOnClickListener((view) -> finish());
        iv_top_result = findViewById(R.id.iv_top_result);
        tv_stutas = findViewById(R.id.tv_stutas);
        tv_tips = findViewById(R.id.tv_tips);
        tv_coin = findViewById(R.id.tv_coin);
        tv_money = findViewById(R.id.tv_money);
        tv_time = findViewById(R.id.tv_time);
        bt_repeat_pay = findViewById(R.id.bt_repeat_pay);
        ll_success = findViewById(R.id.ll_success);
        bt_continue = findViewById(R.id.bt_continue);
        bt_pay_record = findViewById(R.id.bt_pay_record);

        bt_continue.setOnClickListener(this);
        bt_repeat_pay.setOnClickListener(this);
        bt_pay_record.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay_record:
                Intent intent = new Intent(PayResultActivity.this, WebViewActivity.class);
                // The record page is passed to WebViewActivity under the "weburl" extra. The URL
                // is built by MyUrl.at with the user id from SPUtil appended as a query parameter,
                // the same way RechargeActivity builds its record link.
                intent.putExtra("weburl", MyUrl.at("http://api.app.example/h5/rechargelog.php?userid=" + SPUtil.getString(SpKey.KEY_USERID)));
                startActivity(intent);
                break;
            case R.id.bt_continue:
                finish();
                break;
            // Retry does exactly what bt_continue does, which is to finish this screen. It starts
            // no new payment from here.
            case R.id.bt_repeat_pay:
                finish();
                break;
        }
    }

}
