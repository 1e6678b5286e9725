/*
 * Lets the user switch push-notification categories on and off, with the server holding the actual
 * state. On start the screen requests the saved settings with request code 108 and sets a toggle
 * for each type key it gets back. Tapping a row sends a change with code 109, and the toggle flips
 * only after the server answers with success. The loadType field allows one change request at a
 * time. The master switch (type "1") gates the other rows.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.live.manager.ResultBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.ToggleButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

/**
 * Description ：消息推送设置
 * <BR/>
 */
public class PushSetupActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {

    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ToggleButton tb_tuisong_all_btn;
    private ToggleButton tb_tuisong_comment_btn;
    private ToggleButton tb_tuisong_sixin_btn;
    private ToggleButton tb_send_article_btn;
    private ToggleButton tb_send_onlive_btn;

    private LinearLayout ll_tuisong_all;
    private LinearLayout ll_tuisong_xitong;
    private LinearLayout ll_sixin;
    private LinearLayout ll_tuisong_sendarticle;
    private LinearLayout ll_items_push;
    private LinearLayout ll_tuisong_onlive;
    /**
     * Maps a type key from the server to its toggle, so that the server data and row clicks can
     * find the right toggle. It is filled in initView, which must run before any callback arrives.
     */
    private Map<String, ToggleButton> toggleButtonMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setup);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();
        // The order matters: views and the map must exist before loadData, because its response
        // handler looks up toggles in the map.
        loadData();
    }

    private void loadData() {
        // The dialog is dismissed in the 108 branch of each of doneSuccess, doneFailed and
        // networkError, so every outcome of this request closes it.
        loadingDialog.show();
        Working.getUserPushMsgRequest(this, 108, this);
    }

    private void initView() {
        mRlTitle = findViewById(R.id.rl_title);
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        ll_tuisong_all = findViewById(R.id.ll_tuisong_all);
        ll_tuisong_xitong = findViewById(R.id.ll_tuisong_xitong);
        ll_sixin = findViewById(R.id.ll_sixin);
        ll_tuisong_sendarticle = findViewById(R.id.ll_tuisong_sendarticle);
        ll_tuisong_onlive = findViewById(R.id.ll_tuisong_onlive);
        ll_tuisong_all.setOnClickListener(this);
        ll_tuisong_xitong.setOnClickListener(this);
        ll_sixin.setOnClickListener(this);
        ll_tuisong_sendarticle.setOnClickListener(this);
        ll_tuisong_onlive.setOnClickListener(this);

        ll_items_push = findViewById(R.id.ll_items_push);

        tb_tuisong_all_btn = findViewById(R.id.tb_tuisong_all_btn);
        tb_tuisong_comment_btn = findViewById(R.id.tb_tuisong_comment_btn);
        tb_tuisong_sixin_btn = findViewById(R.id.tb_tuisong_sixin_btn);
        tb_send_article_btn = findViewById(R.id.tb_send_article_btn);
        tb_send_onlive_btn = findViewById(R.id.tb_send_onlive_btn);

        // The keys "1" to "5" are the type strings sent by setUserPushMsg and read from
        // PushSettingBean.getType. Row and toggle pairs follow this table, so the system-message
        // row toggles tb_tuisong_comment_btn.
        toggleButtonMap.put("1", tb_tuisong_all_btn);
        toggleButtonMap.put("2", tb_tuisong_comment_btn);
        toggleButtonMap.put("3", tb_tuisong_sixin_btn);
        toggleButtonMap.put("4", tb_send_article_btn);
        toggleButtonMap.put("5", tb_send_onlive_btn);
    }

    private void initData() {
        mTvTitle.setText(getResources().getText(R.string.setup_tuisong));
        mIvBack.setImageResource(R.mipmap.black_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_tuisong_all:
                setUserPushMsg("1");
                break;
            case R.id.ll_tuisong_xitong://系统消息
                // Each of the four category rows reads the master toggle's current state. When the
                // master is off, no request is sent and only a toast is shown.
                if (tb_tuisong_all_btn.ToggleIsOpen()) {
                    setUserPushMsg("2");
                } else {
                    T.showShort("请先开启总开关");
                }
                break;
            case R.id.ll_sixin://私信
                if (tb_tuisong_all_btn.ToggleIsOpen()) {
                    setUserPushMsg("3");
                } else {
                    T.showShort("请先开启总开关");
                }
                break;
            case R.id.ll_tuisong_sendarticle:
                if (tb_tuisong_all_btn.ToggleIsOpen()) {
                    setUserPushMsg("4");
                } else {
                    T.showShort("请先开启总开关");
                }
                break;
            case R.id.ll_tuisong_onlive:
                if (tb_tuisong_all_btn.ToggleIsOpen()) {
                    setUserPushMsg("5");
                } else {
                    T.showShort("请先开启总开关");
                }
                break;
        }
    }


    /**
     * Holds the type of the change request in flight. It starts as null, is set when a request is
     * sent, and is reset to "" by every 109 callback. Because it is read by TextUtils.isEmpty,
     * both null and "" mean idle.
     */
    private String loadType;

    private void setUserPushMsg(final String type) {
        // If a second tap comes while a request is pending, it is refused with a toast instead of
        // being queued. For example, tapping row "3" while "2" is in flight sends nothing.
        if (!TextUtils.isEmpty(loadType)) {
            T.showShort("正在请求中，请稍后");
            return;
        }
        loadType = type;
        // The toggle is not changed here. doneSuccess flips it only once the server has accepted
        // the change.
        Working.setUserPushMsgRequest(this, 109, type, this);
    }


    @Override
    public void doneSuccess(int requestCode, String json) {
        if (requestCode == 108) {
            // The response is parsed into PushSettingBean, whose data is a list of PushSettingBean
            // entries, each one a type and is_on pair.
            PushSettingBean pushSettingBean = new Gson().fromJson(json, PushSettingBean.class);
            if (pushSettingBean == null || pushSettingBean.getData() == null) {
                T.showShort("连接错误");
            } else {
                updateUI(pushSettingBean.getData());
            }
            loadingDialog.dismiss();
        } else if (requestCode == 109) {
            if (loadType.equals("1")) {
                // The master toggle is flipped locally rather than set from the response, so its
                // new state is the opposite of what was shown.
                boolean isAllopen = !tb_tuisong_all_btn.ToggleIsOpen();
                tb_tuisong_all_btn.setOpen(isAllopen);
                // When the master is turned on, the item block is shown again and all four
                // category toggles are set to open.
                if (isAllopen){
                    ll_items_push.setVisibility(View.VISIBLE);
                    tb_tuisong_comment_btn.setOpen(true,false);
                    tb_tuisong_sixin_btn.setOpen(true,false);
                    tb_send_article_btn.setOpen(true,false);
                    tb_send_onlive_btn.setOpen(true,false);
                }else {
                    // When the master is turned off, the category rows are only hidden. Their
                    // toggles keep whatever state they had.
                    ll_items_push.setVisibility(View.GONE);
                }
            } else {
                // Any other type flips its own toggle. A key that is not in the map is ignored.
                ToggleButton toggleButton = toggleButtonMap.get(loadType);
                if (toggleButton != null) {
                    toggleButton.setOpen(!toggleButton.ToggleIsOpen());
                }
            }
            // Clearing loadType here lets the next tap send a request again.
            loadType = "";
        }
    }

    private void updateUI(List<PushSettingBean> beans) {
        // Each entry sets its toggle to open only when is_on is exactly "1", and types that are
        // not in the map are skipped. This method only ever hides the item block, when type "1" is
        // off, and never makes it visible.
        if (!beans.isEmpty()) {
            for (PushSettingBean pushSettingBean : beans) {
                ToggleButton toggleButton = toggleButtonMap.get(pushSettingBean.getType());
                if (toggleButton != null) {
                    toggleButton.setOpen(pushSettingBean.getIs_on().equals("1"), false);
                    if (pushSettingBean.getType().equals("1") && !toggleButton.ToggleIsOpen()) {
                        ll_items_push.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void doneFailed(int requestCode, String error, String response) {
        if (requestCode == 108) {
            T.showShort(response);
            loadingDialog.dismiss();
        } else if (requestCode == 109) {
            // Failed or unreachable change requests also reset loadType, so one bad response does
            // not block later taps. The toggles are left as they were.
            loadType = "";
            T.showShort(response);
        }
    }

    @Override
    public void networkError(int requestCode) {
        if (requestCode == 108) {
            T.showShort("网络不可用");
            loadingDialog.dismiss();
        } else if (requestCode == 109) {
            loadType = "";
            T.showShort("网络不可用");
        }
    }


    /**
     * This one class serves as both the response wrapper, through ResultBean, and the element type
     * of its data list. Only its type and is_on fields are read on this screen.
     */
    private static class PushSettingBean extends ResultBean<List<PushSettingBean>> {

        private String type;
        private String is_on;


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIs_on() {
            return is_on;
        }

        public void setIs_on(String is_on) {
            this.is_on = is_on;
        }
    }


}
