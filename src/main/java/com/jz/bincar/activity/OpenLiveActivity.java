/*
 * Shows the requirements a user must meet before applying for live streaming, and sends the
 * application once every requirement is met. onCreate binds the views and calls initData, which
 * shows the loading dialog and sends request 86. doneSuccess receives the JSON reply, fills one
 * row per requirement mark, records in indexAlready whether any requirement is unfinished, and
 * styles the open button to match. Clicking the button when it is enabled sends request 87; its
 * success opens OpenLiveResultActivity and closes this screen. The phone-binding row opens
 * OpenLiveBindActivity for a result, and a reported success runs initData again to refresh the
 * list.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenLiveActivity extends BaseActivity implements CallBackInterface, View.OnClickListener {
    private Button bt_open_live;

    private RelativeLayout rl_bind_phone, rl_user_auth, rl_reg_day, rl_fans_num, rl_article_num;
    private TextView tv_bind_phone, tv_auth, tv_reg_day, tv_reg_tip, tv_fans_num, tv_fans_tip, tv_article_num, tv_article_tip;
    private ImageView iv_bind_phone_ok, iv_auth_ok, iv_reg_ok, iv_fans_num_ok, iv_article_ok;
    private TextView tv_no_bind, tv_no_auth, tv_reg_already, tv_fans_already, tv_article_already;

    /**
     * Holds 0 while a load is in flight, so the open button does nothing until a reply is parsed.
     * After parsing it holds the index of the last unfinished entry. For example, entries whose
     * is_already values are "1", "0", "1" leave it at 1.
     */
    private int indexAlready = -1;//记录最后一个没完成位置，-1表示全部完成;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_live);

        initView();
        initData();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("开通直播");
        findViewById(R.id.iv_back).setOnClickListener(v -> OpenLiveActivity.this.finish());

        rl_bind_phone = findViewById(R.id.rl_bind_phone);
        rl_user_auth = findViewById(R.id.rl_user_auth);
        rl_reg_day = findViewById(R.id.rl_reg_day);
        rl_fans_num = findViewById(R.id.rl_fans_num);
        rl_article_num = findViewById(R.id.rl_article_num);

        tv_bind_phone = findViewById(R.id.tv_bind_phone);
        tv_auth = findViewById(R.id.tv_auth);
        tv_reg_day = findViewById(R.id.tv_reg_day);
        tv_reg_tip = findViewById(R.id.tv_reg_tip);
        tv_reg_already = findViewById(R.id.tv_reg_already);
        tv_fans_num = findViewById(R.id.tv_fans_num);
        tv_fans_tip = findViewById(R.id.tv_fans_tip);
        tv_fans_already = findViewById(R.id.tv_fans_already);
        tv_article_num = findViewById(R.id.tv_article_num);
        tv_article_tip = findViewById(R.id.tv_article_tip);
        tv_article_already = findViewById(R.id.tv_article_already);

        iv_bind_phone_ok = findViewById(R.id.iv_bind_phone_ok);
        iv_auth_ok = findViewById(R.id.iv_auth_ok);
        iv_reg_ok = findViewById(R.id.iv_reg_ok);
        iv_fans_num_ok = findViewById(R.id.iv_fans_num_ok);
        iv_article_ok = findViewById(R.id.iv_article_ok);

        tv_no_bind = findViewById(R.id.tv_no_bind);
        tv_no_auth = findViewById(R.id.tv_no_auth);

        bt_open_live = findViewById(R.id.bt_open_live);

        bt_open_live.setOnClickListener(this);
        tv_no_auth.setOnClickListener(this);
        tv_no_bind.setOnClickListener(this);
    }

    private void initData() {
        // The dialog is dismissed in doneSuccess, doneFailed or networkError, whichever callback
        // request 86 reaches.
        loadingDialog.show();
        // Set before the request goes out, so a click on the open button during the load hits the
        // guard in onClick and returns. A failed or network-error reply leaves it at 0, which
        // keeps the button blocked.
        indexAlready = 0;
        Working.getUserLiveSetRequest(this, 86, this);
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        if (requestCode == 86) {
            loadingDialog.dismiss();
            try {
                JSONObject jsonAll = new JSONObject(result);
                JSONArray jsonArray = jsonAll.getJSONArray("data");

                // Reset on every successful reply, so entries completed since the last load no
                // longer count. An empty data array leaves it at -1, which enables the button.
                indexAlready = -1;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String mark = jsonObject.getString("mark");
                    String intro = jsonObject.getString("intro");
                    String isAlready = jsonObject.getString("is_already");

                    //为1时说明已经完成了，否则记录未完成索引
                    if (!isAlready.equals("1")) {
                        indexAlready = i;
                    }

                    // Each mark fills its own row. A mark with no branch here still affects
                    // indexAlready but shows nothing, and a row is made visible only when its mark
                    // appears in the reply.
                    if(mark.equals("bind_phone")) {
                        rl_bind_phone.setVisibility(View.VISIBLE);
                        tv_bind_phone.setText(intro);
                        if(isAlready.equals("1")) {
                            iv_bind_phone_ok.setVisibility(View.VISIBLE);
                            tv_no_bind.setVisibility(View.GONE);
                        } else {
                            iv_bind_phone_ok.setVisibility(View.GONE);
                            tv_no_bind.setVisibility(View.VISIBLE);
                        }
                    } else if(mark.equals("user_auth")) {
                        rl_user_auth.setVisibility(View.VISIBLE);
                        tv_auth.setText(intro);
                        if(isAlready.equals("1")) {
                            iv_auth_ok.setVisibility(View.VISIBLE);
                            tv_no_auth.setVisibility(View.GONE);
                        } else {
                            iv_auth_ok.setVisibility(View.GONE);
                            tv_no_auth.setVisibility(View.VISIBLE);
                        }
                    } else if(mark.equals("reg_day")) {
                        String user_has = jsonObject.getString("user_has");
                        String need_has = jsonObject.getString("need_has");

                        rl_reg_day.setVisibility(View.VISIBLE);
                        tv_reg_day.setText(intro);

                        // Renders the user's count in red against the required count. For example,
                        // user_has "3" and need_has "7" give "(<font color='#d53d3d'>3</font>/7)",
                        // which displays as "(3/7)" with the 3 in red.
                        String regTip = "(<font color='#d53d3d'>" + user_has + "</font>/" + need_has + ")";
                        // The tip text is set whether or not the requirement is met; only its
                        // visibility changes in the branches below.
                        tv_reg_tip.setText(Html.fromHtml(regTip));

                        if(isAlready.equals("1")) {
                            tv_reg_tip.setVisibility(View.GONE);
                            iv_reg_ok.setVisibility(View.VISIBLE);
                            tv_reg_already.setVisibility(View.GONE);
                        } else {
                            // When the requirement is unmet, the red tip and the unmet label are
                            // shown and the tick is hidden. When it is met, only the tick is
                            // shown.
                            tv_reg_already.setText("未满足");
                            tv_reg_tip.setVisibility(View.VISIBLE);
                            iv_reg_ok.setVisibility(View.GONE);
                            tv_reg_already.setVisibility(View.VISIBLE);
                        }
                    } else if(mark.equals("fans_num")) {
                        rl_fans_num.setVisibility(View.VISIBLE);
                        String user_has = jsonObject.getString("user_has");
                        String need_has = jsonObject.getString("need_has");

                        tv_fans_num.setText(intro);
                        String fansTip = "(<font color='#d53d3d'>" + user_has + "</font>/" + need_has + ")";
                        tv_fans_tip.setText(Html.fromHtml(fansTip));
                        if(isAlready.equals("1")) {
                            iv_fans_num_ok.setVisibility(View.VISIBLE);

                            tv_fans_tip.setVisibility(View.GONE);
                            tv_fans_already.setVisibility(View.GONE);
                        } else {
                            tv_fans_already.setText("未满足");

                            tv_fans_tip.setVisibility(View.VISIBLE);
                            iv_fans_num_ok.setVisibility(View.GONE);
                            tv_fans_already.setVisibility(View.VISIBLE);
                        }
                    } else if(mark.equals("article_num")) {
                        rl_article_num.setVisibility(View.VISIBLE);
                        String user_has = jsonObject.getString("user_has");
                        String need_has = jsonObject.getString("need_has");

                        tv_article_num.setText(intro);
                        String articleTip = "(<font color='#d53d3d'>" + user_has + "</font>/" + need_has + ")";
                        tv_article_tip.setText(Html.fromHtml(articleTip));
                        if(isAlready.equals("1")) {
                            iv_article_ok.setVisibility(View.VISIBLE);

                            tv_article_already.setVisibility(View.GONE);
                            tv_article_tip.setVisibility(View.GONE);
                        } else {
                            tv_article_already.setText("未满足");
                            iv_article_ok.setVisibility(View.GONE);
                            tv_article_already.setVisibility(View.VISIBLE);
                            tv_article_tip.setVisibility(View.VISIBLE);
                        }
                    }
                }

                //所有条件都已经完成
                if(indexAlready == -1) {
                    // Only the background and label change here; the click guard itself reads
                    // indexAlready in onClick.
                    bt_open_live.setBackgroundResource(R.drawable.cricle_5_red);
                    bt_open_live.setText("开通直播");
                } else {
                    bt_open_live.setBackgroundResource(R.drawable.shape_gray_bg);
                    bt_open_live.setText("未满足开通条件");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(requestCode == 87) {
            // Request 87 is the application sent from the open button. On success this screen
            // hands off to the result screen, which loads the review status itself, and then
            // closes.
            loadingDialog.dismiss();
            startActivity(new Intent(OpenLiveActivity.this, OpenLiveResultActivity.class));
            OpenLiveActivity.this.finish();
        }
    }

    @Override
    public void doneFailed(int requestCode, String msg, String result) {
        // Shared by requests 86 and 87. It only clears the dialog and shows the server's message,
        // so the list and button keep their previous state.
        loadingDialog.dismiss();
        T.showShort(msg);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_bind:
                Intent intent = new Intent(OpenLiveActivity.this, OpenLiveBindActivity.class);
                // Request code 1212 is the one onActivityResult checks before it reloads the
                // requirements.
                startActivityForResult(intent, 1212);
                break;
            case R.id.tv_no_auth:
                // This screen is started without a request code, so returning from it does not
                // call initData here.
                startActivity(new Intent(OpenLiveActivity.this, UserAuthActivity.class));
                break;
            case R.id.bt_open_live:
                // Clicks are ignored until the last load reported every requirement met. Before
                // a load succeeds the field is not -1, so the apply request is not sent.
                if(indexAlready != -1) {
                    return;
                }
                loadingDialog.show();
                Working.getUserLiveApplyRequest(this, 87, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the binding screen's result is handled. data is null when that screen finishes
        // without calling setResult, for example through its back button.
        if(requestCode == 1212) {
            if(data == null) {
                return;
            }
            String success = data.getStringExtra("success");
            if(success.equals("1")) {
                // Reloads the requirement list so the bound phone is shown as completed and the
                // button state is recomputed.
                initData();
            }
        }
    }
}
