/*
 * Shows the tip-success screen. Every exit — the title back arrow, tv_back and the hardware back
 * key — posts ArticleRefreshBean before finishing, so subscribers can reload the article.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.ArticleRefreshBean;

import org.greenrobot.eventbus.EventBus;

public class RewardSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_success);
        initView();
    }
    private void initView(){
        ((TextView) findViewById(R.id.tv_title)).setText("打赏成功");
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            EventBus.getDefault().post(new ArticleRefreshBean());
            finish();
        });
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                EventBus.getDefault().post(new ArticleRefreshBean());
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_BACK:
                // Acts only on key-up, but returns true for both down and up so the default back
                // handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    EventBus.getDefault().post(new ArticleRefreshBean());
                    finish();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }
}
