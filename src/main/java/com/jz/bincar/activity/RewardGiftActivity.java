/*
 * Lets the user tip an article's author with a virtual gift paid from a coin balance. onCreate
 * reads article_uuid and requests the gift list, balance and author nickname (code 90). The user
 * picks at most one gift, confirms, and the gift id is sent with code 91. On success the
 * reward-success screen opens, and both this screen and any open RewardActivity close. The
 * recharge button opens RechargeActivity, and a RechargeRefreshBean event reloads the data so the
 * balance updates.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.RewardGiftAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.RechargeRefreshBean;
import com.jz.bincar.bean.RewardGiftBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AppAlertWhiteDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardGiftActivity extends BaseActivity implements CallBackInterface, View.OnClickListener, RewardGiftAdapter.OnItemClickListener {
    private static final String TAG = "RewardGiftActivity";
    private RewardGiftAdapter rewardGiftAdapter;
    private TextView tv_cion;
    private Button bt_recharge;
    private GridView gv_gift;
    private TextView tv_reward;
    private String article_uuid;
    private TextView tv_author_nickname;
    /**
     * Set from the latest code 90 response and given to the adapter, so the select flags here also
     * drive the grid.
     */
    private List<RewardGiftBean.DataBean.GiftBean> gifts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_gift);
        article_uuid = getIntent().getStringExtra("article_uuid");
        // Lets onRechargeRefreshMessage reload the balance after a recharge, until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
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
        // Reloads without showing the loading dialog; the reply builds a new adapter and clears
        // any gift selection.
        Working.getRewardGiftRequest(this, 90,article_uuid ,this);
    }

    private void initView(){
        ((TextView) findViewById(R.id.tv_title)).setText("道具打赏");
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        gv_gift = findViewById(R.id.gv_gift);
        tv_cion = findViewById(R.id.tv_cion);
        tv_author_nickname = findViewById(R.id.tv_author_nickname);
        tv_reward = findViewById(R.id.tv_reward);
        tv_reward.setOnClickListener(this);
        bt_recharge = findViewById(R.id.bt_recharge);
        bt_recharge.setOnClickListener(this);
    }
    private void initData(){
        loadingDialog.show();
        Working.getRewardGiftRequest(this, 90,article_uuid ,this);
    }

    @Override
    public void doneSuccess(int httpRequestCode, String data) {
        // Dismissed before routing, for both request codes.
        loadingDialog.dismiss();
        if (httpRequestCode == 90){
            // Gson maps the whole response to RewardGiftBean; coin, author nickname and gift list
            // all come from its data object.
            RewardGiftBean rewardGiftBean = new Gson().fromJson(data,RewardGiftBean.class);
            String coin = rewardGiftBean.getData().getCoin();
            tv_cion.setText(coin+"滨果币");
            tv_author_nickname.setText("打赏给作者"+rewardGiftBean.getData().getAuthor_nickname());
            gifts = rewardGiftBean.getData().getGift();
            rewardGiftAdapter = new RewardGiftAdapter(this,gifts);
            rewardGiftAdapter.setOnItemClickListener(this);
            gv_gift.setAdapter(rewardGiftAdapter);
        }else if (httpRequestCode == 91){
            startActivity(new Intent(this, RewardSuccessActivity.class));
            // Also closes the money-tip screen that opened this one, unless it is already gone.
            if (RewardActivity.getIntence() != null) {
                RewardActivity.getIntence().finish();
            }
            finish();
        }

    }

    @Override
    public void doneFailed(int httpRequestCode, String desString, String data) {
        loadingDialog.dismiss();
        T.showShort(desString);
    }

    @Override
    public void networkError(int httpRequestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_recharge:
                startActivity(new Intent(this,RechargeActivity.class));
                break;
            case R.id.tv_reward:
                // gifts is null until the first load succeeds, so an early tap only shows a wait
                // prompt.
                if (gifts==null||gifts.isEmpty()){
                    T.showShort("请稍后");
                    return;
                }
                // Keeps the last selected index; setOnItemClickListener leaves at most one.
                int currentSelect = -1;
                for (int i = 0; i < gifts.size(); i++) {
                    if (gifts.get(i).isSelect()) {
                        currentSelect = i;
                    }
                }
                if (currentSelect == -1){
                    T.showShort("请选择礼物");
                    return;
                }
                RewardGiftBean.DataBean.GiftBean giftBean = gifts.get(currentSelect);
                AppAlertWhiteDialog appAlertWhiteDialog = new AppAlertWhiteDialog(this);
                appAlertWhiteDialog.setCancelable(false);
                appAlertWhiteDialog.setCancelListener(view -> {
                    appAlertWhiteDialog.dismiss();
                },"取消");
                appAlertWhiteDialog.setMessage("打赏作者一个"+giftBean.getName()+"吗？");
                appAlertWhiteDialog.setBtn_ok(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appAlertWhiteDialog.dismiss();
                        loadingDialog.show();
                        // Sends the article and the selected gift id; the reply comes back to
                        // doneSuccess as code 91.
                        Working.getRewardGifttoArticleRequest(RewardGiftActivity.this, 91,
                                article_uuid,giftBean.getId(),RewardGiftActivity.this);
                    }
                },"打赏");
                appAlertWhiteDialog.show();
                break;
        }
    }

    @Override
    public void setOnItemClickListener(int position) {
        // Tapping the selected gift deselects it; tapping another selects it and clears the
        // others.
        for (int i = 0; i < gifts.size(); i++) {
            if (i==position){
                if (gifts.get(i).isSelect()) {
                    gifts.get(i).setSelect(false);
                } else {
                    gifts.get(i).setSelect(true);
                }
            }else{
                gifts.get(i).setSelect(false);
            }

        }
        rewardGiftAdapter.notifyDataSetChanged();
    }
}
