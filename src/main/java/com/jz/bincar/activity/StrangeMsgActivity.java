/*
 * Shows stranger private-message conversations in a pull-to-refresh list, and opens ChatActivity
 * with the tapped entry's other_userid. Every load is Working request 84 with a sort_time cursor.
 * The cursor is an empty string for the first page, or the last item's sort_time for the next
 * page. isRefresh is set before each request and tells the shared reply handlers whether to clear
 * the list and end the refresh, or to append and end the load-more. An EvenClearNum event posted
 * on EventBus reloads from the first page.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrangeMsgActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener, CallBackInterface {

    private RecyclerView rv_news_list;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * One flag is shared by every request. If a refresh and a load-more overlap, the later setting
     * decides how both replies are handled.
     */
    boolean isRefresh = true;
    /**
     * The adapter is given this same list in initView, so rows change only through this list
     * followed by a notify.
     */
    ArrayList<NewsListBean.DataBean.UserBean> dataList = new ArrayList<>();
    private NewsListAdapter newsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strange_msg);
        // Registering here is what lets onClearNewsNum receive events. onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        isRefresh = true;
        // The dialog is dismissed by every reply handler for code 84, whether it succeeds or
        // fails.
        loadingDialog.show();
        initData("");
    }

    private void initData(String sort_time) {
        Working.getLetterStrangerListRequest(this, 84, sort_time, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //收到清除未读数事件后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearNewsNum(EvenClearNum even) {
        isRefresh = true;
        initData("");
    }

    private void initView() {
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);


        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText("陌生人私信");

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        rv_news_list = findViewById(R.id.rv_news_list);
        rv_news_list.setLayoutManager(new LinearLayoutManager(this));
        newsListAdapter = new NewsListAdapter(this, dataList);
        newsListAdapter.setOnItemClickListener(this);
        rv_news_list.setAdapter(newsListAdapter);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        initData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // An empty list loads the first page. Otherwise the cursor is the last row's sort_time, so
        // with 20 rows the request passes row 20's sort_time.
        if (dataList.size() == 0) {
            initData("");
        } else {
            initData(dataList.get(dataList.size() - 1).getSort_time());
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // position indexes dataList directly, which matches the adapter because the adapter holds
        // this same list.
        NewsListBean.DataBean.UserBean userBean = dataList.get(position);

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("other_userid", userBean.getOther_userid());
        startActivity(intent);
    }

    @Override
    public void doneSuccess(int requestCode, String version) {
        switch (requestCode) {
            case 84:
                loadingDialog.dismiss();
                if (isRefresh) {
                    // The old rows are cleared only once a reply arrives, so a failed refresh
                    // keeps them.
                    dataList.clear();
                    smart_refresh_layout.finishRefresh(true);
                } else {
                    smart_refresh_layout.finishLoadMore(true);
                }
                try {
                    JSONObject jsonObject = new JSONObject(version);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                        // getString throws if any field is missing. The catch then stops the loop,
                        // and the items already added stay in the list.
                        String headimg = jsonObjectData.getString("headimg");
                        String nickname = jsonObjectData.getString("nickname");
                        String num = jsonObjectData.getString("num");
                        String content = jsonObjectData.getString("content");
                        String create_time = jsonObjectData.getString("create_time");

                        String time = jsonObjectData.getString("time");
                        String other_userid = jsonObjectData.getString("other_userid");
                        String sort_time = jsonObjectData.getString("sort_time");

                        NewsListBean.DataBean.UserBean dataBean = new NewsListBean.DataBean.UserBean();
                        dataBean.setHeadimg(headimg);
                        dataBean.setNickname(nickname);
                        dataBean.setNum(num);
                        dataBean.setContent(content);
                        dataBean.setCreate_time(create_time);
                        dataBean.setTime(time);
                        dataBean.setOther_userid(other_userid);
                        dataBean.setSort_time(sort_time);
                        dataList.add(dataBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A single full notify covers the refresh, the append and a reply cut short by
                // the catch, because the adapter holds dataList itself.
                newsListAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void doneFailed(int requestCode, String version, String message) {
        switch (requestCode) {
            case 84:
                loadingDialog.dismiss();
                if (isRefresh) {
                    // A failed request ends the spinner as unsuccessful and leaves dataList and
                    // the adapter untouched.
                    smart_refresh_layout.finishRefresh(false);
                } else {
                    smart_refresh_layout.finishLoadMore(false);
                }
                break;
        }
    }

    @Override
    public void networkError(int requestCode) {
        switch (requestCode) {
            case 84:
                loadingDialog.dismiss();
                if (isRefresh) {
                    // A network error is handled the same way as doneFailed: the dialog closes and
                    // the matching spinner ends as unsuccessful.
                    smart_refresh_layout.finishRefresh(false);
                } else {
                    smart_refresh_layout.finishLoadMore(false);
                }
                break;
        }
    }
}
