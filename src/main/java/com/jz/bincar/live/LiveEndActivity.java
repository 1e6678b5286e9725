/*
 * Shows the end-of-broadcast summary screen for one live room. The room id, avatar URL and host
 * name come from the launching Intent, and the avatar and name fill the header right away. The
 * screen then shows the loading dialog and requests that room's statistics, and the result arrives
 * through the CallBackInterface methods below. Each callback dismisses the dialog, and only a
 * success with code 102 writes the statistic views, so initView must run before the request is
 * sent.
 */
package com.jz.bincar.live;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.live.audience.TCAudienceActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.GlideCircleWithBorder;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveEndActivity extends BaseActivity implements CallBackInterface {

    // 直播间标号
    private String live_uuid;
    private String headUrl;
    private String name;
    private ImageView iv_bg;
    private ImageView iv_head;
    private TextView tv_nickname;
    private Button btn_back;
    private TextView tv_live_time;

    @Override
    public void setTheme(int resID) {
        // Android reads this window setup before setContentView in onCreate, and
        // requestWindowFeature only works if it is called before the content is added.
        super.setTheme(resID);
        // 无标题栏并全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private TextView tv_maxmoney;
    private TextView tv_members;
    private TextView tv_new_fans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end);

        live_uuid = getIntent().getStringExtra("live_uuid");
        headUrl = getIntent().getStringExtra("headUrl");
        name = getIntent().getStringExtra("name");

        // Views are looked up first because doneSuccess writes into them when the response comes
        // back.
        initView();
        load_live_end_audi();
    }

    private void load_live_end_audi() {
        loadingDialog.show();
        // The 102 here is the request code that doneSuccess checks; this activity is passed both
        // as the context and as the callback receiver.
        Working.loadLiveEndAudiRequest(this, 102, live_uuid, this);
    }

    private void initView() {

        tv_live_time = findViewById(R.id.tv_live_time);
        tv_members = findViewById(R.id.tv_members);
        tv_maxmoney = findViewById(R.id.tv_maxmoney);
        tv_new_fans = findViewById(R.id.tv_new_fans);

        iv_bg = findViewById(R.id.iv_bg);
        iv_head = findViewById(R.id.iv_head);
        tv_nickname = findViewById(R.id.tv_nickname);
        btn_back = findViewById(R.id.btn_back);

        tv_nickname.setText(name);
        // The full, untransformed avatar is used as the background image.
        Glide.with(this).load(headUrl).into(iv_bg);

        Glide.with(this).load(headUrl).apply(new RequestOptions().transform(
                new GlideCircleWithBorder(this, 1, Color.parseColor("#ffffff")))).into(iv_head);

        // Back closes this screen and also the audience screen, if its static instance is still
        // held, so the user does not land back in the ended room.
        btn_back.setOnClickListener(v -> {
            finish();
            if (TCAudienceActivity.getInstance() != null) {
                TCAudienceActivity.getInstance().finish();
            }
        });
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        loadingDialog.dismiss();
        // Other request codes only get the dialog dismissed above.
        if (requestCode == 102) {
            try {
                // The response must have the form {"data":{...}}; every read comes before any
                // setText, so one missing key throws and leaves all four stat views unchanged.
                JSONObject obj = new JSONObject(response).getJSONObject("data");
                String maxnum = obj.getString("maxnum"); // 直播间最高在线人数
                String maxmoney = obj.getString("maxmoney"); //直播间礼金总数
                String livetime = obj.getString("livetime"); // 直播时长
                obj.getString("headimg"); // 主播头像
                obj.getString("nickname"); // 主播昵称
                String new_fans = obj.getString("new_fans"); // 新增粉丝数
                tv_live_time.setText("直播时长: "+livetime);
                tv_members.setText(maxnum);
                tv_maxmoney.setText(maxmoney);
                tv_new_fans.setText(new_fans);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doneFailed(int requestCode, String msg, String result) {
        loadingDialog.dismiss();
        // Shows the message the failure callback supplies.
        T.showShort(msg);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }
}
