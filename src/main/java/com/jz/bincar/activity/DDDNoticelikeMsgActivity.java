/*
 * Shows a pull-to-refresh, paged list of like notices fetched through Working under request code
 * 157. onCreate builds the views, then asks for the first page with an empty last id. doneSuccess
 * parses the JSON reply with Gson into dataList, which the adapter shares, and redraws. The
 * isRefresh flag, set before each request, decides on reply whether the list is cleared and which
 * spinner is stopped. Further pages are requested with the id of the last loaded item, so the
 * order of dataList is the paging cursor.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.DDDNoticeLikeListAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.DDDNoticeLikeBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class DDDNoticelikeMsgActivity extends BaseActivity implements CallBackInterface, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private DDDNoticeLikeListAdapter newsListAdapter;
    private RecyclerView rv_news_list;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * Written by onRefresh and onLoadMore before they request, and read by all three callbacks; it
     * starts true so the first reply replaces the list rather than appending.
     */
    boolean isRefresh = true;
    /**
     * This same list object is handed to the adapter, so it is only changed in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    ArrayList<DDDNoticeLikeBean.DataBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dddcomment_msg);
        initView();

        isRefresh = true;
        // Whichever callback handles code 157 dismisses this dialog, whether the request succeeds,
        // fails or hits a network error.
        loadingDialog.show();
        initData("");
    }

    private void initData(String lastId) {
        // The code 157 tags the request; each callback ignores replies carrying any other code.
        Working.getNoticelikeListRequest(this, 157, lastId, this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("收到的点赞");
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        rv_news_list = findViewById(R.id.rv_news_list);
        rv_news_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads dataList directly, and the empty view appears while it holds no items.
        newsListAdapter = new DDDNoticeLikeListAdapter(this, dataList);
        newsListAdapter.setOnItemClickListener(this);
        newsListAdapter.setEmptyView(LayoutInflater
                .from(this)
                .inflate(R.layout.item_empty_layout_center, null));
        rv_news_list.setAdapter(newsListAdapter);

        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        if (requestCode == 157) {
            loadingDialog.dismiss();
            if (isRefresh) {
                // The clear waits for a successful reply, so a failed refresh leaves the old items
                // on screen.
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            DDDNoticeLikeBean bean = new Gson().fromJson(result, DDDNoticeLikeBean.class);
            // Each page is appended after the existing items; on a refresh, the clear above turns
            // this into a full replacement.
            dataList.addAll(bean.getData());
            newsListAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void doneFailed(int requestCode, String result, String msg) {
        if (requestCode == 157) {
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
        if (requestCode == 157) {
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
        // An empty list has no cursor, so the first page is fetched again, but with isRefresh
        // false the reply appends and stops the footer. Otherwise, with 20 items loaded, the id of
        // dataList.get(19) is sent.
        if (dataList.size() == 0) {
            initData("");
        } else {
            initData(dataList.get(dataList.size() - 1).getId());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        initData("");
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
