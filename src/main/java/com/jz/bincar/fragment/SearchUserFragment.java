/*
 * Shows user search results for the query held by SearchActivity. It reloads on a SearchEventBean
 * of type 3 or on pull gestures and pages by the last user's id under request code 54. Each row's
 * follow button sends a follow request (code 5) behind a blocking dialog, and a successful follow
 * reloads the first page to show the new state. Tapping a row opens the author's detail screen
 * with request code 121, and the list is reloaded on return if that screen reports a change. Every
 * failed request shows a toast, and isRefsh decides whether a reply replaces or extends the list.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.jz.bincar.activity.SearchActivity;
import com.jz.bincar.adapter.SearchUserAdapter;
import com.jz.bincar.base.BaseLoadingFailFragment;
import com.jz.bincar.bean.SearchUserBean;
import com.jz.bincar.bean.eventbean.SearchEventBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUserFragment extends BaseLoadingFailFragment implements CallBackInterface,
        BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {
    private LoadingDialog loadingDialog;
    private RecyclerView rv_search;
    private SearchUserAdapter searchUserAdapter;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * True means the next code 54 reply replaces dataList; false means it is appended after a
     * load-more.
     */
    private boolean isRefsh;
    String TAG = "SearchUserFragment";
    /**
     * The adapter renders this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<SearchUserBean.DataBean> dataList = new ArrayList<>();

    public static SearchUserFragment getInstance() {
        return new SearchUserFragment();
    }

    @Override
    protected void initRootView(View rootView) {
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(getActivity());
        // Not cancelable, so the back key cannot close it while a follow request is pending; only
        // a reply dismisses it.
        loadingDialog.setCancelable(false);

        smart_refresh_layout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);

        rv_search = (RecyclerView) rootView.findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchUserAdapter = new SearchUserAdapter(getActivity(), dataList);
        searchUserAdapter.setOnItemChildClickListener(this);
        // Visible while dataList is empty, for example when no user matches.
        searchUserAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_search, null));

        searchUserAdapter.setOnItemClickListener(this);
        rv_search.setAdapter(searchUserAdapter);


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
        // A search event always asks for the first page, so a matching reply clears earlier
        // results.
        isRefsh = true;
        if (eventBean.getType() == 3) {//search user
            loadData("");
        }
    }

    private void loadData(String lastid) {
        // The cast requires SearchActivity as host; lastid is empty for page one, otherwise the
        // last user's id.
        SearchActivity activity = (SearchActivity) getActivity();
        Working.getsearchUserRequest(getActivity(), 54, activity.getSearchText(), lastid, this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void doneSuccess(int type, String result) {
        if (type == 54) {
            loadingDialog.dismiss();
            // Parsed before the list is touched, so the old rows are cleared only once the new
            // page has been read.
            List<SearchUserBean.DataBean> beanList = new Gson().fromJson(result, SearchUserBean.class).getData();
            if (isRefsh) {
                // Cleared only on refresh; load-more keeps earlier pages and appends.
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }

            if (beanList != null && beanList.size() > 0) {
                dataList.addAll(beanList);
            }

            Log.e(TAG, "dataList: " + dataList.size());
            searchUserAdapter.notifyDataSetChanged();

        } else if (type == 5) { //set follow
            // A successful follow reloads page one so each row's follow state is current; the
            // dialog shown at the click is dismissed by the code 54 reply.
            isRefsh = true;
            loadData("");
        }
    }

    @Override
    public void doneFailed(int type, String msg, String code) {
        // Shown for any failed request code, including a failed follow, and the dialog is always
        // closed.
        T.showShort(msg);
        loadingDialog.dismiss();
        if (type == 54) {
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
        // The refresh layout is finished only for the search code; a follow failure just clears
        // the dialog and toasts.
        T.showShort(getString(R.string.networkError));
        if (type == 54) {
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_follow_search_user) {
            // Position maps straight into dataList because the adapter shares the list.
            String id = dataList.get(position).getId();
            loadingDialog.show();
            Working.getUsersetFollowRequest(getActivity(), 5, id, this);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        if (dataList != null && dataList.size() > 0) {
            // Cursor example: with 15 users shown, the id of the user at index 14 is sent; an
            // empty list falls back to the first page.
            loadData(dataList.get(dataList.size() - 1).getId());
        } else {
            loadData("");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//look author
        Intent intent = new Intent(getActivity(),AuthorDetailsActivity.class);
        intent.putExtra("authorid",dataList.get(position).getId());
        // Code 121 is matched in onActivityResult to decide whether to reload after the detail
        // screen closes.
        startActivityForResult(intent,121);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==121){
            // With no result intent there is nothing to check, so the list is left as it is.
            if (data==null)
                return;;
            // Reloads page one only when the detail screen set isRefershResult to true; missing or
            // false keeps the current list.
            if (data.getBooleanExtra("isRefershResult",false)){
                isRefsh=true;
                loadData("");
            }
        }
    }
}
