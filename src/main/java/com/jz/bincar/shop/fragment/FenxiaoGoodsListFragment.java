/*
 * Shows a two-column grid of goods fetched through Working.getFenxiaoGoodsListRequest for the
 * fenxiaoState string given at creation. List loads use request code 139, while refreshLoad,
 * reached through updateLoad, shows the host's loading dialog and uses 140. Replies come back
 * through the CallBackInterface methods, which replace the list when isRefsh is set and append to
 * it otherwise. Three visibility states switch between a blank placeholder, the refresh layout and
 * the failure panel. Tapping an item opens its detail page or, when selection mode is on, hands
 * the goods back to the caller and closes the host activity.
 */
package com.jz.bincar.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.activity.FenxiaoStateActivity;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.shop.adapter.FenxiaoGoodsAdapter;
import com.jz.bincar.shop.bean.FenXiaoGoodsListBean;
import com.jz.bincar.shop.bean.FenXiaoMeBean;
import com.jz.bincar.shop.view.ShopDividerItemDecoration;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.VideoRetailGoodsView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

public class FenxiaoGoodsListFragment extends BaseLazyFragment
    implements CallBackInterface, View.OnClickListener,OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView rv_video;
    private LinearLayoutManager layoutManager;
    private FenxiaoGoodsAdapter shopOrderAdapter;
    /**
     * Must be set before each list request, because the reply handlers read it: true makes the
     * reply replace the adapter data, false appends to it.
     */
    boolean isRefsh = true;
    private TextView tv_reload;
    private RelativeLayout rl_fail;
    /**
     * Filter sent with every list request. It is kept in the arguments bundle so onCreate can
     * restore it when the system recreates the fragment.
     */
    private String fenxiaoState = "0";


    public static FenxiaoGoodsListFragment getInstance(String fenxiaoState) {
        FenxiaoGoodsListFragment fragment = new FenxiaoGoodsListFragment();
        fragment.setOrderPageState(fenxiaoState);
        return fragment;
    }

    /**
     * Writes the state to the field and to a new arguments Bundle, which replaces any earlier
     * arguments. It has to run before the fragment is added, since setArguments cannot be called
     * on a fragment whose state is already saved.
     */
    public void setOrderPageState(String orderPggeState) {
        fenxiaoState = orderPggeState;
        Bundle args = new Bundle();
        args.putString("fenxiaoState", orderPggeState);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the value back here lets the stored argument win over the field default after
        // the fragment is recreated.
        if (getArguments() != null) {
            fenxiaoState = getArguments().getString("fenxiaoState");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each time the view is created, the host activity gets a white status bar with dark
        // icons.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(getActivity());
        // The layout is inflated without a parent, so the root's layout params are ignored; that
        // is what the lint suppression covers.
        @SuppressLint("InflateParams") View views = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fenxiao_goodslist,null);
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
        smart_refresh_layout.setOnLoadMoreListener(this);
        // With load-more disabled, the footer does not fire onLoadMore, so pull-to-refresh is the
        // only gesture that reaches the server.
        smart_refresh_layout.setEnableLoadMore(false);
        shopOrderAdapter = new FenxiaoGoodsAdapter(getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rv_video.setLayoutManager(layoutManager);
        // The dp_10 dimension is read in pixels and truncated to an int for the divider spacing.
        int itemPadding = (int) getResources().getDimension(R.dimen.dp_10);
        rv_video.addItemDecoration(new ShopDividerItemDecoration(getActivity(), itemPadding, false));
        rv_video.setAdapter(shopOrderAdapter);
        shopOrderAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null));
        shopOrderAdapter.setOnItemChildClickListener(this);
        shopOrderAdapter.bindToRecyclerView(rv_video);
        // Hides both the list and the failure panel until the first reply arrives; lazyLoad sends
        // the request itself.
        startLoading();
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
        // Assumes the host is a BaseActivity. The dialog is shown only when it is not already
        // visible.
        if (!((BaseActivity) getActivity()).loadingDialog.isShowing()) {
            ((BaseActivity) getActivity()).loadingDialog.show();
        }
        // Code 140 keeps this dialog-backed refresh apart from ordinary list loads, and it sends
        // no paging cursor.
        Working.getFenxiaoGoodsListRequest(getActivity(),140,fenxiaoState,"",this);
    }


    private void loadOrderList(String lastId) {
        // lastId is the id of the last loaded item when paging; fresh loads pass an empty string.
        Working.getFenxiaoGoodsListRequest(getActivity(),139,fenxiaoState,lastId,this);
    }


    @Override
    public void doneSuccess(int requestCode, String resultStr) {
        // Both codes dismiss the dialog, including a 139 reply for which it was never shown.
        if (requestCode == 139||requestCode == 140) {
            ((BaseActivity) getActivity()).loadingDialog.dismiss();
            stopLoading();
            if (isRefsh) {
                shopOrderAdapter.getData().clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            // Gson maps the JSON reply onto the bean, and the data list stays null when the reply
            // has no data field.
            FenXiaoGoodsListBean goodsListBean = new Gson().fromJson(resultStr,  FenXiaoGoodsListBean.class);
            List<FenXiaoMeBean.FenXiaoGoods> data = goodsListBean.getData();
            if (isRefsh) {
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
        // Only list loads (139) touch the panels and refresh indicators. A failed 140 just
        // dismisses its dialog and leaves the layout as it was.
        if (requestCode == 139) {
            stopLoading();
            // The failure panel replaces the list only when nothing is loaded yet. For example,
            // with 12 items on screen the grid stays visible and only the toast appears.
            if (shopOrderAdapter.getData().size() == 0) {
                loadFail();
            }
            // isRefsh tells whether the failed request was a refresh or a load-more, so the
            // matching indicator is stopped.
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        } else if (requestCode == 140) {
            ((BaseActivity) getActivity()).loadingDialog.dismiss();
        }
    }

    @Override
    public void networkError(int requestCode) {
        // Same handling as doneFailed, but with a fixed toast text instead of the server message.
        T.showShort("网络连接失败");
        if (requestCode == 139) {
            stopLoading();
            if (shopOrderAdapter.getData().size() == 0) {
                loadFail();
            }
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        } else if (requestCode == 140) {
            ((BaseActivity) getActivity()).loadingDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // Marks the request as a refresh and hides the failure panel before resending.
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
        // Pages by the id of the last item. With 20 items loaded, the id at index 19 is sent. With
        // none, an empty id is sent while isRefsh stays false, so the reply is appended.
        if (shopOrderAdapter.getData().size() > 0) {
            FenXiaoMeBean.FenXiaoGoods goodsBean = shopOrderAdapter.getData().get(shopOrderAdapter.getData().size() - 1);
            loadOrderList(goodsBean.getId());
        } else {
            loadOrderList("");
        }
    }

    /**
     * When true, tapping an item returns it to the caller instead of opening its detail page. It
     * is set through setSelectRetail.
     */
    boolean isSelect =false;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FenXiaoMeBean.FenXiaoGoods goodsBean = (FenXiaoMeBean.FenXiaoGoods)adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.ll_fenxiao_root:
                if (isSelect){
                    // A nonzero eventSign sends the chosen goods over EventBus tagged with that
                    // sign, and zero returns them as an activity result.
                    if (eventSign!=0){
                        VideoRetailGoodsView.RetailGoodsEvent event = new VideoRetailGoodsView.RetailGoodsEvent();
                        event.setGoodsBean(goodsBean);
                        event.setSign(eventSign);
                        EventBus.getDefault().post(event);
                    }else{
                        Intent intent = new Intent();
                        // Copies goodsid onto the nested goods object's id before putting it in
                        // the intent under goodsInfo with result code 101.
                        goodsBean.getGoods().setId(goodsBean.getGoodsid());
                        intent.putExtra("goodsInfo",goodsBean.getGoods());
                        getActivity().setResult(101,intent);
                    }
                    // Both selection paths close the host activity.
                    getActivity().finish();
                }else{
                    GoodsDetailActivity.startActivity(getActivity(),
                            goodsBean.getGoodsid());
                }
                break;
            case R.id.tv_qianyue:
                // Passes the row's own id to the state screen, not its goodsid.
                FenxiaoStateActivity.startActivity(getActivity(),goodsBean.getId());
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
     * Public entry point for the host to trigger the dialog-backed refresh on code 140.
     */
    public void updateLoad() {
        refreshLoad();
    }

    public void setSelectRetail(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Zero selects the activity-result path in onItemChildClick, and any other value selects the
     * EventBus path.
     */
    private int eventSign = 0;
    public void setSelectRetailSign(int sign) {
        eventSign = sign;
    }
}
