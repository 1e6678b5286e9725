/*
 * Shows a discussion-circle list in a pull-to-refresh ListView that can be pulled from both ends.
 * The list is filled by a CricleHotAdapter built from this activity alone. Both refresh gestures
 * only end the refresh animation after half a second, so pulling never reloads or appends data.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.bincar.R;
import com.jz.bincar.adapter.CricleHotAdapter;
import com.jz.bincar.utils.MyUtils;

import qiu.niorgai.StatusBarCompat;

public class TalkCricleActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvRightImage;
    private TextView mTvLeftText;
    private TextView mTvRightText;
    private PullToRefreshListView mPtrlvTalkCricleBody;
    /**
     * Main-thread handler used to schedule the delayed end of a refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int what = msg.what;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_cricle);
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
        mPtrlvTalkCricleBody = (PullToRefreshListView) findViewById(R.id.ptrlv_talk_cricle_body);

        mIvBack.setOnClickListener(this);
    }

    private void initData() {
        mIvBack.setImageResource(R.mipmap.black_back);
        mTvTitle.setText(getResources().getString(R.string.discussion_circles));
        // BOTH enables pull-down and pull-up, and the shared layout setup from MyUtils is applied
        // before the adapter is attached.
        mPtrlvTalkCricleBody.setMode(PullToRefreshBase.Mode.BOTH);
        MyUtils.setPullDownLayoutListview(mPtrlvTalkCricleBody);
        CricleHotAdapter adapter = new CricleHotAdapter(this);
        mPtrlvTalkCricleBody.setAdapter(adapter);
        mPtrlvTalkCricleBody.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // onRefreshComplete must be called or the list stays in its refreshing state; the
                // 500 ms delay keeps the indicator visible briefly.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrlvTalkCricleBody.onRefreshComplete();
                    }
                },500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // As with pull-down, nothing is loaded; the loading footer just closes after 500
                // ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrlvTalkCricleBody.onRefreshComplete();
                    }
                },500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered, so it is the only click handled.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}
