/*
 * Shows the coin balance kept in shared preferences and links to recharge, reward history and
 * recharge history. Both history entries open WebViewActivity with a URL in the "weburl" extra. In
 * young mode, recharging first goes through the password check screen, whose result returns as a
 * YoungModePwdCheckEvent on EventBus. This is why the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.event.YoungModePwdCheckEvent;
import com.jz.bincar.manager.YoungModeManager;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

/**
 * 我的钱包界面
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_recharge;
    private RelativeLayout rl_recharge_log;
    private String bgCoin;
    private RelativeLayout rl_reward_log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.red));
        StatusBarCompat.cancelLightStatusBar(this);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        tv_recharge = findViewById(R.id.tv_Recharge);
        rl_recharge_log = findViewById(R.id.rl_recharge_log);
        // The balance is read once from local preferences while the view is built, so it does not
        // change while this screen stays open.
        bgCoin = SPUtil.getString(SpKey.KEY_BG_COIN);
        TextView tv_bincar_coin = findViewById(R.id.tv_bincar_coin);
        tv_bincar_coin.setText(bgCoin);
        //点赞记录
        rl_reward_log = findViewById(R.id.rl_reward_log);

        tv_recharge.setOnClickListener(this);
        rl_reward_log.setOnClickListener(this);
        rl_recharge_log.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Recharge://充值点击
                // In young mode the recharge screen is reached only through onEvent after a passed
                // check; PWD_CHECK_RECHARGE tags the request so the returning event can be
                // matched.
                if (YoungModeManager.getInstance().isYoungMode()) {
                    ChildrenModePwdSetActivity.startCheckPwdActivity(this, ChildrenModePwdSetActivity.PWD_CHECK_RECHARGE);
                } else {
                    goToRechargeActivity();
                }
                break;
            case R.id.rl_reward_log://点赞记录
                String uuid = MyUtils.getUUID(this);
                String token = SPUtil.getString(SpKey.KEY_TOKEN);
                // The device id from MyUtils and the stored login token are sent as query
                // parameters of this page.
                String url = MyUrl.PAY_BASE_URL + "my/consume/article?origintype=2&macid=" + uuid + "&token=" + token + "&myearnclose=1";
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("weburl", url);
                startActivity(intent);
                break;
            case R.id.rl_recharge_log://充值记录
                // intent is the variable declared in the previous case; all cases share one switch
                // scope, so this branch only assigns it.
                intent = new Intent(this, WebViewActivity.class);
                String userId = SPUtil.getString(SpKey.KEY_USERID);
                // The stored user id is appended to the query string, and the whole URL goes
                // through MyUrl.at before being passed on.
                intent.putExtra("weburl", MyUrl.at("http://api.wallet.example/h5/rechargelog.php?userid=" + userId));
                startActivity(intent);
                break;
        }
    }

    public void goToRechargeActivity() {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    /**
     *  关闭密码页面返回执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YoungModePwdCheckEvent event) {
        // Failed checks, and checks made for any other purpose, are ignored; only a passed
        // PWD_CHECK_RECHARGE opens the recharge screen, on the main thread because of
        // ThreadMode.MAIN.
        if (event.isSuccess()) {
            int fromWhere = event.getFromWhere();
            switch (fromWhere) {
                case ChildrenModePwdSetActivity.PWD_CHECK_RECHARGE:
                    goToRechargeActivity();
                    break;
            }
        }
    }
}
