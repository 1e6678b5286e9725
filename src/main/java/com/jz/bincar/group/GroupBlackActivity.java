/*
 * Lists a group's blacklisted users with keyword search, pull-to-refresh and load-more paging.
 * Each list request (64) takes the search box text and the id of the last loaded entry, which is
 * empty for the first page. isRefresh decides whether the reply replaces or extends dataList and
 * which refresh animation to stop. Unblocking a user sends request 63, and on success isVary is
 * set and the list reloads from the first page. Leaving through back() returns isVary to the
 * caller under result code 1108.
 */
package com.jz.bincar.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.adapter.GroupBlackListAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.GroupBlackListBean;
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

public class GroupBlackActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {

    private EditText et_search_black;
    private RecyclerView rv_black;
    private GroupBlackListAdapter groupBlackListAdapter;
    private SmartRefreshLayout smart_refresh_layout;

    List<GroupBlackListBean.DataBean> dataList = new ArrayList<>();    //黑名单列表
    /**
     * True when the pending list request should replace the list, false when it appends a page. It
     * starts false, so the first load in onCreate appends to the empty list and finishes the
     * load-more animation.
     */
    private boolean isRefresh;
    private String groupid;
    /**
     * Set once any unblock succeeds, which tells the caller that the blacklist changed.
     */
    boolean isVary = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_black);
        groupid = getIntent().getStringExtra("groupid");
        initView();

        loadingDialog.show();
        loadData("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the result carrying isVary is set before finishing;
        // other keys are left unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           back();
            return true;
        }
        return false;
    }

    private void back(){
        // Every exit through back() gives the caller result code 1108 with the isVary extra.
        Intent intent = new Intent();
        intent.putExtra("isVary", isVary);
        setResult(1108, intent);
        finish();
    }

    private void initView() {
        //标题
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("黑名单");
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            back();
            finish();
        });
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        rv_black = findViewById(R.id.rv_black);
        rv_black.setLayoutManager(new LinearLayoutManager(this));
        et_search_black = findViewById(R.id.et_search_black);
        groupBlackListAdapter = new GroupBlackListAdapter(this, dataList);
        groupBlackListAdapter.setOnItemChildClickListener(this);
        // Shown in place of the list when dataList is empty, for example after a search with no
        // matches.
        groupBlackListAdapter.setEmptyView(R.layout.item_empty_search, rv_black);
        rv_black.setAdapter(groupBlackListAdapter);
        et_search_black.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search restarts paging from the first page with the current keyword; returning
                // false keeps the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isRefresh = true;
                    loadData("");
                }
                return false;
            }
        });
    }

    /**
     * 获取黑名单列表
     */
    private void loadData(String lastid) {
        // The keyword is read on every call, so refresh and load-more keep the current filter.
        String key = et_search_black.getText().toString().trim();
        Working.getGroupBlackList(this, 64, groupid, key, lastid, this);
    }

    @Override
    public void doneSuccess(int workId, String backData) {
        if (workId == 64) {
            loadingDialog.dismiss();
            // A refresh clears the old rows before adding the reply; a load-more appends to them.
            if (isRefresh) {
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            GroupBlackListBean blackListBean = new Gson().fromJson(backData, GroupBlackListBean.class);
            List<GroupBlackListBean.DataBean> data = blackListBean.getData();
            // A null or empty page leaves the list as it is, but the adapter is still notified.
            if (data != null && data.size() > 0) {
                dataList.addAll(data);
            }
            groupBlackListAdapter.notifyDataSetChanged();
        } else if (workId == 63) {
            // Unblock succeeded: the list reloads from the first page, and the dialog shown for
            // the unblock is dismissed when this reload answers.
            isVary = true;
            isRefresh = true;
            loadData("");
        }
    }

    @Override
    public void doneFailed(int workId, String error, String response) {
        loadingDialog.dismiss();
        T.showShort(error);
        if (workId == 64) {
            // The refresh or load-more animation is stopped even on failure, so the layout does
            // not stay in its loading state.
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void networkError(int workId) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
        if (workId == 64) {
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_black_root:
                Intent intent = new Intent(this, AuthorDetailsActivity.class);
                // The position indexes dataList directly because the adapter was built on this
                // same list.
                intent.putExtra("authorid", dataList.get(position).getUserid());
                startActivity(intent);
                break;
            case R.id.tv_unblock:
                loadingDialog.show();
                // The reply arrives as 63 in doneSuccess, which reloads the whole list instead of
                // removing this row here.
                Working.getGroupBlacklistActionRequest(this, 63, groupid, dataList.get(position).getUserid(), "", "2", this);

                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        loadData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // Paging uses the id of the last loaded entry: if the last row has id "120", the next
        // request passes "120". An empty list asks for the first page.
        if (dataList != null && dataList.size() > 0) {
            loadData(dataList.get(dataList.size() - 1).getId());
        } else {
            loadData("");
        }
    }
}
