/*
 * Shows goods in a two-column grid whose source is chosen by curPage: collected goods, a goods
 * sort or search, or a shop sort or search, each under its own request tag. loadGoodsList builds
 * the request for the current page and wraps the reply in replyFor, which drops load-more replies
 * that a newer refresh has overtaken. doneSuccess, doneFailed and networkError share isRefsh, page
 * and the adapter's data: refresh replies replace the list, and load-more replies append to it and
 * advance page. The setters configure the fragment before its view and first lazy load, and
 * preloaded goods are shown once without a request.
 */
package com.jz.bincar.shop.fragment;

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
import com.jz.bincar.shop.interfaces.IConditionViewClickListener;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.shop.adapter.ShopGoodsAdapter;
import com.jz.bincar.shop.bean.GoodsBean;
import com.jz.bincar.shop.bean.GoodsListBean;
import com.jz.bincar.shop.bean.GoodsListNewBean;
import com.jz.bincar.shop.view.GoodsConditionView;
import com.jz.bincar.shop.view.ShopDividerItemDecoration;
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

public class ShopListFragment extends BaseLazyFragment implements CallBackInterface, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    private TextView tv_reload;
    private RecyclerView rv_video;
    private SmartRefreshLayout smart_refresh_layout;
    private RelativeLayout rl_fail;
    private ShopGoodsAdapter shopGoodsAdapter;
    private GoodsConditionView conditionview;
    String TAG = "VideoFragment";

    public static ShopListFragment getInstance(){
        return new ShopListFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop_goodslist, null);
    }

    @Override
    protected void initView(View view) {
        tv_reload = (TextView) view.findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(this);
        conditionview = (GoodsConditionView) view.findViewById(R.id.conditionview);
        rl_fail = (RelativeLayout) view.findViewById(R.id.rl_fail);
        rv_video = (RecyclerView) view.findViewById(R.id.rv_video);
        smart_refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_video);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);


        shopGoodsAdapter = new ShopGoodsAdapter(getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rv_video.setLayoutManager(layoutManager);
        int spacingInPixels = (int) getActivity().getResources().getDimension(R.dimen.dp_10);
        rv_video.addItemDecoration(new ShopDividerItemDecoration(getActivity(), spacingInPixels));
        rv_video.setAdapter(shopGoodsAdapter);
        shopGoodsAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null));
        shopGoodsAdapter.setOnItemChildClickListener(this);
        shopGoodsAdapter.bindToRecyclerView(rv_video);
        // Picking a sort condition restarts from page 1 with the tapped position as curSort; for
        // example, the second item gives "1".
        conditionview.setOnItemListener(new IConditionViewClickListener() {
            @Override
            public void onConditionclick(View v, int position) {
                curSort = position + "";
                isRefsh = true;
                loadGoodsList("");
                startLoading();
            }
        });
        // curPage is read here, so setCurPage must be called before the view is created. Only the
        // collection page hides the sort bar, and a value outside the five constants leaves the
        // visibility set by the layout.
        if (curPage == Page_Goods_Collect) {
            conditionview.setVisibility(View.GONE);
        } else  if (curPage == Page_Goods_Sort) {
            conditionview.setVisibility(View.VISIBLE);
        } else  if (curPage == Page_Goods_Search) {
            conditionview.setVisibility(View.VISIBLE);
        } else  if (curPage == Page_Shop_Search) {
            conditionview.setVisibility(View.VISIBLE);
        } else  if (curPage == Page_Shop_Sort) {
            conditionview.setVisibility(View.VISIBLE);
        }
        // The list stays hidden until the first reply, or the preloaded data in lazyLoad, calls
        // stopLoading.
        startLoading();
    }

    @Override
    protected void initListener() {

    }

    private void stopLoading() {
        smart_refresh_layout.setVisibility(View.VISIBLE);
        rl_fail.setVisibility(View.GONE);
    }

    private void startLoading() {
        rl_fail.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.GONE);
    }

    private void loadFail() {
        rl_fail.setVisibility(View.VISIBLE);
        smart_refresh_layout.setVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
        // Preloaded goods from setInitData are shown once in place of the first request. Because
        // page stays 1, they count as page 1 and the first load-more asks for page 2. Later lazy
        // loads fetch from the network.
        if (isInit) {
            stopLoading();
            shopGoodsAdapter.setNewData(initGoodsBeans);
            isInit = false;
        } else {
            loadGoodsList("");
        }
    }
    boolean isRefsh = true;//是否刷新
    /**
     * Selects the data source. The default of 0 is Page_Goods_Sort.
     */
    public int curPage = 0;
    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }
    public static final int Page_Goods_Sort = 0;
    public static final int Page_Goods_Search = 1;
    public static final int Page_Goods_Collect = 2;
    public static final int Page_Shop_Sort = 3;
    public static final int Page_Shop_Search = 4;
    /**
     * An empty lastVideoId resets page to 1 and requests page 1; otherwise page + 1 is requested,
     * so with page 2 shown, page 3 is asked for. The collection request sends the last item's id
     * itself instead of a page number.
     */
    private void loadGoodsList(String lastVideoId) {
        boolean remove = false;
        if (TextUtils.isEmpty(lastVideoId)) {
            remove = true;
            page = 1;
        }
        // page itself is only advanced once the next page has arrived
        if (isRefsh) {
            // Each refresh starts a new generation; load-more requests carry the current
            // generation without changing it.
            refreshGen++;
        }
        CallBackInterface callBack = replyFor(isRefsh, refreshGen);
        if (curPage == Page_Goods_Collect) {
            Working.getGoodsCollectRequest(getContext(), 118, lastVideoId, callBack);
        } else if (curPage == Page_Goods_Sort) {
            Working.getMallSortRequest(getContext(), 112, searchKey, curSort, remove ? page + "" : (page + 1) + "", callBack);
        } else if (curPage == Page_Goods_Search || curPage == Page_Shop_Search) {
            Working.searchMallRequest(getContext(), 113, storeId, searchKey, curSort, remove ? page + "" : (page + 1) + "", callBack);
        } else if (curPage == Page_Shop_Sort) {
            Working.getShopSortRequest(getContext(), 147, storeId, searchKey, remove ? page + "" : (page + 1) + "", curSort, callBack);
        }
    }

    /**
     * Generation of the latest refresh, compared in replyFor.
     */
    private int refreshGen = 0;

    private CallBackInterface replyFor(final boolean refresh, final int gen) {
        return new CallBackInterface() {
            // A load-more reply is stale when a refresh has started since it was sent, and it then
            // only closes the footer. Refresh replies are never stale, so two overlapping
            // refreshes are both handled. Example: a load-more is sent with gen 2, then a
            // pull-to-refresh raises refreshGen to 3, so the load-more reply is dropped.
            private boolean stale() {
                if (!refresh && gen != refreshGen) {
                    smart_refresh_layout.finishLoadMore();
                    return true;
                }
                return false;
            }

            // The reply is handled with whatever isRefsh holds when it arrives, not the mode the
            // request was made in.
            public void doneSuccess(int tag, String result) {
                if (!stale()) ShopListFragment.this.doneSuccess(tag, result);
            }

            public void doneFailed(int tag, String error, String response) {
                if (!stale()) ShopListFragment.this.doneFailed(tag, error, response);
            }

            public void networkError(int tag) {
                if (!stale()) ShopListFragment.this.networkError(tag);
            }
        };
    }

    private GridLayoutManager layoutManager;
    private int page = 1;

    @Override
    public void doneSuccess(int tag, String result) {
        // Tags 112, 113 and 147 are the goods sort, search and shop sort replies, which all share
        // one response shape.
        if (tag == 112 || tag == 113 || tag == 147) {//商品排序
            stopLoading();
            if (isRefsh) {
                shopGoodsAdapter.getData().clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }

            Gson gson = new Gson();
            GoodsListNewBean goodsListBean = gson.fromJson(result, GoodsListNewBean.class);
            // Assumes the body carries a data object of the same shape that holds the goods list.
            // A null data block is treated as an empty list.
            GoodsListNewBean goodsData = goodsListBean.getData();
            List<GoodsBean> list = goodsData == null ? null : goodsData.getGoods();
            if (isRefsh) {
                shopGoodsAdapter.setNewData(list);
            } else {
                // An empty page leaves page unchanged, so the next load-more asks for the same
                // number again.
                if (list != null && !list.isEmpty()) {
                    page = page + 1;
                    shopGoodsAdapter.getData().addAll(list);
                    shopGoodsAdapter.notifyDataSetChanged();
                }
            }
        } else if (tag == 118) {//商品收藏

            stopLoading();
            if (isRefsh) {
                shopGoodsAdapter.getData().clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }

            Gson gson = new Gson();
            // The collection reply carries the goods list directly as its data.
            GoodsListBean goodsBeans = gson.fromJson(result, GoodsListBean.class);
            List<GoodsBean> list = goodsBeans.getData();
            if (isRefsh) {
                shopGoodsAdapter.setNewData(list);
            } else {
                if (list != null && !list.isEmpty()) {
                    // page is advanced here too, but the collection request itself pages by the
                    // last item's id rather than by page.
                    page = page + 1;
                    shopGoodsAdapter.getData().addAll(list);
                    shopGoodsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private String curSort = "";
    private String searchKey;

    /**
     * 请求失败
     */
    public void doneFailed(int tag, String message, String errorCode) {
        T.showShort(message);
        // All four list tags are handled. The reload view appears only when nothing has been
        // loaded, and the header or footer is closed according to isRefsh.
        if (tag == 112 || tag == 113 || tag == 118 || tag == 147) {
            stopLoading();
            if (shopGoodsAdapter.getData().size() == 0) {
                loadFail();
            }
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    /**
     * 联网失败
     */
    public void networkError(int tag) {
        T.showShort("网络连接失败");
        // Same handling as doneFailed, with a fixed message instead of the server's.
        if (tag == 112 || tag == 113 || tag == 118 || tag == 147) {
            stopLoading();
            if (shopGoodsAdapter.getData().size() == 0) {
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
    public void onClick(View v) {
        // Reload from the failure view: hides everything and starts over from page 1.
        if (v.getId() == R.id.tv_reload) {
            isRefsh = true;
            startLoading();
            loadGoodsList("");
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadGoodsList("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        // With no items, load-more falls back to a page-1 request, whose reply is still appended
        // because isRefsh is false.
        if (shopGoodsAdapter.getData().size() > 0) {
            GoodsBean model = shopGoodsAdapter.getData().get(shopGoodsAdapter.getData().size() - 1);
            loadGoodsList(model.getId());
        } else {
            loadGoodsList("");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<GoodsBean> list = shopGoodsAdapter.getData();
        if (view.getId() == R.id.ll_video_root) {
            // The detail screen receives the whole GoodsBean rather than its id.
            GoodsDetailActivity.startActivity(getActivity(), list.get(position));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Unlike setSearchKey, this starts a page-1 reload at once. The current list stays visible
     * until the reply replaces it.
     */
    public void doSearch(String searchKey) {
        this.searchKey = searchKey;
        isRefsh = true;
        loadGoodsList("");
    }

    /**
     * Sent with the search and shop sort requests; defaults to "0".
     */
    private String storeId = "0";
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    private List<GoodsBean> initGoodsBeans = new ArrayList<>();
    private boolean isInit = false;

    /**
     * Repeated calls add up, because goods are appended to initGoodsBeans. They are shown only by
     * the next lazyLoad.
     */
    public void setInitData(List<GoodsBean> goodsBeans) {
        isInit = true;
        initGoodsBeans.addAll(goodsBeans);
    }
}
