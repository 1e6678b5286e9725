/*
 * Shows the shop home screen: a header with banners and categories above a two-column grid of
 * recommended goods, loaded page by page with request code 111. Pull-to-refresh, the reload button
 * and the first lazy load set isRefsh and ask for page 1. Load-more clears isRefsh and asks for
 * the next page. The success and failure callbacks read isRefsh to decide whether to replace or
 * append the goods and which refresh-layout animation to finish. The page field records the last
 * page merged in, and startLoading, stopLoading and loadFail switch between a hidden state, the
 * list and a failure panel.
 */
package com.jz.bincar.shop.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.shop.activity.ShopMainActivity;
import com.jz.bincar.shop.adapter.ShopGoodsAdapter;
import com.jz.bincar.shop.bean.GoodsBean;
import com.jz.bincar.shop.bean.MallHomeBean;
import com.jz.bincar.shop.bean.ShopBannerBean;
import com.jz.bincar.shop.view.ShopDividerItemDecoration;
import com.jz.bincar.shop.view.ShopHomeHeaderView;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class MallHomeFragment extends BaseLazyFragment implements CallBackInterface, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {


    String TAG = "VideoFragment";
    private TextView tv_reload;
    private RelativeLayout rl_fail;
    private RecyclerView rv_video;
    private SmartRefreshLayout smart_refresh_layout;
    private ShopGoodsAdapter goodsAdapter;
    private int pageIndex;
    private GridLayoutManager layoutManager;
    /**
     * Set by every entry point before a request is sent and read back in the callbacks: true means
     * the response replaces the list, false means it is appended. It starts true, so the first
     * lazy load is handled as a refresh.
     */
    boolean isRefsh = true;
    /**
     * Number of the last page merged into the list; it only moves forward after a load-more that
     * returns goods.
     */
    private int page = 1;
    private ShopHomeHeaderView shopHomeHeaderView;

    /**
     * Sets no arguments on the new fragment, so all of its state comes from fields set up in
     * initView.
     */
    public static MallHomeFragment getInstance() {
        MallHomeFragment fragment = new MallHomeFragment();

        return fragment;
    }

    /**
     * 为fragment填充布局视图
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each time the view is created, the host activity gets a white status bar with dark
        // icons.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(getActivity());
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop_home, null);
    }

    /**
     * 初始化view,fragment创建完成后调用
     */
    @Override
    protected void initView(View view) {
        tv_reload = view.findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(this);
        rl_fail = view.findViewById(R.id.rl_fail);
        rv_video = view.findViewById(R.id.rv_video);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_video);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);

        goodsAdapter = new ShopGoodsAdapter(getActivity());
        // Keeps the header on screen while the empty view is shown, so banners and categories stay
        // visible even when no goods are loaded.
        goodsAdapter.setHeaderAndEmpty(true);
        shopHomeHeaderView = new ShopHomeHeaderView(getActivity());
        // The header is added once here and updated in place by doneSuccess; it is not rebuilt for
        // each response.
        goodsAdapter.addHeaderView(shopHomeHeaderView);


        layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        rv_video.setLayoutManager(layoutManager);

        int spacing = (int) getActivity().getResources().getDimension(R.dimen.dp_10);
        // The spacing comes from the dp_10 dimension resource, cut to whole pixels by the int
        // cast, and is handed to the divider decoration.
        rv_video.addItemDecoration(new ShopDividerItemDecoration(getActivity(),spacing,true));
        rv_video.setAdapter(goodsAdapter);
        goodsAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null));
        goodsAdapter.setOnItemChildClickListener(this);
        goodsAdapter.bindToRecyclerView(rv_video);



        // Hides both the list and the failure panel until the first response arrives for the load
        // started by lazyLoad.
        startLoading();
    }

    @Override
    protected void initListener() {
        // Routes a header tap by the banner's url_type. "1" opens url_val in the web view, "2"
        // opens the shop with url_val and "3" opens goods detail with url_val; any other type does
        // nothing. The item is cast to ShopBannerBean, so the header must pass only banners to
        // this listener. Returning true reports the tap as handled.
        shopHomeHeaderView.setOnItemListener((view, item, position) -> {

            ShopBannerBean bannerBean = (ShopBannerBean) item;
            if ("1".equals(bannerBean.getUrl_type())) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("weburl", bannerBean.getUrl_val());
                startActivity(intent);
            } else if ("2".equals(bannerBean.getUrl_type())) {
                //店铺
                ShopMainActivity.startActivity(getContext(), bannerBean.getUrl_val());
            } else if ("3".equals(bannerBean.getUrl_type())) {
                //商品
                GoodsDetailActivity.startActivity(getActivity(), bannerBean.getUrl_val());
            }

            return true;
        });
    }


    /**
     * Shows the list and hides the failure panel; each callback for code 111 calls this first and
     * may then call loadFail.
     */
    private void stopLoading() {
        smart_refresh_layout.setVisibility(View.VISIBLE);
        rl_fail.setVisibility(View.GONE);
    }

    /**
     * Hides both views while a first or reload request is pending, so neither stale content nor
     * the failure panel shows.
     */
    private void startLoading() {
        rl_fail.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.GONE);
    }

    private void loadFail() {
        rl_fail.setVisibility(View.VISIBLE);
        smart_refresh_layout.setVisibility(View.GONE);
    }


    /**
     * 获取网络请求数据页面刷新数据
     */
    @Override
    protected void lazyLoad() {
        // An empty cursor makes loadGoodsList ask for page 1.
        loadGoodsList("");
    }


    private void loadGoodsList(String mShowMoreId) {
        // Only whether the id is empty matters: a non-empty id selects the next page, and the id
        // itself is never sent.
        int pageCtl = TextUtils.isEmpty(mShowMoreId) ? 1 : 0;
        // Example: after pages 1 and 2 have loaded, page is 2 and a load-more asks for page 3. A
        // refresh asks for page 1, and page is reset to 1 once it succeeds.
        // 加载更多时请求下一页
        Working.getMallHomeRequest(getContext(), 111, (pageCtl != 0 ? 1 : page + 1)+"", this);
    }

    /**
     * 网络请求成功回掉
     */
    @Override
    public void doneSuccess(int requestCode, String jsonStr) {
        switch (requestCode) {
            case 111:

                // The list is always revealed on success; the failure panel belongs only to the
                // failure paths.
                stopLoading();
                if (isRefsh) {

                    // On refresh the old goods are dropped and the counter returns to 1 before the
                    // response is merged.
                    goodsAdapter.getData().clear();
                    page = 1;
                    smart_refresh_layout.finishRefresh(true);
                } else {
                    smart_refresh_layout.finishLoadMore(true);
                }

                MallHomeBean shopHomeBean = new Gson().fromJson(jsonStr, MallHomeBean.class);
                // The header is updated only when the response has data; otherwise it keeps its
                // previous banners and categories.
                if(shopHomeBean.getData() != null){
                    shopHomeHeaderView.noitfyDataChanged(shopHomeBean.getData().getBanner(),shopHomeBean.getData().getClassify());
                }

                List<GoodsBean> shopData = shopHomeBean.getData() != null ? shopHomeBean.getData().getRecommend_goods() : null;
                // A missing or empty goods list shows a short toast, on a refresh as well as on a
                // load-more.
                if (shopData == null || shopData.size() <= 0) {
                    T.showShort("\u5230\u5e95\u5566\uff01");
                }
                if (isRefsh) {
                    // A refresh replaces the list even when the new goods are empty or null.
                    goodsAdapter.setNewData(shopData);
                } else {
                    if (shopData != null && shopData.size() > 0) {
                        // Example: page is 2 and the list holds items, so a load-more that returns
                        // goods sets page to 3 before appending them. If the list was empty, page
                        // is set to 1 instead. The check runs before addAll, so it sees the old
                        // list.
                        page = goodsAdapter.getData().isEmpty() ? 1 : page + 1;
                        goodsAdapter.getData().addAll(shopData);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * 网络请求失败回调
     */
    @Override
    public void doneFailed(int requestCode, String errorInfo, String error) {
        T.showShort(errorInfo);
        switch (requestCode) {
            case 111:
                stopLoading();
                // The failure panel replaces the list only when nothing is loaded; if items are
                // already shown, the error appears only as a toast and the list stays.
                if (goodsAdapter.getData().size() == 0) {
                    loadFail();
                }
                // Finishing with false ends the header or footer animation as failed. Page is
                // unchanged, so a retried load-more asks for the same page again.
                if (isRefsh) {
                    smart_refresh_layout.finishRefresh(false);
                } else {
                    smart_refresh_layout.finishLoadMore(false);
                }
                break;
        }
    }

    /**
     * 网络请求异常回调
     */
    @Override
    public void networkError(int requestCode) {
        // Handled like doneFailed, but the toast uses a fixed message instead of the server's
        // error text.
        T.showShort("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
        switch (requestCode) {
            case 111:
                stopLoading();
                if (goodsAdapter.getData().size() == 0) {
                    loadFail();
                }
                if (isRefsh) {
                    smart_refresh_layout.finishRefresh(false);
                } else {
                    smart_refresh_layout.finishLoadMore(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // The reload button acts as a refresh: it resets to page 1 and hides the failure
                // panel while the request runs.
                isRefsh = true;
                startLoading();
                loadGoodsList("");
                break;
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadGoodsList("");

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With no items loaded, this asks for page 1 but is still handled as an append, and
        // doneSuccess then sets page to 1.
        isRefsh = false;
        if (goodsAdapter.getData().size() > 0) {
            loadGoodsList(goodsAdapter.getData().get(goodsAdapter.getData().size() - 1).getId());
        } else {
            loadGoodsList("");
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_video_root:
                List<GoodsBean> shopData = goodsAdapter.getData();
                // The clicked goods item is looked up by position in the adapter data and passed
                // whole to the detail screen.
                GoodsDetailActivity.startActivity(getActivity(), shopData.get(position));
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Banner playback follows the fragment: it is restarted here and paused in onPause.
        shopHomeHeaderView.reStartBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        shopHomeHeaderView.pasueBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
