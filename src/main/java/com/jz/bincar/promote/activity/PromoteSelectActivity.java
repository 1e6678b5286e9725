/*
 * Shows the signed-in user's own articles in a pull-to-refresh, paged list so that one can be
 * chosen for promotion. Each load sends request code 15 through Working, and the CallBackInterface
 * callbacks parse the reply, give each article a row layout type and add it to dataList, which the
 * adapter reads directly. The isRefsh flag links each load to its callback: a refresh replaces the
 * rows and a load-more appends them. Tapping the promote state of an article that is not yet
 * pushed opens PromoteRequestActivity, and a PromoteEvent posted back marks that row as pushed.
 * Video rows start playing when scrolling stops and are paused when another video starts or when
 * the screen leaves the foreground.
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
import com.jz.bincar.adapter.MeArticleAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.promote.event.PromoteEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

public class PromoteSelectActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, StartPlayInterface {
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recycler_view;
    /**
     * The adapter is given this same list instance, so rows change only when this list is changed
     * and a notify call follows.
     */
    ArrayList<MeArticleBean.DataBean.ArticleBean> dataList = new ArrayList<>();
    private MeArticleAdapter meArticleAdapter;
    private TextView tv_title;
    /**
     * Set by onRefresh and onLoadMore. The first load in onCreate leaves it false, so that reply
     * is appended to the empty list and ends a load-more rather than a refresh.
     */
    private boolean isRefsh;
    /**
     * Stays at -1 until some row reports that it started playing.
     */
    private int position_play = -1;
    private AutoPlayTool2 autoPlayTool;
    /**
     * Posted after each successful load so that the autoplay check runs once the RecyclerView has
     * laid out the new rows. Unlike the scroll-idle path, it passes null instead of dataList.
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
     * Nothing is launched when Utils.checkLogin returns false.
     */
    public static void startActivity(Activity activity) {
        if (Utils.checkLogin(activity)) {
            Intent intent = new Intent(activity, PromoteSelectActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_select);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        // Registered until onDestroy rather than onPause, so a PromoteEvent posted while
        // PromoteRequestActivity is on top still reaches this screen.
        EventBus.getDefault().register(this);
        initView();
        // Dismissed by whichever of the three callbacks answers request code 15.
        loadingDialog.show();
        loadData("");
    }

    //lastArticleID用于从哪个id返回下一页的数据，可不传，lastArticleID传为数据中最后一条数据的articleId
    private void loadData(String lastArticleID) {
        // The 15 here is also the request code the callbacks check, so the two values must stay
        // equal.
        Working.getMeArticleRequest(this, 15, "", lastArticleID, this);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("选择作品");
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        smart_refresh_layout = findViewById(R.id.smart_refresh_list);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        meArticleAdapter = new MeArticleAdapter(this, dataList);
        meArticleAdapter.setOnItemChildClickListener(this);
        meArticleAdapter.setOnStartPlayInterface(this);
        // Shown by the adapter whenever dataList is empty, including after a load that returns no
        // articles.
        meArticleAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_artice, null));
        recycler_view.setAdapter(meArticleAdapter);
        // Binding lets getViewByPosition find child views, which onStartPlayListener and
        // onSwitchFragment use to reach a row's player.
        meArticleAdapter.bindToRecyclerView(recycler_view);
        // Runs last because it hands the new AutoPlayTool2 to meArticleAdapter, which must already
        // exist.
        setRvScrollonPause();
    }

    private void setRvScrollonPause() {
        autoPlayTool = new AutoPlayTool2(this, 60, 1);
        meArticleAdapter.setAutoPlayTool(autoPlayTool);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement deactivates playback, and only the idle state below
                // activates it again.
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


    @Override
    public void doneSuccess(int requestCode, String response) {
        // Replies with any other request code are ignored here.
        if (requestCode == 15) {
            loadingDialog.dismiss();
            if (isRefsh) {
                // Old rows are cleared only once the new page has arrived, so a refresh keeps
                // showing them until the reply comes.
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            MeArticleBean articleBean = new Gson().fromJson(response, MeArticleBean.class);
            List<MeArticleBean.DataBean.ArticleBean> article = articleBean.getData().getArticle();
            meArticleAdapter.setUserData(articleBean.getData().getUser());
            meArticleAdapter.setArticType(1);
            MeArticleBean.DataBean.ArticleBean bean;
            // A null or empty page adds nothing, but the refresh or load-more is still finished
            // and the list is still redrawn.
            if (article != null && article.size() > 0) {
                for (int i = 0; i < article.size(); i++) {
                    bean = article.get(i);
                    bean.setPassType(10);//10即为申请推广状态，后面层层往子holder回传此标识
                    // Type "2" becomes item type 2, the video row. Other types use the image
                    // count: none gives 1, one gives 3 if titleimg_is_big is "1" and 4 otherwise,
                    // two gives 5, and three or more give 6. For example, a type "1" article with
                    // four images gets item type 6.
                    if (bean.getType().equals("2")) {
                        bean.setItemType(2);
                        //普通普通视频
                    } else {
                        List titleimg = bean.getTitleimg();
                        if (titleimg == null || titleimg.size() == 0) {
                            bean.setItemType(1);
//无图九宫格
                        } else if (titleimg.size() == 1) {
                            if (bean.getTitleimg_is_big().equals("1")) {
                                bean.setItemType(3);
                                //单图大图
                            } else {
                                bean.setItemType(4);
//单图小图
                            }
                        } else if (titleimg.size() == 2) {
                            bean.setItemType(5);
                            //双图
                        } else if (titleimg.size() == 3) {
                            //三图
                            bean.setItemType(6);
                        } else {
                            //九宫格
                            bean.setItemType(6);
                        }
                    }
                }
                // Appended only after every item has its type, so the adapter never sees a row
                // without a layout.
                dataList.addAll(article);
            }

            meArticleAdapter.notifyDataSetChanged();
            // Posting defers the autoplay check until after the layout pass that
            // notifyDataSetChanged triggers.
            recycler_view.post(autoPlayRunanble);
        }
    }

    @Override
    public void doneFailed(int requestCode, String message, String key) {
        // The toast is shown for every request code, but the spinner is only stopped for code 15.
        T.showShort(message);
        if (requestCode == 15) {
            loadingDialog.dismiss();
            if (isRefsh) {
                // Only the spinner of the pending action is stopped. dataList is left unchanged,
                // so the old rows stay visible.
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void networkError(int requestCode) {
        T.showShort(getResources().getString(R.string.networkError));
        if (requestCode == 15) {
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

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_promote_state:
                //申请推广
                MeArticleBean.DataBean.ArticleBean bean = dataList.get(position);
                // Only an is_push of "0" opens the request screen, so a tap on an already-pushed
                // article does nothing.
                if (bean.getIs_push().equals("0")) {
                    PromoteRequestActivity.startActivity(this, bean.getArticle_uuid());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        if (dataList.size() > 0) {
            // The last loaded article's uuid is the paging cursor. With 15 rows loaded, the 15th
            // row's uuid asks for the rows after it.
            loadData(dataList.get(dataList.size() - 1).getArticle_uuid());
        } else {
            loadData("");
        }
    }

    @Override
    public void onStartPlayListener(int position) {
        //这里停止上一个，在每次播放时调用
        SuperPlayerViewList player = (SuperPlayerViewList) meArticleAdapter.getViewByPosition(position_play, R.id.super_player_six_video);
        if (player != null && player.getPlayState() == 1) {
            player.onPause();
        }
        position_play = position;
    }

    @Override
    public void pyqSharePlayer(int pos) {

    }

    @Override
    public void wxSharePlayer(int pos) {

    }

    @Override
    public void qqSharePlayer(int pos) {

    }

    @Override
    public void qqkjSharePlayer(int pos) {

    }

    @Override
    public void wbSharePlayer(int pos) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromoteSuccessEvent(PromoteEvent event) {
        //申请推广成功eventBus
        //请求接口后的成功
        MeArticleBean.DataBean.ArticleBean dataBean = null;
        for (MeArticleBean.DataBean.ArticleBean articleBean : dataList) {
            if (articleBean.getArticle_uuid().equals(event.getArticleId())) {
                // Setting is_push to "1" makes later taps on this row skip the request screen, and
                // only this row is redrawn.
                articleBean.setIs_push("1");
                dataBean = articleBean;
                break;
            }
        }
        if (dataBean != null) {
            int indexOf = dataList.indexOf(dataBean);
            if (indexOf != -1) {
                meArticleAdapter.notifyItemChanged(indexOf);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Visible videos are paused whenever this screen leaves the foreground.
        onSwitchFragment();
    }

    /**
     * 切换到其他界面时进行调用暂停视频播放
     */
    public void onSwitchFragment() {
        if (recycler_view == null) return;
        if (!(recycler_view.getLayoutManager() instanceof LinearLayoutManager)) return;

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        // Walks every visible position from first to last inclusive. It stops at once when the
        // layout manager reports -1, which happens when no item is visible.
        int startIndex = linearLayoutManager.findFirstVisibleItemPosition();

        int endIndex = linearLayoutManager.findLastVisibleItemPosition();
        while (true) {
            if (startIndex > endIndex || startIndex == -1) break;
            // Only rows of item type 2 hold a super_player_six_video view, so only those are
            // paused.
            if (dataList != null && dataList.size() > 0 && dataList.get(startIndex).getItemType() == 2) {
                SuperPlayerViewList player = (SuperPlayerViewList) meArticleAdapter.getViewByPosition(startIndex, R.id.super_player_six_video);
                player.onPause();
            }
            startIndex++;
        }
    }
}
