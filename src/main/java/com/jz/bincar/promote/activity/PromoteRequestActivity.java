/*
 * Lets the user pick a promotion option for one article and pay for it. The article id comes from
 * the "articleId" extra that startActivity sets. onCreate loads the options as request 149, and
 * doneSuccess fills a three-column grid and preselects the first option. Tapping an item's
 * tv_promote_count moves the selection held in curPos, and the two pay rows switch curPayType
 * between 1 and 2. The pay button sends request 150; success opens PromoteSuccessActivity,
 * finishes and posts a PromoteEvent with the article id, while failure codes "203"/"204" open
 * PayResultFragment.
 */
package com.jz.bincar.promote.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.promote.adapter.PromoteSetAdapter;
import com.jz.bincar.promote.bean.PromoteSettingResBean;
import com.jz.bincar.promote.event.PromoteEvent;
import com.jz.bincar.promote.fragment.PayResultFragment;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

public class PromoteRequestActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    ArrayList<PromoteSettingResBean.PromoteSetBean> dataList = new ArrayList<>();
    private PromoteSetAdapter meArticleAdapter;
    private RecyclerView recycler_view;
    private TextView tv_pay_promote;
    private TextView tv_promote_request_time;
    private TextView tv_select_gold;
    private TextView tv_select_bingo;
    private RelativeLayout rl_paytype_gold;
    private RelativeLayout rl_paytype_bingobi;
    private ImageView iv_gold_sel;
    private ImageView iv_bingobi_sel;
    /**
     * Index into dataList of the selected option; it starts at 0 to match the first option being
     * preselected after loading.
     */
    private int curPos = 0;
    /**
     * 1 when rl_paytype_gold is chosen, 2 when rl_paytype_bingobi is; it is sent as a string and
     * also passed to PayResultFragment. The default 1 matches the row marked selected in initView.
     */
    private int curPayType = 1;
    private String articleId;

    /**
     * Only opens the screen after Utils.checkLogin passes; the id travels as the "articleId" extra
     * that onCreate reads.
     */
    public static void startActivity(Activity context, String id) {
        if (Utils.checkLogin(context)) {
            Intent intent = new Intent(context, PromoteRequestActivity.class);
            intent.putExtra("articleId", id);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_request);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        articleId = getIntent().getStringExtra("articleId");
        initView();
        loadData();
    }

    private void loadData() {
        loadingDialog.show();
        Working.getPromoteSettingRequest(this, 149, this);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        ((TextView) findViewById(R.id.tv_title)).setText("作品推广");

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_pay_promote = (TextView) findViewById(R.id.tv_pay_promote);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        tv_pay_promote.setOnClickListener(this);
        tv_promote_request_time = (TextView) findViewById(R.id.tv_promote_request_time);
        meArticleAdapter = new PromoteSetAdapter(this, dataList);
        meArticleAdapter.setOnItemChildClickListener(this);
        meArticleAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_artice, null));
        recycler_view.setAdapter(meArticleAdapter);
        meArticleAdapter.bindToRecyclerView(recycler_view);

        tv_select_gold = (TextView) findViewById(R.id.tv_select_gold);
        tv_select_bingo = (TextView) findViewById(R.id.tv_select_bingo);
        rl_paytype_gold = (RelativeLayout) findViewById(R.id.rl_paytype_gold);
        // The gold row starts selected so the view agrees with the default curPayType of 1.
        rl_paytype_gold.setSelected(true);
        rl_paytype_bingobi = (RelativeLayout) findViewById(R.id.rl_paytype_bingobi);
        rl_paytype_gold.setOnClickListener(this);
        rl_paytype_bingobi.setOnClickListener(this);
        iv_gold_sel = (ImageView) findViewById(R.id.iv_gold_sel);
        iv_bingobi_sel = (ImageView) findViewById(R.id.iv_bingobi_sel);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void doneSuccess(int requestCode, String json) {
        if (requestCode == 149) {
            loadingDialog.dismiss();
            PromoteSettingResBean mPromoteSettingResBean = new Gson().fromJson(json, PromoteSettingResBean.class);
            if (mPromoteSettingResBean != null && mPromoteSettingResBean.getData() != null) {
                // The adapter gets the data, and dataList is filled too, because onItemChildClick
                // and requestArticlePush read options from dataList by index.
                meArticleAdapter.setNewData(mPromoteSettingResBean.getData());
                dataList.addAll(mPromoteSettingResBean.getData());
                if (mPromoteSettingResBean.getData().size() > 0) {
                    selectPromoteType(mPromoteSettingResBean.getData().get(0), 0);
                }
            } else {
                // A body with no data is routed to doneFailed as request 149, which only dismisses
                // the dialog and shows the text.
                doneFailed(requestCode, "数据异常", "-1");
            }
        } else if (requestCode == 150) {
            loadingDialog.dismiss();
            // The success screen is started and this one finished before the event is posted, so
            // subscribers learn the article id once payment has gone through.
            PromoteSuccessActivity.startActivity(this);
            finish();
            PromoteEvent mPromoteEvent = new PromoteEvent();
            mPromoteEvent.setArticleId(articleId);
            EventBus.getDefault().post(mPromoteEvent);
        }
    }

    /**
     * Updates the description with the option's duration, marks the option as selected in the
     * adapter and redraws its cell, then shows both prices. The caller must redraw the old cell
     * itself; onItemChildClick does so.
     */
    private void selectPromoteType(PromoteSettingResBean.PromoteSetBean mPromoteSetBean, int pos) {
        tv_promote_request_time.setText("作品推广服务可将文章或视频推荐到精华列表，在" + mPromoteSetBean.getDuration() + "内达到指定展示次数。如超时未达到展示次数，会退回剩余次数对应的支付金额。");
        meArticleAdapter.setSelectBean(mPromoteSetBean);
        meArticleAdapter.notifyItemChanged(pos);
        curPos = pos;
        tv_select_gold.setText("需要支付" + mPromoteSetBean.getCoin() + "金币");
        tv_select_bingo.setText("需要支付" + mPromoteSetBean.getBg_coin() + "滨果币");
    }

    @Override
    public void doneFailed(int requestCode, String message, String errorCode) {
        if (requestCode == 149) {
            loadingDialog.dismiss();
            T.showShort(message);
        } else if (requestCode == 150) {
            loadingDialog.dismiss();
            try {
                // Here errorCode holds a JSON object whose "code" field decides the path. A parse
                // error or any other code falls back to a toast of the message.
                JSONObject jsonObject = new JSONObject(errorCode);
                String code = jsonObject.getString("code");
                if ("203".equals(code) || "204".equals(code)) {
                    FragmentManager fm = getSupportFragmentManager();
                    // The dialog is told which pay type was used for the failed attempt.
                    PayResultFragment customDialog = new PayResultFragment(curPayType);
                    customDialog.show(fm, "custom");
                } else {
                    T.showShort(message);
                }
            } catch (Exception e) {
                T.showShort(message);
            }
        }
    }

    @Override
    public void networkError(int requestCode) {
        T.showShort(getResources().getString(R.string.networkError));
        // The dialog is dismissed for any request code, since both requests show it.
        loadingDialog.dismiss();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.tv_promote_count) {
            // Tapping the option that is already selected does nothing.
            if (curPos == position) {
                return;
            }

            // Redraws the old cell before the selection moves, so it loses its selected look.
            meArticleAdapter.notifyItemChanged(curPos);
            selectPromoteType(dataList.get(position), position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tv_pay_promote) {
            // Stops dataList.get(curPos) in requestArticlePush from running on an empty list.
            if (dataList.size() == 0) {
                T.showShort("数据异常，请退出重试");
                return;
            }
            requestArticlePush();
        } else if (v == rl_paytype_gold) {
            // Tapping the pay row that is already chosen changes nothing.
            if (curPayType == 1) {
                return;
            }
            curPayType = 1;
            rl_paytype_gold.setSelected(true);
            rl_paytype_bingobi.setSelected(false);
            iv_gold_sel.setVisibility(View.VISIBLE);
            iv_bingobi_sel.setVisibility(View.GONE);
        } else if (v == rl_paytype_bingobi) {
            if (curPayType == 2) {
                return;
            }
            curPayType = 2;
            rl_paytype_gold.setSelected(false);
            rl_paytype_bingobi.setSelected(true);
            iv_gold_sel.setVisibility(View.GONE);
            iv_bingobi_sel.setVisibility(View.VISIBLE);
        }
    }

    private void requestArticlePush() {
        loadingDialog.show();
        // Sends the selected option's type, the pay type as a string such as "2", and the article
        // id; the answer comes back as request 150.
        Working.submitPromoteRequest(this, 150, dataList.get(curPos).getType(), curPayType + "", articleId, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
