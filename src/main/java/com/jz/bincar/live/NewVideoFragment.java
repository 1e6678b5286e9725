/*
 * Shows a paged, two-column staggered grid of videos, with a full-screen loading animation on the
 * first load and on reload, and a failure panel when a request fails while the list is empty.
 * Every fetch goes through loadVideoList with request id 7. isRefsh tells the shared callbacks
 * whether a response belongs to a refresh (clear, then finishRefresh) or to a load-more (append,
 * then finishLoadMore). Paging sends the article_uuid of the last loaded item as a cursor, or an
 * empty string for the first page. Tapping an item opens VideoPageActivity with the whole current
 * list and the tapped position.
 */
package com.jz.bincar.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.VideoPageActivity;
import com.jz.bincar.adapter.NewVideoListAdapter;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.bean.VideoListBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.StaggeredDividerItemDecoration;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AnimationsContainer;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Random;

import qiu.niorgai.StatusBarCompat;

public class NewVideoFragment extends BaseLazyFragment implements CallBackInterface, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    private NewVideoListAdapter videoListAdapter;

    String TAG = "VideoFragment";

    /**
     * Starts true, so the first fetch from lazyLoad is handled as a refresh. onRefresh and reload
     * set it to true, and onLoadMore sets it to false.
     */
    boolean isRefsh = true;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView rv_video;
    private StaggeredGridLayoutManager layoutManager;
    private TextView tv_reload;
    private RelativeLayout rl_fail;
    private ImageView iv_loading;
    /**
     * A new animation is created on each startLoading. initView calls startLoading, so this field
     * is set before any response reaches stopLoading.
     */
    private AnimationsContainer.FramesSequenceAnimation animation;

    public static NewVideoFragment getInstance() {
        return new NewVideoFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getActivity(), -1);
        StatusBarCompat.changeToLightStatusBar(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_tab, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("视频");
        tv_reload = view.findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(this);
        iv_loading = view.findViewById(R.id.iv_loading);
        rl_fail = view.findViewById(R.id.rl_fail);
        rv_video = view.findViewById(R.id.rv_video);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_video);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        videoListAdapter = new NewVideoListAdapter(getActivity());
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout manager does not move items between columns by itself.
        // The scroll listener below calls invalidateSpanAssignments instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_video.setLayoutManager(layoutManager);
        rv_video.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 2));
        rv_video.setAdapter(videoListAdapter);
        videoListAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null));
        videoListAdapter.setOnItemChildClickListener(this);
        videoListAdapter.bindToRecyclerView(rv_video);
        //解决精灵布局混乱到问题
        rv_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The array gets one fully visible position per column. When scrolling stops with
                // adapter position 1 fully visible in either column, for example into = {0, 1},
                // the columns are reassigned.
                int[] into = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(into);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        startLoading();
    }
    private void stopLoading() {
        // Every response calls this before deciding on loadFail, so it resets the screen to show
        // the list and hide the failure panel. loadFail then shows the panel again if needed.
        animation.stop();
        iv_loading.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.VISIBLE);
        rl_fail.setVisibility(View.GONE);
    }

    private void startLoading() {
        rl_fail.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.GONE);
        iv_loading.setVisibility(View.VISIBLE);
        animation = AnimationsContainer.getInstance().createProgressDialogAnim(iv_loading);
        animation.start();
    }

    private void loadFail() {
        rl_fail.setVisibility(View.VISIBLE);
        smart_refresh_layout.setVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
        loadVideoList("");
    }

    @Override
    protected void initListener() {

    }

    private void loadVideoList(String article_uuid) {
        // An empty article_uuid requests the first page; a non-empty one requests the items after
        // that article.
        Working.getVideoList(getContext(), 7,"", article_uuid, this);
    }

    @Override
    public void doneSuccess(int requestId, String result) {
        if (requestId == 7) {
            stopLoading();
            // On refresh, the adapter's data is cleared in place and the grid is redrawn before
            // the new items are appended one at a time below.
            if (isRefsh) {
                videoListAdapter.getData().clear();
                videoListAdapter.notifyDataSetChanged();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            VideoListBean videoListBean = new Gson().fromJson(result, VideoListBean.class);
            List<VideoListBean.DataBean> list = videoListBean.getData();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // nextInt(200) returns 0 to 199, so every item gets a height from 600 to 799,
                    // which gives the staggered grid uneven tiles.
                    int height = new Random().nextInt(200) +600 ;
                    list.get(i).setHeight(height);
                    videoListAdapter.addData(list.get(i));
                }
            }
        }
    }

    @Override
    public void doneFailed(int requestId, String data, String errorCode) {
        // The toast is shown for every request id; the view changes below apply only to id 7.
        T.showShort(data);
        if (requestId == 7) {
            stopLoading();
            // The failure panel replaces the grid only when nothing is loaded. With items already
            // shown, the user sees just the toast and the ended animation.
            if (videoListAdapter.getData().size() == 0) {
                loadFail();
            }
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void networkError(int requestId) {
        T.showShort("网络连接失败");
        if (requestId == 7) {
            stopLoading();
            if (videoListAdapter.getData().size() == 0) {
                loadFail();
            }
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reload:
                // Reload counts as a refresh and shows the full-screen animation again until the
                // response arrives.
                isRefsh = true;
                startLoading();
                loadVideoList("");
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadVideoList("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        // The cursor is the last item's article_uuid; with 20 items, that is the uuid at index 19.
        // With no items, the first page is requested, but isRefsh is false, so the success appends
        // and ends with finishLoadMore.
        if (videoListAdapter.getData().size() > 0) {
            loadVideoList( videoListAdapter.getData().get(videoListAdapter.getData().size() - 1).getArticle_uuid());
        } else {
            loadVideoList("");
        }
    }

    long lastclickTime;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_video_root:
                if (System.currentTimeMillis() - lastclickTime > 500 && getActivity().equals(ActivityLifecycleHelper.getLatestActivity())) {
                    lastclickTime = System.currentTimeMillis();
                    List<VideoListBean.DataBean> dataList = videoListAdapter.getData();
                    // The adapter's current list is handed over along with the tapped position.
                    VideoPageActivity.startActivity(getActivity(),dataList,position);
                }
                lastclickTime = System.currentTimeMillis();
                break;
        }
    }

}
