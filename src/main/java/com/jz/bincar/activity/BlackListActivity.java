/*
 * Loads the blocked-user list page by page into dataList, which the adapter shows directly, and
 * lets a row's button unblock that user. isRefresh records which kind of list request is in
 * flight. The initial load or a pull-to-refresh clears the list and replaces it, while load-more
 * appends, and the flag also decides which spinner to stop. The unblock request remembers its row
 * in relieveBean so the success callback can remove that row.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.BlackListAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.BlackListBean;
import com.jz.bincar.constant.RequestConstant;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 黑名单: the users this user has blocked (userblacklist.php, paged from the last row).
 * "解除" sends usersetblacklist.php, which toggles the block, and drops the row once it succeeds.
 */
public class BlackListActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView rv_black_list;
    private BlackListAdapter blackListAdapter;
    /**
     * The adapter holds this same list, so changes made here appear after notifyDataSetChanged.
     */
    private final List<BlackListBean.DataBean> dataList = new ArrayList<>();
    /**
     * Starts as true so the first load replaces the still-empty list.
     */
    private boolean isRefresh = true;
    /**
     * Row being unblocked, removed when the server confirms.
     */
    private BlackListBean.DataBean relieveBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        // The dialog covers the first load; later pulls use the refresh header, though every
        // callback dismisses it.
        loadingDialog.show();
        loadData("");
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_title.setText(getString(R.string.black_list_title));
        iv_back.setImageResource(R.mipmap.black_back);
        iv_back.setOnClickListener(v -> finish());
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        rv_black_list = findViewById(R.id.rv_black_list);
        rv_black_list.setLayoutManager(new LinearLayoutManager(this));
        blackListAdapter = new BlackListAdapter(this, dataList);
        blackListAdapter.setOnItemChildClickListener(this);
        // The adapter shows this layout whenever dataList is empty, including after the last
        // blocked user is removed.
        blackListAdapter.setEmptyView(R.layout.layout_black_list_empty, rv_black_list);
        rv_black_list.setAdapter(blackListAdapter);
    }

    private void loadData(String lastSortid) {
        Working.getUserBlackListRequest(this, RequestConstant.URL_USERBLACKLIST, lastSortid, this);
    }

    /**
     * Called on success and on failure alike, so the spinner for the current request is always
     * stopped.
     */
    private void finishLoading() {
        if (isRefresh) {
            smart_refresh_layout.finishRefresh(true);
        } else {
            smart_refresh_layout.finishLoadMore(true);
        }
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        loadingDialog.dismiss();
        if (requestCode == RequestConstant.URL_USERBLACKLIST) {
            finishLoading();
            if (isRefresh) {
                // The list is cleared only after the reply arrives, so a failed refresh keeps the
                // old rows.
                dataList.clear();
            }
            BlackListBean blackListBean = new Gson().fromJson(response, BlackListBean.class);
            // A null body or a missing data array adds nothing; after a refresh this leaves the
            // list empty and shows the empty view.
            if (blackListBean != null && blackListBean.getData() != null) {
                dataList.addAll(blackListBean.getData());
            }
            blackListAdapter.notifyDataSetChanged();
        } else if (requestCode == RequestConstant.URL_USERSETBLACKLIST) {
            // remove(Object) drops the first row equal to the saved bean, and the field is cleared
            // so that a second reply removes nothing.
            if (relieveBean != null) {
                dataList.remove(relieveBean);
                relieveBean = null;
                blackListAdapter.notifyDataSetChanged();
            }
            T.showShort(getString(R.string.black_list_relieved));
        }
    }

    @Override
    public void doneFailed(int requestCode, String message, String response) {
        loadingDialog.dismiss();
        T.showShort(message);
        // Only the list request has a spinner to stop; a failed unblock leaves the row in place.
        if (requestCode == RequestConstant.URL_USERBLACKLIST) {
            finishLoading();
        }
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
        if (requestCode == RequestConstant.URL_USERBLACKLIST) {
            finishLoading();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bounds check skips a position that no longer points into the list.
        if (view.getId() == R.id.tv_relieve_black && position < dataList.size()) {
            // Saved so that doneSuccess knows which row to remove once the server confirms.
            relieveBean = dataList.get(position);
            loadingDialog.show();
            Working.getUserSetBlackListRequest(this, RequestConstant.URL_USERSETBLACKLIST, relieveBean.getUser_id(), this);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        loadData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With no rows loaded, the next page is requested with an empty id, the same as a fresh
        // load.
        isRefresh = false;
        // The rows carry no separate sort key, so the next page starts after the last user's id.
        loadData(dataList.isEmpty() ? "" : dataList.get(dataList.size() - 1).getUser_id());
    }
}
