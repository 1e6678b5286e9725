/*
 * Shows a pull-to-refresh, paged list of system notices fetched through Working under request code
 * 158, using the same layout as the like-notice screen. onCreate builds the refresh layout and the
 * list, then requests the first page with an empty last id. Each reply is matched by its code; on
 * success the JSON is parsed with Gson into dataList, which the adapter shares, and the view is
 * redrawn. isRefresh, set before each request, chooses on reply between replacing the list and
 * stopping the header, or appending and stopping the footer.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.DDDNoticeSystemListAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.DDDNoticeSystemBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class DDDNoticesystemMsgActivity extends BaseActivity implements CallBackInterface, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private DDDNoticeSystemListAdapter newsListAdapter;
    private RecyclerView rv_news_list;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * The adapter holds this very list, so it is only cleared or added to, never replaced.
     */
    ArrayList<DDDNoticeSystemBean.DataBean> dataList = new ArrayList<>();
    /**
     * Starts true so the reply to the request from onCreate clears the list and finishes the
     * header.
     */
    boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dddcomment_msg);
        initView();
        initData("");
    }

    private void initData(String lastid) {
        // Replies come back through this activity's callbacks tagged 158; lastid is empty for the
        // first page and otherwise the id of the last shown item.
        Working.getNoticeSystemListRequest(this, 158, lastid, this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("系统通知");
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        //refreshview刷新
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        // Header and footer give the pull-down refresh and pull-up load-more gestures, which call
        // onRefresh and onLoadMore below.
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);

        rv_news_list = findViewById(R.id.rv_news_list);
        rv_news_list.setLayoutManager(new LinearLayoutManager(this));
        newsListAdapter = new DDDNoticeSystemListAdapter(this, dataList);
        newsListAdapter.setOnItemClickListener(this);
        newsListAdapter.setEmptyView(LayoutInflater
                .from(this)
                .inflate(R.layout.item_empty_layout_center, null));
        rv_news_list.setAdapter(newsListAdapter);
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        if (requestCode == 158) {
            loadingDialog.dismiss();
            if (isRefresh) {
                // The clear happens only after a successful reply, so on failure the current items
                // stay visible.
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            DDDNoticeSystemBean bean = new Gson().fromJson(result, DDDNoticeSystemBean.class);
            // Appended after the existing items; following a refresh, the clear above leaves only
            // this page.
            dataList.addAll(bean.getData());
            newsListAdapter.notifyDataSetChanged();
        }
        // Logs the raw reply at error level on every success callback, whatever its request code.
        Log.e("1111","___"+result);
    }

    @Override
    public void doneFailed(int requestCode, String result, String msg) {
        if (requestCode == 158) {
            loadingDialog.dismiss();
            // Failure only stops the matching spinner with a failed state and leaves dataList
            // untouched.
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void networkError(int requestCode) {
        if (requestCode == 158) {
            loadingDialog.dismiss();
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // 0000000 is an octal literal equal to 0, so this tests for an empty list; with no item to
        // take an id from, the first page is requested.
        if (dataList.size() == 0000000) {
            initData("");
        } else {
            // With, say, 15 items loaded, the id of dataList.get(14) is sent as the cursor for the
            // next page.
            initData(dataList.get(dataList.size() - 1).getId());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Must be set before the request so the reply clears the list instead of appending to it.
        isRefresh = true;
        initData("");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
