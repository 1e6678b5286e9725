/*
 * Shows received comments in a paged list with pull-to-refresh and load-more. Both gestures call
 * initData, which sends request code 156. Refresh passes an empty id, and load-more passes the id
 * of the last loaded comment as the page cursor. isRefresh records which gesture started the
 * request, so the callbacks close the matching indicator and a refresh clears the list before
 * appending. The adapter is built on dataList itself, so the callbacks change that list and
 * notify.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.DDDNoticeCommentListAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.DDDCOmmentMsgBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class DDDCommentMsgActivity extends BaseActivity implements CallBackInterface, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView rv_news_list;
    private DDDNoticeCommentListAdapter newsListAdapter;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * Set by onRefresh and onLoadMore before each request; starts true, so the first load from
     * onCreate is handled as a refresh.
     */
    boolean isRefresh = true;
    /**
     * The adapter holds this same list; doneSuccess clears and appends to it rather than replacing
     * it.
     */
    ArrayList<DDDCOmmentMsgBean.DataBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dddcomment_msg);
        initView();
        initData("");
    }

    private void initData(String last_id) {
        Working.getCommentListRequest(this, 156, last_id, this);
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收到的评论");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        smart_refresh_layout = ((SmartRefreshLayout) findViewById(R.id.smart_refresh_layout));
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);

        rv_news_list = (RecyclerView) findViewById(R.id.rv_news_list);
        rv_news_list.setLayoutManager(new LinearLayoutManager(this));
        newsListAdapter = new DDDNoticeCommentListAdapter(this, dataList);
        newsListAdapter.setOnItemClickListener(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_empty_layout_center, null);
        // Shown by the adapter while dataList is empty.
        newsListAdapter.setEmptyView(inflate);
        rv_news_list.setAdapter(newsListAdapter);


    }

    @Override
    public void doneSuccess(int msgCode, String result) {
        if (msgCode == 156) { //获取评论列表  成功
            loadingDialog.dismiss();
            if (isRefresh) {
                // A refresh drops the old pages before the first page is appended.
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            DDDCOmmentMsgBean dddCOmmentMsgBean = new Gson().fromJson(result, DDDCOmmentMsgBean.class);
            // New items are appended after the existing ones, so load-more pages keep their order.
            dataList.addAll(dddCOmmentMsgBean.getData());
            newsListAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void doneFailed(int msgCode, String result, String message) {
        // Failure only closes the open indicator with false; the list keeps its current contents.
        if (msgCode == 156) {
            loadingDialog.dismiss();
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void networkError(int msgCode) {
        if (msgCode == 156) {
            loadingDialog.dismiss();
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // With nothing loaded, load-more fetches the first page, but isRefresh stays false so the
        // result is appended without clearing.
        if (dataList.size() == 0) {
            initData("");
        } else {
            initData(dataList.get(dataList.size() - 1).getId());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        initData("");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
