/*
 * Shows a product's reviews in a pull-to-refresh list that loads more as the user scrolls. Every
 * load goes through loadGoodsCommentList, which sends the request with goodsId, the current sort
 * tag and a last-id cursor. isRefsh tells the callbacks whether the reply replaces the list or is
 * appended to it. Refresh, reload and tag clicks all start again from the first page with an empty
 * cursor, while load-more passes the id of the last comment held. startLoading, stopLoading and
 * loadFail switch between the list and the failure panel.
 */
package com.jz.bincar.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.jz.bincar.shop.adapter.GoodsCommentAdapter;
import com.jz.bincar.shop.bean.GoodsCommentBean;
import com.jz.bincar.shop.bean.GoodsCommentResBean;
import com.jz.bincar.shop.view.GoodsCommentHeaderView;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.flowlayout.TagInfo;
import com.jz.bincar.view.flowlayout.listener.OnTagClickListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class GoodsCommentActivity extends BaseActivity implements CallBackInterface, View.OnClickListener, OnTagClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView rv_comment_list;
    private LinearLayoutManager layoutManager;
    private RelativeLayout rl_fail;
    private TextView tv_reload;
    private GoodsCommentAdapter goodsAdapter;

    /**
     * Set before each request and read by all three callbacks. True means the next reply replaces
     * the list and ends a refresh; false means it is appended and ends a load-more.
     */
    boolean isRefsh = true;
    private GoodsCommentHeaderView goodsCommentHeaderView;
    private String goodsId;
    /**
     * Empty until a tag is clicked. After that the tag id is kept, so refresh, reload and
     * load-more all use the same sort.
     */
    private String sort = "";

    public static void startActivity(Context mContext, String goodsId) {
        Intent mIntent = new Intent(mContext, GoodsCommentActivity.class);
        mIntent.putExtra("goodsId", goodsId);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        // The id is read before the first load, which uses it right away.
        goodsId = getIntent().getStringExtra("goodsId");
        setContentView(R.layout.activity_shop_goods_comment);
        initView();
        // Hides both the list and the failure panel until the first reply arrives.
        startLoading();
        loadGoodsCommentList("");
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("商品评价");
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        rv_comment_list = findViewById(R.id.rv_comment_list);
        tv_reload = findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(this);
        rl_fail = findViewById(R.id.rl_fail);
        smart_refresh_layout = findViewById(R.id.smart_refresh_comment);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        goodsAdapter = new GoodsCommentAdapter(this);
        goodsCommentHeaderView = this.findViewById(R.id.headview_goodscomment);
        goodsCommentHeaderView.setOnItemListener(this);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_comment_list.setLayoutManager(layoutManager);
        rv_comment_list.setAdapter(goodsAdapter);
        // The adapter shows this centred empty layout whenever it has no comments.
        goodsAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_layout_center, null));
        goodsAdapter.setOnItemChildClickListener(this);
        goodsAdapter.bindToRecyclerView(rv_comment_list);
    }

    @Override
    public void doneSuccess(int requestCode, String response) {
        // 136 answers a first-page load and 137 a load-more. A load-more reply that a tag click
        // overtook only closes the footer; its old-sort page is dropped.
        if (requestCode == 137 && isRefsh) {
            smart_refresh_layout.finishLoadMore(true);
            return;
        }
        if (requestCode == 136 || requestCode == 137) {
            stopLoading();
            loadingDialog.dismiss();
            if (isRefsh) {
                // The old rows are cleared before the new page is set, so a refresh never mixes
                // pages.
                goodsAdapter.getData().clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            GoodsCommentResBean resBean = new Gson().fromJson(response, GoodsCommentResBean.class);
            // The header count is updated only when the reply has data, so a reply without data
            // keeps the previous count.
            if (resBean.getData() != null) {
                goodsCommentHeaderView.noitfyDataChanged(resBean.getData().getCount());
            }
            List<GoodsCommentBean> goodsCommentBeans = resBean.getData() != null ? resBean.getData().getComment() : null;
            if (isRefsh) {
                goodsAdapter.setNewData(goodsCommentBeans);
            } else {
                findViewById(R.id.tv_title).requestFocus();
                // An empty or missing page leaves the list as it is. Only non-empty pages are
                // appended and redrawn.
                if (goodsCommentBeans != null && goodsCommentBeans.size() > 0) {
                    goodsAdapter.getData().addAll(goodsCommentBeans);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void doneFailed(int requestCode, String message, String code) {
        T.showShort(message);
        loadingDialog.dismiss();
        if (requestCode == 136 || requestCode == 137) {
            stopLoading();
            // The failure panel replaces the list only when nothing is shown. If earlier pages are
            // already shown, they stay visible and only the refresh or load-more indicator ends as
            // failed.
            if (goodsAdapter.getData().size() == 0) {
                loadFail();
            }
            if (requestCode == 136) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void networkError(int requestCode) {
        T.showShort("网络连接失败");
        // Handles the comment request the same way doneFailed does. The loading dialog is
        // dismissed for every request code.
        if (requestCode == 136 || requestCode == 137) {
            stopLoading();
            if (goodsAdapter.getData().size() == 0) {
                loadFail();
            }
            if (requestCode == 136) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reload) {
            // Reloading always starts from the first page with the current sort, and hides
            // everything until the reply arrives.
            isRefsh = true;
            startLoading();
            loadGoodsCommentList("");
        }
    }

    @Override
    public void onTagClick(TagInfo tag) {
        isRefsh = true;
        // The tag's id becomes the sort for this and every later request. A dialog is shown
        // instead of hiding the list, so the current rows stay visible while loading.
        sort = tag.tagId;
        loadingDialog.show();
        loadGoodsCommentList("");
    }

    @Override
    public void onTagDelete(TagInfo tag) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadGoodsCommentList("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The cursor is the id of the last comment held. With 10 comments the 10th id is sent.
        // With none, an empty cursor is sent and the reply is still appended.
        isRefsh = false;
        if (goodsAdapter.getData().size() > 0) {
            loadGoodsCommentList(goodsAdapter.getData().get(goodsAdapter.getData().size() - 1).getId());
        } else {
            loadGoodsCommentList("");
        }
    }

    /**
     * Shows the list and hides the failure panel after any reply to the comment request.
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
     * Shows only the failure panel. tv_reload on it starts a fresh first-page load.
     */
    private void loadFail() {
        rl_fail.setVisibility(View.VISIBLE);
        smart_refresh_layout.setVisibility(View.GONE);
    }

    private void loadGoodsCommentList(String lastId) {
        Working.getGoodsCommentRequest(this, isRefsh ? 136 : 137, goodsId, sort, lastId, this);
    }

}
