/*
 * Shows group search results for the query held by the hosting SearchActivity as a pull-to-refresh
 * list paged by cursor. A search starts when a SearchEventBean of type 5 arrives on EventBus, or
 * on a pull gesture; each path calls loadData, and the reply comes back through doneSuccess,
 * doneFailed or networkError tagged with request code 33. The isRefsh flag is set just before each
 * request and decides whether the reply replaces the list or is appended, and which refresh
 * animation is closed. Tapping a row opens the group's detail screen. Tapping its join button
 * either sends a join request (code 31), which reloads the first page on success, or opens an
 * application dialog.
 */
package com.jz.bincar.fragment;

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
import com.jz.bincar.activity.SearchActivity;
import com.jz.bincar.adapter.SearchGroupAdapter;
import com.jz.bincar.base.BaseLoadingFailFragment;
import com.jz.bincar.bean.FindGroupBean;
import com.jz.bincar.bean.eventbean.SearchEventBean;
import com.jz.bincar.group.GroupDetailActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;
import com.jz.bincar.view.SetApplyMsgDiaLog;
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

public class SearchGroupFragment extends BaseLoadingFailFragment implements OnRefreshListener, OnLoadMoreListener
        , CallBackInterface, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private LoadingDialog loadingDialog;
    private RecyclerView rv_search;
    private SearchGroupAdapter searchGroupAdapter;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * True when the pending search reply should replace dataList (first page), false when it
     * should be appended (load-more); read by all three callbacks.
     */
    private boolean isRefsh;

    /**
     * Shared with searchGroupAdapter by reference, so it is only mutated in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    ArrayList<FindGroupBean.DataBean.RecommendBean> dataList =new ArrayList<>();

    public static SearchGroupFragment getInstance() {
        return new SearchGroupFragment();
    }


    @Override
    protected void initRootView(View rootView) {
        // Paired with unregister in onDestroy; without it onGetMessage never receives search
        // triggers and the list stays empty.
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);

        smart_refresh_layout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);

        rv_search = (RecyclerView) rootView.findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchGroupAdapter = new SearchGroupAdapter(getActivity(), dataList);

        // Shown by the adapter while dataList is empty, for example after a search with no
        // matches.
        searchGroupAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_search, null));
        searchGroupAdapter.setOnItemClickListener(this);
        searchGroupAdapter.setOnItemChildClickListener(this);
        rv_search.setAdapter(searchGroupAdapter);


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_usercricle, null);
        return rootView;
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SearchEventBean eventBean) {
        // A new search always starts from the first page, so a matching reply clears the old
        // results.
        isRefsh = true;
        if (eventBean.getType()==5){ //search group
            loadData("");
        }
    }

    private void loadData(String lastid){
        // The cast assumes the host is SearchActivity, which owns the current query text; an empty
        // lastid asks for the first page.
        SearchActivity activity = (SearchActivity) getActivity();
        Working.getSearchGroupRequest(getActivity(), 33,  activity.getSearchText(), lastid, this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        // Cursor paging: with 20 rows loaded, the id of the row at index 19 is sent so the server
        // returns what follows it; with nothing loaded it falls back to a first-page request, and
        // the reply is appended to the empty list.
        if (dataList != null && dataList.size() > 0) {
            loadData(dataList.get(dataList.size() - 1).getId());
        } else {
            loadData( "");
        }
    }

    @Override
    public void doneSuccess(int type, String result) {
        if (type == 33) {
            // Also closes the dialog shown by a join click, because a successful join reloads
            // through this branch.
            loadingDialog.dismiss();
            if (isRefsh) {
                // Cleared only on refresh and before the new rows are added, so load-more keeps
                // earlier pages.
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }

            List<FindGroupBean.DataBean.RecommendBean> beanList = new Gson().fromJson(result, FindGroupBean.class).getData().getRecommend();
            if (beanList != null && beanList.size() > 0) {
                dataList.addAll(beanList);
            }

            // Called even when the page was empty, so the empty view can appear.
            searchGroupAdapter.notifyDataSetChanged();
        } else if (type==31){  //join group
            // The first page is reloaded to pick up the group's new state; the loading dialog
            // stays up until the code 33 reply dismisses it.
            isRefsh = true;
            loadData("");
        }
    }

    @Override
    public void doneFailed(int type, String msg, String code) {
        // Dismissed for any request code, which also ends the dialog of a failed join.
        loadingDialog.dismiss();
        if (type == 33) {
            // Only the search request drives the refresh layout; false makes the header or footer
            // show a failed finish.
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void networkError(int type) {
        loadingDialog.dismiss();
        if (type == 33) {
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
        // Position indexes dataList directly because the adapter was built on the same list.
        intent.putExtra("groupId",dataList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId()==R.id.tv_add_group){
            // Rows whose is_ingroup is not "0" ignore the click.
            FindGroupBean.DataBean.RecommendBean bean = dataList.get(position);
            //判断是否已经加入群组
            if (bean.getIs_ingroup().equals("0")){  //未加入群组，弹出加入群组提示
                    // When is_apply is "0" the join request goes out at once with an empty extra
                    // argument behind the blocking dialog; any other value opens SetApplyMsgDiaLog
                    // for this group instead.
                    if (bean.getIs_apply().equals("0")){
                        loadingDialog.show();
                        Working.getGroupAddUserRequest(getActivity(),31,bean.getId(),"",this);
                    }else {
                        SetApplyMsgDiaLog setApplyMsgDiaLog = new SetApplyMsgDiaLog(getActivity(), bean.getId());
                        setApplyMsgDiaLog.setCancelable(false);
                        setApplyMsgDiaLog.show();
                    }
            }
        }
    }
}
