/*
 * Shows the review state of a live-streaming application and offers the next step for each state.
 * onCreate binds the views, registers with EventBus and sends request 88. Its reply sets examine
 * and liveAppUrl and drives setAuthUi, which picks the icon, texts and visible buttons. When the
 * application is approved, the second button starts DownloadLiveService with the download URL. The
 * service's progress events arrive in progressUpdate, which updates the loading dialog until the
 * rate reaches 100. The EventBus registration is paired with unregister in onDestroy.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.service.DownloadLiveService;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenLiveResultActivity extends BaseActivity implements CallBackInterface, View.OnClickListener {
    private ImageView iv_status, iv_ios;
    private TextView tv_status_title, tv_status_info, tv_bt_1, tv_bt_2;
    private RelativeLayout rl_bt_2, rl_bt_1;
    private String examine;//审核状态，1审核中 2已通过 3未通过

    /**
     * Filled only by a successful request 88. It stays null before then, which the download click
     * handles as an empty URL.
     */
    String liveAppUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_live_result);

        initView();
        // Registered before any download can start, so progress events posted by the service reach
        // progressUpdate. It must be unregistered in onDestroy to keep the bus from holding this
        // activity.
        EventBus.getDefault().register(this);

        loadingDialog.show();
        Working.getUserLiveAuthResultRequest(this, 88, this);
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("开通直播");
        findViewById(R.id.iv_back).setOnClickListener(v -> OpenLiveResultActivity.this.finish());
        iv_status = findViewById(R.id.iv_status);
        tv_status_title = findViewById(R.id.tv_status_title);
        tv_status_info = findViewById(R.id.tv_status_info);
        tv_bt_1 = findViewById(R.id.tv_bt_1);
        tv_bt_2 = findViewById(R.id.tv_bt_2);
        iv_ios = findViewById(R.id.iv_ios);
        rl_bt_2 = findViewById(R.id.rl_bt_2);
        rl_bt_1 = findViewById(R.id.rl_bt_1);

        rl_bt_1.setOnClickListener(this);
        tv_bt_2.setOnClickListener(this);
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        loadingDialog.dismiss();
        if(requestCode == 88) {
            try {
                JSONObject jAll = new JSONObject(result);
                JSONObject data = jAll.getJSONObject("data");
                String mExamine = data.getString("examine");
                String reason = data.getString("reason");
                liveAppUrl = data.getString("android_live_url");
                // examine is stored for onClick, which decides what the first button does from it.
                examine = mExamine;
                setAuthUi(mExamine, reason);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doneFailed(int requestCode, String msg, String result) {
        loadingDialog.dismiss();
        T.showShort(msg);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }

    private void setAuthUi(String mExamine, String reason) {
        // For "2", only the second button row is shown. For "1" and "3", only the first row is
        // shown, labelled back or reapply. Any other value leaves the layout's default views
        // unchanged.
        if(mExamine.equals("2")) {
            iv_status.setImageResource(R.mipmap.open_live_result_ok);
            tv_status_title.setText("您已开通直播权限");
            tv_status_info.setText("下载滨果主播端APP，即可开启直播");
            tv_bt_1.setText("iPhone版");
            iv_ios.setVisibility(View.VISIBLE);
            rl_bt_2.setVisibility(View.VISIBLE);
            rl_bt_1.setVisibility(View.GONE);
        } else if (mExamine.equals("1")) {
            iv_status.setImageResource(R.mipmap.open_live_result_wait);
            tv_status_title.setText("申请成功，请等待审核");
            tv_status_info.setText("审核人员会在2个工作日审核并短信通知您");
            tv_bt_1.setText("返回");
            iv_ios.setVisibility(View.GONE);
            rl_bt_2.setVisibility(View.GONE);
            rl_bt_1.setVisibility(View.VISIBLE);
        } else if(mExamine.equals("3")) {
            iv_status.setImageResource(R.mipmap.open_live_result_fail);
            tv_status_title.setText("直播审核未通过");
            // The server's reason text replaces the info line only in the rejected state.
            tv_status_info.setText(reason);
            tv_bt_1.setText("重新申请");
            iv_ios.setVisibility(View.GONE);
            rl_bt_2.setVisibility(View.GONE);
            rl_bt_1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bt_2:{
                // Both an empty URL and the literal text "null" are refused, so the service is
                // never started without a usable address.
                if (TextUtils.isEmpty(liveAppUrl)||"null".equals(liveAppUrl)){
                    T.showShort("直播地址为null，请联系客服");
                }else {
                    downloadLiveApp();//下载直播端app
                }
                break;
            }
            case R.id.rl_bt_1:
                // examine is null until request 88 succeeds, so clicks before then do nothing.
                if(TextUtils.isEmpty(examine)) {
                    return;
                }
                if(examine.equals("1")) {
                    //返回
                    OpenLiveResultActivity.this.finish();
                } else if(examine.equals("3")) {
                    //重新申请
                    OpenLiveResultActivity.this.startActivity(new Intent(OpenLiveResultActivity.this, OpenLiveActivity.class));
                    OpenLiveResultActivity.this.finish();
                }
                break;
        }
    }

    private void downloadLiveApp() {
        //开启service下载apk，进度通过EventBus通知界面
        loadingDialog.setMessage("下载中，请稍后");
        loadingDialog.show();
        Intent intent = new Intent(this, DownloadLiveService.class);
        intent.putExtra("url", liveAppUrl);
        intent.setPackage(getPackageName());
        // API level 26 is where startForegroundService was added; lower levels use a plain
        // startService.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }


    //接收下载进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void progressUpdate(DownloadLiveService.ProgressLiveEvent event) {
        // Events that arrive while the dialog is hidden are ignored. For example, once 100 is
        // reached and the dialog is dismissed, later events change nothing.
        if (loadingDialog.isShowing()) {
            if(event.getRate()>=100){
                loadingDialog.dismiss();
                T.showShort("下载成功");
            }else {
                // A rate of 42 displays as "下载42%". A value of 100 or more dismisses the dialog
                // and shows the success toast instead.
                loadingDialog.setMessage("下载"+event.getRate()+"%");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
