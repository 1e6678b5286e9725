/*
 * Shows one category of car-friend articles in a two-column staggered grid, with pull-to-refresh,
 * load-more, likes, follows, detail navigation, auto-playing inline video and sharing. Each list
 * request goes through Working with request code 22 and this fragment as callback, and doneSuccess
 * either replaces or appends rows depending on isRefsh. The paging cursors first_article_uuid,
 * last_article_uuid and type are set before each request and updated from each response.
 * Visibility flags and a main-thread handler drive AutoPlayTool. EventBus events keep follow state
 * in sync and feed share results back into a share-log request.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.ArticleDetailsActivity;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.activity.DDDVideoPageActivity;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.activity.VideoDetailsActivity;
import com.jz.bincar.adapter.DDDCarFriendAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.bean.DDDCarFriendBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.manager.HomeNavManager;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.AutoPlayTool;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.ShareUtils;
import com.jz.bincar.utils.StaggeredDividerItemDecoration;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.utils.WriteLogSDCardUtils;
import com.jz.bincar.view.AnimationsContainer;
import com.jz.bincar.view.LoadingDialog;
import com.jz.bincar.view.SharePopWindow;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.common.Constants;
import com.tencent.liteav.demo.play.SuperPlayerViewList;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DDDCarFriendBaseFragment extends BaseLazyFragment implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener
        , OnRefreshListener, OnLoadMoreListener, StartPlayInterface {

    /**
     * Category id and name sent with every list request; set by getInstance, restored from
     * arguments in onCreate, or replaced by updata.
     */
    private String classifyid;
    private String classifyname;
    private View view;
    private RecyclerView rv_car_friend;
    private SmartRefreshLayout refresh_car_friend;
    String TAG = "CarFriendBaseFragment";
    private StaggeredGridLayoutManager layoutManager;
    private DDDCarFriendAdapter carFriendAdapter;
    /**
     * Never assigned in this class, so it keeps its default of false and the video loops take
     * their header-free branch.
     */
    private boolean isHasHeader;
    /**
     * Backing rows for the grid; the same list is given to the adapter's constructor, cleared on
     * refresh and read by position in every click and share handler.
     */
    ArrayList<DDDCarFriendBean.DataBean.ArticleBean> dataList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * True when the next list response must replace the rows and finish a refresh; false when it
     * must be appended and finish a load-more.
     */
    private boolean isRefsh = false;
    /**
     * Paging cursors from the last response, sent back with the next request; clearArticleId
     * empties both so a request starts from scratch.
     */
    private String first_article_uuid;
    private String last_article_uuid;
    /**
     * Request mode passed to the list API: "1" from pull-to-refresh, "2" from load-more with rows
     * present, "3" after clearArticleId or load-more on an empty list.
     */
    private String type;
    private RelativeLayout rl_network_error;
    private TextView tv_error;
    private ImageView iv_invite;

    private ImageView animationImg;
    private AnimationsContainer.FramesSequenceAnimation animation;

    /**
     * Time of the last tap on a video root, used to ignore taps within 500 ms of it.
     */
    long lastclickTime;
    /**
     * True while this fragment is the one on screen; checked by the delayed auto-play task and by
     * doneSuccess before starting playback after a refresh.
     */
    boolean isNewVisble;

    /**
     * Created in setRvScrollonPause and shared with the adapter, so the fragment and adapter drive
     * the same auto-play state.
     */
    private AutoPlayTool autoPlayTool;
    /**
     * Position of the item whose player last reported a start, or -1 before any;
     * onStartPlayListener pauses that item before recording a new one.
     */
    private int position_play = -1;

    /**
     * Bound to the main looper so the auto-play task touches the RecyclerView on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 自动播放任务
     */
    private Runnable autoPlayRunanble = new Runnable() {
        @Override
        public void run() {
            Log.e("CarFriendAdapter", "autoPlayRunanble before");
            // The task runs 200 ms after being posted, so it checks again that the fragment is
            // still visible and the view exists before activating playback.
            if (isNewVisble && rv_car_friend != null) {
                Log.e("CarFriendAdapter", "autoPlayRunanble after");
                WriteLogSDCardUtils.saveLogToFile("onActiveWhenNoScrolling sing=" + DDDCarFriendBaseFragment.this.hashCode());
                autoPlayTool.onActiveWhenNoScrolling(rv_car_friend, dataList);
            }
        }
    };

    /**
     * Arguments are set on the fields and also kept in a Bundle, so a recreated fragment can read them back.
     */
    public static DDDCarFriendBaseFragment getInstance(String classifyid, String classifyname) {
        DDDCarFriendBaseFragment fragment = new DDDCarFriendBaseFragment();
        fragment.classifyid = classifyid;
        fragment.classifyname = classifyname;
        Bundle args = new Bundle();
        args.putString("classifyid", classifyid);
        args.putString("classifyname", classifyname);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the fragment was recreated by the system, the fields set in getInstance are null, so they
     * are read back from the arguments Bundle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (classifyid == null && getArguments() != null) {
            classifyid = getArguments().getString("classifyid");
            classifyname = getArguments().getString("classifyname");
        }
        // Registered for the fragment's whole lifetime, not its view's, so the subscribers below
        // can fire while the view is gone; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_base_carfriend_fragment, container, false);
        return view;
    }

    /**
     * Leaving the screen stops the inline players and clears the visible flag through
     * onSwitchFragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
        onSwitchFragment();
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.e(TAG, "onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView: ");
    }

    @Override
    protected void initView(View view) {

        // The view passed in is ignored; every lookup uses the field set by createView.
        rl_network_error = this.view.findViewById(R.id.rl_network_error);
        animationImg = this.view.findViewById(R.id.animationImg);
        // A frame animation stands in as the loading indicator and the refresh layout stays hidden
        // until the first list response or failure swaps them.
        animationImg.setVisibility(View.VISIBLE);
        animation = AnimationsContainer.getInstance().createProgressDialogAnim(animationImg);
        animation.start();
        tv_error = this.view.findViewById(R.id.tv_error);
        tv_error.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(getActivity());
        // Not cancelable, so it stays up until a follow or failure callback dismisses it.
        loadingDialog.setCancelable(false);
        rv_car_friend = this.view.findViewById(R.id.rv_car_friend);
        refresh_car_friend = this.view.findViewById(R.id.refresh_car_friend);
        refresh_car_friend.setVisibility(View.GONE);
        refresh_car_friend.setRefreshHeader(new ClassicsHeader(getActivity()));
        refresh_car_friend.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Two vertical columns; with GAP_HANDLING_NONE the layout does not rebalance columns on
        // its own, which the scroll listener below handles near the top.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_car_friend.setLayoutManager(layoutManager);
        rv_car_friend.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 2));
        rv_car_friend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per span. When scrolling stops and either column's first fully visible
                // item is position 1, span assignments are reset so the columns near the top are
                // laid out again.
                int[] firstVisibleItem = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItem);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem[0] == 1 || firstVisibleItem[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });

        // Registering this fragment as the start-play listener lets onStartPlayListener pause the
        // previously playing item when another starts.
        carFriendAdapter = new DDDCarFriendAdapter(getActivity(), dataList);
        //添加监听
        carFriendAdapter.setOnStartPlayInterface(this);
        rv_car_friend.setAdapter(carFriendAdapter);
        // Shown by the adapter while the data list is empty.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_artice, null);
        carFriendAdapter.setEmptyView(inflate);
        carFriendAdapter.bindToRecyclerView(rv_car_friend);
        iv_invite = (ImageView) this.view.findViewById(R.id.iv_invite);
        // An empty category id takes the navigation bar path instead of a category.
        if (TextUtils.isEmpty(classifyid)) {
            if (HomeNavManager.getInstance().getNavBean() != null) {
                updataNavView(HomeNavManager.getInstance().getNavBean());
            }
        }
        // Must run after the adapter is created, because it hands the new AutoPlayTool to the
        // adapter.
        setRvScrollonPause();
    }

    @Override
    protected void initListener() {
        refresh_car_friend.setOnRefreshListener(this);
        refresh_car_friend.setOnLoadMoreListener(this);
        carFriendAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Initial load: marks the response as a replacement and resets the cursors to an empty start
     * with type "3".
     */
    @Override
    protected void lazyLoad() {
        isRefsh = true;
        clearArticleId();
        initData();
    }

    public void onSwitchFragment() {
        // Cleared first so a pending auto-play task does nothing even if the method returns early
        // below.
        isNewVisble = false;
        WriteLogSDCardUtils.saveLogToFile("onSwitchFragment sing=" + hashCode());
        // Only a LinearLayoutManager gives single first and last visible positions; with any other
        // manager the method ends here.
        if (rv_car_friend == null || !(rv_car_friend.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_car_friend.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        Log.e(TAG, "firstItemPosition: " + firstItemPosition);
        Log.e(TAG, "lastItemPosition: " + lastItemPosition);
        Log.e(TAG, "dataList.size: " + dataList.size());
        // The loop body runs at most once because of the break; a first position of -1 means
        // nothing is visible.
        while (firstItemPosition <= lastItemPosition) {
            if (firstItemPosition == -1) {
                return;
            }
            if (isHasHeader) {
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                    if (dataList != null && dataList.size() > 0) {
                        // With a header, adapter position 0 is the header, not a row, so it is
                        // skipped.
                        if (i - 1 < 0) {
                            continue;
                        }
                        // Only item type 2 rows hold a player, so only those are looked up and
                        // paused.
                        if (dataList.get(i).getItemType() == 2) {
                            View viewByPosition = carFriendAdapter.getViewByPosition(i, R.id.super_player_six_video);
                            SuperPlayerViewList videoPlayer = (SuperPlayerViewList) viewByPosition;
                            videoPlayer.onPause();//不去显示封面
                        }
                    }
                }
            } else {
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                    if (dataList != null && dataList.size() > 0) {
                        if (dataList.get(i).getItemType() == 2) {
                            View viewByPosition = carFriendAdapter.getViewByPosition(i, R.id.super_player_six_video);
                            SuperPlayerViewList videoPlayer = (SuperPlayerViewList) viewByPosition;
                            videoPlayer.onPause();//不去显示封面
                        }
                    }
                }
            }
            break;
        }
    }


    /**
     * Removing before posting keeps a single pending task, so fast repeated switches start only
     * one playback check.
     */
    public void onSwitchThisFragment() {
        isNewVisble = true;
        WriteLogSDCardUtils.saveLogToFile("onSwitchThisFragment sing=" + hashCode());
        Log.e("CarFriendAdapter", "onSwitchThisFragment() before");
        mHandler.removeCallbacks(autoPlayRunanble);
        mHandler.postDelayed(autoPlayRunanble, 200); //200 毫秒后执行播放检测任务
    }

    /**
     * Used after a refreshed list arrives; cancels any pending visibility task and waits for the
     * next layout pass via post so the new rows exist before playback is chosen.
     */
    public void onSwitchThisFragmentFresh() {
        WriteLogSDCardUtils.saveLogToFile("onSwitchThisFragmentFresh sing=" + hashCode());
        Log.e("CarFriendAdapter", "onSwitchThisFragmentFresh() before");
        mHandler.removeCallbacks(autoPlayRunanble);
        rv_car_friend.post(new Runnable() {
            @Override
            public void run() {
                autoPlayTool.onActiveWhenFresh(rv_car_friend);
            }
        });
    }

    /**
     * Sends the current category, mode and cursors; the result comes back through doneSuccess,
     * doneFailed or networkError with code 22.
     */
    public void initData() {
        Working.getArticlelistRequest(getActivity(), 22, classifyname, classifyid, type, first_article_uuid, last_article_uuid, this);
    }

    /**
     * Request 22 is the article list; the other codes sent from this class, 14 for likes and 69
     * for share logs, have no case and are ignored on success.
     */
    @Override
    public void doneSuccess(int requestCode, String result) {
        switch (requestCode) {
            case 22:
                animation.stop();
                tv_error.setVisibility(View.GONE);
                animationImg.setVisibility(View.GONE);
                refresh_car_friend.setVisibility(View.VISIBLE);
                loadingDialog.dismiss();
                // On a refresh, playing inline videos are reset before the rows they belong to are
                // cleared.
                if (isRefsh) {
                    resetPlayerVisible();
                    dataList.clear();
                    refresh_car_friend.finishRefresh(true);
                } else {
                    refresh_car_friend.finishLoadMore(true);
                }
                // The cursors are taken from every response, so the next load-more continues from
                // this page.
                DDDCarFriendBean carFriendBean = new Gson().fromJson(result, DDDCarFriendBean.class);
                first_article_uuid = carFriendBean.getData().getFirst_article_uuid();
                last_article_uuid = carFriendBean.getData().getLast_article_uuid();
                List<DDDCarFriendBean.DataBean.ArticleBean> article = carFriendBean.getData().getArticle();
                if (article != null && article.size() > 0) {
                    for (int i = 0; i < article.size(); i++) {
                        DDDCarFriendBean.DataBean.ArticleBean articleBean = article.get(i);
                        // Item type is derived per article: type "2" gives 2; otherwise no images
                        // gives 1, one image gives 3 when titleimg_is_big is "1" and 4 otherwise,
                        // two images give 5, and three or more give 6.
                        if (articleBean.getType().equals("2")) {
                            articleBean.setItemType(2);
                        } else {
                            List<String> titleimg = articleBean.getTitleimg();
                            if (titleimg == null || titleimg.size() == 0) {
                                articleBean.setItemType(1);
                            } else {
                                if (titleimg.size() == 1) {
                                    if (articleBean.getTitleimg_is_big().equals("1")) {
                                        articleBean.setItemType(3);
                                    } else {
                                        articleBean.setItemType(4);
                                    }
                                } else if (titleimg.size() == 2) {
                                    articleBean.setItemType(5);
                                } else if (titleimg.size() == 3) {
                                    articleBean.setItemType(6);
                                } else {
                                    articleBean.setItemType(6);
                                }
                            }
                        }
                    }
                    for (int i = 0; i < article.size(); i++) {
                        Random random = new Random();
                        // nextInt(200) returns 0 to 199, so each row gets a random height from 600
                        // to 799, which gives the staggered grid uneven cells.
                        int height = random.nextInt(200) + 600;
                        //600~800
                        article.get(i).setHeight(height);
                        // Rows are added one at a time through the adapter rather than straight
                        // into dataList.
                        carFriendAdapter.addData(article.get(i));
                    }
                }
                // Auto-play after a refresh only when the fragment is on screen and the new page
                // is not empty.
                if (isRefsh && isNewVisble && article != null && article.size() > 0) {
                    onSwitchThisFragmentFresh();
                }
                break;
            // Request 5 is the follow request. Its success closes the loading dialog and sets the
            // refresh flag, so the next list response replaces the list instead of appending to it.
            case 5:
                loadingDialog.dismiss();
                isRefsh = true;
                break;
        }
    }


    /**
     * Stops only the players that are currently playing among the visible type 2 rows, so a
     * replaced list does not keep old videos running.
     */
    private void resetPlayerVisible() {
        // With any layout manager other than a LinearLayoutManager nothing is reset.
        if (!(rv_car_friend.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_car_friend.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        if (isHasHeader) {
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                if (dataList != null && dataList.size() > 0) {
                    if (i - 1 < 0) {
                        continue;
                    }
                    if (dataList.get(i).getItemType() == 2) {
                        View viewByPosition = carFriendAdapter.getViewByPosition(i, R.id.super_player_six_video);
                        SuperPlayerViewList videoPlayer = (SuperPlayerViewList) viewByPosition;
                        if (videoPlayer.isPlaying()) {
                            videoPlayer.resetPlayer();
                        }
                    }
                }
            }
        } else {
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                if (dataList != null && dataList.size() > 0) {
                    if (dataList.get(i).getItemType() == 2) {
                        View viewByPosition = carFriendAdapter.getViewByPosition(i, R.id.super_player_six_video);
                        SuperPlayerViewList videoPlayer = (SuperPlayerViewList) viewByPosition;
                        if (videoPlayer.isPlaying()) {
                            videoPlayer.resetPlayer();
                        }
                    }
                }
            }
        }
    }

    /**
     * The scroll listener deactivates playback while the list moves and picks a video to play once
     * it settles on SCROLL_STATE_IDLE.
     */
    private void setRvScrollonPause() {
        autoPlayTool = new AutoPlayTool(getActivity(), 60, 1);
        carFriendAdapter.setAutoPlayTool(autoPlayTool);
        rv_car_friend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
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

    /**
     * Failure callback for every request code; the message is chosen from the response body, and
     * the list UI is restored only for request 22.
     */
    @Override
    public void doneFailed(int requestCode, String error, String response) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        try {
            // response may not be JSON. In that case the parse failure falls back to showing
            // error.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("code")) {
                // A code of 200 in a failure response shows a fixed toast instead of the error
                // text, which load-more uses at the end of the list.
                if (jsonObject.getInt("code") == 200) {
                    T.showShort("到底啦！");
                } else {
                    T.showShort(error);
                }
            } else {
                T.showShort(error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(error);
        }
        // Ends the loading animation and whichever refresh or load-more is pending, so the spinner
        // does not keep running after a failed list request.
        if (requestCode == 22) {
            animation.stop();
            animationImg.setVisibility(View.GONE);
            refresh_car_friend.setVisibility(View.VISIBLE);
            if (isRefsh) {
                refresh_car_friend.finishRefresh(true);
            } else {
                refresh_car_friend.finishLoadMore(true);
            }
        }
    }

    /**
     * Same handling as doneFailed but with a fixed network-error message for any request code.
     */
    @Override
    public void networkError(int request) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        T.showShort(getString(R.string.networkError));
        if (request == 22) {
            animation.stop();
            animationImg.setVisibility(View.GONE);
            refresh_car_friend.setVisibility(View.VISIBLE);
            if (isRefsh) {
                refresh_car_friend.finishRefresh(true);
            } else {
                refresh_car_friend.finishLoadMore(true);
            }
        }
    }

    /**
     * Set only by the in-player share methods; onActivityResult uses them when shareMethod is 1.
     */
    private WbShareHandler wbShareHandler;
    private Tencent tencent;
    /**
     * Article id of the latest share, passed to the share callbacks and to the share-log request.
     */
    private String articleUuidShare;
    private SharePopWindow sharePopWindow;

    /**
     * 1：播放器内分享，2：分享弹窗
     */
    private int shareMethod = -1;

    /**
     * Handles taps on row child views; position indexes dataList directly, matching the
     * header-free layout.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        Intent photoIntent = new Intent(getActivity(), TaskBigImgActivity.class);
        switch (view.getId()) {
            case R.id.tv_follow:
                // Follow requires login; when Utils.checkLogin fails nothing is sent.
                if (!Utils.checkLogin(getActivity())) {
                    return;
                }
                loadingDialog.show();
                String userid = dataList.get(position).getUserid();
                Working.getUsersetFollowRequest(getActivity(), 5, userid, this);
                break;
            case R.id.iv_head_six:
                Intent authorIntent = new Intent(getActivity(), AuthorDetailsActivity.class);
                authorIntent.putExtra("authorid", dataList.get(position).getUserid());
                // Request code 121 gets no special handling in onActivityResult here.
                startActivityForResult(authorIntent, 121);
                break;
            case R.id.ll_like_six:
                Log.e(TAG, "onItemChildClick: 点赞");
                DDDCarFriendBean.DataBean.ArticleBean articleBean = dataList.get(position);
                // The like state is updated locally before the request, flipping is_like and
                // adjusting the count; for example is_like "1" with like_num "12" becomes "0" and
                // 11, and the next tap makes it "1" and 12 again.
                TextView tv_like_num_six = (TextView) carFriendAdapter.getViewByPosition(position, R.id.tv_like_num_six);
                int num = Integer.parseInt(articleBean.getLike_num());
                Drawable drawable;
                if (articleBean.getIs_like().equals("1")) {
                    articleBean.setIs_like("0");
                    drawable = getActivity().getResources().getDrawable(R.mipmap.artice_zan_false);
                    num--;
                } else {
                    articleBean.setIs_like("1");
                    drawable = getActivity().getResources().getDrawable(R.mipmap.artice_zan_ture);
                    num++;
                }
                tv_like_num_six.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_like_num_six.setText("" + num);
                articleBean.setLike_num("" + num);
                // Sent with request code 14 after the local change; no success case exists for it
                // and a failure only shows a toast, so the local count stays as set.
                Working.getArticlelike(getActivity(), 14, articleBean.getArticle_uuid(), "", this);
                break;
            case R.id.ll_car_friend_bottom:
            case R.id.ll_conent_six:
            case R.id.text_short_content:
            case R.id.tv_content:
                // Video rows open the video detail screen, passing the playback time so it can
                // resume; other rows open the article detail screen.
                if (dataList.get(position).getItemType() == 2) {
                    SuperPlayerViewList super_player_six_video = (SuperPlayerViewList) adapter.getViewByPosition(position, R.id.super_player_six_video);
                    if (super_player_six_video == null) {
                        return;
                    }
                    float currentPlaybackTime = 0;
                    // The current time is read only in play state 1, otherwise it stays 0.
                    if (super_player_six_video.getPlayState() == 1) {
                        currentPlaybackTime = super_player_six_video.getCurrentPlaybackTime();
                    }
                    intent = new Intent(getActivity(), VideoDetailsActivity.class);
                    DDDCarFriendBean.DataBean.ArticleBean carFriendBean = dataList.get(position);
                    intent.putExtra("classifyid", classifyid);
                    intent.putExtra("title", carFriendBean.getTitle());
                    intent.putExtra("position", position);
                    intent.putExtra("videoUrl", carFriendBean.getVideo());
                    intent.putExtra("currentPlaybackTime", currentPlaybackTime);
                    intent.putExtra("article_uuid", carFriendBean.getArticle_uuid());
                    String video_size = carFriendBean.getVideo_size();
                    Log.e(TAG, "video_size: " + video_size);
                    // video_size is expected as two numbers joined by "*", for example "720*1280"
                    // splits into "720" and "1280"; the whole string is what is passed on.
                    String[] split = video_size.split("\\*");
                    Log.e(TAG, "split: " + split[0]);
                    Log.e(TAG, "split1: " + split[1]);
                    Float videoHeight = Float.parseFloat(split[0]);
                    Float viewHeight = Float.parseFloat(split[1]);

                    intent.putExtra("video_size", video_size);
                    startActivity(intent);
                    SuperPlayerViewList super_player_view = super_player_six_video;
                    // The inline player is reset 500 ms after the detail screen is started.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            super_player_view.resetPlayer();
                        }
                    }, 500);
                } else {
                    intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                    intent.putExtra("article_uuid", dataList.get(position).getArticle_uuid());
                    startActivity(intent);
                }
                break;
            case R.id.iv_share_six_video:
            case R.id.rl_share:
                Log.e(TAG, "onItemChildClick: 分享");
                DDDCarFriendBean.DataBean.ArticleBean carFriendBean = dataList.get(position);
                String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + carFriendBean.getArticle_uuid();
                articleUuidShare = carFriendBean.getArticle_uuid();
                // Stores this fragment's hash as the share owner, so only this instance reacts to
                // the next share result event in onGetWxShareMessage.
                MyApplication.SHARE_WX_EVEN = hashCode();
                shareMethod = 2;
                // The first title image becomes the share thumbnail, or an empty string when there
                // is none.
                if (carFriendBean.getTitleimg() != null && carFriendBean.getTitleimg().size() > 0) {
                    String imgUrl = carFriendBean.getTitleimg().get(0);
                    sharePopWindow = new SharePopWindow(getActivity(), shareUrl, carFriendBean.getTitle(), carFriendBean.getContent_intro(), imgUrl);
                } else {
                    sharePopWindow = new SharePopWindow(getActivity(), shareUrl, carFriendBean.getTitle(), carFriendBean.getContent_intro(), "");
                }
                sharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, true);
                break;
            case R.id.ll_video_root:
                // Taps within 500 ms of the last one, or while another activity is on top, are
                // ignored; each ignored tap also moves lastclickTime, so taps at 0, 300 and 700 ms
                // open only once, because 700 minus 300 is 400.
                if (System.currentTimeMillis() - lastclickTime <= 500 || !getActivity().equals(ActivityLifecycleHelper.getLatestActivity())) {
                    lastclickTime = System.currentTimeMillis();
                    break;
                }
                Log.e("aaaaaaaa", "bbbbbbbbbbb" + classifyid);
                lastclickTime = System.currentTimeMillis();
                // The whole adapter list and the tapped position go to the paging video screen.
                List<DDDCarFriendBean.DataBean.ArticleBean> listData = carFriendAdapter.getData();
                DDDVideoPageActivity.startActivity(getActivity(), classifyid, listData, position);

                lastclickTime = System.currentTimeMillis();
                break;
        }
    }

    /**
     * Share results are routed by shareMethod: 1 uses the handlers kept by the in-player share
     * methods, 2 uses the handlers held by the share popup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is not passed to any share handler.
        if (data == null) {
            return;
        }
        if (shareMethod == 1) {
            if (wbShareHandler != null) {
                wbShareHandler.doResultIntent(data, new MyWbShareCallback(getActivity(), articleUuidShare, ""));
            }
            if (tencent != null) {
                if (requestCode == Constants.REQUEST_QQ_SHARE) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), articleUuidShare, ""));
                }
                if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), articleUuidShare, ""));
                }
            } else {
                Log.e(TAG, "sharePopWindow.getTencent()==null: ");
            }
        } else if (shareMethod == 2) {

            // The popup's handlers are read at result time, so the popup must still be the one
            // created for the latest share.
            if (sharePopWindow != null) {
                if (sharePopWindow.getWbShareHandler() != null) {
                    sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(getActivity(), articleUuidShare, ""));
                }
            }
            Log.e(TAG, "resultCode: " + resultCode);
            if (sharePopWindow != null && sharePopWindow.getTencent() != null) {
                if (requestCode == Constants.REQUEST_QQ_SHARE) {
                    sharePopWindow.getTencent();
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), articleUuidShare, ""));
                }
                if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                    sharePopWindow.getTencent();
                    Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), articleUuidShare, ""));
                }
            } else {
                Log.e(TAG, "sharePopWindow.getTencent()==null: ");
            }

        }
    }

    /**
     * Without network, an error banner is shown for one second, but the refresh request is still
     * sent so the layout gets a callback and stops its header.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!Utils.isNetworkAvailable()) {
            rl_network_error.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> rl_network_error.setVisibility(View.GONE), 1000);
        }

        // Type "1" keeps the current cursors, unlike lazyLoad and updata, which clear them.
        isRefsh = true;
        type = "1";
        initData();
    }

    /**
     * Switches the category and reloads from scratch, replacing the rows when the response
     * arrives.
     */
    public void updata(String classifyid) {
        Log.e(TAG, "updata: ");
        this.classifyid = classifyid;
        isRefsh = true;
        clearArticleId();
        Working.getArticlelistRequest(getActivity(), 22, classifyname, classifyid, type, first_article_uuid, last_article_uuid, this);
    }

    /**
     * Called before a fresh load so the list API receives empty cursors and type "3".
     */
    private void clearArticleId() {
        first_article_uuid = "";
        last_article_uuid = "";
        type = "3";
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Hides any banner left by onRefresh one second later.
        new Handler().postDelayed(() -> rl_network_error.setVisibility(View.GONE), 1000);
        isRefsh = false;
        // With rows present the request pages from the stored cursors with type "2"; with none it
        // starts over with type "3", appended because isRefsh is false.
        if (dataList.size() > 0) {
            type = "2";
            initData();
        } else {
            type = "3";
            initData();
        }
    }

    /**
     * Called by the adapter when an inline player starts; the player at the previous position is
     * paused if it is in play state 1.
     */
    @Override
    public void onStartPlayListener(int position) {
        SuperPlayerViewList viewByPosition = (SuperPlayerViewList) carFriendAdapter.getViewByPosition(position_play, R.id.super_player_six_video);
        if (viewByPosition != null && viewByPosition.getPlayState() == 1) {
            viewByPosition.onPause();
        }

        position_play = position;
    }

    /**
     * In-player share through ShareUtils.wbShareVideo; the returned handler is kept for
     * onActivityResult and shareMethod is set to 1.
     */
    @Override
    public void wbSharePlayer(int position) {
        DDDCarFriendBean.DataBean.ArticleBean articleBean = dataList.get(position);
        List<String> titleimg = articleBean.getTitleimg();
        String viderURL = MyUrl.H5_BASE_URL + "article/web/" + articleBean.getArticle_uuid();
        shareMethod = 1;
        articleUuidShare = articleBean.getArticle_uuid();
        if (titleimg != null && titleimg.size() > 0) {
            String imgUrl = titleimg.get(0);
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), articleBean.getTitle(), articleBean.getContent_intro(), viderURL, imgUrl);
        } else {
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), articleBean.getTitle(), articleBean.getContent_intro(), viderURL, "");
        }
    }

    @Override
    public void wxSharePlayer(int position) {
        // Marks this instance as the share owner, like the popup path, so the result event is
        // logged here.
        MyApplication.SHARE_WX_EVEN = hashCode();
        DDDCarFriendBean.DataBean.ArticleBean articleBean = dataList.get(position);
        shareMethod = 1;
        articleUuidShare = articleBean.getArticle_uuid();
        String viderURL = MyUrl.H5_BASE_URL + "article/web/" + articleBean.getArticle_uuid();

        List<String> titleimg = articleBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String imgUrl = titleimg.get(0);
            ShareUtils.wxShareVideo(0, getActivity(), articleBean.getTitle(), articleBean.getContent_intro(), viderURL, imgUrl);
        } else {
            ShareUtils.wxShareVideo(0, getActivity(), articleBean.getTitle(), articleBean.getContent_intro(), viderURL, "");
        }
    }

    /**
     * Same as wxSharePlayer except the first argument to ShareUtils.wxShareVideo is 1 instead of
     * 0.
     */
    @Override
    public void pyqSharePlayer(int position) {
        MyApplication.SHARE_WX_EVEN = hashCode();
        DDDCarFriendBean.DataBean.ArticleBean articleBean = dataList.get(position);
        articleUuidShare = articleBean.getArticle_uuid();
        shareMethod = 1;
        String viderURL = MyUrl.H5_BASE_URL + "article/web/" + articleBean.getArticle_uuid();
        List<String> titleimg = articleBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String imgUrl = titleimg.get(0);
            ShareUtils.wxShareVideo(1, getActivity(), articleBean.getTitle(), articleBean.getContent_intro(), viderURL, imgUrl);
        } else {
            ShareUtils.wxShareVideo(1, getActivity(), articleBean.getTitle(), articleBean.getContent_intro(), viderURL, "");
        }
    }

    /**
     * Keeps the returned Tencent object so onActivityResult can deliver the result for
     * Constants.REQUEST_QQ_SHARE.
     */
    @Override
    public void qqSharePlayer(int position) {
        DDDCarFriendBean.DataBean.ArticleBean articleBean = dataList.get(position);
        articleUuidShare = articleBean.getArticle_uuid();
        shareMethod = 1;
        List<String> titleimg = articleBean.getTitleimg();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + articleBean.getArticle_uuid();
        if (titleimg != null && titleimg.size() > 0) {
            String imgUrl = titleimg.get(0);
            tencent = ShareUtils.qqShareVideo(getActivity(), articleBean.getTitle(), articleBean.getContent_intro(), shareUrl, imgUrl);
        } else {
            tencent = ShareUtils.qqShareVideo(getActivity(), articleBean.getTitle(), articleBean.getContent_intro(), shareUrl, "");
        }
    }

    /**
     * Uses ShareUtils.qzoneShare; its result is handled in onActivityResult under
     * Constants.REQUEST_QZONE_SHARE.
     */
    @Override
    public void qqkjSharePlayer(int position) {
        DDDCarFriendBean.DataBean.ArticleBean articleBean = dataList.get(position);
        articleUuidShare = articleBean.getArticle_uuid();
        shareMethod = 1;
        List<String> titleimg = articleBean.getTitleimg();
        String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + articleBean.getArticle_uuid();
        if (titleimg != null && titleimg.size() > 0) {
            String imgUrl = titleimg.get(0);
            tencent = ShareUtils.qzoneShare(getActivity(), articleBean.getTitle(), articleBean.getContent_intro(), shareUrl, imgUrl);
        } else {
            tencent = ShareUtils.qzoneShare(getActivity(), articleBean.getTitle(), articleBean.getContent_intro(), shareUrl, "");
        }
    }

    /**
     * Runs on the main thread for every WxShareBean posted on EventBus, but only the instance that
     * stored its hash in MyApplication.SHARE_WX_EVEN sends the share log with request code 69.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareBean) {
        Log.e(TAG, "onGetWxShareMessage: ");
        if (MyApplication.SHARE_WX_EVEN != hashCode()) {
            return;
        }
        Working.getUserShareLogRequest(getActivity(), 69, articleUuidShare, "", wxShareBean.getStatus(), "1", this);
    }

    /**
     * Receives an article bean posted on EventBus and copies its follow state to every row by the
     * same user, so one follow change updates all of that author's cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followChanged(DDDCarFriendBean.DataBean.ArticleBean data) {
        if (!dataList.isEmpty()) {
            for (DDDCarFriendBean.DataBean.ArticleBean bean : dataList) {
                if (data.getUserid().equals(bean.getUserid())) {
                    bean.setIs_follow(data.getIs_follow());
                }
            }
            // The whole list is redrawn once after the loop, and not at all when the list is
            // empty.
            carFriendAdapter.notifyDataSetChanged();
        }
    }

    private void updataNavView(HomeNavManager.NavBean data) {
    }

}
