/*
 * Lets the user tip an article's author a money amount and pay it through the Alipay or WeChat
 * SDK. onCreate reads article_uuid and authorid and asks the server for preset amounts (code 92).
 * doneSuccess turns them into dataList, with one free-entry cell added at the end. Tapping
 * tv_reward confirms the amount, then creates an order with code 93 for Alipay or 95 for WeChat,
 * as chosen by pay_type. The Alipay result comes back through payHandler and the WeChat result
 * through an EventBus RmbWxVerifBean. Either success asks the server to verify ordersId (code 94),
 * whose success opens RewardSuccessActivity and closes this screen.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jz.bincar.R;
import com.jz.bincar.adapter.RewardRmbAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.RewardRmbBean;
import com.jz.bincar.bean.RmbWxVerifBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.pay.AlipayResult;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AppAlertWhiteDialog;
import com.jz.bincar.view.ExpandableGridView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardActivity extends BaseActivity implements CallBackInterface, RewardRmbAdapter.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "RewardActivity";
    private ExpandableGridView gv_coin;
    private RewardRmbAdapter rewardRmbAdapter;
    /**
     * Preset amounts in server order, then exactly one item flagged other, always last; every
     * "size() - 1" check in this class relies on that position being the free-entry cell.
     */
    private ArrayList<RewardRmbBean> dataList = new ArrayList<>();
    private TextView tv_reward;
    /**
     * out_trade_no from the latest order-creation response (93 or 95), read later by both
     * verification requests; null until an order has been created.
     */
    private String ordersId;
    private RelativeLayout rl_zfb,rl_wx;
    private ImageView iv_zfb_select,iv_wx_select;
    /**
     * Tags the message the Alipay worker thread posts to payHandler, so handleMessage can tell it
     * apart.
     */
    private static final int SDK_PAY_FLAG = 112;
    /**
     * 1 means Alipay and is the default; 2 means WeChat. The rl_zfb and rl_wx clicks switch it.
     */
    private int pay_type=1;
    /**
     * Set in onCreate so RewardGiftActivity can finish this screen after a gift reward. It is
     * cleared in onDestroy when it still points at this screen.
     */
    public static RewardActivity intence;
    private String article_uuid;
    private String authorid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // Registered here and unregistered in onDestroy, so onRmbWxVerifMessage gets WeChat
        // results only while this screen exists.
        EventBus.getDefault().register(this);
        intence = this;
        article_uuid = getIntent().getStringExtra("article_uuid");
        authorid = getIntent().getStringExtra("authorid");
        initView();
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only clears the reference if it still points here, so destroying an older instance
        // cannot wipe a newer one.
        if (intence == this) {
            intence = null;
        }
    }

    public static RewardActivity getIntence(){
        return intence;
    }
    private void initView(){
        ((TextView) findViewById(R.id.tv_title)).setText("打赏作者");
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        TextView tv_right_text = (TextView)findViewById(R.id.tv_right_text);
        tv_right_text.setText("道具打赏");
        tv_right_text.setTextColor(getResources().getColor(R.color.colorGray4));
        tv_right_text.setOnClickListener(v -> {
            // The gift screen receives only article_uuid; authorid is not passed on.
            Intent intent = new Intent(this,RewardGiftActivity.class);
            intent.putExtra("article_uuid", article_uuid);
            startActivity(intent);
        });
        gv_coin = findViewById(R.id.gv_coin);
        tv_reward = findViewById(R.id.tv_reward);
        tv_reward.setOnClickListener(this);
        rl_zfb = findViewById(R.id.rl_zfb);
        rl_wx = findViewById(R.id.rl_wx);
        iv_zfb_select = findViewById(R.id.iv_zfb_select);
        iv_wx_select = findViewById(R.id.iv_wx_select);
        rl_zfb.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
    }
    private void initData(){
        loadingDialog.show();
        // 92 is echoed back to doneSuccess; each request here uses its own code so one callback
        // can route every response.
        Working.getArticleRewardSettingeRequest(this, 92,this);
    }

    @Override
    public void doneSuccess(int httpRequestCode, String data) {
        // Expects {"data":[...]} and reads each entry as a string, e.g. ["5","10","20"] gives
        // presets at 0–2 and the free-entry cell at 3.
        if (httpRequestCode == 92){
            loadingDialog.dismiss();
            try {
                // If parsing fails no adapter is set, so a later reward tap stops at the
                // rewardRmbAdapter == null check.
                JSONArray jsonArray = new JSONObject(data).getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String money = jsonArray.getString(i);
                    RewardRmbBean bean = new RewardRmbBean();
                    bean.setSelect(false);
                    bean.setMoney(money);
                    bean.setOther(false);
                    dataList.add(bean);
                }
                // The free-entry cell has no money; its amount is read from its EditText at reward
                // time.
                RewardRmbBean bean = new RewardRmbBean();
                bean.setOther(true);
                dataList.add(bean);
                rewardRmbAdapter = new RewardRmbAdapter(this, dataList);
                rewardRmbAdapter.setOnItemClickListener(this);
                gv_coin.setAdapter(rewardRmbAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (httpRequestCode == 93){
            try {
                JSONObject js_data = new JSONObject(data).getJSONObject("data");
                ordersId = js_data.getString("out_trade_no");
                if(js_data.has("body")){
                    String payinfo=js_data.getString("body");
                    doAliPay(payinfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }
        }else if (httpRequestCode == 94){
            loadingDialog.dismiss();
            startActivity(new Intent(this, RewardSuccessActivity.class));
            finish();
        }else if (httpRequestCode == 95){
            try {
                JSONObject js_data = new JSONObject(data).getJSONObject("data");
                PayReq wxReq = new PayReq();
                wxReq.appId = js_data.getString("appid");
                wxReq.partnerId = js_data.getString("partnerid");
                wxReq.prepayId = js_data.getString("prepayid");
                wxReq.packageValue = js_data.getString("package");
                wxReq.nonceStr = js_data.getString("noncestr");
                wxReq.timeStamp = js_data.getString("timestamp");
                wxReq.sign = js_data.getString("sign");
                ordersId = js_data.getString("out_trade_no");
                //微信支付步骤
                IWXAPI weChatPay = WXAPIFactory.createWXAPI(MyApplication.getContext(), null);
                // The API object is created without an app id, so the id from the response is
                // registered before sendReq.
                weChatPay.registerApp(wxReq.appId);
                // sendReq only hands off to WeChat; the outcome arrives later as an event, and the
                // dialog stays shown until then.
                weChatPay.sendReq(wxReq);
            } catch (JSONException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
                T.showShort("无法唤起微信支付");
            }
        }
    }

    @Override
    public void doneFailed(int httpRequestCode, String desString, String data) {
        // Same handling for every request code: close the dialog and show the server's message.
        loadingDialog.dismiss();
        T.showShort(desString);
    }

    @Override
    public void networkError(int httpRequestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }

    @Override
    public void setOnItemClickListener(int position) {
        // Tapping the free-entry cell clears every preset so the typed amount is used.
        if(position == dataList.size() - 1) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setSelect(false);
            }
            rewardRmbAdapter.notifyDataSetChanged();
        }else {
            // A preset toggles: tapping the selected one deselects it, tapping another selects it
            // and clears the rest, so at most one is ever selected.
            for (int i = 0; i < dataList.size(); i++) {
                if (i == position) {
                    if (dataList.get(i).isSelect()) {
                        dataList.get(i).setSelect(false);
                    } else {
                        dataList.get(i).setSelect(true);
                    }
                } else {
                    dataList.get(i).setSelect(false);
                }
            }
            // Takes focus away from the free-entry field once a preset is chosen.
            getEtMoney().clearFocus();
            rewardRmbAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setOnFocusChangeListener(int position, boolean hasFocus) {
        // Focusing the free-entry field clears the presets; losing focus changes nothing.
        if(position == dataList.size() - 1){
            if (hasFocus){
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setSelect(false);
                }
                rewardRmbAdapter.notifyDataSetChanged();
            }
        }

    }
    public EditText getEtMoney() {
        // Takes the grid child at index dataList.size() - 1, the free-entry cell, and returns its
        // et_money field.
        RelativeLayout relativeLayout = (RelativeLayout)gv_coin.getChildAt(dataList.size() - 1);
        EditText et_money = (EditText)relativeLayout.findViewById(R.id.et_money);
        return et_money;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_reward:
                // No adapter means the preset list has not loaded yet.
                if (rewardRmbAdapter == null) {
                    T.showShort("请选择金额");
                    return;
                }
                // Keeps the last selected index; the click rules leave at most one.
                int currentSelect = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isSelect()) {
                        currentSelect = i;
                    }
                }
                final String money;
                // With no preset, the trimmed typed text is used, e.g. " 8 " gives "8"; with
                // preset "10" selected, money is "10".
                if (currentSelect == -1) {
                    if (getEtMoney().getText().toString().trim().isEmpty()){
                        T.showShort("请选择金额");
                        return;
                    }
                    money = getEtMoney().getText().toString().trim();
                }else {
                    money = dataList.get(currentSelect).getMoney();
                }
                AppAlertWhiteDialog appAlertWhiteDialog = new AppAlertWhiteDialog(this);
                appAlertWhiteDialog.setCancelable(false);
                appAlertWhiteDialog.setCancelListener(v -> {
                    appAlertWhiteDialog.dismiss();
                },"取消");
                appAlertWhiteDialog.setMessage("打赏作者"+money+"元吗？");
                appAlertWhiteDialog.setBtn_ok(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appAlertWhiteDialog.dismiss();
                        if (pay_type==1){
                            createAliPay(money);
                        }else{
                            // Cleared before the WeChat order is requested, so it already holds
                            // false when the payment result comes back.
                            MyApplication.isRechageWxPay = false;
                            createWxPay(money);
                        }
                    }
                },"打赏");
                appAlertWhiteDialog.show();
                break;
            case R.id.rl_zfb:
                pay_type=1;
                iv_zfb_select.setImageResource(R.mipmap.car_pay_type_ture);
                iv_wx_select.setImageResource(R.mipmap.car_pay_type_flase);
                break;
            case R.id.rl_wx:
                pay_type=2;
                iv_zfb_select.setImageResource(R.mipmap.car_pay_type_flase);
                iv_wx_select.setImageResource(R.mipmap.car_pay_type_ture);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRmbWxVerifMessage(RmbWxVerifBean bean) {
        // Status 1 triggers server verification of ordersId with code 94; any other status only
        // closes the dialog.
        if (bean.getStatus()==1){
            Working.getWxPayRmbVerifyOrderRequest(this, ordersId,94,this);
        }else{
            loadingDialog.dismiss();
        }
    }

    public void createAliPay(String money){
        loadingDialog.show();
        // Sends article_uuid, authorid and the chosen amount; the reply comes back to doneSuccess
        // as code 93.
        Working.getAliPayRmbPushRequest(this,article_uuid,authorid,money,93,this);
    }

    public void createWxPay(String money){
        loadingDialog.show();
        // Same payload as the Alipay order; the reply is routed by code 95.
        Working.getWxPayRmbPushRequest(this,article_uuid,authorid,money,95,this);
    }
    /**
     * Created during construction on the main thread, so handleMessage runs there and can touch
     * the dialog and Toast.
     */
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            AlipayResult result;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    result = new AlipayResult((String) msg.obj);
                    String resultInfo = result.getResult();// 同步返回需要验证的信息
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.e("ALipay", "result:" + resultInfo);
                    Log.e("ALipay", "resultStatus:" + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付宝支付步骤
                        Working.getAliPayRmbVerifyOrderRequest(RewardActivity.this, ordersId, 94, RewardActivity.this);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            loadingDialog.dismiss();
                            Toast.makeText(RewardActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("6001")) {
                            // "用户中途取消"
                            loadingDialog.dismiss();
                        } else {
                            // 其他值就可以判断为支付失败
                            loadingDialog.dismiss();
                            Log.e(TAG, "handleMessage: "+resultStatus );
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void doAliPay(final String payinfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RewardActivity.this);
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on its own
                // thread.
                String result = alipay.pay(payinfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the raw result string back to the main thread for payHandler to parse.
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
