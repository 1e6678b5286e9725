/*
 * Lists the user's orders for one order state and lets buttons on each row drive the next step of
 * that order. The state string comes from getInstance, survives recreation through the arguments
 * and is sent with every list request. Request codes keep the flows apart: 128 is the
 * pull-to-refresh and load-more list, and 130 is a full reload behind the activity's loading
 * dialog. Cancel (129) and confirm receipt (133) each start a 130 reload when they succeed. The
 * host activity must be a BaseActivity, because its loadingDialog is used directly.
 */
package com.jz.bincar.shop.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.activity.GoodsCommentPublishActivity;
import com.jz.bincar.shop.activity.OrderDetailsActivity;
import com.jz.bincar.shop.activity.ShopMainActivity;
import com.jz.bincar.shop.adapter.OrderAdapter;
import com.jz.bincar.shop.bean.OrderBean;
import com.jz.bincar.shop.bean.OrderListBean;
import com.jz.bincar.shop.view.SelectPayTypePopWindow;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AppAlertWhiteDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class OrderListFragment extends BaseLazyFragment implements CallBackInterface, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    private TextView tv_reload;
    private RelativeLayout rl_fail;
    private RecyclerView rv_video;
    private SmartRefreshLayout smart_refresh_layout;
    private OrderAdapter shopOrderAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * True makes the next list response replace the adapter data. onLoadMore clears it, and every
     * other list request sets it.
     */
    boolean isRefsh = true;
    /**
     * Order state sent with every list request; it stays "0" when neither getInstance nor the
     * arguments supply one.
     */
    private String orderPggeState = "0";
    /**
     * Payment popup, created on first use and reused for later orders.
     */
    private SelectPayTypePopWindow mPopupWindow;

    public static OrderListFragment getInstance(String orderPggeState) {
        OrderListFragment fragment = new OrderListFragment();
        // The state is kept in a field and mirrored into arguments so it survives recreation; it
        // must be set before the first load.
        fragment.setArguments(new Bundle());
        fragment.setOrderPageState(orderPggeState);
        return fragment;
    }

    /**
     * Updates the field at once and, when arguments are attached, also stores the value so
     * onCreate can restore it after the fragment is recreated. It does not reload the list by
     * itself; updateLoad does that.
     */
    public void setOrderPageState(String orderPggeState) {
        this.orderPggeState = orderPggeState;
        if (getArguments() != null) {
            getArguments().putString("orderPggeState", orderPggeState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is checked first, so a missing entry keeps the current field value rather than
        // replacing it with null.
        if (getArguments() != null && getArguments().containsKey("orderPggeState")) {
            orderPggeState = getArguments().getString("orderPggeState");
        }
    }


    /**
     * 为fragment填充布局视图
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(getActivity());

        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop_orderlist, null);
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

        // Unlike the shop home grid, this list has no header view; the empty view appears whenever
        // there are no orders.
        shopOrderAdapter = new OrderAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_video.setLayoutManager(layoutManager);
        rv_video.setAdapter(shopOrderAdapter);
        shopOrderAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null));
        shopOrderAdapter.setOnItemChildClickListener(this);
        shopOrderAdapter.bindToRecyclerView(rv_video);
        // Hides the list and the failure panel until the first response for the load started by
        // lazyLoad.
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


    /**
     * 获取网络请求数据页面刷新数据
     */
    @Override
    protected void lazyLoad() {
        // An empty cursor asks for the first page of orders for the current state.
        loadOrderList("");
    }

    @Override
    protected void refreshLoad() {
        // Reloads from the start behind the activity's loading dialog, using code 130 so a failure
        // only dismisses the dialog and never shows the failure panel. The dialog is shown only if
        // it is not already up, because cancel and confirm show it before their requests and call
        // here when they succeed.
        super.refreshLoad();
        isRefsh = true;
        if (!((BaseActivity) getActivity()).loadingDialog.isShowing()) {
            ((BaseActivity) getActivity()).loadingDialog.show();
        }
        Working.getOrderListRequest(getActivity(), 130, orderPggeState, "", this);
    }

    private void loadOrderList(String mShowMoreId) {
        // mShowMoreId is passed through as the paging cursor: empty for the first page, otherwise
        // the id of the last loaded order.
        Working.getOrderListRequest(getActivity(), 128, orderPggeState, mShowMoreId, this);
    }

    /**
     * 网络请求成功回掉
     */
    @Override
    public void doneSuccess(int requestCode, String jsonStr) {
        switch (requestCode) {
            case 128:
            // Codes 128 and 130 share the list handling, and the loading dialog is dismissed for
            // both.
            case 130:
                ((BaseActivity) getActivity()).loadingDialog.dismiss();
                stopLoading();
                if (isRefsh) {
                    // On refresh the previous orders are cleared before the response is parsed.
                    shopOrderAdapter.getData().clear();
                    smart_refresh_layout.finishRefresh(true);
                } else {
                    smart_refresh_layout.finishLoadMore(true);
                }

                OrderListBean orderListBean = new Gson().fromJson(jsonStr, OrderListBean.class);
                List<OrderBean> orderBeanList = orderListBean.getData();
                if (isRefsh) {
                    // A refresh replaces the list even with an empty or null result; a load-more
                    // with no orders leaves the list as it is.
                    shopOrderAdapter.setNewData(orderBeanList);
                } else {
                    if (orderBeanList != null && !orderBeanList.isEmpty()) {
                        shopOrderAdapter.getData().addAll(orderBeanList);
                        shopOrderAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 129:
            case 133:
                // After a cancel or confirm succeeds, the whole list is reloaded so the changed
                // order shows its new status.
                refreshLoad();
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
            // The failure panel appears only when nothing is loaded; otherwise the current orders
            // stay and only the toast is shown.
            case 128:
                stopLoading();
                if (shopOrderAdapter.getData().size() == 0) {
                    loadFail();
                }
                if (isRefsh) {
                    smart_refresh_layout.finishRefresh(false);
                } else {
                    smart_refresh_layout.finishLoadMore(false);
                }
                break;
            // A failed full reload keeps the list that is shown and only removes the dialog;
            // refreshLoad starts no header animation, so none is finished here.
            case 130:
                ((BaseActivity) getActivity()).loadingDialog.dismiss();
                break;
            case 129:
            case 133:
                ((BaseActivity) getActivity()).loadingDialog.dismiss();
                T.showShort(errorInfo);
                break;
        }
    }

    /**
     * 网络请求异常回调
     */
    @Override
    public void networkError(int requestCode) {
        // Uses the same split as doneFailed with a fixed message; every code outside the list
        // request only dismisses the loading dialog.
        T.showShort("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
        switch (requestCode) {
            case 128:
                stopLoading();
                if (shopOrderAdapter.getData().size() == 0) {
                    loadFail();
                }
                if (isRefsh) {
                    smart_refresh_layout.finishRefresh(false);
                } else {
                    smart_refresh_layout.finishLoadMore(false);
                }
                break;
            case 130:
            case 129:
            case 133:
                ((BaseActivity) getActivity()).loadingDialog.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // The reload button acts as a refresh of the first page and hides the failure
                // panel while the request runs.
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
        // The last order's id is the cursor for the next page. With no orders, this asks for the
        // first page, but the response is still appended.
        isRefsh = false;
        if (shopOrderAdapter.getData().size() > 0) {
            loadOrderList(shopOrderAdapter.getData().get(shopOrderAdapter.getData().size() - 1).getId());
        } else {
            loadOrderList("");
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The row's order is read before the switch, so position must point into the adapter data
        // for every child id handled below.
        OrderBean entity = shopOrderAdapter.getData().get(position);

        switch (view.getId()) {

            case R.id.rl_order_root:
                OrderDetailsActivity.startActivity(getActivity(), entity.getNumber());
                break;
            case R.id.tv_pre_orderstate:
                execPreByORderState(entity);
                break;
            case R.id.tv_next_orderstate:
                execNextByORderState(entity);
                break;
            case R.id.ll_store_name:
                ShopMainActivity.startActivity(getActivity(),entity.getStoreid());
                break;
        }
    }

    /**
     * For the tv_pre_orderstate button: status "1" cancels the order and "3" shows logistics; any
     * other status does nothing.
     */
    private void execPreByORderState(OrderBean entity) {
        String orderStatus = entity.getStatus();

        if ("1".equals(orderStatus)) {
            //取消订单
            cancleOrder(entity);

        } else if ("3".equals(orderStatus)) {
            //查看物流
            queryDilivery(entity);

        }
    }

    /**
     * For the tv_next_orderstate button: status "1" opens payment, "3" confirms receipt and "4"
     * opens the review screen; any other status does nothing.
     */
    private void execNextByORderState(OrderBean entity) {
        String orderStatus = entity.getStatus();

        if ("1".equals(orderStatus)) {
            //去支付
            gotoPay(entity);
        } else if ("3".equals(orderStatus)) {
            //确认收货
            confirmOrder(entity);
        } else if ("4".equals(orderStatus)) {
            //评价商品
            goToComment(entity);
        }
    }

    private void goToComment(OrderBean entity) {
        GoodsCommentPublishActivity.startActivity(getActivity(),entity.getNumber());
    }

    /**
     * The confirmation dialog is made non-cancelable, and only its OK button sends request 133
     * with the order number. Before that it shows the loading dialog, which the callbacks later
     * dismiss.
     */
    private void confirmOrder(OrderBean data) {

        AppAlertWhiteDialog alertWhiteDialog = new AppAlertWhiteDialog(getActivity());
        alertWhiteDialog.setCancelable(false);
        alertWhiteDialog.setCancelListener(v -> alertWhiteDialog.dismiss(), "\u53d6\u6d88");
        alertWhiteDialog.setMessage("\u786e\u8ba4\u6536\u8d27\u5417\uff1f");
        alertWhiteDialog.setBtn_ok(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWhiteDialog.dismiss();
                ((BaseActivity) getActivity()).loadingDialog.show();
                Working.submitConfirmOrderRequest(getActivity(), 133, data.getNumber(), OrderListFragment.this);
            }
        }, "\u786e\u5b9a");
        alertWhiteDialog.show();
    }

    /**
     * Works like confirmOrder but sends the cancel request with code 129; a success reloads the
     * list through refreshLoad.
     */
    private void cancleOrder(OrderBean data) {
        AppAlertWhiteDialog alertWhiteDialog = new AppAlertWhiteDialog(getActivity());
        alertWhiteDialog.setCancelable(false);
        alertWhiteDialog.setCancelListener(v -> alertWhiteDialog.dismiss(), "\u53d6\u6d88");
        alertWhiteDialog.setMessage("\u786e\u5b9a\u53d6\u6d88\u8ba2\u5355\u5417\uff1f");
        alertWhiteDialog.setBtn_ok(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWhiteDialog.dismiss();
                ((BaseActivity) getActivity()).loadingDialog.show();
                Working.getCancelOrderRequest(getActivity(), 129, data.getNumber(), OrderListFragment.this);
            }
        }, "\u786e\u5b9a");
        alertWhiteDialog.show();
    }


    /**
     * Only the order number is handed to the popup, which is shown at the bottom of the screen and
     * anchored to the refresh layout. The instance is reused, so setData runs before each show.
     */
    private void gotoPay(final OrderBean entity) {
        if (mPopupWindow == null) {
            mPopupWindow = new SelectPayTypePopWindow(getActivity());
        }
        mPopupWindow.setData(entity.getNumber());
        mPopupWindow.showAtLocation(smart_refresh_layout, Gravity.BOTTOM, 0, 0, true);
    }

    /**
     * Logistics are shown by opening the order's express_url in the web view; this fragment makes
     * no request here.
     */
    private void queryDilivery(OrderBean data) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("weburl", data.getExpress_url());
        startActivity(intent);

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
     * Public entry point that runs refreshLoad, reloading the first page for the current state
     * behind the loading dialog.
     */
    public void updateLoad() {
        refreshLoad();
    }
}
