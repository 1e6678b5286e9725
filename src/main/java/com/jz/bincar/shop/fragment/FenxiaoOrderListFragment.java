/*
 * Shows a vertical, pageable list of orders fetched through Working.getFenXiaoOrderListRequest for
 * the orderPggeState string given at creation. Fresh loads use request code 141, load-more uses
 * 143, and refreshLoad, reached through updateLoad, shows the host's loading dialog and uses 142.
 * Success replies replace or append according to their request code, and the failure handlers stop
 * the matching indicator and show the failure panel only when the list is empty. Tapping a row's
 * store name opens that store's main page.
 */
package com.jz.bincar.shop.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.activity.ShopMainActivity;
import com.jz.bincar.shop.adapter.FenXiaoOrderAdapter;
import com.jz.bincar.shop.bean.FenXiaoOrderListBean;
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

public class FenxiaoOrderListFragment extends BaseLazyFragment
    implements CallBackInterface, View.OnClickListener,OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView rv_video;
    private LinearLayoutManager layoutManager;
    private FenXiaoOrderAdapter shopOrderAdapter;
    /**
     * Only picks the request code in loadOrderList; the reply handlers read the code, not this
     * flag.
     */
    boolean isRefsh = true;
    private TextView tv_reload;
    private RelativeLayout rl_fail;
    /**
     * Filter sent with every request. It is copied into the arguments so that onCreate can restore
     * it after recreation.
     */
    private String orderPggeState = "0";


    public static FenxiaoOrderListFragment getInstance(String orderPggeState) {
        FenxiaoOrderListFragment fragment = new FenxiaoOrderListFragment();
        fragment.setOrderPageState(orderPggeState);
        return fragment;
    }

    /**
     * Stores the state in the field and in a new arguments Bundle, so it must be called before the
     * fragment is added.
     */
    public void setOrderPageState(String orderPggeState) {
        this.orderPggeState = orderPggeState;
        Bundle args = new Bundle();
        args.putString("orderPggeState", orderPggeState);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The stored argument overrides the field default whenever arguments exist.
            orderPggeState = getArguments().getString("orderPggeState");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each time the view is created, the host activity gets a white status bar with dark
        // icons.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(getActivity());
        @SuppressLint("InflateParams") View views = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop_orderlist,null);
        return views;
    }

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
        // Load-more stays enabled here, so the footer fires onLoadMore and sends code 143.
        smart_refresh_layout.setOnLoadMoreListener(this);
        shopOrderAdapter = new FenXiaoOrderAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_video.setLayoutManager(layoutManager);
        rv_video.setAdapter(shopOrderAdapter);
        shopOrderAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null));
        shopOrderAdapter.setOnItemChildClickListener(this);
        shopOrderAdapter.bindToRecyclerView(rv_video);
        // Hides both the list and the failure panel until the first reply arrives.
        startLoading();
    }

    /**
     * Runs on every list reply, success or failure, before any decision about the failure panel.
     */
    private void stopLoading() {
        smart_refresh_layout.setVisibility(View.VISIBLE);
        rl_fail.setVisibility(View.GONE);
    }

    private void startLoading() {
        rl_fail.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.GONE);
    }

    /**
     * Shows only the failure panel, whose reload button restarts a fresh load.
     */
    private void loadFail() {
        rl_fail.setVisibility(View.VISIBLE);
        smart_refresh_layout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void lazyLoad() {
        loadOrderList("");
    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();
        isRefsh = true;
        // Assumes the host is a BaseActivity, and shows the dialog only when it is not already
        // visible.
        if (!((BaseActivity) getActivity()).loadingDialog.isShowing()) {
            ((BaseActivity) getActivity()).loadingDialog.show();
        }
        // Code 142 keeps this dialog-backed refresh apart from 141. Its failures only dismiss the
        // dialog.
        Working.getFenXiaoOrderListRequest(getActivity(),142,orderPggeState,"",this);
    }


    /**
     * Request code 141 covers the first load, pull-to-refresh and reload; 143 covers load-more.
     * Their replies drive the refresh footer and the failure panel.
     */
    private void loadOrderList(String lastId) {
        Working.getFenXiaoOrderListRequest(getActivity(),isRefsh ? 141 : 143,orderPggeState,lastId,this);
    }


    @Override
    public void doneSuccess(int requestCode, String resultStr) {
        // Any of these codes dismisses the dialog, even when it was never shown for a list load.
        if (requestCode == 141||requestCode == 142||requestCode == 143) {
            // Because the mode comes from the code, a reply stays tied to its own request: a 143
            // reply appends even if a pull-to-refresh has since set isRefsh back to true.
            boolean refresh = requestCode != 143;
            ((BaseActivity) getActivity()).loadingDialog.dismiss();
            stopLoading();
            if (refresh) {
                shopOrderAdapter.getData().clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            // Gson maps the JSON reply onto the bean, and the data list stays null when the reply
            // has no data field.
            FenXiaoOrderListBean orderListBean = new Gson().fromJson(resultStr,  FenXiaoOrderListBean.class);
            List<FenXiaoOrderListBean.OrderBean> data = orderListBean.getData();
            if (refresh) {
                shopOrderAdapter.setNewData(data);
            } else {
                // An empty or missing page ends the append without touching the adapter. The
                // footer was already finished above.
                if (data == null || data.isEmpty()) {
                    return;
                }
                shopOrderAdapter.getData().addAll(data);
                shopOrderAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void doneFailed(int requestCode, String errMessage, String resultStr) {
        T.showShort(errMessage);
        if (requestCode == 141 || requestCode == 143) {
            stopLoading();
            // The failure panel appears only when no orders are loaded. With 15 orders on screen,
            // a failed load-more leaves the list visible.
            if (shopOrderAdapter.getData().size() == 0) {
                loadFail();
            }
            // A 141 failure stops the refresh header, and a 143 failure stops the load-more
            // footer.
            if (requestCode == 141) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        } else if (requestCode == 142) {
            ((BaseActivity) getActivity()).loadingDialog.dismiss();
        }
    }

    @Override
    public void networkError(int requestCode) {
        // Same handling as doneFailed, but with a fixed toast text instead of the server message.
        T.showShort("网络连接失败");
        if (requestCode == 141 || requestCode == 143) {
            stopLoading();
            if (shopOrderAdapter.getData().size() == 0) {
                loadFail();
            }
            if (requestCode == 141) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        } else if (requestCode == 142) {
            ((BaseActivity) getActivity()).loadingDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // Sets isRefsh before loadOrderList so the request goes out as 141.
                isRefsh = true;
                startLoading();
                loadOrderList("");
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadOrderList("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        // With 15 orders loaded, the id at index 14 is sent under code 143. With none, an empty id
        // is still sent under 143, so the reply is appended to the empty list.
        if (shopOrderAdapter.getData().size() > 0) {
            FenXiaoOrderListBean.OrderBean goodsBean = shopOrderAdapter.getData().get(shopOrderAdapter.getData().size() - 1);
            loadOrderList(goodsBean.getId());
        } else {
            loadOrderList("");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FenXiaoOrderListBean.OrderBean orderBean = (FenXiaoOrderListBean.OrderBean)adapter.getData().get(position);
        switch (view.getId()) {
            // Opens the main page of the row's store, using its storeid.
            case R.id.ll_store_name:
                ShopMainActivity.startActivity(getActivity(), orderBean.getStoreid());
                break;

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
     * Public entry point for the host to trigger the dialog-backed refresh on code 142.
     */
    public void updateLoad() {
        refreshLoad();
    }
}
