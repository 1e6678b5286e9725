/*
 * Shows the user's distribution page: a header summarising the account and a two-column grid of
 * goods, all filled from one request sent with code 137. onCreate builds the views, hides
 * everything with startLoading and fires the request. The response comes back through the
 * CallBackInterface methods, which use isRefsh to decide between replacing and appending the list
 * and to close the matching refresh or load-more indicator. Every resume after the first sends the
 * request again, so the page refreshes when the user returns from the screens its items open.
 */
package com.jz.bincar.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.adapter.FenxiaoGoodsAdapter;
import com.jz.bincar.shop.bean.FenXiaoMeBean;
import com.jz.bincar.shop.view.FenxiaoHeaderView;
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

public class FenxiaoMeActivity extends BaseActivity implements CallBackInterface, View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView rv_fenxiao_list;
    private FenxiaoGoodsAdapter goodsAdapter;
    /**
     * True means the next successful response replaces the list and closes the pull-to-refresh
     * header; false means it is appended and closes the load-more footer instead.
     */
    boolean isRefsh = true;

    private RelativeLayout rl_fail;
    private TextView tv_reload;

    //pull refresh
    private SmartRefreshLayout smart_refresh_layout;

    private LinearLayoutManager layoutManager;
    private FenxiaoHeaderView fenxiaoHeaderView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FenxiaoMeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        setContentView(R.layout.activity_fenxiao_me);

        // initView must run first because startLoading and the callbacks use rl_fail and
        // smart_refresh_layout, which are only assigned there.
        initView();
        startLoading();
        loadGoodsList("");
    }

    private void initView() {
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的分销");

        TextView tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_right_text.setText("收入明细");
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        rv_fenxiao_list = (RecyclerView) findViewById(R.id.rv_comment_fenxiao);

        tv_reload = (TextView) findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(this);

        rl_fail = (RelativeLayout) findViewById(R.id.rl_fail);
        smart_refresh_layout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_fenxiao);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        // Load-more is switched off, so onLoadMore is not triggered by the footer here.
        smart_refresh_layout.setEnableLoadMore(false);

        goodsAdapter = new FenxiaoGoodsAdapter(this);

        fenxiaoHeaderView = new FenxiaoHeaderView(this);
        // The header is filled later by doneSuccess through noitfyDataChanged and sits above the
        // goods items in the same adapter.
        goodsAdapter.addHeaderView(fenxiaoHeaderView);

        // Two columns; the field is typed LinearLayoutManager, which works because
        // GridLayoutManager extends it.
        layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        rv_fenxiao_list.setLayoutManager(layoutManager);
        //1、获取尺寸值(单位为像素)
        int dimensionPixelSize = (int) getResources().getDimension(R.dimen.dp_10);
        rv_fenxiao_list.addItemDecoration(new ShopDividerItemDecoration(this, dimensionPixelSize, true));
        rv_fenxiao_list.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemChildClickListener(this);
        goodsAdapter.bindToRecyclerView(rv_fenxiao_list);
    }

    /**
     * Skips the reload on the very first onResume, which follows onCreate, where the request has
     * already been sent.
     */
    boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }
        // Sends the request again with isRefsh unchanged, so the result replaces or appends
        // according to the last user action.
        loadGoodsList("");
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        // Only responses to this screen's request code are handled; other codes are ignored.
        if (requestCode == 137) {
            stopLoading();
            if (isRefsh) {
                // The old items are dropped before the new ones are parsed, so the list never
                // shows old and new items together.
                goodsAdapter.getData().clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            Gson gson = new Gson();
            FenXiaoMeBean fenXiaoMeBean = gson.fromJson(result, FenXiaoMeBean.class);
            //赋值页面数据
            List<FenXiaoMeBean.FenXiaoGoods> list = null;
            if (fenXiaoMeBean.getData() != null) {
                // The header gets the whole data object, not just the goods.
                fenxiaoHeaderView.noitfyDataChanged(fenXiaoMeBean.getData());
                list = fenXiaoMeBean.getData().getGoods();
            }
            if (isRefsh) {
                // setNewData swaps in the new list, even when it is null or empty.
                goodsAdapter.setNewData(list);
            } else {
                findViewById(R.id.tv_title).requestFocus();
                // Only a non-empty page is appended; an empty one leaves the grid as it is.
                if (null != list && 0 < list.size()) {
                    goodsAdapter.getData().addAll(list);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void doneFailed(int requestCode, String msg, String data) {
        // The message toast is shown for every request code, before the check.
        T.showShort(msg);
        if (requestCode == 137) {
            stopLoading();
            // The failure view with the reload button appears only when nothing is loaded;
            // otherwise the old items stay visible and only the toast signals the error.
            if (goodsAdapter.getData().size() == 0) {
                loadFail();
            }
            // The indicator that matches the pending action is closed as failed, which stops its
            // spinner.
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void networkError(int requestCode) {
        // Same handling as doneFailed, with a fixed "connection failed" toast.
        T.showShort("网络连接失败");
        if (requestCode == 137) {
            stopLoading();
            if (goodsAdapter.getData().size() == 0) {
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
        switch (v.getId()) {
            case R.id.tv_reload:
                // A reload from the failure view always replaces the list and hides both views
                // until the response arrives.
                isRefsh = true;
                startLoading();
                loadGoodsList("");
                break;

            case R.id.tv_right_text:
                FenxiaoMoneyDetailsActivity.startActivity(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FenXiaoMeBean.FenXiaoGoods item = (FenXiaoMeBean.FenXiaoGoods) adapter.getData().get(position);
        if (view.getId() == R.id.ll_fenxiao_root) {
            // Tapping an item with status "4" opens the goods detail by goodsid; any other status
            // opens the application-state page by the item's id.
            if (item.getStatus().equals("4")) {
                //跳转到商品详情页
                GoodsDetailActivity.startActivity(this, item.getGoodsid());
            } else {
                FenxiaoStateActivity.startActivity(this, item.getId());
            }

        } else if (view.getId() == R.id.tv_qianyue) {
            //跳转到申请审核状态页面
            FenxiaoStateActivity.startActivity(this, item.getId());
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
        // A new request is sent only when the list is still empty; with items present, nothing is
        // requested.
        if (goodsAdapter.getData().size() <= 0) {
            loadGoodsList("");
        }
    }

    /**
     * Called when a response arrives: the list becomes visible and the failure view is hidden, and
     * loadFail may hide the list again right after.
     */
    private void stopLoading() {
        smart_refresh_layout.setVisibility(View.VISIBLE);
        rl_fail.setVisibility(View.GONE);
    }

    /**
     * Hides both the list and the failure view while the first or reloaded request is pending.
     */
    private void startLoading() {
        rl_fail.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.GONE);
    }

    private void loadFail() {
        rl_fail.setVisibility(View.VISIBLE);
        smart_refresh_layout.setVisibility(View.GONE);
    }

    private void loadGoodsList(String lastid) {
        // Every load sends the same request with code 137 and this activity as the callback.
        Working.getFenxiaoMeRequest(this, 137, this);
    }

}
