/*
 * Lists live-stream search results in a two-column grid for the query held by SearchActivity. It
 * is refreshed by a SearchEventBean of type 4 or by pull gestures, and paged by the last item's
 * live_uuid. Every search request uses code 56, and the shared isRefsh flag chooses between
 * replacing and appending results and between closing the refresh header or the load-more footer.
 * Unlike the other search tabs it shows no loading dialog. Tapping an item hands the streamer's
 * user id to a GoLiveRoomManager that is created on first use, reused for later taps and destroyed
 * with the fragment.
 */
package com.jz.bincar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.SearchActivity;
import com.jz.bincar.adapter.LiveAdapter;
import com.jz.bincar.base.BaseLoadingFailFragment;
import com.jz.bincar.bean.LiveBean;
import com.jz.bincar.bean.eventbean.SearchEventBean;
import com.jz.bincar.live.manager.GoLiveRoomManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.GridSpacingItemDecoration;
import com.jz.bincar.utils.Working;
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

public class SearchLiveFragment extends BaseLoadingFailFragment implements CallBackInterface, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView rv_search;
    private LiveAdapter liveAdapter;
    /**
     * True means the next code 56 reply replaces dataList; false means it is appended.
     */
    private boolean isRefsh;

    /**
     * Same list instance the adapter renders, so in-place changes plus notifyDataSetChanged update
     * the grid.
     */
    ArrayList<LiveBean.DataBean> dataList =new ArrayList<>();
    /**
     * Null until the first item tap; onDestroy calls destory only when it exists.
     */
    private GoLiveRoomManager goLiveRoomManager;

    public static SearchLiveFragment getInstance() {
        return new SearchLiveFragment();
    }



    @Override
    protected void initRootView(View rootView) {
        EventBus.getDefault().register(this);
        smart_refresh_layout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);

        rv_search = (RecyclerView) rootView.findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The span count of 2 matches the GridLayoutManager above, so spacing is computed per
        // column correctly.
        rv_search.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));

        liveAdapter = new LiveAdapter(getActivity(), dataList);
        liveAdapter.setOnItemClickListener(this);
        liveAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_search, null));

        rv_search.setAdapter(liveAdapter);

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
        // Paired with the register in initRootView so a destroyed fragment no longer receives
        // search events.
        EventBus.getDefault().unregister(this);
        if (goLiveRoomManager!=null)
            goLiveRoomManager.destory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SearchEventBean eventBean) {
        // A search event always asks for the first page, so the reply clears the previous results.
        isRefsh = true;
        if (eventBean.getType()==4){
            loadData("");
        }
    }
    private void loadData(String lastid){
        SearchActivity activity = (SearchActivity) getActivity();
        // The cast requires SearchActivity as host; lastid is empty for the first page or the
        // live_uuid of the last shown item.
        Working.getsearchLiveRequest(getActivity(), 56,  activity.getSearchText(), lastid, this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void doneSuccess(int type, String result) {
        if (type == 56) {
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(true);
                // Only a refresh clears the list; load-more appends after the pages already shown.
                dataList.clear();
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }

            // Here the payload is the item list itself; a null or empty page adds nothing, but the
            // adapter is still notified.
            List<LiveBean.DataBean> beanList = new Gson().fromJson(result, LiveBean.class).getData();
            if (beanList != null && beanList.size() > 0) {
                dataList.addAll(beanList);
            }

            liveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doneFailed(int type, String msg, String code) {
        // Replies with other codes are ignored, and there is no dialog to dismiss.
        if (type == 56) {
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void networkError(int type) {
        if (type == 56) {
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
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
            // Cursor example: with 10 items shown, the live_uuid of the item at index 9 is sent;
            // an empty list falls back to the first page.
            loadData(dataList.get(dataList.size() - 1).getLive_uuid());
        } else {
            loadData( "");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveBean.DataBean dataBean = dataList.get(position);
        // Created lazily and kept, so repeated taps reuse one manager that onDestroy can release.
        if (goLiveRoomManager==null)
            goLiveRoomManager = new GoLiveRoomManager(getActivity());
                goLiveRoomManager.goIntoLiveRoom(dataBean.getLive_userid());
    }
}
