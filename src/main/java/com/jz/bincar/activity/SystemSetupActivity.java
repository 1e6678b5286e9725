/*
 * Shows the settings screen, with a no-Wi-Fi notification choice, push settings, and the app cache
 * size with an option to clear it. initView binds the rows and routes their clicks to onClick.
 * That opens a full-screen popup for the no-Wi-Fi choice or for cache clearing, or opens the push
 * settings screen after a login check. Both popups share mPopWindow, darken the status bar while
 * shown and restore it to white on dismiss, and onKeyDown uses that field so back closes an open
 * popup before leaving.
 */
package com.jz.bincar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jz.bincar.R;
import com.jz.bincar.manager.NoWifyNotifyManager;
import com.jz.bincar.utils.DataCleanManager;
import com.jz.bincar.utils.Utils;

import qiu.niorgai.StatusBarCompat;

public class SystemSetupActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvRightImage;
    private TextView mTvLeftText;
    private TextView mTvRightText;
    private LinearLayout mLlUnnet;
    private TextView mTvUnnetSelect;
    private LinearLayout mLlWenzi;
    private TextView mTvWenziSelect;
    private LinearLayout mLlTuisong;
    private LinearLayout mLlHuancun;
    private TextView mTvHuancunSelect;
    /**
     * Holds whichever popup was built last; each open replaces it, and onKeyDown checks it to
     * decide whether back dismisses a popup.
     */
    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setup);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();
    }

    private void initView() {
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvRightImage = (ImageView) findViewById(R.id.iv_right_image);
        mTvLeftText = (TextView) findViewById(R.id.tv_left_text);
        mTvRightText = (TextView) findViewById(R.id.tv_right_text);
        mLlUnnet = (LinearLayout) findViewById(R.id.ll_unnet);
        mTvUnnetSelect = (TextView) findViewById(R.id.tv_unnet_select);
        mLlWenzi = (LinearLayout) findViewById(R.id.ll_wenzi);
        mTvWenziSelect = (TextView) findViewById(R.id.tv_wenzi_select);
        mLlTuisong = (LinearLayout) findViewById(R.id.ll_tuisong);
        mLlHuancun = (LinearLayout) findViewById(R.id.ll_huancun);
        mTvHuancunSelect = (TextView) findViewById(R.id.tv_huancun_select);

        mIvBack.setOnClickListener(this);
        mLlHuancun.setOnClickListener(this);
        mLlTuisong.setOnClickListener(this);
        mLlUnnet.setOnClickListener(this);
    }

    private void initData() {
        mTvTitle.setText(getResources().getText(R.string.setup_title));
        // The label text comes from NoWifyNotifyManager, so it reflects the choice already stored.
        mTvUnnetSelect.setText(NoWifyNotifyManager.getNotifyText());
        mIvBack.setImageResource(R.mipmap.black_back);
        String totalCacheSize = null;
        // If measuring the cache fails, the stack trace is printed and the cache label keeps its
        // layout text.
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            mTvHuancunSelect.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_unnet:
                initNoWifiSettingPop(this);
                break;
            case R.id.ll_tuisong:
                // Push settings open only when Utils.checkLogin passes for this activity;
                // otherwise the click does nothing more here.
                if (Utils.checkLogin(this)) {
                    startActivity(new Intent(SystemSetupActivity.this, PushSetupActivity.class));
                }
                break;
            case R.id.ll_huancun:
                initClearPop(this);
                break;
        }
    }
    private void initNoWifiSettingPop(Context activity) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_nowifi_set, null);
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.splash_pop_bg));
        // The three options store 1, 2 and 0 in turn. Each rereads the label from the manager
        // rather than setting text directly, so label and stored value stay in step, and then
        // closes the popup.
        popupView.findViewById(R.id.tv_every_nofiy).setOnClickListener(view -> {
            NoWifyNotifyManager.setNoWifySetting(NoWifyNotifyManager.NOTIFY_EVERY_NO_WIFI);
            mTvUnnetSelect.setText(NoWifyNotifyManager.getNotifyText());
            mPopWindow.dismiss();
        });
        popupView.findViewById(R.id.tv_no_notify).setOnClickListener( view -> {
            NoWifyNotifyManager.setNoWifySetting(NoWifyNotifyManager.NOTIFY_NOT_NO_WIFI);
            mTvUnnetSelect.setText(NoWifyNotifyManager.getNotifyText());
            mPopWindow.dismiss();
        });
        popupView.findViewById(R.id.tv_everyday_notify).setOnClickListener( view -> {
            NoWifyNotifyManager.setNoWifySetting(NoWifyNotifyManager.NOTIFY_ONE_DAY_NO_WIFI);
            mTvUnnetSelect.setText(NoWifyNotifyManager.getNotifyText());
            mPopWindow.dismiss();
        });
        // Cancel only closes the popup; the dismiss listener below still restores the white status
        // bar.
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(view -> mPopWindow.dismiss());
        mPopWindow.setOnDismissListener(() -> {
            StatusBarCompat.setStatusBarColor(SystemSetupActivity.this, getResources().getColor(R.color.white));
        });
        // mTvRightText only supplies a window to attach to. If showing throws, the exception is
        // swallowed, no popup appears and the status bar is not darkened.
        try {
            mPopWindow.showAtLocation(mTvRightText, Gravity.CENTER, 0, 0);
            StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.harf_black));
        } catch (Exception e) {


        }

    }

    private void initClearPop(Context activity) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_huancun_clear, null);
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.splash_pop_bg));
        TextView sureTv = popupView.findViewById(R.id.tv_sure);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is set to "0MB" directly instead of being measured again after
                // clearing.
                mPopWindow.dismiss();
                DataCleanManager.clearAllCache(SystemSetupActivity.this);
                mTvHuancunSelect.setText( "0MB" );
                Toast.makeText(SystemSetupActivity.this,getResources().getString(R.string.setup_clear),Toast.LENGTH_SHORT).show();
            }
        });
        TextView cancleTv = popupView.findViewById(R.id.tv_cancel);
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setOnDismissListener(() -> {
            StatusBarCompat.setStatusBarColor(SystemSetupActivity.this, getResources().getColor(R.color.white));
        });
        try {
            mPopWindow.showAtLocation(mTvRightText, Gravity.CENTER, 0, 0);
            StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.harf_black));
        } catch (Exception e) {


        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a popup is showing, back only dismisses it and consumes the key; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopWindow != null && mPopWindow.isShowing()){
                mPopWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
