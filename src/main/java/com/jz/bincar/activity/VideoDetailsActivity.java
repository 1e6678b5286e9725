/*
 * Shows one video article: it plays the video in a SuperPlayerView and lists the article's details
 * and paged comments under the player. Working.getArticleDetail loads the article and the
 * comments, and each network reply comes back through doneSuccess, doneFailed or networkError,
 * keyed by a request code. The isRefresh flag, set before every detail request, decides whether
 * the reply replaces dataList or is appended to it. Most actions wait for articledetailBean, which
 * the first successful reply fills. Player callbacks start and stop gold-task recording, and
 * leaving the screen hands the playback time back to the caller with result code 1001.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.VideoDetailsListAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.ArticledetailBean;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.live.manager.GoLiveRoomManager;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.manager.NoWifyNotifyManager;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.shop.bean.RetailGoodsBean;
import com.jz.bincar.task.GoldTaskManager;
import com.jz.bincar.task.GoldTaskView;
import com.jz.bincar.utils.BitmapProviderFactory;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareSettingUtils;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.ShareUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.CusScrollView;
import com.jz.bincar.view.InputDialogFragment;
import com.jz.bincar.view.InputPopWindow;
import com.jz.bincar.view.ReportPopwindow;
import com.jz.bincar.view.SharePopWindow;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sum.slike.SuperLikeLayout;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.tauth.Tencent;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * Receives its own player, network, adapter-child, click, refresh, load-more and input-dismiss
 * callbacks, so every request and widget event is handled in this class.
 */
public class VideoDetailsActivity extends BaseActivity implements SuperPlayerView.OnSuperPlayerViewCallback, CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, OnRefreshListener, InputPopWindow.DismissEdittextTextInterface, OnLoadMoreListener {

    String TAG = "VideoDetailsActivity";
    private Tencent tencent;
    /**
     * Null until the first successful detail reply; most click and share handlers return early
     * while it is null. Each later detail reply replaces it.
     */
    private ArticledetailBean articledetailBean;

    private TextView tv_title, tv_follow, tv_nickname, tv_fan, tv_read_num, tv_head, tv_content_video, tv_tags_video, tv_comment_num_details
            , tv_goods_title, tv_intput_bottom_video_detail;
    private SuperPlayerModel model2;
    private CusScrollView scroll_view;
    private RelativeLayout rl_nowifi_view, rl_detail_is_live, rl_room;
    private TextView tv_not_notify;
    private ImageView iv_nowifi_replay, iv_share, iv_auth;

    private ImageView iv_head, iv_collection, iv_zan;
    /**
     * Backing list for the comment adapter, which holds this same instance. A refresh reply clears
     * it before the new page is added, a load-more reply only appends, and the last element's
     * comment_uuid is the paging cursor.
     */
    ArrayList<ArticledetailBean.DataBean.CommentBean> dataList = new ArrayList<>();
    private VideoDetailsListAdapter adapter;
    private RecyclerView rv_commentList;
    /**
     * Given by the caller and returned unchanged in backFoResult, so the caller can match the
     * result to the item it opened.
     */
    private int position;
    private String videoUrl;
    private String article_uuid;
    private float currentPlaybackTime;
    private String title;
    //底部操作栏
    private LinearLayout ll_foot_bar;
    private RelativeLayout rl_comment;
    private SmartRefreshLayout refreshLayout;
    private int positionComment;
    private InputDialogFragment dialogfragment;
    /**
     * Becomes true once a follow reply (request code 5) arrives. It is returned to the caller
     * under the extra "isRefreshRestul".
     */
    boolean isRefreshRestul = false;
    private SharePopWindow sharePopWindow;
    private LinearLayout ll_input_text;
    private int screenY;
    private TextView tv_fail;
    private RelativeLayout rl_ok;
    private SuperLikeLayout super_like_layout;
    private LinearLayout ll_retailgoods;
    private LinearLayoutManager linearLayoutManager;
    private WbShareHandler wbShareHandler;
    private GoLiveRoomManager goLiveRoomManager;
    private GoldTaskView gold_task_view;
    /**
     * Expected as "width*height", for example "1280*720"; initView splits it on the '*' to size
     * the player.
     */
    private String video_size = "";//视频宽高
    private SuperPlayerView mSuperPlayerView;
    private int superViewHight;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before any request is sent, so share events are caught; the
        // matching unregister is in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details_1);
        Log.e("1111111","跳转");
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), 155);
        EventBus.getDefault().register(this);
        videoUrl = getIntent().getStringExtra("videoUrl");//视频播放地址
        title = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", 0);
        currentPlaybackTime = getIntent().getFloatExtra("currentPlaybackTime", 0);
        article_uuid = getIntent().getStringExtra("article_uuid");
        video_size = getIntent().getStringExtra("video_size");
        classifyid = getIntent().getStringExtra("classifyid");
        // initView must run before intData, because the reply handlers write into views and into
        // the adapter that initView creates.
        initView();
        isRefresh = true;
        // The first load sends sort "1" and an empty cursor. isRefresh is true, so the reply
        // clears the list instead of appending.
        intData("1", "");
        initEven();
    }

    /**
     * True means the next detail reply replaces the comments and finishes the pull-to-refresh;
     * false means it appends and finishes load-more. Every caller of intData sets it first.
     */
    boolean isRefresh = true;
    private String classifyid = "";

    /**
     * Sends the article-detail request with 1, the code doneSuccess treats as the detail reply. An
     * empty comment_uuid asks for the first page, and a non-empty one continues after that
     * comment. sort is "1" on open, "0" after the reply list returns, and "" elsewhere.
     */
    private void intData(String sort, String comment_uuid) {
        Working.getArticleDetail(this, classifyid, 1, article_uuid, sort, "", comment_uuid, this);
    }

    /**
     * Estimates how far the list can still scroll by assuming every row has the first visible
     * child's height: (itemCount - firstVisible - 1) * rowHeight - listHeight. Example: 20 items,
     * first visible 5, rows 100px, list 800px gives 14 * 100 - 800 = 600. At least one child must
     * be laid out, because it reads child 0.
     */
    private int getDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_commentList.getLayoutManager();
        View firstVisibleChildView = rv_commentList.getChildAt(0);
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        int itemHeight = firstVisibleChildView.getHeight();
        int remainingItemHeight1 = (itemCount - firstVisibleItemPosition - 1) * itemHeight;
        int recyclerViewHeight = rv_commentList.getHeight();
        return remainingItemHeight1 - recyclerViewHeight;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        scroll_view=findViewById(R.id.scroll_view);
        tv_fail = findViewById(R.id.tv_fail);
        rl_ok = findViewById(R.id.rl_ok);
        iv_auth = findViewById(R.id.iv_auth);
        iv_share = findViewById(R.id.iv_share);
        rl_room = findViewById(R.id.rl_room);
        ll_foot_bar = findViewById(R.id.ll_foot_bar);
        tv_intput_bottom_video_detail = findViewById(R.id.tv_intput_bottom_video_detail);
        //播放器
        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.main_super_player_view);
        rl_nowifi_view = findViewById(R.id.rl_nowifi_view);
        tv_not_notify = findViewById(R.id.tv_not_notify);
        tv_not_notify.setOnClickListener(this);
        iv_nowifi_replay = findViewById(R.id.iv_nowifi_replay);
        iv_nowifi_replay.setOnClickListener(this);
        //评论列表
        rv_commentList = findViewById(R.id.rv_commentList);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_commentList.setLayoutManager(linearLayoutManager);
        //底部评论按钮
        rl_comment = findViewById(R.id.rl_comment);
        rl_detail_is_live = findViewById(R.id.rl_detail_is_live);

        //点赞动画
        iv_zan = findViewById(R.id.iv_zan);
        super_like_layout = findViewById(R.id.super_like_layout);
        super_like_layout.setProvider(BitmapProviderFactory.getHDProvider(this));

        gold_task_view = this.findViewById(R.id.gold_task_view);


        //头部的
        View inflate = LayoutInflater.from(this).inflate(R.layout.headview_video_detail_layout, null);
        //视频播放器
        superPlayerConfig();
        model2 = new SuperPlayerModel();
        model2.title = title;
        model2.appId = 1300157790;
        model2.url = videoUrl;

        //视频宽高
        //宽高比
        ViewGroup.LayoutParams layoutParams = mSuperPlayerView.getLayoutParams();
        // A landscape video (w > h) fills the screen width, and its height keeps the aspect ratio:
        // 1280*720 on a 1080px-wide screen gives 1080 * 720 / 1280 = 607px. A portrait or square
        // video, or one with no size, gets a fixed 250dp height and keeps the layout's width.
        if (video_size != null && !video_size.isEmpty()) {
            // The '*' is escaped because split takes a regex. Both parts must be present and
            // numeric; otherwise indexing split[1] or parseFloat throws.
            String[] split = video_size.split("\\*");
            Log.e(TAG, "split: " + split[0]);
            Log.e(TAG, "split1: " + split[1]);

            float w = Float.parseFloat(split[0]);
            float h = Float.parseFloat(split[1]);
            Log.e(TAG, "w: " + w);
            Log.e(TAG, "h: " + h);
            int wScreen = 0;
            int hScreen = 0;

            Display defaultDisplay = VideoDetailsActivity.this.getWindowManager().getDefaultDisplay();
            wScreen = defaultDisplay.getWidth();
            hScreen = defaultDisplay.getHeight();
            Log.e(TAG, "wScreen: " + wScreen);

            if (w > h) {
                layoutParams.width = wScreen;
                layoutParams.height = (int) (wScreen * h / w);
            } else {
                int widthPx = Utils.dip2px(this, 250);
                layoutParams.height = widthPx;
            }
            mSuperPlayerView.setLayoutParams(layoutParams);
        } else {
            int widthPx = Utils.dip2px(this, 250);
            layoutParams.height = widthPx;
            mSuperPlayerView.setLayoutParams(layoutParams);
        }

        mSuperPlayerView.setShareTyeData(ShareSettingUtils.getInstance().getData());

        // 设置从上个界面带过来的播放进度
        mSuperPlayerView.setStartTime(currentPlaybackTime);
        // 设置播放器回调
        mSuperPlayerView.setPlayerViewCallback(this);

        // When the no-Wi-Fi reminder applies, only the overlay is shown. Playback starts later,
        // when one of the overlay's two buttons in onClick calls playWithModel with model2.
        if (NoWifyNotifyManager.isNeedShowNoWifi()) {
            //需要提醒.
            rl_nowifi_view.setVisibility(View.VISIBLE);
        } else {
            //播放
            mSuperPlayerView.playWithModel(model2);
        }

        iv_head = findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_fan = findViewById(R.id.tv_fan);
        tv_follow = findViewById(R.id.tv_follow);

        tv_title = inflate.findViewById(R.id.tv_title_details);
        tv_content_video = inflate.findViewById(R.id.tv_content_video);
        tv_read_num = inflate.findViewById(R.id.tv_read_num);
        tv_tags_video = inflate.findViewById(R.id.tv_tags_video);
        ll_retailgoods = inflate.findViewById(R.id.ll_retailgoods);
        tv_goods_title = inflate.findViewById(R.id.tv_goods_title);
        iv_collection = findViewById(R.id.iv_collection);

        // The adapter holds dataList itself, so changing the list and calling notifyDataSetChanged
        // is enough to redraw the comments.
        adapter = new VideoDetailsListAdapter(this, dataList);
        tv_head = inflate.findViewById(R.id.tv_head);

        adapter.setHeaderView(inflate);
        adapter.setOnItemChildClickListener(this);
        // Keeps the header, with the title and content, visible together with the empty view when
        // the article has no comments.
        adapter.setHeaderAndEmpty(true);


        refreshLayout = findViewById(R.id.refreshLayout);
        // Inflated against rl_room only to get layout params (attach is false); the adapter shows
        // it when dataList is empty.
        View inflate2 = LayoutInflater.from(this).inflate(R.layout.item_empty_layout_margin_50, rl_room, false);
        adapter.setEmptyView(inflate2);
        rv_commentList.setAdapter(adapter);

        ll_input_text = findViewById(R.id.ll_input_text);


        tv_comment_num_details = findViewById(R.id.tv_comment_num_details);

        // Both pull-down refresh and pull-up load-more call back into this activity: onRefresh and
        // onLoadMore.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));//下拉刷新头部
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));//上拉加载底部
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Sends clicks on the collection, input, follow, comment-count, comment, share, goods and like
     * views to onClick. It needs the views that initView finds, so it runs after it.
     */
    private void initEven() {

        iv_collection.setOnClickListener(this);
        ll_input_text.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        tv_comment_num_details.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_retailgoods.setOnClickListener(this);
        iv_zan.setOnClickListener(this);

    }

    /**
     * 播放器全局配置
     */
    private void superPlayerConfig() {
        //获取全局配置实例
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();

        //悬浮窗相关
        prefs.enableFloatWindow = true; //是否允许开启悬浮窗播放
        prefs.floatViewRect = new SuperPlayerGlobalConfig.TXRect(); //悬浮窗尺寸和坐标
        prefs.floatViewRect.x = 0;
        prefs.floatViewRect.y = 0;
        prefs.floatViewRect.width = 810;
        prefs.floatViewRect.height = 540;

        //缓存相关
        prefs.maxCacheItem = 5; //缓存个数

        //播放器相关
        prefs.enableHWAcceleration = true; //是否允许硬件加速解码
        prefs.renderMode = 1; //画面填充模式
    }

    //开启悬浮窗播放
    private void showFloatWindow() {
        if (mSuperPlayerView.getPlayState() == 1) {
            // 3: 悬浮窗模式
            mSuperPlayerView.requestPlayMode(3);
        } else {
            mSuperPlayerView.resetPlayer();
            finish();
        }

    }

    //-----------------------------------播放器生命周期-----------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        if (mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                // 播放模式从悬浮窗切换回窗口模式
                mSuperPlayerView.requestPlayMode(1);
            }
        }
        if (gold_task_view != null) {
            gold_task_view.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 非悬浮窗模式时暂停播放
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player first, then resets it unless it is floating. It also destroys the
        // live-room manager, if one was created, and removes the EventBus registration made in
        // onCreate.
        super.onDestroy();
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }
        if (goLiveRoomManager != null) {
            goLiveRoomManager.destory();
        }
        EventBus.getDefault().unregister(this);
    }


    //##################################SuperPlayerViewCallback#################################
    @Override
    public void onStartFloatWindowPlay() {
    }

    @Override
    public void onClickFloatCloseBtn() {
    }

    /**
     * Goes through the same result-and-finish path as the back key.
     */
    @Override
    public void onClickSmallReturnBtn() {
        backFoResult();
    }

    /**
     * Returns the player's current time, the caller's position and the follow-change flag with
     * result code 1001, then closes the screen. Every exit through the back key or the small
     * return button ends here.
     */
    private void backFoResult() {
        Intent intent = new Intent();

        intent.putExtra("time", mSuperPlayerView.getCurrentPlaybackTime());
        intent.putExtra("position", position);
        intent.putExtra("isRefreshRestul", isRefreshRestul);
        setResult(1001, intent);

        finish();

    }

    @Override
    public void onStopFullScreenPlay() {
        // Shows the bottom action bar again when full-screen play ends.
        ll_foot_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Instead of switching this view to full screen, it pauses here and opens
     * SuperPlayFullScreenActcivty. It passes a CarFriendBean.DataBean copied from the loaded
     * article, with the single title image wrapped in a one-item list. Ignored until the details
     * have loaded.
     */
    @Override
    public void onStartFullScreenPlay() {
        if (articledetailBean == null) return;
        mSuperPlayerView.onPause();
        Log.e(TAG, "onStartFullScreenPlay: ");

        Intent intent = new Intent(VideoDetailsActivity.this, SuperPlayFullScreenActcivty.class);
        ArticledetailBean.DataBean.ArticleBean article = articledetailBean.getData().getArticle();

        String titleimg = article.getTitleimg();
        ArrayList<String> list = new ArrayList<>();
        list.add(titleimg);

        CarFriendBean.DataBean dataBean = new CarFriendBean.DataBean();
        dataBean.setVideo_size(article.getVideo_size());
        dataBean.setVideo(article.getVideo());
        dataBean.setTitle(article.getTitle());
        dataBean.setArticle_uuid(article.getArticle_uuid());
        dataBean.setTitleimg(list);
        dataBean.setContent_intro(article.getContent_intro());

        intent.putExtra("videoBean", dataBean);

        startActivity(intent);

    }

    /**
     * Each player share method ignores the tap until the details load. It clears sharePopWindow so
     * onActivityResult uses the handler kept here instead of the popup's. The shared link is
     * H5_BASE_URL + "article/web/" + article_uuid.
     */
    @Override
    public void wbSharePlayer() {
        if (articledetailBean == null) return;
        sharePopWindow = null;
        String url = MyUrl.H5_BASE_URL + "article/web/" + article_uuid;
        wbShareHandler = ShareUtils.wbShareVideo(this, articledetailBean.getData().getArticle().getTitle(), articledetailBean.getData().getArticle().getContent_intro(), url, articledetailBean.getData().getArticle().getTitleimg());
    }

    @Override
    public void wxSharePlayer() {
        if (articledetailBean == null) return;
        // Marks this screen as the origin of the WeChat share, so onGetWxShareMessage logs the
        // result only for shares started here.
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_VIDEODETAILS;
        sharePopWindow = null;
        String url = MyUrl.H5_BASE_URL + "article/web/" + article_uuid;

        // The first argument, 0 here and 1 in pyqSharePlayer, chooses between the two WeChat share
        // targets.
        ShareUtils.wxShareVideo(0, this, articledetailBean.getData().getArticle().getTitle(), articledetailBean.getData().getArticle().getContent_intro(), url, articledetailBean.getData().getArticle().getTitleimg());
    }

    @Override
    public void pyqSharePlayer() {
        if (articledetailBean == null) return;
        sharePopWindow = null;
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_VIDEODETAILS;

        String url = MyUrl.H5_BASE_URL + "article/web/" + article_uuid;

        ShareUtils.wxShareVideo(1, this, articledetailBean.getData().getArticle().getTitle(), articledetailBean.getData().getArticle().getContent_intro(), url, articledetailBean.getData().getArticle().getTitleimg());

    }

    @Override
    public void qqSharePlayer() {
        if (articledetailBean == null) return;

        sharePopWindow = null;
        String url = MyUrl.H5_BASE_URL + "article/web/" + article_uuid;

        // Kept so onActivityResult can pass the QQ share result, REQUEST_QQ_SHARE, to a
        // ShareUiListener.
        tencent = ShareUtils.qqShareVideo(this, articledetailBean.getData().getArticle().getTitle(), articledetailBean.getData().getArticle().getContent_intro(), url, articledetailBean.getData().getArticle().getTitleimg());
    }

    @Override
    public void qqkjSharePlayer() {
        if (articledetailBean == null) return;
        sharePopWindow = null;
        String url = MyUrl.H5_BASE_URL + "article/web/" + article_uuid;

        // Kept in the same field as the QQ share; onActivityResult tells the two apart by request
        // code.
        tencent = ShareUtils.qzoneShare(this, articledetailBean.getData().getArticle().getTitle(), articledetailBean.getData().getArticle().getContent_intro(), url, articledetailBean.getData().getArticle().getTitleimg());
    }

    /**
     * Shows a bottom popup anchored to the player's view with the window dimmed to 0.5 alpha, and
     * the dismiss listener restores full alpha. Report closes the popup and opens ReportPopwindow
     * with type "5" for this article.
     */
    @Override
    public void pointPlayer(View vv) {
        View view = LayoutInflater.from(VideoDetailsActivity.this).inflate(R.layout.pop_report_layout, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        Utils.backgroundAlpha(VideoDetailsActivity.this, 0.5f);
        popupWindow.showAtLocation(vv, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(VideoDetailsActivity.this, 1f);

            }
        });
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view1 -> popupWindow.dismiss());
        TextView tv_report_pop = view.findViewById(R.id.tv_report_pop);
        tv_report_pop.setOnClickListener(view12 -> {
            popupWindow.dismiss();
            new ReportPopwindow(this, "5", "", article_uuid, "").showAtLocation(vv, Gravity.BOTTOM, 0, 0);
        });

    }

    /**
     * Gold-task recording is keyed by this activity's hashCode and the article uuid. A new play or
     * a resume starts it; pause and stop end it with false, and completion ends it with true.
     */
    @Override
    public void onVideoStartPlayNew() {
        GoldTaskManager.getInstance().startRecordGoldTask(hashCode(), article_uuid);
    }

    @Override
    public void onVideoResume() {
        GoldTaskManager.getInstance().startRecordGoldTask(hashCode(), article_uuid);
    }

    @Override
    public void onVideoPause() {
        GoldTaskManager.getInstance().stopRecordGoldTask(hashCode(), article_uuid, false);
    }

    @Override
    public void onVideoStop() {
        GoldTaskManager.getInstance().stopRecordGoldTask(hashCode(), article_uuid, false);
    }

    @Override
    public void onVideoComplete() {
        GoldTaskManager.getInstance().stopRecordGoldTask(hashCode(), article_uuid, true);
    }


    /**
     * Back is consumed and goes through backFoResult, so the caller always gets the playback
     * result. Other keys return false without calling the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backFoResult();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends each reply to a branch by request code: 1 article detail, 2 comment like, 3 posted
     * comment, 4 collect, 14 article like, 5 follow, 23 reply like. Other codes, such as the share
     * log's 69, are ignored here.
     */
    @Override
    public void doneSuccess(int RequestCode, String result) {
        if (RequestCode == 1) {
            rl_ok.setVisibility(View.VISIBLE);
            tv_fail.setVisibility(View.GONE);
            if (isRefresh) {
                // Clearing here, before withSuccessUi appends the new page, makes a refresh
                // replace the comments.
                dataList.clear();
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore(true);
            }
            loadingDialog.dismiss();
            withSuccessUi(result);
        } else if (RequestCode == 2) {
            // A comment like only reloads the list from the first page; it does not patch the one
            // row.
            isRefresh = true;
            intData("", "");
        } else if (RequestCode == 3) {
            if (dialogfragment != null) {
                dialogfragment.dismiss();
                // Resets the input bar to the placeholder. ll_input_text treats the placeholder as
                // no draft, so the next dialog opens empty.
                tv_intput_bottom_video_detail.setText("写评论...");
            }
            isRefresh = true;
            intData("", "");
        } else if (RequestCode == 4) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");

                JSONObject data = jsonObject.getJSONObject("data");
                String is_collect = data.getString("is_collect");
                if (is_collect.equals("1")) {
                    iv_collection.setImageResource(R.mipmap.information_shoucang_true);
                } else {
                    iv_collection.setImageResource(R.mipmap.information_shoucang_false);

                }
                T.showShort(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (RequestCode == 14) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");

                JSONObject data = jsonObject.getJSONObject("data");
                String is_like = data.getString("is_like");
                if (is_like.equals("1")) {//点赞
                    // The animation starts at iv_zan's horizontal centre, 20px above a point one
                    // like-button height over the layout's bottom. With x 500, width 60, layout
                    // bottom 1800 and height 60, launch gets (530, 1720).
                    int bottom = (int) (iv_zan.getX() + iv_zan.getWidth() / 2);
                    int top = super_like_layout.getBottom() - iv_zan.getHeight() - 20;

                    super_like_layout.launch(bottom, top);

                    iv_zan.setImageResource(R.mipmap.artice_zan_ture);
                } else {
                    iv_zan.setImageResource(R.mipmap.artice_zan_false);
                }
                T.showShort(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (RequestCode == 5) {
            // Set before the reply is parsed, so the caller is told to refresh even if parsing
            // fails.
            isRefreshRestul = true;
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");

                JSONObject data = jsonObject.getJSONObject("data");
                String is_follow = data.getString("is_follow");
                if (is_follow.equals("1")) {
                    tv_follow.setText("已关注");
                    // Posts the author id and the new follow flag on EventBus for other screens;
                    // this activity's own subscriber accepts only WxShareBean.
                    CarFriendBean.DataBean dataBean = new CarFriendBean.DataBean();
                    dataBean.setUserid(articledetailBean.getData().getArticle().getUser_id());
                    dataBean.setIs_follow(is_follow);
                    EventBus.getDefault().post(dataBean);
                } else {
                    tv_follow.setText("关注");
                    CarFriendBean.DataBean dataBean = new CarFriendBean.DataBean();
                    dataBean.setIs_follow(is_follow);
                    dataBean.setUserid(articledetailBean.getData().getArticle().getUser_id());

                    EventBus.getDefault().post(dataBean);
                }
                T.showShort(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (RequestCode == 23) {
            // A reply like (code 23) also reloads the whole list from the first page.
            isRefresh = true;
            intData("", "");
        }
    }

    @Override
    public void doneFailed(int RequestCode, String message, String errorStr) {
        T.showShort(message);
        loadingDialog.dismiss();
        if (RequestCode == 1) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
            if (isRefresh) {
                rl_ok.setVisibility(View.GONE);
                tv_fail.setText(message);
                tv_fail.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void networkError(int RequestCode) {
        T.showShort(getString(R.string.networkError));
        loadingDialog.dismiss();
        if (RequestCode == 1) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);

            if (isRefresh) {
                rl_ok.setVisibility(View.GONE);
                tv_fail.setText(getString(R.string.networkError));
                tv_fail.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * Parses the whole detail reply with Gson into articledetailBean, then fills the author row,
     * header, action icons and counts from it. Last, it appends the reply's comments to dataList.
     */
    private void withSuccessUi(String result) {

        Gson gson = new Gson();

        articledetailBean = gson.fromJson(result, ArticledetailBean.class);

        Glide.with(this).load(articledetailBean.getData().getArticle().getUser_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.car_default_tx).placeholder(R.mipmap.car_default_tx).into(iv_head);

        String titleimg = articledetailBean.getData().getArticle().getTitleimg();
        // Blurs the title image (radius 60, sampling 2) and sets it as the player view's
        // background once loaded.
        Glide.with(this).load(titleimg).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BlurTransformation(60, 2)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                mSuperPlayerView.setBackground(drawable);
            }
        });

        tv_nickname.setText(articledetailBean.getData().getArticle().getUser_nickname());

        if (articledetailBean.getData().getArticle().isOnlive()) {
            rl_detail_is_live.setVisibility(View.VISIBLE);
        } else {
            rl_detail_is_live.setVisibility(View.GONE);
        }
        //是否认证
        if (articledetailBean.getData().getArticle().getUser_is_auth().equals("1")) {
            iv_auth.setVisibility(View.VISIBLE);
        } else {
            iv_auth.setVisibility(View.GONE);
        }

        tv_fan.setText(articledetailBean.getData().getArticle().getUser_fan() + "粉丝");
        String tags = articledetailBean.getData().getArticle().getTags();
        if (TextUtils.isEmpty(tags)) {
            tv_tags_video.setVisibility(View.GONE);
        } else {
            tv_tags_video.setVisibility(View.VISIBLE);
            // Turns comma-separated tags into hashtags: "a,b" becomes "#a #b ", with a trailing
            // space.
            String[] split = tags.split(",");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                stringBuffer.append("#");
                stringBuffer.append(split[i]);
                stringBuffer.append(" ");
            }
            tv_tags_video.setText(stringBuffer.toString());
        }
        List<RetailGoodsBean> goodsBeans = articledetailBean.getData().getArticle().getRetail_goods();
        // The goods row appears only when the mall is enabled and the article has at least one
        // retail good. Its title prefers the article's goods_title and falls back to the first
        // good's title.
        if (GroupManager.isMallEnalbe()) {
            if (goodsBeans != null && goodsBeans.size() > 0) {
                RetailGoodsBean retailGoodsBean = goodsBeans.get(0);
                String goods_title = articledetailBean.getData().getArticle().getGoods_title();
                ll_retailgoods.setVisibility(View.VISIBLE);
                tv_goods_title.setText(TextUtils.isEmpty(goods_title) ? retailGoodsBean.getTitle() : goods_title);
            } else {
                ll_retailgoods.setVisibility(View.GONE);
            }
        } else {
            ll_retailgoods.setVisibility(View.GONE);
        }

        if (articledetailBean.getData().getArticle().getIs_follow().equals("1")) {
            tv_follow.setText("已关注");
        } else {
            tv_follow.setText("关注");
        }
        String title = articledetailBean.getData().getArticle().getTitle();
        Log.e(TAG, "title: " + title);

        tv_title.setText(title);
        tv_read_num.setText(articledetailBean.getData().getArticle().getRead_num() + "次播放");

        tv_head.setText("全部评论（" + articledetailBean.getData().getArticle().getComment_num() + "）");

        tv_content_video.setText(articledetailBean.getData().getArticle().getContent());

        String collect = articledetailBean.getData().getArticle().getCollect();
        if (collect.equals("1")) {
            iv_collection.setImageResource(R.mipmap.information_shoucang_true);
        } else {
            iv_collection.setImageResource(R.mipmap.information_shoucang_false);
        }
        String is_like = articledetailBean.getData().getArticle().getIs_like();
        if (is_like.equals("1")) {
            iv_zan.setImageResource(R.mipmap.artice_zan_ture);
        } else {
            iv_zan.setImageResource(R.mipmap.artice_zan_false);
        }

        tv_comment_num_details.setText(articledetailBean.getData().getArticle().getComment_num());

        // Appends rather than replaces; the clear for a refresh has already run in doneSuccess, so
        // load-more pages stack after the earlier ones.
        List<ArticledetailBean.DataBean.CommentBean> comment = articledetailBean.getData().getComment();
        dataList.addAll(comment);
        adapter.notifyDataSetChanged();

    }

    /**
     * Likes a comment with request code 2; doneSuccess answers that code by reloading the list.
     */
    private void zanRequest(String comment_uuid) {
        Working.getCommentlikeRequest(this, 2, comment_uuid, "", this);

    }


    /**
     * Uses position directly as the index into dataList. Each branch except tv_comment_num shows
     * or sends something only after the login check passes.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_like_reply:

                if (!Utils.checkLogin(this)) return;
                positionComment = position;
                loadingDialog.show();
                // Likes the first reply of the tapped comment, not the comment itself, with code
                // 23. The comment must have at least one reply.
                Working.getCommentlikeRequest(this, 23, dataList.get(position).getList().get(0).getComment_uuid(), "", this);

                break;

            case R.id.ll_zan:
                if (!Utils.checkLogin(this)) return;
                positionComment = position;
                loadingDialog.show();
                zanRequest(dataList.get(position).getComment_uuid());

                break;
            case R.id.tv_comment_num:
                if (!Utils.checkLogin(this)) return;
                Intent intent1 = new Intent(VideoDetailsActivity.this, CommentReplylistActivity.class);
                intent1.putExtra("comment_uuid", dataList.get(position).getComment_uuid());
                intent1.putExtra("article_uuid", article_uuid);
                // Opens the reply list with request code 1121; onActivityResult reloads the
                // comments when that screen reports a change.
                startActivityForResult(intent1, 1121);
                break;
            case R.id.tv_item_reply:

                if (!Utils.checkLogin(this)) return;
                String user_nickname = dataList.get(position).getList().get(0).getUser_nickname();

                String comment_uuid = dataList.get(position).getList().get(0).getComment_uuid();
                String fcomment_uuid = dataList.get(position).getComment_uuid();
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                // Opens the reply dialog aimed at the first reply, with the tapped comment as
                // parent (fcomment_uuid). Code 3 makes doneSuccess close the dialog and reload
                // after posting.
                dialogfragment = new InputDialogFragment("", 3, user_nickname, article_uuid, fcomment_uuid, comment_uuid, "", this, null);
                dialogfragment.show(supportFragmentManager, "custom");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data skips both the reload check and all share-result handling.
        if (data == null) return;

        // The reply list signals a change with result code 1121 and the extra "isRefshResutl"; the
        // reload then uses sort "0".
        if (resultCode == 1121) {
            if (data.getBooleanExtra("isRefshResutl", false)) {
                isRefresh = true;
                intData("0", "");
            }
        }

        // Share results from the popup go to the popup's own Weibo handler and Tencent instance.
        // The fields handled further down cover shares started from the player's menu.
        if (sharePopWindow != null) {
            if (sharePopWindow.getWbShareHandler() != null) {
                sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(this, article_uuid, "", "", ""));

            }
        }
        Log.e(TAG, "resultCode: " + resultCode);
        if (sharePopWindow != null && sharePopWindow.getTencent() != null) {
            // 10103: QQ分享, 10104: QQ空间分享
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                sharePopWindow.getTencent();
                ShareUiListener shareUiListener = new ShareUiListener(this, article_uuid, "", "", "");
                Tencent.onActivityResultData(requestCode, resultCode, data, shareUiListener);
            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                sharePopWindow.getTencent();
                ShareQzoneUiListener shareQzoneUiListener = new ShareQzoneUiListener(this, article_uuid, "", "", "");
                Tencent.onActivityResultData(requestCode, resultCode, data, shareQzoneUiListener);

            }
        } else {
            Log.e(TAG, "sharePopWindow.getTencent()==null: ");
        }
        // Set only by wbSharePlayer, and cleared when iv_share opens the popup, so a result
        // normally reaches only one of the two Weibo paths.
        if (wbShareHandler != null) {
            wbShareHandler.doResultIntent(data, new MyWbShareCallback(this, article_uuid, "", "", ""));
        }
        if (tencent != null) {
            if (requestCode == Constants.REQUEST_QQ_SHARE) {

                ShareUiListener shareUiListener = new ShareUiListener(this, article_uuid, "", "", "");
                Tencent.onActivityResultData(requestCode, resultCode, data, shareUiListener);
            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                ShareQzoneUiListener shareQzoneUiListener = new ShareQzoneUiListener(this, article_uuid, "", "", "");
                Tencent.onActivityResultData(requestCode, resultCode, data, shareQzoneUiListener);
            }
        }
    }

    /**
     * Runs on the main thread. It logs the WeChat share status with request code 69 only when
     * SHARE_WX_EVEN shows the share began on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareBean) {
        if (MyApplication.SHARE_WX_EVEN == MyApplication.SHARE_WX_VIDEODETAILS) {

            Working.getUserShareLogRequest(this, 69, article_uuid, "", wxShareBean.getStatus(), "1", "", "", this);
        }
    }

    /**
     * Opens the login screen when no user id is stored in shared preferences.
     */
    private void checkIsLogin(View view) {
        //判断是否登录
        String userid = SPUtil.getString(SpKey.KEY_USERID);
        if (userid.isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both overlay buttons start playback and hide the overlay. One records that the
            // reminder was seen today, the other turns the reminder off.
            case R.id.iv_nowifi_replay:
                mSuperPlayerView.playWithModel(model2);
                rl_nowifi_view.setVisibility(View.GONE);
                NoWifyNotifyManager.setTodayLooked();
                break;
            case R.id.tv_not_notify:
                mSuperPlayerView.playWithModel(model2);
                rl_nowifi_view.setVisibility(View.GONE);
                NoWifyNotifyManager.setNoNotify();
                break;
            // A live author opens their live room through a manager created on first use and
            // destroyed in onDestroy. Otherwise it opens the author's details page.
            case R.id.iv_head: {
                if (articledetailBean != null) {

                    if (articledetailBean.getData().getArticle().isOnlive()) {
                        if (goLiveRoomManager == null) {
                            goLiveRoomManager = new GoLiveRoomManager(this);
                        }
                        goLiveRoomManager.goIntoLiveRoom(articledetailBean.getData().getArticle().getUser_id());
                        return;
                    }

                    String user_id = articledetailBean.getData().getArticle().getUser_id();
                    Intent intent = new Intent(this, AuthorDetailsActivity.class);
                    intent.putExtra("authorid", user_id);
                    startActivity(intent);
                }
            }

            break;
            // Follow, collect and like check the login before the loaded state. Their replies,
            // codes 5, 4 and 14, update the icons in doneSuccess.
            case R.id.tv_follow:

                if (!Utils.checkLogin(this)) return;
                if (articledetailBean == null) return;

                Working.getUsersetFollowRequest(this, 5, articledetailBean.getData().getArticle().getUser_id(), this);
                break;
            case R.id.iv_collection:

                if (!Utils.checkLogin(this)) return;
                if (articledetailBean == null) return;

                Working.getArticleCollectionRequest(this, 4, articledetailBean.getData().getArticle().getArticle_uuid(), this);
                break;
            case R.id.iv_zan:

                if (!Utils.checkLogin(this)) return;
                if (articledetailBean == null) return;

                Working.getArticlelike(this, 14, articledetailBean.getData().getArticle().getArticle_uuid(), "", this);
                break;
            case R.id.ll_input_text:

                if (!Utils.checkLogin(this)) return;
                if (articledetailBean == null) return;
                String user_nickname = articledetailBean.getData().getArticle().getUser_nickname();
                // Shadows the field with the uuid from the loaded bean.
                String article_uuid = articledetailBean.getData().getArticle().getArticle_uuid();
                String inputText = tv_intput_bottom_video_detail.getText().toString().trim();
                String input_text = "";
                // The placeholder text means there is no draft. Any other text is passed to the
                // dialog, and dismissEdittextText writes the draft back when the dialog closes.
                if (!inputText.equals("写评论...")) {
                    input_text = inputText;
                }

                FragmentManager supportFragmentManager = getSupportFragmentManager();
                dialogfragment = new InputDialogFragment(input_text, 3, user_nickname, article_uuid, "", "", "", this, VideoDetailsActivity.this);
                dialogfragment.show(supportFragmentManager, "custom");
                break;
            case R.id.iv_share:
                if (articledetailBean == null) return;
                // Clears the player-share handlers so onActivityResult only handles results
                // through the popup created below.
                wbShareHandler = null;
                tencent = null;
                MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_VIDEODETAILS;

                String url = MyUrl.H5_BASE_URL + "article/web/" + articledetailBean.getData().getArticle().getArticle_uuid();


                List<String> titleimg_arr = articledetailBean.getData().getArticle().getTitleimg_arr();
                // The share image is the first entry of titleimg_arr, or an empty string when
                // there is none.
                if (titleimg_arr == null || titleimg_arr.size() == 0) {
                    sharePopWindow = new SharePopWindow(this, url, articledetailBean.getData().getArticle().getTitle(), articledetailBean.getData().getArticle().getContent_intro(), "");

                } else {
                    sharePopWindow = new SharePopWindow(this, url, articledetailBean.getData().getArticle().getTitle(), articledetailBean.getData().getArticle().getContent_intro(), articledetailBean.getData().getArticle().getTitleimg_arr().get(0));

                }
                sharePopWindow.backgroundAlpha(.5f);
                sharePopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0, true);

                break;
            case R.id.rl_comment:
                // Position 0 is the adapter's header with the article text, so this scrolls back
                // to the top of the details.
                rv_commentList.smoothScrollToPosition(0);
                break;
            case R.id.tv_comment_num_details:
                Log.e(TAG, "onClick: tv_comment_num_details");
                break;
            case R.id.ll_retailgoods:
                if (articledetailBean.getData() != null) {
                    List<RetailGoodsBean> goodsBeans = articledetailBean.getData().getArticle().getRetail_goods();
                    if (goodsBeans != null && goodsBeans.size() > 0) {
                        RetailGoodsBean retailGoodsBean = goodsBeans.get(0);
                        // Opens the first retail good, passing the retail user id from the
                        // article.
                        GoodsDetailActivity.startActivity(this, retailGoodsBean.getGoodsid(),articledetailBean.getData().getArticle().getRetail_user_id());
                    }
                }
                break;
        }
    }


    /**
     * Pull-down reloads from the first page with an empty sort and cursor, replacing the list.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        intData("", "");
    }

    /**
     * Called with the dialog's text when it closes; empty text restores the placeholder.
     */
    @Override
    public void dismissEdittextText(String myText) {
        if (myText.isEmpty()) {
            tv_intput_bottom_video_detail.setText("写评论...");
        } else {
            tv_intput_bottom_video_detail.setText(myText);
        }
    }


    /**
     * The cursor is the uuid of the last loaded comment: with 10 loaded, the 10th one's uuid is
     * sent. With none loaded it asks for the first page, but isRefresh is false, so the reply is
     * appended instead of replacing.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;

        if (dataList.size() > 0) {
            String comment_uuid = dataList.get(dataList.size() - 1).getComment_uuid();
            intData("", comment_uuid);
        } else {
            intData("", "");
        }

    }
}
