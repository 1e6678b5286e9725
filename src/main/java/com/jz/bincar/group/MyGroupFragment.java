/*
 * Shows one page of groups for the type given to getInstance, as a list with pull-to-refresh and
 * load-more. lazyLoad and pull-to-refresh ask for the first page with an empty cursor, and
 * load-more passes the id of the last group loaded. Every response comes back as task 29 through
 * the CallBackInterface methods. The istRefresh flag, set before each request, tells those
 * callbacks whether to replace or append to dataList and which SmartRefreshLayout animation to
 * finish. Tapping a row opens GroupDetailActivity with that group's id.
 */
package com.jz.bincar.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.GroupListFragmentAdapter;
import com.jz.bincar.base.BaseLoadingFailFragment;
import com.jz.bincar.bean.GroupAllListBean;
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

public class MyGroupFragment extends BaseLoadingFailFragment implements CallBackInterface, OnLoadMoreListener, OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView rv_my_group;

    private SmartRefreshLayout smartRefreshLayout;
    private GroupListFragmentAdapter groupListFragmentAdapter;
    /**
     * Kept in a field and also copied into the arguments Bundle, because only the Bundle survives
     * when the framework re-creates the fragment without getInstance.
     */
    private String type;
    /**
     * True when the pending request replaces the list (first load or pull-to-refresh), false when
     * it appends a further page.
     */
    boolean istRefresh = true;
    /**
     * The adapter holds this same list, so each change must be followed by notifyDataSetChanged
     * before it shows on screen.
     */
    ArrayList<GroupAllListBean.DataBean> dataList = new ArrayList<>();

    public static MyGroupFragment getInstance(String type) {
        MyGroupFragment myGroupFragment = new MyGroupFragment();
        myGroupFragment.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        myGroupFragment.setArguments(args);
        return myGroupFragment;
    }

    /**
     * stat is the paging cursor: an empty string for the first page, otherwise the id of the last
     * group already shown.
     */
    private void loadData(String stat) {
        // Restores type from the arguments when the field is null, as after the framework
        // re-creates the fragment.
        if (type == null && getArguments() != null) {
            type = getArguments().getString("type");
        }
        Working.getGroupmyAllRequest(getActivity(), 29, type, stat, MyGroupFragment.this);
    }

    @Override
    public void doneSuccess(int taskId, String result) {
        // 29 is the task id that loadData sends with every request, so other ids are ignored here.
        if (taskId == 29) {
            loadSuccess();
            // Only a refresh clears the old rows before adding the new page; a load-more keeps
            // them and appends.
            if (istRefresh) {
                dataList.clear();
                smartRefreshLayout.finishRefresh(true);
            } else {
                smartRefreshLayout.finishLoadMore(true);
            }
            Gson gson = new Gson();
            GroupAllListBean basebean = gson.fromJson(result, GroupAllListBean.class);
            List<GroupAllListBean.DataBean> data = basebean.getData();
            // An empty or missing page adds nothing, but the animation is still finished and the
            // adapter still refreshed.
            if (data != null && data.size() > 0) {
                dataList.addAll(data);
            }
            groupListFragmentAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void doneFailed(int taskId, String message, String errorType) {
        T.showShort(message);
        // A failed refresh empties the list, so loadFail shows the failure screen. A failed
        // load-more keeps the earlier rows and the normal view.
        if (taskId == 29) {
            if (istRefresh) {
                dataList.clear();
                smartRefreshLayout.finishRefresh(false);
            } else {
                smartRefreshLayout.finishLoadMore(false);
            }
            if (dataList == null || dataList.size() ==0){
                loadFail();
            }
        }
    }

    @Override
    public void networkError(int taskId) {
        // Same steps as doneFailed, but shows a fixed network-error message instead of the
        // server's message.
        T.showShort(getString(R.string.networkError));
        if (taskId == 29) {
            if (istRefresh) {
                dataList.clear();
                smartRefreshLayout.finishRefresh(false);
            } else {
                smartRefreshLayout.finishLoadMore(false);
            }
            if (dataList == null || dataList.size() ==0){
                loadFail();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        istRefresh = true;
        loadData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        istRefresh = false;
        // With nothing loaded there is no last id to page from, so the footer animation is stopped
        // without a request. Example: with three groups loaded, the third group's id is sent as
        // stat.
        if (dataList.size() > 0) {
            loadData(dataList.get(dataList.size() - 1).getId());
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_group, null);
        return rootView;
    }

    @Override
    protected void initListener() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void lazyLoad() {
        istRefresh = true;
        loadData("");
    }

    @Override
    protected void initRootView(View rootView) {
        smartRefreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        rv_my_group = rootView.findViewById(R.id.rv_my_group);
        rv_my_group.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this same dataList instance, so the positions in onItemChildClick index
        // straight into it.
        groupListFragmentAdapter = new GroupListFragmentAdapter(getActivity(), dataList);
        groupListFragmentAdapter.setOnItemChildClickListener(this);
        groupListFragmentAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null));
        rv_my_group.setAdapter(groupListFragmentAdapter);
        // Keeps the loading state until doneSuccess calls loadSuccess, or until a failure with no
        // rows calls loadFail.
        startLoading();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Only taps on the row's root view open the details; other child clicks are ignored.
        if (view.getId() == R.id.rl_root_my_group) {
            String id = dataList.get(position).getId();
            Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
            intent.putExtra("groupId", id);
            startActivity(intent);
        }
    }

}
