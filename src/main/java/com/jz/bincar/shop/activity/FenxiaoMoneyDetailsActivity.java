/*
 * Shows a paged list of income records fetched with request code 143, with pull-to-refresh and
 * load-more. The page field holds the last page that loaded; loadGoodsList asks for page 1 when
 * given an empty id, or for page + 1 otherwise, and doneSuccess resets or increments page
 * depending on isRefsh. The inherited loadingDialog covers the first load and is dismissed by all
 * three callbacks, while failures show a reload view only when the list is empty.
 */
package com.jz.bincar.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.adapter.FenxiaoMoneyDetailAdapter;
import com.jz.bincar.shop.bean.RetailDetailListBean;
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

public class FenxiaoMoneyDetailsActivity extends BaseActivity implements CallBackInterface, View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView rv_fenxiao_details;
    private FenxiaoMoneyDetailAdapter goodsAdapter;
    /**
     * True makes the next successful response replace the list and reset page to 1; false appends
     * it and advances page.
     */
    boolean isRefsh = true;

    private RelativeLayout rl_fail;
    private TextView tv_reload;
    /**
     * Number of the last page shown; the next load-more asks for page + 1.
     */
    private int page = 1;
    //pull refresh
    private SmartRefreshLayout smart_refresh_layout;

    private LinearLayoutManager layoutManager;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FenxiaoMoneyDetailsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        setContentView(R.layout.activity_fenxiao_money_details);

        initView();
        // The first load shows the loading dialog instead of calling startLoading, so the list
        // view stays visible underneath.
        loadingDialog.show();
        loadGoodsList("");
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收入明细");

        TextView tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        tv_reload = (TextView) findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(this);

        rl_fail = (RelativeLayout) findViewById(R.id.rl_fail);
        smart_refresh_layout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_video);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        // Load-more stays enabled here, unlike on the distribution page.
        smart_refresh_layout.setOnLoadMoreListener(this);

        rv_fenxiao_details = (RecyclerView) findViewById(R.id.rv_fenxiao_details);
        goodsAdapter = new FenxiaoMoneyDetailAdapter(this);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_fenxiao_details.setLayoutManager(layoutManager);
        rv_fenxiao_details.setAdapter(goodsAdapter);
        //绑定空视图
        View emptyGoods = LayoutInflater.from(this).inflate(R.layout.item_empty_layout_center, null);
        goodsAdapter.setEmptyView(emptyGoods);
        goodsAdapter.setOnItemChildClickListener(this);
        goodsAdapter.bindToRecyclerView(rv_fenxiao_details);
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        // Only responses tagged 143 are processed; the dialog is dismissed only for this code.
        if (requestCode == 143) {
            loadingDialog.dismiss();
            stopLoading();
            if (isRefsh) {
                goodsAdapter.getData().clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            Gson gson = new Gson();
            RetailDetailListBean retailDetailBean = gson.fromJson(result, RetailDetailListBean.class);
            List<RetailDetailListBean.RetailDetailBean> list = retailDetailBean.getData().getList();
            if (isRefsh) {
                // A refresh always returns to page 1 and replaces the whole list.
                page = 1;
                goodsAdapter.setNewData(list);
            } else {
                if (null != list && !list.isEmpty()) {
                    // page advances only when records arrived: with page at 1, a load-more asks
                    // for "2", and a non-empty reply makes page 2, so the next one asks for "3";
                    // an empty reply keeps page at 1, so "2" is asked for again.
                    page++;
                    goodsAdapter.getData().addAll(list);
                    goodsAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void doneFailed(int requestCode, String msg, String data) {
        T.showShort(msg);
        // The dialog is dismissed whatever the request code, before the code check.
        loadingDialog.dismiss();
        if (requestCode == 143) {
            stopLoading();
            // The reload view replaces the list only when no record is loaded yet.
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
    public void networkError(int requestCode) {
        // Same handling as doneFailed, with a fixed "connection failed" toast.
        T.showShort("网络连接失败");
        loadingDialog.dismiss();
        if (requestCode == 143) {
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
            //刷新
            case R.id.tv_reload:
                // Reload from the failure view starts again from page 1 in replace mode.
                isRefsh = true;
                startLoading();
                loadGoodsList("");
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    private void loadGoodsList(String lastId) {
        String currentPage;
        // Any non-empty id means the next page, computed from the field and not from the id: with
        // page 3 this sends "4"; an empty id always sends "1".
        if (!TextUtils.isEmpty(lastId)) {
            currentPage = "" + (1 + page);
        } else {
            currentPage = "1";
        }
        Working.getFenXiaoDetailsRequest(this, 143, currentPage, this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadGoodsList("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        if (goodsAdapter.getData().size() > 0) {
            //分页加载
            RetailDetailListBean.RetailDetailBean orders = goodsAdapter.getData().get(goodsAdapter.getData().size() - 1);
            String lastid = orders.getId();
            loadGoodsList(lastid);
        } else {
            // With no records loaded, load-more becomes a refresh of page 1: the footer is closed
            // at once, and the response replaces the list.
            smart_refresh_layout.finishLoadMore();
            isRefsh = true;
            loadGoodsList("");
        }
    }

    /**
     * Shows the list and hides the failure view once any response is handled.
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
}
