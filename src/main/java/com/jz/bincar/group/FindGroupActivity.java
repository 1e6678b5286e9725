/*
 * Shows a list of groups that the user can open or join. The list is either the full recommended
 * list (request 30) or a search on the text in the input box (request 33). Both requests report
 * back through doneSuccess, doneFailed and networkError, which clear and refill the single
 * dataList that the adapter displays. Pull-to-refresh repeats whichever of the two requests the
 * box's text calls for. Joining goes either straight through request 31 or through
 * SetApplyMsgDiaLog, and both paths end by reloading the full list.
 */
package com.jz.bincar.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.FindFroupAdapter;
import com.jz.bincar.base.BaseLoadingFailActivity;
import com.jz.bincar.bean.FindGroupBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.SetApplyMsgDiaLog;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FindGroupActivity extends BaseLoadingFailActivity implements CallBackInterface,
        BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, SetApplyMsgDiaLog.AddSuccessInterface {
    private RecyclerView rv_find;
    private EditText et_find_group;
    private FindFroupAdapter findFroupAdapter;
    /**
     * Backing list handed to the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    ArrayList<FindGroupBean.DataBean.RecommendBean> dataList = new ArrayList<>();
    String TAG = "FindGroupActivity";
    private SmartRefreshLayout smart_refresh_layout;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_find_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before the request starts, because the callbacks use
        // smart_refresh_layout and findFroupAdapter.
        initView();
        startLoading();
        initData();

    }

    private void initView() {
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setOnRefreshListener(this);

        et_find_group = findViewById(R.id.et_find_group);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("发现圈子");
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        rv_find = findViewById(R.id.rv_find);
        rv_find.setLayoutManager(new LinearLayoutManager(this));
        findFroupAdapter = new FindFroupAdapter(this, dataList);
        findFroupAdapter.setOnItemChildClickListener(this);

        // Shown by the adapter whenever dataList is empty, for example when a search returns no
        // recommend entries.
        View emptyViewOne = LayoutInflater.from(this).inflate(R.layout.item_empty_live, null);
        TextView tv_empty_one = emptyViewOne.findViewById(R.id.tv_empty);
        tv_empty_one.setText("暂无内容");
        findFroupAdapter.setEmptyView(emptyViewOne);
        rv_find.setAdapter(findFroupAdapter);
        et_find_group.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box on the search key only shows a hint and sends nothing. The key
                    // event is still consumed by returning true.
                    if (et_find_group.getText().toString().isEmpty()) {
                        T.showShort("请输入搜索内容");
                    } else {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        doSearch("");
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The search term is read from the box at call time, so a refresh re-sends whatever text is
     * there now.
     */
    private void doSearch(String isRefresh) {
        Working.getSearchGroupRequest(this, 33,
                et_find_group.getText().toString(), isRefresh,this);
    }

    private void initData() {
        Working.getGroupFindAllRequest(this, 30, this);
    }

    @Override
    public void doneSuccess(int action, String result) {
        // Full-list and search responses share one path: each response replaces the whole list
        // instead of appending to it.
        if (action == 30 || action == 33) {
            loadingDialog.dismiss();
            loadSuccess();
            dataList.clear();
            smart_refresh_layout.finishRefresh(true);
            Gson gson = new Gson();
            FindGroupBean findGroupBean = gson.fromJson(result, FindGroupBean.class);
            List<FindGroupBean.DataBean.RecommendBean> recommend = findGroupBean.getData().getRecommend();
            // A null or empty recommend list leaves dataList cleared, so the empty view appears.
            if (recommend != null && recommend.size() > 0) {
                dataList.addAll(recommend);
            }
            findFroupAdapter.notifyDataSetChanged();
        } else if (action == 31) {
            Working.getGroupFindAllRequest(this, 30, this);
        }
    }

    @Override
    public void doneFailed(int action, String msg, String WentWrong) {
        T.showShort(msg);
        loadingDialog.dismiss();
        // Only a failed full load (30) shows the failure page, and only when nothing is on screen
        // yet. A failed search or join keeps the current list; a failed search still finishes the
        // refresh header.
        if (action == 33) {
            smart_refresh_layout.finishRefresh(false);
        }
        if (action == 30) {
            if (dataList == null || dataList.size() == 0) {
                loadFail();
            }
            smart_refresh_layout.finishRefresh(false);
        }
    }

    @Override
    public void networkError(int action) {
        T.showShort(getString(R.string.networkError));
        loadingDialog.dismiss();
        if (action == 33) {
            smart_refresh_layout.finishRefresh(false);
        }
        if (action == 30) {
            if (dataList == null || dataList.size() == 0) {
                loadFail();
            }
            smart_refresh_layout.finishRefresh(false);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The position indexes dataList, which matches the adapter's rows because both share
            // the same list.
            case R.id.ll_find:
                Intent intent = new Intent(this, GroupDetailActivity.class);
                intent.putExtra("groupId", dataList.get(position).getId());
                startActivity(intent);
                break;
            case R.id.tv_add_group:
                // Only rows with is_ingroup "0" react to the join button; other rows ignore the
                // tap.
                if (dataList.get(position).getIs_ingroup().equals("0")) {
                    // With is_apply "0" the join is sent at once with an empty message. Otherwise
                    // a non-cancelable dialog collects an application message and calls
                    // onAddSuccessListener when it succeeds.
                    if (dataList.get(position).getIs_apply().equals("0")) {
                        loadingDialog.show();
                        Working.getGroupAddUserRequest(this, 31,
                                dataList.get(position).getId(), "", this);
                    } else {
                        SetApplyMsgDiaLog dialog = new SetApplyMsgDiaLog(this, dataList.get(position).getId());
                        dialog.setCancelable(false);
                        dialog.setAddSuccessLinsetener(this);
                        dialog.show();
                    }
                }
                break;
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // An empty box refreshes the recommended list. Text in the box repeats the search, so a
        // refresh never drops an active search.
        if (et_find_group.getText().toString().isEmpty()) {
            initData();
        } else {
            doSearch("");
        }

    }

    @Override
    public void onAddSuccessListener() {
        // Reloads the full list after an application from SetApplyMsgDiaLog succeeds, even when a
        // search was showing.
        initData();
    }
}
