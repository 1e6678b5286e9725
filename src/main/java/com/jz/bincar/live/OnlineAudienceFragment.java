/*
 * Shows the users watching the live room named by live_uuid as a list that can be refreshed by
 * pulling down and extended page by page by pulling up. Pull gestures come back through onRefresh
 * and onLoadMore, which set the shared isRefresh flag and call initData. The response arrives in
 * doneSuccess, doneFailed or networkError, which read that flag to decide whether to replace or
 * extend dataList and which SmartRefreshLayout animation to finish. Tapping a row opens
 * AuthorDetailsActivity for that user.
 */
package com.jz.bincar.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.adapter.LiveOnlineUserAdapter;
import com.jz.bincar.bean.LiveOnlineUserBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OnlineAudienceFragment extends Fragment implements CallBackInterface, OnLoadMoreListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    String TAG = "OnlineAudienceFragment";
    private View view;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView rv_online_audience;
    private LoadingDialog loadingDialog;
    private String live_uuid;
    private LiveOnlineUserAdapter liveOnlineUserAdapter;

    /**
     * True while the pending request is a refresh, false while it is a load-more; doneSuccess and
     * finishLoading read it to choose clear-or-append and finishRefresh or finishLoadMore.
     */
    boolean isRefresh = true;

    /**
     * Every row loaded since the last refresh, in arrival order; the last element's userid is the
     * cursor for the next page, and the adapter is built over this list.
     */
    ArrayList<LiveOnlineUserBean.DataBean> dataList = new ArrayList<>();

    /**
     * live_uuid is also passed as an argument Bundle, so a fragment the system recreates through
     * the default constructor still has it.
     */
    public static OnlineAudienceFragment getInstance(String live_uuid) {
        OnlineAudienceFragment onlineAudienceFragment = new OnlineAudienceFragment();
        onlineAudienceFragment.live_uuid = live_uuid;
        Bundle args = new Bundle();
        args.putString("live_uuid", live_uuid);
        onlineAudienceFragment.setArguments(args);
        return onlineAudienceFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // Arguments win over the field set in getInstance, because only the Bundle survives when
        // the system recreates the fragment.
        if (getArguments() != null) {
            live_uuid = getArguments().getString("live_uuid");
        }
        view = inflater.inflate(R.layout.fragment_online_audience, container, false);
        initView();
        // Marks the first request as a refresh, so its response starts from an empty list.
        isRefresh = true;
        initData("");
        return view;
    }

    /**
     * lastuserid is the paging cursor: callers pass "" to start from the top, or the userid of the
     * last loaded row to get the rows after it.
     */
    public void initData(String lastuserid) {
        Working.getLiveOnlineUserRequest(getActivity(), 100, live_uuid, lastuserid, this);
    }

    private void initView() {
        //下拉刷新，上下拉加载
        smart_refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Both listeners are this fragment, so each gesture lands in onRefresh or onLoadMore.
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        rv_online_audience = (RecyclerView) view.findViewById(R.id.rv_online_audience);
        rv_online_audience.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        liveOnlineUserAdapter = new LiveOnlineUserAdapter(getActivity(), dataList);
        rv_online_audience.setAdapter(liveOnlineUserAdapter);
        liveOnlineUserAdapter.setOnItemClickListener(this);
    }

    @Override
    public void doneSuccess(int requestCode, String json) {
        loadingDialog.dismiss();
        // Responses with any other request code are ignored apart from the dialog dismissal above.
        if (requestCode == 100) {
            // Example: with 30 rows loaded and a 20-row response, a refresh leaves 20 rows and a
            // load-more leaves 50.
            if (isRefresh) {
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }

            // The page is appended after the clear and finishRefresh above, so a refresh replaces
            // the list and a load-more extends it; a response with no data list adds nothing.
            LiveOnlineUserBean LiveOnlineUserBean = new Gson().fromJson(json, LiveOnlineUserBean.class);
            List<LiveOnlineUserBean.DataBean> list = LiveOnlineUserBean.getData();
            if (list != null) {
                dataList.addAll(list);
            }
            liveOnlineUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doneFailed(int requestCode, String error, String response) {
        // A failure stops whichever animation is running with a failed state, then shows the error
        // text only while the fragment has an activity and the text is not null.
        finishLoading();
        if (getActivity() != null && error != null) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void networkError(int requestCode) {
        finishLoading();
    }

    private void finishLoading() {
        // The layout exists only after onCreateView has run initView.
        if (smart_refresh_layout == null) {
            return;
        }
        if (isRefresh) {
            smart_refresh_layout.finishRefresh(false);
        } else {
            smart_refresh_layout.finishLoadMore(false);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Set before the request so the response is appended rather than replacing the list.
        isRefresh = false;
        // 列表为空时从头加载
        if (dataList.isEmpty()) {
            initData("");
            return;
        }
        // Example: with 20 rows loaded, the userid at index 19 is sent as the cursor.
        initData(dataList.get(dataList.size() - 1).getUserid());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        initData("");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's own data, and the userid is passed under the key
        // "authorid".
        String userid = liveOnlineUserAdapter.getData().get(position).getUserid();
        Intent intent = new Intent(getActivity(), AuthorDetailsActivity.class);
        intent.putExtra("authorid", userid);
        startActivity(intent);
    }
}
