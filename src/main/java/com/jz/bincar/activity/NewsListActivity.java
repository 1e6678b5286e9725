/*
 * Message centre with three fixed entries (comments, likes, system notices) carrying unread
 * badges, an optional header row for messages from strangers, and a paged list of private
 * conversations. Every load goes through initData, which sends request 80 with a sort_time cursor.
 * The shared isRefresh flag, set before each call, tells the callbacks whether to end a refresh or
 * a load-more and whether to replace or append the list. A successful response is parsed with Gson
 * into NewsListBean, which fills the stranger header, the conversation list and the three badges.
 * An EvenClearNum event reloads from the first page.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.NewsListAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.EvenClearNum;
import com.jz.bincar.bean.NewsListBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心列表
 */
public class NewsListActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private RecyclerView rv_news_list;
    private NewsListAdapter newsListAdapter;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * Handed to NewsListAdapter when it is built and only changed in place afterwards, followed by
     * notifyDataSetChanged.
     */
    ArrayList<NewsListBean.DataBean.UserBean> dataList = new ArrayList<>();
    /**
     * True for a first-page load (startup, pull-to-refresh, clear event) and false for load-more;
     * the response callbacks read it, so it must be set before initData is called.
     */
    boolean isRefresh = true;
    /**
     * The stranger row is inflated once and then added to or removed from the adapter header as
     * each response requires.
     */
    private View newHeadView;
    private TextView tv_stranger_name;
    private RelativeLayout rl_stranger_root;
    private TextView tv_stranger_message;
    private TextView tv_stranger_time;
    private TextView tv_stranger_num;
    private RelativeLayout rl_msg1;
    private RelativeLayout rl_msg2;
    private RelativeLayout rl_msg3;
    private TextView tv_news_num1;
    private TextView tv_news_num2;
    private TextView tv_news_num3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        EventBus.getDefault().register(this);
        initView();
        isRefresh = true;
        // Only the startup load shows the loading dialog; every callback for request 80 dismisses
        // it.
        loadingDialog.show();
        initData("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到清零消息数事件时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearNewsNum(EvenClearNum clearNum) {
        // Reloads from the first page, which also updates the stranger header and the three
        // badges.
        isRefresh = true;
        initData("");
    }

    private void initView() {
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("消息中心");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        rv_news_list = findViewById(R.id.rv_news_list);
        rv_news_list.setLayoutManager(new LinearLayoutManager(this));
        newsListAdapter = new NewsListAdapter(this, dataList);
        newsListAdapter.setOnItemClickListener(this);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_layout_center, null);
        newsListAdapter.setEmptyView(emptyView);
        //初始化头布局
        newHeadView = LayoutInflater.from(this).inflate(R.layout.news_list_head_layout, null);
        tv_stranger_name = newHeadView.findViewById(R.id.tv_stranger_name);
        rl_stranger_root = newHeadView.findViewById(R.id.rl_stranger_root);
        tv_stranger_message = newHeadView.findViewById(R.id.tv_stranger_message);
        tv_stranger_time = newHeadView.findViewById(R.id.tv_stranger_time);
        tv_stranger_num = newHeadView.findViewById(R.id.tv_stranger_num);

        //找到静态的消息入口视图
        rl_msg1 = findViewById(R.id.rl_msg1);
        rl_msg2 = findViewById(R.id.rl_msg2);
        rl_msg3 = findViewById(R.id.rl_msg3);

        tv_news_num1 = findViewById(R.id.tv_news_num1);
        tv_news_num2 = findViewById(R.id.tv_news_num2);
        tv_news_num3 = findViewById(R.id.tv_news_num3);


        //设置监听
        rl_msg1.setOnClickListener(this);
        rl_msg2.setOnClickListener(this);
        rl_msg3.setOnClickListener(this);


        rl_stranger_root.setOnClickListener(this);
        rv_news_list.setAdapter(newsListAdapter);
    }

    private void initData(String sort_time) {
        // 80 is the request code the callbacks check; an empty sort_time is used for the first
        // page, otherwise the last loaded item's sort_time serves as the paging cursor.
        Working.getLetterListRequest(this, 80, sort_time, this);
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        if (requestCode == 80) {
            loadingDialog.dismiss();
            // Ends whichever gesture started this request, marked as successful.
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            NewsListBean newsListBean = new Gson().fromJson(response, NewsListBean.class);
            NewsListBean.DataBean.StrangerBean stranger = newsListBean.getData().getStranger();
            List<NewsListBean.DataBean.UserBean> user = newsListBean.getData().getUser();

            // The stranger header is updated only from first-page responses; load-more pages leave
            // it as it is.
            if (isRefresh) {
                setStrangerUi(stranger);
            }
            setUserNewList(user);
            //更新评论，点赞，通知数量
            setUpMsgCount(newsListBean.getData().getUser_num());
            newsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each count is set as text, and its badge shows only when the count is neither empty nor "0";
     * for example comment_num "3" shows a badge reading 3, while "0" hides it.
     */
    private void setUpMsgCount(NewsListBean.DataBean.UserNumBean user_num) {
        String comment_num = user_num.getComment_num();
        String like_num = user_num.getLike_num();
        String notic_num = user_num.getNotic_num();
        tv_news_num1.setText(comment_num);
        if (!comment_num.isEmpty() && !comment_num.equals("0")) {
            tv_news_num1.setVisibility(View.VISIBLE);
        } else {
            tv_news_num1.setVisibility(View.GONE);
        }
        tv_news_num2.setText(like_num);
        if (!like_num.isEmpty() && !like_num.equals("0")) {
            tv_news_num2.setVisibility(View.VISIBLE);
        } else {
            tv_news_num2.setVisibility(View.GONE);
        }
        tv_news_num3.setText(notic_num);
        if (!notic_num.isEmpty() && !notic_num.equals("0")) {
            tv_news_num3.setVisibility(View.VISIBLE);
        } else {
            tv_news_num3.setVisibility(View.GONE);
        }
    }

    //设置消息列表数据
    private void setUserNewList(List<NewsListBean.DataBean.UserBean> user) {
        Log.e("111111111", isRefresh + "____");
        if (isRefresh) {
            // A first page replaces the whole list; later pages are appended after the existing
            // items.
            dataList.clear();
        }
        dataList.addAll(user);
    }

    private void setStrangerUi(NewsListBean.DataBean.StrangerBean stranger) {
        // With no stranger data the header is removed if present; the header count checks stop the
        // row from being added twice or removed when it is absent.
        if (stranger == null) {
            //没有陌生人数据时
            if (newsListAdapter.getHeaderLayoutCount() > 0) {
                newsListAdapter.removeHeaderView(newHeadView);
            }
        } else {
            //先添加头布局
            if (newsListAdapter.getHeaderLayoutCount() == 0) {
                newsListAdapter.addHeaderView(newHeadView);
            }
            tv_stranger_name.setText(stranger.getNickname());
            tv_stranger_message.setText(stranger.getContent());
            tv_stranger_time.setText(stranger.getTime());
            // A count of "0" hides the badge; any other string is shown as it is.
            if (stranger.getNum().equals("0")) {
                tv_stranger_num.setVisibility(View.GONE);
            } else {
                tv_stranger_num.setVisibility(View.VISIBLE);
                tv_stranger_num.setText(stranger.getNum());
            }

        }
    }

    @Override
    public void doneFailed(int requestCode, String response, String msg) {
        // A failed response only ends the loading state, marked as failed; dataList, the header
        // and the badges stay unchanged.
        if (requestCode == 80) {
            loadingDialog.dismiss();
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void networkError(int requestCode) {
        // Same handling as doneFailed, for a request that did not get a response.
        if (requestCode == 80) {
            loadingDialog.dismiss();
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Only the row's other_userid is passed on to ChatActivity.
        NewsListBean.DataBean.UserBean userBean = dataList.get(position);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("other_userid", userBean.getOther_userid());
        startActivity(intent);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        initData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // With nothing loaded yet, load-more sends the first-page request; otherwise, if the last
        // row has sort_time T, T is sent as the cursor for the next page.
        if (dataList.size() == 0) {
            initData("");
        } else {
            initData(dataList.get(dataList.size() - 1).getSort_time());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_stranger_root: //进入陌生人消息界面
                Intent intent = new Intent(this, StrangeMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_msg1:
                onJump1();
                break;
            case R.id.rl_msg2:
                onJump2();
                break;
            case R.id.rl_msg3:
                onJump3();
                break;
        }
    }

    /**
     * Each entry hides its badge on screen before opening its screen, without waiting for a
     * reload.
     */
    private void onJump1() {
        reMsgNum1();
        Intent intent = new Intent(this, DDDCommentMsgActivity.class);
        startActivity(intent);
    }

    private void onJump2() {
        reMsgNum2();
        Intent intent = new Intent(this, DDDNoticelikeMsgActivity.class);
        startActivity(intent);
    }

    private void onJump3() {
        reMsgNum3();
        Intent intent = new Intent(this, DDDNoticesystemMsgActivity.class);
        startActivity(intent);
    }

    //tv_news_num1消失
    private void reMsgNum1() {
        tv_news_num1.setText("");
        tv_news_num1.setVisibility(View.GONE);
    }

    //tv_news_num2消失
    private void reMsgNum2() {
        tv_news_num2.setText("");
        tv_news_num2.setVisibility(View.GONE);
    }

    //tv_news_num3消失
    private void reMsgNum3() {
        tv_news_num3.setText("");
        tv_news_num3.setVisibility(View.GONE);
    }


}
