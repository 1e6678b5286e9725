/*
 * Shows a refreshable list of the user's promoted articles in two sections, each headed by a
 * placeholder bean, and pauses inline videos when the list scrolls or the screen is paused.
 * onCreate and pull-to-refresh call loadData with an empty id, while load-more passes the id of
 * the last row. Every result comes back through request code 151, and the isRefsh flag decides
 * whether doneSuccess rebuilds dataList or appends to it. dataList is shared with PromoteAdapter
 * and AutoPlayTool2, so each change is followed by notifyDataSetChanged and a posted auto-play
 * check. onStartPlayListener records which row is playing, so starting another video pauses the
 * previous one.
 */
package com.jz.bincar.promote.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.promote.adapter.PromoteAdapter;
import com.jz.bincar.promote.bean.PromoteInfoResBean;
import com.jz.bincar.utils.AutoPlayTool2;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.liteav.demo.play.SuperPlayerViewList;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 推广
 */
public class PromoteActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, StartPlayInterface {
    private TextView tv_title;

    private RecyclerView recycler_view;
    private TextView btn_add_promote;
    /**
     * Set before every request and read by all three callbacks. When true (first load and
     * pull-to-refresh) the list is cleared and rebuilt and finishRefresh is called; when false
     * (load-more) rows are appended and finishLoadMore is called.
     */
    private boolean isRefsh;//是否下拉刷新
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * The same list object is given to the adapter and passed to autoPlayTool when scrolling
     * stops. It is changed in place, and every change is followed by notifyDataSetChanged.
     */
    ArrayList<MeArticleBean.DataBean.ArticleBean> dataList = new ArrayList<>();
    private PromoteAdapter meArticleAdapter;
    private AutoPlayTool2 autoPlayTool;//回调自动播放
    //正在播放的位置
    private int position_play = -1;

    /**
     * The two header beans are created once and reused on every refresh, so dataList.indexOf can
     * find them by identity. Both have item type 8; article uuid "-1"/"-2" and pass type 11/12
     * tell them apart, and hasChild records whether their section has rows.
     */
    private MeArticleBean.DataBean.ArticleBean promoteEmptyBean = new MeArticleBean.DataBean.ArticleBean();
    private MeArticleBean.DataBean.ArticleBean promoteFinishedEmptyBean = new MeArticleBean.DataBean.ArticleBean();

    /**
     * Starts the screen only when Utils.checkLogin returns true; otherwise nothing is opened here.
     */
    public static void startActivity(Activity context) {
        if (Utils.checkLogin(context))
            context.startActivity(new Intent(context, PromoteActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        initView();
        // The headers are configured before the first loadData, so they are ready whenever
        // doneSuccess adds them to the list.
        promoteEmptyBean.setArticle_uuid("-1");
        promoteEmptyBean.setItemType(8);
        promoteEmptyBean.setPassType(11);

        promoteFinishedEmptyBean.setArticle_uuid("-2");
        promoteFinishedEmptyBean.setItemType(8);
        promoteFinishedEmptyBean.setPassType(12);
        // The dialog is shown only for the first load; each 151 callback, whether success, failure
        // or network error, dismisses it.
        loadingDialog.show();
        isRefsh = true;
        loadData("");
    }

    /**
     * An empty last_id asks for the first page; otherwise it is the id of the last row already
     * loaded. The result comes back to this activity's callbacks as request 151.
     */
    private void loadData(String last_id) {
        Working.getPromoteInfoRequest(this, 151, last_id, this);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("推广");

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        btn_add_promote = (TextView) findViewById(R.id.btn_add_promote);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        btn_add_promote.setOnClickListener(this);
        smart_refresh_layout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_list);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);

        meArticleAdapter = new PromoteAdapter(this, dataList);
        meArticleAdapter.setOnItemChildClickListener(this);
        meArticleAdapter.setOnStartPlayInterface(this);
        meArticleAdapter.setArticType(1);
        // This view is shown while dataList is empty, for example before the first response
        // arrives.
        meArticleAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_artice, null));
        recycler_view.setAdapter(meArticleAdapter);
        meArticleAdapter.bindToRecyclerView(recycler_view);
        setRvScrollonPause();
    }

    private void setRvScrollonPause() {
        // The tool is shared with the adapter and the scroll listener, so both act on the same
        // play state.
        autoPlayTool = new AutoPlayTool2(this, 60, 1);
        meArticleAdapter.setAutoPlayTool(autoPlayTool);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement deactivates playback; a row is only chosen to play again
                // once scrolling reaches the idle state below.
                autoPlayTool.onScrolledAndDeactivate();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayTool.onActiveWhenNoScrolling(recyclerView, dataList);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * On refresh the list is rebuilt as [on header, on rows…, end header, end rows…]. Each header
     * is added even when its section is empty, with hasChild false. On load-more only the end list
     * is used and its rows are appended at the tail; the on list is ignored.
     */
    @Override
    public void doneSuccess(int requestCode, String json) {
        if (requestCode == 151) {
            loadingDialog.dismiss();
            if (isRefsh) {
                // The list is cleared before the JSON is parsed, so a refresh whose body yields no
                // data leaves only an empty list.
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            PromoteInfoResBean mArticleBean = new Gson().fromJson(json, PromoteInfoResBean.class);
            // Gson can return null, for example for an empty body, so both the bean and its data
            // are checked before use.
            if (mArticleBean != null && mArticleBean.getData() != null) {
                List<MeArticleBean.DataBean.ArticleBean> on = mArticleBean.getData().getOn();
                List<MeArticleBean.DataBean.ArticleBean> end = mArticleBean.getData().getEnd();
                if (isRefsh) {
                    if (on != null && on.size() != 0) {
                        promoteEmptyBean.setHasChild(true);
                        dataList.add(promoteEmptyBean);
                        // Each content row gets pass type 7 and an item type chosen from its
                        // fields. Type "2" gives 2, the rows onSwitchFragment pauses as videos.
                        // Otherwise the count of title images decides: none gives 1; one gives 3
                        // when titleimg_is_big is "1" and 4 otherwise; two gives 5; three or more
                        // give 6. For example, a type "1" article with two title images becomes
                        // item type 5.
                        for (int i = 0; i < on.size(); i++) {
                            MeArticleBean.DataBean.ArticleBean mArticleBean1 = on.get(i);
                            mArticleBean1.setPassType(7);
                            if (mArticleBean1.getType().equals("2")) {
                                mArticleBean1.setItemType(2);
                            } else {
                                List<String> titleimg = mArticleBean1.getTitleimg();
                                if (titleimg != null && titleimg.size() != 0) {
                                    if (titleimg.size() == 1) {
                                        if (mArticleBean1.getTitleimg_is_big().equals("1")) {
                                            mArticleBean1.setItemType(3);
                                        } else {
                                            mArticleBean1.setItemType(4);
                                        }
                                    } else if (titleimg.size() == 2) {
                                        mArticleBean1.setItemType(5);
                                    } else if (titleimg.size() == 3) {
                                        mArticleBean1.setItemType(6);
                                    } else {
                                        mArticleBean1.setItemType(6);
                                    }
                                } else {
                                    mArticleBean1.setItemType(1);
                                }
                            }
                        }
                        // The rows are added after their header, so the header stays the first row
                        // of its section.
                        dataList.addAll(on);
                    } else {
                        promoteEmptyBean.setHasChild(false);
                        dataList.add(promoteEmptyBean);
                    }

                    // The end section always follows the on section, so on refresh the end header
                    // lands at index 1 whenever the on section is empty.
                    if (end != null && end.size() != 0) {
                        promoteFinishedEmptyBean.setHasChild(true);
                        dataList.add(promoteFinishedEmptyBean);
                        // Uses the same item-type mapping as the on section above.
                        for (int i = 0; i < end.size(); i++) {
                            MeArticleBean.DataBean.ArticleBean mArticleBean1 = end.get(i);
                            mArticleBean1.setPassType(7);
                            if (mArticleBean1.getType().equals("2")) {
                                mArticleBean1.setItemType(2);
                            } else {
                                List<String> titleimg = mArticleBean1.getTitleimg();
                                if (titleimg != null && titleimg.size() != 0) {
                                    if (titleimg.size() == 1) {
                                        if (mArticleBean1.getTitleimg_is_big().equals("1")) {
                                            mArticleBean1.setItemType(3);
                                        } else {
                                            mArticleBean1.setItemType(4);
                                        }
                                    } else if (titleimg.size() == 2) {
                                        mArticleBean1.setItemType(5);
                                    } else if (titleimg.size() == 3) {
                                        mArticleBean1.setItemType(6);
                                    } else {
                                        mArticleBean1.setItemType(6);
                                    }
                                } else {
                                    mArticleBean1.setItemType(1);
                                }
                            }
                        }
                        dataList.addAll(end);
                    } else {
                        promoteFinishedEmptyBean.setHasChild(false);
                        dataList.add(promoteFinishedEmptyBean);
                    }
                } else {
                    // Load-more pages only extend the end section.
                    if (end != null && end.size() != 0) {
                        for (int i = 0; i < end.size(); i++) {
                            MeArticleBean.DataBean.ArticleBean mArticleBean1 = end.get(i);
                            // An entry equal to the incoming row is removed before the page is
                            // appended, so that row appears once, at the tail, instead of twice.
                            if (dataList.contains(mArticleBean1)) {
                                dataList.remove(mArticleBean1);
                            }
                            mArticleBean1.setPassType(7);
                            if (mArticleBean1.getType().equals("2")) {
                                mArticleBean1.setItemType(2);
                            } else {
                                List<String> titleimg = mArticleBean1.getTitleimg();
                                if (titleimg != null && titleimg.size() != 0) {
                                    if (titleimg.size() == 1) {
                                        if (mArticleBean1.getTitleimg_is_big().equals("1")) {
                                            mArticleBean1.setItemType(3);
                                        } else {
                                            mArticleBean1.setItemType(4);
                                        }
                                    } else if (titleimg.size() == 2) {
                                        mArticleBean1.setItemType(5);
                                    } else if (titleimg.size() == 3) {
                                        mArticleBean1.setItemType(6);
                                    } else {
                                        mArticleBean1.setItemType(6);
                                    }
                                } else {
                                    mArticleBean1.setItemType(1);
                                }
                            }
                        }
                        dataList.addAll(end);
                    } else {
                        // An empty page leaves the list unchanged and only shows a toast.
                        T.showShort("已经是最后一条了");
                    }
                }
            }
            // Index 1 means the end header directly follows the on header, so the on section has
            // no rows and its header is marked childless. Example: a refresh with an empty on list
            // and two end rows gives [on header, end header, row, row], and indexOf returns 1.
            if (dataList.indexOf(promoteFinishedEmptyBean) == 1){
                promoteEmptyBean.setHasChild(false);
            }
            meArticleAdapter.notifyDataSetChanged();
            // Posted to the view's queue so it runs after this call returns and the adapter change
            // has been queued, letting the tool see the new rows; it passes null rather than
            // dataList.
            recycler_view.post(autoPlayRunanble);
        }
    }

    /**
     * Kept in a field so the same Runnable is posted after each successful load; the null check
     * guards a call that runs later than it was posted.
     */
    private Runnable autoPlayRunanble = new Runnable() {
        @Override
        public void run() {
            Log.e("CarFriendAdapter", "autoPlayRunanble before");
            if (recycler_view != null) {
                Log.e("CarFriendAdapter", "autoPlayRunanble after");
                autoPlayTool.onActiveWhenNoScrolling(recycler_view, null);
            }
        }
    };

    /**
     * Any failure shows the message, but only request 151 dismisses the dialog and ends the
     * refresh or load-more animation. The spinner is closed with a true flag even here.
     */
    @Override
    public void doneFailed(int requestCode, String message, String errorCode) {
        T.showShort(message);
        if (requestCode == 151) {
            loadingDialog.dismiss();
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }

    /**
     * Mirrors doneFailed, using a fixed network-error string instead of the server message.
     */
    @Override
    public void networkError(int requestCode) {
        T.showShort(getResources().getString(R.string.networkError));
        if (requestCode == 151) {
            loadingDialog.dismiss();
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The add button opens PromoteSelectActivity and leaves this list as it is.
        if (v == btn_add_promote) {
            PromoteSelectActivity.startActivity(this);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pauses the visible videos whenever the screen loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        onSwitchFragment();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadData("");
    }

    /**
     * Example: with rows [on header, a, end header] the last row has item type 8, so the end
     * section is empty and no request is sent. With rows ending in a content row, that row's id
     * becomes last_id. An empty list asks for the first page, but isRefsh stays false, so the
     * result is appended.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        if (dataList.size() > 0) {
            if (dataList.get(dataList.size() - 1).getItemType() == 8) {
                refreshLayout.finishLoadMore();
                T.showShort("已经是最后一条了");
            } else {
                loadData(dataList.get(dataList.size() - 1).getId());
            }
        } else {
            loadData("");
        }
    }

    @Override
    public void wxSharePlayer(int position) {

    }

    @Override
    public void qqSharePlayer(int sharePos) {

    }

    @Override
    public void qqkjSharePlayer(int sharePos) {

    }

    @Override
    public void pyqSharePlayer(int sharePos) {

    }

    @Override
    public void wbSharePlayer(int sharePos) {

    }

    /**
     * If the previously playing row still has a player view and its state is 1, that player is
     * paused before the new position is stored. With position_play at -1 the lookup has no row to
     * match.
     */
    @Override
    public void onStartPlayListener(int position) {
        SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) meArticleAdapter.getViewByPosition(position_play, R.id.super_player_six_video);
        if (superPlayerViewList != null) {
            if (superPlayerViewList.getPlayState() == 1) {
                superPlayerViewList.onPause();
            }
        }
        position_play = position;
    }

    /**
     * Walks only the rows the LinearLayoutManager reports as visible. Their positions are -1 when
     * nothing is visible, and the loop then stops at once. Each visible row with item type 2 has
     * its super_player_six_video view paused.
     */
    public void onSwitchFragment() {
        if (recycler_view != null && recycler_view.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                if (firstVisibleItemPosition == -1) {
                    break;
                }
                if (dataList != null && dataList.size() > 0) {
                    if (dataList.get(i).getItemType() == 2) {
                        SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) meArticleAdapter.getViewByPosition(i, R.id.super_player_six_video);
                        superPlayerViewList.onPause();
                    }
                }
            }
        }
    }
}
