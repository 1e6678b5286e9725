/*
 * Keeps one row list and one isRefresh flag that doneSuccess and the failure paths read to decide
 * two things: whether the pending list reply replaces the rows, and whether it ends the
 * pull-to-refresh or the load-more. A follow toggle goes through the same callbacks under its own
 * request code. It keeps the loading dialog up until it is answered, and on success it reloads the
 * first page rather than editing the row in place. A failure only ends the dialog or spinner that
 * was running, and the rows already shown stay as they were.
 */
package com.jz.bincar.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.adapter.MeFansAdapter;
import com.jz.bincar.bean.MeFansBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's follow or fans list (MeFollowFragment / MeFansFragment): pull to refresh,
 * load more after the last user shown, follow or unfollow a row, tap a row for the author page.
 * Subclasses send the list request in initData(lastUserId); its reply comes to doneSuccess.
 */
public abstract class BaseFansFollowFragemnt extends BaseFragment implements CallBackInterface,
        BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {
    /** Request code of the follow toggle; any other code is the list request. */
    private static final int REQUEST_FOLLOW = 5;

    private SmartRefreshLayout smart_refresh_layout;
    private MeFansAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Rows in adapter order: onItemChildClick indexes it by adapter position, and onLoadMore takes
     * the last row's user id as the paging cursor.
     */
    private final List<MeFansBean.DataBean> dataList = new ArrayList<>();
    /** True when the next list reply replaces the rows (first page). */
    private boolean isRefresh = true;

    /** Requests the page after lastUserId ("" for the first page). */
    protected abstract void initData(String lastUserId);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans_follow_list, container, false);
        loadingDialog = new LoadingDialog(getActivity());
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_fans_follow);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MeFansAdapter(getActivity(), dataList);
        adapter.setOnItemChildClickListener(this);
        // The adapter shows this in place of rows while there are none, for example after a
        // refresh whose reply carries no data.
        adapter.setEmptyView(inflater.inflate(R.layout.item_empty_layout_center, null));
        recyclerView.setAdapter(adapter);
        // Set before the first request so that its reply clears the list and ends the refresh
        // state, not the load-more state.
        isRefresh = true;
        initData("");
        return view;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        initData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // Cursor is the last row's user id; for example, rows for users 11, 12 and 15 ask for the
        // page after 15. With no rows it sends "", but isRefresh stays false, so the reply is
        // appended and ends the load-more.
        initData(dataList.isEmpty() ? "" : dataList.get(dataList.size() - 1).getUser_id());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MeFansBean.DataBean item = dataList.get(position);
        if (view.getId() == R.id.tv_follow_fans_me) {
            loadingDialog.show();
            // The dialog stays up until a reply under REQUEST_FOLLOW dismisses it in doneSuccess
            // or finishLoading.
            Working.getUsersetFollowRequest(getActivity(), REQUEST_FOLLOW, item.getUser_id(), this);
        } else if (view.getId() == R.id.rl_fans) {
            Intent intent = new Intent(getActivity(), AuthorDetailsActivity.class);
            intent.putExtra("authorid", item.getUser_id());
            startActivity(intent);
        }
    }

    @Override
    public void doneSuccess(int backCode, String result) {
        if (backCode == REQUEST_FOLLOW) {
            // The follow state shown comes from the server: reload the first page.
            loadingDialog.dismiss();
            isRefresh = true;
            initData("");
            return;
        }
        // Only list replies get here. On a refresh the list is cleared before the null check, so a
        // reply with no data leaves the list empty and shows the empty view.
        MeFansBean bean = new Gson().fromJson(result, MeFansBean.class);
        if (isRefresh) {
            dataList.clear();
            smart_refresh_layout.finishRefresh(true);
        } else {
            smart_refresh_layout.finishLoadMore(true);
        }
        if (bean != null && bean.getData() != null) {
            dataList.addAll(bean.getData());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void doneFailed(int backCode, String result, String method) {
        finishLoading(backCode);
    }

    @Override
    public void networkError(int backCode) {
        finishLoading(backCode);
    }

    /**
     * Failures keep the current rows. They end only the wait that was running, and mark the
     * refresh or load-more as failed.
     */
    private void finishLoading(int backCode) {
        if (backCode == REQUEST_FOLLOW) {
            loadingDialog.dismiss();
        } else if (isRefresh) {
            smart_refresh_layout.finishRefresh(false);
        } else {
            smart_refresh_layout.finishLoadMore(false);
        }
    }
}
