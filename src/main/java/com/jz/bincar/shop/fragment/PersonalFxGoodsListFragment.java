/*
 * Shows a two-column grid of goods fetched for one author id and one fenxiao state, with a sort
 * condition bar, pull-to-refresh and paged load-more. Every request goes through loadOrderList or
 * refreshLoad. Both wrap the reply in listCallBack, so only the newest request's reply reaches
 * doneSuccess, doneFailed or networkError. Those handlers share isRefsh, page and the adapter's
 * data: a refresh reply replaces the list, and a load-more reply appends to it and advances page.
 * The retail user id from the latest refresh reply with data is kept for opening the goods detail
 * screen.
 */
package com.jz.bincar.shop.fragment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.shop.interfaces.IConditionViewClickListener;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.shop.adapter.PersonalFxGoodsAdapter;
import com.jz.bincar.shop.bean.FenXiaoMeBean;
import com.jz.bincar.shop.bean.PersonalGoodsBean;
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

import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class PersonalFxGoodsListFragment extends BaseLazyFragment
        implements CallBackInterface, View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    private TextView tv_reload;
    private RecyclerView rv_video;
    private SmartRefreshLayout smart_refresh_layout;
    private RelativeLayout rl_fail;
    private PersonalFxGoodsAdapter shopOrderAdapter;
    /**
     * Decides whether a response replaces the list or is appended to it. It is set before every
     * request and again from each reply's own request before that reply is handled.
     */
    boolean isRefsh = true;//是否刷新
    /**
     * Counts the requests made through listCallBack. A reply is handled only while its captured
     * number still equals this value, so any new request, refresh or load-more, makes all earlier
     * replies stale.
     */
    private int requestSeq;
    private GoodsConditionView conditionview;
    /**
     * Empty until a condition in the bar is tapped, then the tapped position as a decimal string;
     * for example, the third item gives "2". It is sent with every list request.
     */
    private String curSort = "";
    /**
     * Sent with every list request together with authorId; it holds "0" unless a state is
     * supplied.
     */
    private String fenxiaoState = "0";
    private String authorId;

    /**
     * Both values are also kept in fragment arguments, so they are restored if the system
     * recreates the fragment.
     */
    public static PersonalFxGoodsListFragment getInstance(String fenxiaoState, String authorId) {
        PersonalFxGoodsListFragment fxOrderListPageFrament = new PersonalFxGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fenxiaoState", fenxiaoState);
        bundle.putString("authorId", authorId);
        fxOrderListPageFrament.setArguments(bundle);
        // The setters fill the fields directly, so the values are already in place before onCreate
        // reads them back from the arguments.
        fxOrderListPageFrament.setOrderPageState(fenxiaoState);
        fxOrderListPageFrament.setAuthorId(authorId);
        return fxOrderListPageFrament;
    }
    public void setOrderPageState(String fenxiaoState) {
        this.fenxiaoState = fenxiaoState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback when a key is absent, so values set through
            // the setters survive a bundle that lacks them.
            fenxiaoState = getArguments().getString("fenxiaoState", fenxiaoState);
            authorId = getArguments().getString("authorId", authorId);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Colours the hosting activity's status bar white and switches it to the light style each
        // time this view is created.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(getActivity());
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pesronal_fx_goodslist, null);
    }

    @Override
    protected void initView(View view) {
        tv_reload = (TextView) view.findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(this);
        rl_fail = (RelativeLayout) view.findViewById(R.id.rl_fail);
        rv_video = (RecyclerView) view.findViewById(R.id.rv_video);
        conditionview = (GoodsConditionView) view.findViewById(R.id.conditionview);
        // Choosing a sort condition restarts from page 1 with the new curSort. startLoading then
        // hides both the list and the failure view until the reply arrives.
        conditionview.setOnItemListener(new IConditionViewClickListener() {
            @Override
            public void onConditionclick(View v, int position) {
                curSort = position + "";
                isRefsh = true;
                loadOrderList("");
                startLoading();
            }
        });

        smart_refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_video);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        smart_refresh_layout.setEnableLoadMore(true);

        shopOrderAdapter = new PersonalFxGoodsAdapter(getActivity());
        // Two columns. It is stored in a LinearLayoutManager field, which GridLayoutManager
        // extends.
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rv_video.setLayoutManager(layoutManager);
        int spacingInPixels = (int) getResources().getDimension(R.dimen.dp_10);
        rv_video.addItemDecoration(new ShopDividerItemDecoration(getActivity(), spacingInPixels, false));
        rv_video.setAdapter(shopOrderAdapter);
        // The adapter shows this view when its data is empty, for example after a refresh reply
        // without a data block.
        shopOrderAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_top, null));
        shopOrderAdapter.setOnItemChildClickListener(this);
        shopOrderAdapter.bindToRecyclerView(rv_video);
        // Nothing is visible until the first reply, requested from lazyLoad, calls stopLoading, or
        // a failure shows rl_fail.
        startLoading();
    }

    @Override
    protected void initListener() {

    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * stopLoading shows the list, startLoading hides everything and loadFail shows only the reload
     * view. Each sets both views, so the three states never overlap.
     */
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
        loadOrderList("");
    }

    /**
     * Reloads page 1 under tag 140 instead of 139. doneSuccess treats both tags alike, but the
     * failure handlers act only on tag 139, so a failed tag-140 request only shows a toast.
     */
    protected void refreshLoad() {
        super.refreshLoad();
        isRefsh = true;
        page = 1;
        Working.getPersonalFenxiaoGoodsListRequest(getActivity(), 140, authorId, curSort, fenxiaoState, "1", listCallBack(true));
    }

    /**
     * Replies of requests replaced by a newer one are dropped; others are handled in their own mode.
     */
    private CallBackInterface listCallBack(final boolean refresh) {
        // The number is taken when the callback is built, just before the request is sent.
        // Example: a load-more gets 4, then a pull-to-refresh gets 5; when the load-more reply
        // arrives, 4 != 5, so it is dropped.
        final int seq = ++requestSeq;
        return new CallBackInterface() {
            @Override
            public void doneSuccess(int tag, String result) {
                if (seq == requestSeq) {
                    // Restores the mode this request was made in, because a later request may have
                    // changed isRefsh before this reply arrived.
                    isRefsh = refresh;
                    PersonalFxGoodsListFragment.this.doneSuccess(tag, result);
                } else if (!refresh) {
                    smart_refresh_layout.finishLoadMore(false);
                }
            }

            public void doneFailed(int tag, String error, String response) {
                if (seq == requestSeq) {
                    isRefsh = refresh;
                    PersonalFxGoodsListFragment.this.doneFailed(tag, error, response);
                } else if (!refresh) {
                    smart_refresh_layout.finishLoadMore(false);
                }
            }

            public void networkError(int tag) {
                if (seq == requestSeq) {
                    isRefsh = refresh;
                    PersonalFxGoodsListFragment.this.networkError(tag);
                } else if (!refresh) {
                    smart_refresh_layout.finishLoadMore(false);
                }
            }
        };
    }

    private LinearLayoutManager layoutManager;
    private int page = 1;

    /**
     * Only whether lastVideoId is empty matters; its value is never sent. Empty means start over:
     * page is reset to 1 and page 1 is requested. Otherwise page + 1 is requested; for example,
     * with page 3 already shown the request asks for 4.
     */
    private void loadOrderList(String lastVideoId) {
        boolean remove = false;
        if (TextUtils.isEmpty(lastVideoId)) {
            remove = true;
            page = 1;
        }
        // page itself is only advanced once the next page has arrived
        Working.getPersonalFenxiaoGoodsListRequest(getActivity(), 139, authorId, curSort, fenxiaoState, remove ? page + "" : (page + 1) + "", listCallBack(isRefsh));
    }

    private String encryptUserId;
    @Override
    public void doneSuccess(int tag, String result) {
        // Tag 139 comes from loadOrderList and tag 140 from refreshLoad.
        if (tag == 139 || tag == 140) {
            stopLoading();
            if (isRefsh) {
                // The old items are dropped before parsing, so a refresh reply always replaces the
                // list rather than merging into it.
                shopOrderAdapter.getData().clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }

            Gson gson = new Gson();
            PersonalGoodsBean fenXiaoMeBean = gson.fromJson(result, PersonalGoodsBean.class);
            if (isRefsh) {
                // With no data block the list is emptied, and encryptUserId keeps its previous
                // value.
                if (fenXiaoMeBean.getData() == null) {
                    shopOrderAdapter.setNewData(null);
                } else {
                    encryptUserId = fenXiaoMeBean.getData().getRetail_userid();
                    shopOrderAdapter.setNewData(fenXiaoMeBean.getData().getList());
                }
            } else {
                if (fenXiaoMeBean.getData() != null) {
                    List<FenXiaoMeBean.FenXiaoGoods> list = fenXiaoMeBean.getData().getList();
                    // An empty page leaves page unchanged, so the next load-more asks for the same
                    // page number again.
                    if (list != null && !list.isEmpty()) {
                        page = page + 1;
                        shopOrderAdapter.getData().addAll(list);
                        shopOrderAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 请求失败
     */
    public void doneFailed(int tag, String message, String errorCode) {
        T.showShort(message);
        // Only tag 139 gets more than the toast. The list stays visible if it already holds items;
        // the reload view replaces it only when nothing has been loaded.
        if (tag == 139) {
            stopLoading();
            if (shopOrderAdapter.getData().size() == 0) {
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
        if (tag == 139) {
            stopLoading();
            if (shopOrderAdapter.getData().size() == 0) {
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
            loadOrderList("");
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadOrderList("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The last item's id only signals that items exist. With an empty list the call requests
        // page 1 like a fresh load, but the reply is appended because isRefsh is false.
        isRefsh = false;
        if (shopOrderAdapter.getData().size() > 0) {
            FenXiaoMeBean.FenXiaoGoods model = shopOrderAdapter.getData().get(shopOrderAdapter.getData().size() - 1);
            loadOrderList(model.getId());
        } else {
            loadOrderList("");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FenXiaoMeBean.FenXiaoGoods model = (FenXiaoMeBean.FenXiaoGoods) adapter.getData().get(position);
        if (view.getId() == R.id.ll_video_root) {
            // encryptUserId comes from the latest refresh reply that had data, and it is null
            // until such a reply arrives.
            GoodsDetailActivity.startActivity(getActivity(), model.getGoodsid(), encryptUserId);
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


    /**
     * Lets the host force a reload of page 1 through refreshLoad.
     */
    public void updateLoad(){
        refreshLoad();
    }

    boolean isSelect = false;
    private int eventSign;
    public void setSelectRetail(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSelectRetailSign(int eventTag) {
        this.eventSign = eventTag;
    }
}
