/*
 * Shows one tab of a search screen's results and pages through them with pull-to-refresh and
 * load-more. Every instance registers on EventBus, and a SearchEventBean triggers a first-page
 * request only in the instance whose index matches the event's type. The JSON reply is parsed with
 * Gson, and withDataType maps each entry's search_type to an adapter item type. It also reads the
 * paging cursor from the "last" entry, then appends the page to dataList and posts an auto-play
 * check. Item clicks open detail, image, user, group or live screens. Share callbacks record
 * articleUuidShare so that onActivityResult and the WeChat share event can report which article
 * was shared.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.ArticleDetailsActivity;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.activity.SearchActivity;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.activity.VideoDetailsActivity;
import com.jz.bincar.adapter.SearchAllTabAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseLoadingFailFragment;
import com.jz.bincar.bean.SearchAllTabBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.bean.eventbean.SearchEventBean;
import com.jz.bincar.group.GroupDetailActivity;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.live.manager.GoLiveRoomManager;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.AutoPlayTool2;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.ShareUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.liteav.demo.play.SuperPlayerViewList;
import com.tencent.tauth.Tencent;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAllFragment extends BaseLoadingFailFragment implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener, StartPlayInterface {
    String TAG = "SearchAllFragment";

    private RecyclerView rv_search;
    private SearchAllTabAdapter searchAllTabAdapter;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * Rows shown by searchAllTabAdapter, which receives this list at construction; click and share
     * handlers index it directly with the adapter position.
     */
    List<SearchAllTabBean.DataBean> dataList = new ArrayList<>();
    /**
     * Type from the most recent SearchEventBean, 0 until one arrives; loadData compares it with
     * index before sending anything.
     */
    private int type;
    private String index;

    /**
     * When true, the next response replaces dataList and ends the refresh animation; when false,
     * it is appended and ends the load-more animation.
     */
    boolean isRefsh = false;//刷新,加载更多
    /**
     * Paging cursor taken from the "last" entry of a response; while empty, onLoadMore ends at
     * once without a request.
     */
    private String last_article_uuid = "";

    /**
     * index is stored in a field and in the arguments Bundle, and chooses which search this
     * instance runs: "0", "1" or "2".
     */
    public static SearchAllFragment getInstance(String index) {
        SearchAllFragment sf = new SearchAllFragment();
        sf.index = index;
        // The Bundle keeps index across the system recreating the fragment with its no-argument
        // constructor, when the field set above is lost; initRootView reads it back from here.
        Bundle args = new Bundle();
        args.putString("index", index);
        sf.setArguments(args);
        return sf;

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_usercricle, null);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initRootView(View view) {
        // Restores index from the arguments when the field is null, as happens after recreation.
        if (index == null && getArguments() != null) {
            index = getArguments().getString("index");
        }
        // Subscribes to SearchEventBean and WxShareBean; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        rv_search = view.findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchAllTabAdapter = new SearchAllTabAdapter(getActivity(), dataList);
        rv_search.setAdapter(searchAllTabAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_search, null);
        // Displayed by the adapter while dataList is empty, for example before the first search or
        // after an empty result.
        searchAllTabAdapter.setEmptyView(emptyView);
        searchAllTabAdapter.setOnItemChildClickListener(this);

        //刷新
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        // Lets the adapter report video play starts and share taps back to this fragment through
        // StartPlayInterface.
        searchAllTabAdapter.setOnStartPlayInterface(this);
        // Binding the RecyclerView to the adapter is what lets getViewByPosition, used in
        // onStartPlayListener and onSwitchFragment, find item views.
        searchAllTabAdapter.bindToRecyclerView(rv_search);
        setRvScrollonPause();
    }

    private AutoPlayTool2 autoPlayTool;

    /**
     * Creates the auto-play helper, shares it with the adapter, and drives it from scrolling: any
     * scroll movement deactivates playback, and reaching the idle state asks it to activate a
     * visible item.
     */
    private void setRvScrollonPause() {
        autoPlayTool = new AutoPlayTool2(getActivity(), 60, 1);
        searchAllTabAdapter.setAutoPlayTool(autoPlayTool);
        rv_search.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                autoPlayTool.onScrolledAndDeactivate();

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayTool.onActiveWhenNoScrolling(recyclerView, null);
                }
            }

        });
    }

    /**
     * All instances get the same event, so the type/index pair picks the one request to send. For
     * example, type 1 is acted on only by the index "1" instance, which calls the article search
     * with "" as its fourth argument, while the index "2" instance passes "1" there. start is ""
     * for the first page and last_article_uuid afterwards, and code 54 is what doneSuccess
     * switches on.
     */
    private void loadData(String start) {
        SearchActivity activity = (SearchActivity) getActivity();
        if (type == 0 && index.equals("0")) {
            Working.getSearchAllRequest(getActivity(), 54, activity.getSearchText(), start, this);
        } else if (type == 1 && index.equals("1")) {
            Working.getSearchArticleRequest(getActivity(), 54, activity.getSearchText(), "", start, this);
        } else if (type == 2 && index.equals("2")) {
            Working.getSearchArticleRequest(getActivity(), 54, activity.getSearchText(), "1", start, this);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Called on the main thread for each new search; the type is stored before the request because
     * loadData and later onRefresh and onLoadMore depend on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SearchEventBean eventBean) {
        Log.e(TAG, "onGetMessage: " + eventBean.getType());
        type = eventBean.getType();
        // A new search always starts in replace mode, so the previous query's results are cleared
        // when the reply arrives.
        isRefsh = true;
        Log.e(TAG, "type: " + type);
        loadData("");
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        switch (requestCode) {
            case 54:
                //全部
                SearchAllTabBean searchAllTabBean = new Gson().fromJson(result, SearchAllTabBean.class);
                List<SearchAllTabBean.DataBean> data = searchAllTabBean.getData();
                // Clearing happens only after a successful reply, so a failed refresh leaves the
                // old rows on screen.
                if (isRefsh) {
                    dataList.clear();
                    smart_refresh_layout.finishRefresh(true);
                } else {
                    smart_refresh_layout.finishLoadMore(true);
                }
                withDataType(data);
                break;
        }
    }

    /**
     * Sets an item type on each entry and appends the page unless its "last" entry reports
     * is_empty "1". Articles map by image count: one image gives 3 when titleimg_is_big is "1" and
     * 4 otherwise, two give 5, three give 6, and none or more than three give 1. Video maps to 2,
     * user to 9, live to 8 and group to 7; "last" and any unknown type map to 10.
     */
    protected void withDataType(List<SearchAllTabBean.DataBean> data) {
        boolean isEmpty = false;
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                Log.e(TAG, "getSearch_type: " + data.get(i).getSearch_type());
                if (data.get(i).getSearch_type().equals("article")) {
                    //文章类型
                    List<String> titleimg = data.get(i).getTitleimg();
                    if (titleimg != null && titleimg.size() != 0) {
                        if (titleimg.size() == 1) {
                            if (data.get(i).getTitleimg_is_big().equals("1")) {
                                data.get(i).setItemType(3);
                            } else {
                                data.get(i).setItemType(4);
                            }
                        } else if (titleimg.size() == 2) {
                            //两张图
                            data.get(i).setItemType(5);
                        } else if (titleimg.size() == 3) {
                            //三张图
                            data.get(i).setItemType(6);

                        } else {
                            data.get(i).setItemType(1);
                        }
                    } else {
                        //无图文字
                        data.get(i).setItemType(1);

                    }
                } else if (data.get(i).getSearch_type().equals("video")) {
                    //视频类型
                    data.get(i).setItemType(2);
                } else if (data.get(i).getSearch_type().equals("user")) {
                    //搜索用户类型
                    data.get(i).setItemType(9);
                } else if (data.get(i).getSearch_type().equals("live")) {
                    //搜索直播类型
                    data.get(i).setItemType(8);
                } else if (data.get(i).getSearch_type().equals("group")) {
                    //搜索圈子类型
                    data.get(i).setItemType(7);
                } else if (data.get(i).getSearch_type().equals("last")) {
                    // Only a "last" entry updates the cursor; a page without one keeps the
                    // previous cursor, so load-more would request the same page again.
                    last_article_uuid = data.get(i).getLast_article_uuid();
                    data.get(i).setItemType(10);
                    // If is_empty is "1", the whole page is dropped, including any other entries
                    // in it. If several "last" entries appear, the final one decides.
                    isEmpty = data.get(i).getIs_empty().equals("1");//分页到底了看是否有数据
                }else {
                    data.get(i).setItemType(10);
                }
            }

            if (!isEmpty) {
                dataList.addAll(data);
            }
        }

        // Runs even for a null or empty page so the empty view and the refresh state stay in sync.
        searchAllTabAdapter.notifyDataSetChanged();
        // Posting waits until the RecyclerView has processed the data change, so the auto-play
        // check sees the new item views.
        rv_search.post(autoPlayRunanble);

    }

    @Override
    public void doneFailed(int requestCode, String msg, String exception) {
        // On failure the list is left unchanged; only the matching animation is ended, based on
        // isRefsh, so the refresh or load-more indicator stops.
        T.showShort(msg);
        switch (requestCode) {
            case 54:
                if (isRefsh) {
                    smart_refresh_layout.finishRefresh(true);
                } else {
                    smart_refresh_layout.finishLoadMore(true);
                }
                break;
        }
    }

    @Override
    public void networkError(int requestCode) {
        T.showShort(getString(R.string.networkError));
        switch (requestCode) {
            case 54:
                if (isRefsh) {
                    smart_refresh_layout.finishRefresh(true);
                } else {
                    smart_refresh_layout.finishLoadMore(true);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The live-room manager exists only once go2Live has been used.
        if (goLiveRoomManager != null) {
            goLiveRoomManager.destory();
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions from the adapter map straight into dataList, so the same position is used for
        // the row bean.
        SearchAllTabBean.DataBean dataBean = dataList.get(position);
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_conent_six://点击内容跳转详情页
                intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                intent.putExtra("article_uuid", dataBean.getArticle_uuid());
                startActivity(intent);
                break;
            case R.id.tv_content:
                // The text area opens video details only for video rows (type 2); on other rows
                // this click does nothing.
                if (dataBean.getItemType() == 2) {
                    intent = new Intent();
                    intent.setClass(getActivity(), VideoDetailsActivity.class);
                    intent.putExtra("title", dataBean.getTitle());
                    intent.putExtra("position", position);
                    intent.putExtra("videoUrl", dataBean.getVideo());
                    intent.putExtra("article_uuid", dataBean.getArticle_uuid());

                    startActivity(intent);
                }
                break;
            // The four user or group slots in a row open entry 0 to 3 of that row's list;
            // go2UserOrGroup decides between a user and a group from the row type.
            case R.id.ll_user_item_1:
                go2UserOrGroup(dataBean, 0);
                break;
            case R.id.ll_user_item_2:
                go2UserOrGroup(dataBean, 1);
                break;
            case R.id.ll_user_item_3:
                go2UserOrGroup(dataBean, 2);
                break;
            case R.id.ll_user_item_4:
                go2UserOrGroup(dataBean, 3);
                break;
            // The two live slots open entry 0 or 1 of the row's list.
            case R.id.rl_live_1:
                go2Live(dataBean, 0);
                break;
            case R.id.rl_live_2:
                go2Live(dataBean, 1);
                break;
            case R.id.ll_user_serach_root:

                // The row-level tap on a user or group block switches the search screen to tab 3
                // for users (type 9) or tab 5 for groups (type 7); other row types are ignored.
                SearchActivity searchActivity = (SearchActivity) getActivity();
                if (dataBean.getItemType() == 9) {
                    searchActivity.switchTab(3);
                } else if (dataBean.getItemType() == 7) {
                    searchActivity.switchTab(5);

                }
                break;

            // The first image of every layout opens the viewer at index 0 of the row's full image
            // list.
            case R.id.iv_three_1:
            case R.id.iv_two_1:
            case R.id.iv_one_big:
            case R.id.iv_one_small:
                //点击图片跳转大图
                intent = new Intent(getActivity(), TaskBigImgActivity.class);
                intent.putStringArrayListExtra("paths", (ArrayList<String>) dataBean.getTitleimg());
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            // The second image of the two-image layout opens at index 1.
            case R.id.iv_two_2:
                //点击图片跳转大图
                intent = new Intent(getActivity(), TaskBigImgActivity.class);
                intent.putStringArrayListExtra("paths", (ArrayList<String>) dataBean.getTitleimg());
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            // The three-image layout uses indices 1 and 2 for its second and third images,
            // matching their order in titleimg.
            case R.id.iv_three_2:
                //点击图片跳转大图
                intent = new Intent(getActivity(), TaskBigImgActivity.class);
                intent.putStringArrayListExtra("paths", (ArrayList<String>) dataBean.getTitleimg());
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.iv_three_3:
                //点击图片跳转大图
                intent = new Intent(getActivity(), TaskBigImgActivity.class);
                intent.putStringArrayListExtra("paths", (ArrayList<String>) dataBean.getTitleimg());
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
        }
    }

    private GoLiveRoomManager goLiveRoomManager;

    /**
     * The manager is created on first use and reused for later taps; onDestroy releases it. pos
     * selects which live entry of the row supplies the user id.
     */
    protected void go2Live(SearchAllTabBean.DataBean dataBean, int pos) {
        if (goLiveRoomManager == null) {
            goLiveRoomManager = new GoLiveRoomManager(getActivity());
        }
        goLiveRoomManager.goIntoLiveRoom((dataBean.getList().get(pos)).getLive_userid());
    }

    /**
     * Type 7 rows open group details and type 9 rows open author details, both with the id of list
     * entry pos; any other type does nothing.
     */
    protected void go2UserOrGroup(SearchAllTabBean.DataBean dataBean, int pos) {
        Intent intent;
        if (dataBean.getItemType() == 7) {
            intent = new Intent(getActivity(), GroupDetailActivity.class);
            intent.putExtra("groupId", (dataBean.getList().get(pos)).getId());
            startActivity(intent);
        } else if (dataBean.getItemType() == 9) {
            intent = new Intent(getActivity(), AuthorDetailsActivity.class);
            intent.putExtra("authorid", (dataBean.getList().get(pos)).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadData("");

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        // An empty cursor means no "last" entry has been seen, so there is no next page to ask
        // for.
        if (last_article_uuid.isEmpty()) {
            smart_refresh_layout.finishLoadMore(true);
        } else {
            loadData(last_article_uuid);
        }
    }

    /**
     * Posted after each data change; the null check covers a run after the view is gone.
     */
    private Runnable autoPlayRunanble = new Runnable() {
        @Override
        public void run() {
            //这里触发第一次检查，让第一个可见item自动播放
            Log.e("CarFriendAdapter", "autoPlayRunanble before");
            if (rv_search != null) {
                Log.e("CarFriendAdapter", "autoPlayRunanble after");
                autoPlayTool.onActiveWhenNoScrolling(rv_search, null);
            }

        }
    };

    @Override
    public void onStartPlayListener(int position) {
        SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) searchAllTabAdapter.getViewByPosition(position_play, R.id.super_player_six_video);
        if (superPlayerViewList != null && superPlayerViewList.getPlayState() == 1) {
            superPlayerViewList.onPause();
        }
        position_play = position;
    }

    private int position_play = -1;
    private WbShareHandler wbShareHandler;

    /**
     * Shares an article web page built from H5_BASE_URL, "article/web/" and the article uuid, with
     * the first title image or "" as the picture. The uuid and returned handler are kept so
     * onActivityResult can report the outcome.
     */
    @Override
    public void wbSharePlayer(int position) {
        SearchAllTabBean.DataBean dataBean = dataList.get(position);
        // Every share method stores the uuid first; the result callbacks read this field, so it
        // always names the most recent share.
        articleUuidShare = dataBean.getArticle_uuid();
        String url = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        List<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String imgurl = titleimg.get(0);
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), url, imgurl);
        } else {
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), url, "");

        }
    }

    private String articleUuidShare;

    @Override
    public void wxSharePlayer(int position) {
        // Marks the WeChat share as coming from search so onGetWxShareMessage acts on the
        // resulting event.
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_SEARCH;
        SearchAllTabBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        String url = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        List<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String imgurl = titleimg.get(0);
            ShareUtils.wxShareVideo(0, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), url, imgurl);
        } else {
            ShareUtils.wxShareVideo(0, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), url, "");

        }
    }

    @Override
    public void pyqSharePlayer(int position) {
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_SEARCH;
        SearchAllTabBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        String url = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        List<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String imgurl = titleimg.get(0);
            ShareUtils.wxShareVideo(1, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), url, imgurl);
        } else {
            ShareUtils.wxShareVideo(1, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), url, "");

        }
    }

    private Tencent tencent;

    @Override
    public void qqSharePlayer(int position) {
        SearchAllTabBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        String url = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        List<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String imgurl = titleimg.get(0);
            tencent = ShareUtils.qqShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), url, imgurl);
        } else {
            tencent = ShareUtils.qqShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), url, "");

        }
    }

    @Override
    public void qqkjSharePlayer(int position) {
        SearchAllTabBean.DataBean dataBean = dataList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        String url = MyUrl.H5_BASE_URL + "article/web/" + dataBean.getArticle_uuid();
        List<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String imgurl = titleimg.get(0);
            tencent = ShareUtils.qzoneShare(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), url, imgurl);
        } else {
            tencent = ShareUtils.qzoneShare(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), url, "");

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wbShareHandler != null) {
            //微博分享回调
            Log.e(TAG, "微博分享回调 22222222: ");
            wbShareHandler.doResultIntent(data, new MyWbShareCallback(getActivity(), articleUuidShare, ""));
        }

        if (tencent != null) {
            //QQ分享回调
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), articleUuidShare, ""));
            }
            //QQ空间分享回调
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), articleUuidShare, ""));

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean eventBean) {
        if (MyApplication.SHARE_WX_EVEN == MyApplication.SHARE_WX_SEARCH) {
            Log.e(TAG, "onGetWxShareMessage: ");
            int currentPosition = ((SearchActivity) getActivity()).getCurrentTabPostion();
            if (currentPosition == Integer.parseInt(index)) {
                Working.getUserShareLogRequest(getActivity(), 69, articleUuidShare, "", eventBean.getStatus(), "1", this);
            }
        }
    }

    /**
     * Pauses the player in each visible video row (type 2), for use when another tab is selected.
     * The NO_POSITION check ends the loop at once when the first visible position is -1, as with
     * an empty list.
     */
    public void onSwitchFragment() {
        if (rv_search != null && rv_search.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv_search.getLayoutManager();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            Log.e(TAG, "firstItemPosition: " + firstItemPosition);
            Log.e(TAG, "lastItemPosition: " + lastItemPosition);
            Log.e(TAG, "dataList.size: " + dataList.size());
            for (int i = firstItemPosition; i <= lastItemPosition && i != RecyclerView.NO_POSITION; i++) {
                if (dataList != null && dataList.size() > 0) {
                    if (dataList.get(i).getItemType() == 2) {
                        SuperPlayerViewList superPlayerViewList = (SuperPlayerViewList) searchAllTabAdapter.getViewByPosition(i, R.id.super_player_six_video);
                        superPlayerViewList.onPause();//暂停视频
                    }
                }
            }
        }
    }
}
