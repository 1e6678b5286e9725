/*
 * Shows one article by loading its H5 page into a WebView while, in parallel, fetching the article
 * details and a page of comments through Working.getArticleDetail with request code 1. Every
 * network reply comes back through doneSuccess, doneFailed or networkError, which branch on the
 * request code: 1 is detail/comments, 2 and 23 are comment likes, 3 is a posted comment, 4 is
 * collect, 5 is follow and 14 is article like. Shared state ties these together. dataList backs
 * the comment adapter, isRefresh decides whether a code-1 reply replaces or appends comments, and
 * isArticeError stops onPageFinished from hiding an error screen. EventBus events, results from
 * child screens and comment actions all re-enter initData to reload, and share results are
 * forwarded to the share window's handlers.
 */
package com.jz.bincar.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.VideoDetailsListAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.ArticleRefreshBean;
import com.jz.bincar.bean.ArticledetailBean;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.bean.TestBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.event.YoungModePwdCheckEvent;
import com.jz.bincar.live.manager.GoLiveRoomManager;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.manager.YoungModeManager;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.utils.BitmapProviderFactory;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AnimationsContainer;
import com.jz.bincar.view.HeaderScrollHelper;
import com.jz.bincar.view.HeaderViewPager;
import com.jz.bincar.view.InputDialogFragment;
import com.jz.bincar.view.InputPopWindow;
import com.jz.bincar.view.ReportPopwindow;
import com.jz.bincar.view.RichWebView;
import com.jz.bincar.view.SharePopWindow;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.sum.slike.SuperLikeLayout;
import com.tencent.tauth.Tencent;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own network callback, click listener, comment-row child click listener, input-dialog
 * dismiss callback and load-more listener, so replies and UI events all arrive on this instance.
 */
public class ArticleDetailsActivity extends BaseActivity implements CallBackInterface, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, InputPopWindow.DismissEdittextTextInterface, OnLoadMoreListener {

    String TAG = "ArticleDetailsActivity";
    private RichWebView webView;
    /**
     * Built in onCreate from the H5 base URL, "articleApp/", the article uuid and "/android"; the
     * share button uses a different path.
     */
    private String webUrl;

    /**
     * Read from the "article_uuid" intent extra and reused by every request, share log and child
     * screen started from here.
     */
    private String article_uuid;
    /**
     * Replaced by a new animation on each startLoging call; stopLoging and loadFail call stop on
     * it, so startLoging must have run first, as onCreate ensures.
     */
    private AnimationsContainer.FramesSequenceAnimation animation;
    private ImageView animationImg;
    private RelativeLayout rl_loading;
    private TextView tv_error;
    /**
     * Stays null until the first successful code-1 reply and is then replaced by each later one;
     * most click handlers return early while it is null.
     */
    private ArticledetailBean articledetailBean;
    private ImageView iv_more, iv_share;
    private TextView tv_follow_article;
    private ImageView iv_zan_details, iv_collection;
    private TextView tv_comment_num_details, tv_like_num_all, tv_comment_num_all;

    /**
     * The same list instance is handed to the adapter, so it is only changed in place and followed
     * by notifyDataSetChanged.
     */
    ArrayList<ArticledetailBean.DataBean.CommentBean> dataList = new ArrayList<>();
    private RecyclerView rv_commentList;
    private VideoDetailsListAdapter adapter;
    /**
     * Only onLoadMore sets it false; when false, a code-1 reply appends comments and closes the
     * load-more footer instead of clearing the list.
     */
    private boolean isRefresh;//为true时 加载数据前清空评论列表
    boolean isWebError = false;
    private InputDialogFragment dialogfragment;
    private RelativeLayout rl_comment_details;
    /**
     * "1" means the article is liked. It is set from each detail reply and flipped locally when
     * the like icon is tapped.
     */
    private String isLike;
    private int positionComment;
    private SuperLikeLayout super_like_layout;
    private TextView tv_title;
    private RelativeLayout rl_top;
    private HeaderViewPager scrollableLayout;
    private TextView tv_artice_title;
    private ImageView iv_head_title, iv_head_article;
    private TextView tv_name_title, tv_name_article;
    private TextView tv_auth_title, tv_auth_article;

    private RelativeLayout rl_top_article;
    private RelativeLayout rl_detail_is_live;
    private RelativeLayout rl_title_is_live;

    /**
     * Read from the "is_group" intent extra and passed along with detail, like and share-log
     * requests and to the share callbacks.
     */
    String is_group = "";
    private SharePopWindow sharePopWindow;
    /**
     * Created lazily the first time the author header is tapped while the author is live, and
     * released in onDestroy.
     */
    private GoLiveRoomManager goLiveRoomManager;

    private RelativeLayout rl_reward_headimg;
    private TextView tv_reward_num;
    private TextView tv_reward_tip;
    private ImageView iv_reward_headimg_1;
    private ImageView iv_reward_headimg_2;
    private ImageView iv_reward_headimg_3;
    private ImageView iv_reward_headimg_4;
    private ImageView iv_reward_headimg_5;
    private TextView tv_intput_bottom_video_detail;

    private LinearLayout ll_foot_bar;
    private LinearLayout ll_input_text;
    private SmartRefreshLayout smart_refresh_layout;
    private TextView tv_tags_video;

    /**
     * Reads the author id from articledetailBean, so the detail reply must already have arrived;
     * reached from the reward button and from a successful young-mode password check.
     */
    private void goRewardActivity() {
        String user_id = articledetailBean.getData().getArticle().getUser_id();
        Intent intent = new Intent(this, RewardActivity.class);
        intent.putExtra("article_uuid", article_uuid);
        intent.putExtra("authorid", user_id);
        startActivity(intent);
    }

    /**
     * Binds every view, wires the reward button, the load-more footer and the comment adapter, and
     * links header scrolling to the top-bar swap.
     */
    private void initView() {
        // Order matters here: the login check comes first, then young mode diverts to a password
        // check tagged PWD_CHECK_REWARD. Only a successful check, delivered later to onEvent,
        // opens the reward screen.
        findViewById(R.id.iv_reward).setOnClickListener(view -> {
            if (!Utils.checkLogin(ArticleDetailsActivity.this)) {
                return;
            }
            if(YoungModeManager.getInstance().isYoungMode()) {
                ChildrenModePwdSetActivity.startCheckPwdActivity(ArticleDetailsActivity.this, ChildrenModePwdSetActivity.PWD_CHECK_REWARD);
                return;
            }
            goRewardActivity();
        });
        rl_reward_headimg = findViewById(R.id.rl_reward_headimg);
        tv_reward_num = findViewById(R.id.tv_reward_num);
        tv_reward_tip = findViewById(R.id.tv_reward_tip);
        iv_reward_headimg_1 = findViewById(R.id.iv_reward_headimg_1);
        iv_reward_headimg_2 = findViewById(R.id.iv_reward_headimg_2);
        iv_reward_headimg_3 = findViewById(R.id.iv_reward_headimg_3);
        iv_reward_headimg_4 = findViewById(R.id.iv_reward_headimg_4);
        iv_reward_headimg_5 = findViewById(R.id.iv_reward_headimg_5);
        tv_tags_video = findViewById(R.id.tv_tags_video);

        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        // Pulling past the list end calls onLoadMore on this activity, which asks for the next
        // page of comments.
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnLoadMoreListener(this);

        rl_top_article = findViewById(R.id.rl_top_article);
        tv_artice_title = findViewById(R.id.tv_artice_title);

        iv_more = findViewById(R.id.iv_more);
        iv_share = findViewById(R.id.iv_share);
        scrollableLayout = findViewById(R.id.scrollableLayout);
        animationImg = findViewById(R.id.iv_loading);
        rl_loading = findViewById(R.id.rl_loading);
        tv_error = findViewById(R.id.tv_error);
        iv_zan_details = findViewById(R.id.iv_zan_details);

        ll_input_text = findViewById(R.id.ll_input_text);
        tv_intput_bottom_video_detail = findViewById(R.id.tv_intput_bottom_video_detail);

        iv_collection = findViewById(R.id.iv_collection);
        tv_comment_num_details = findViewById(R.id.tv_comment_num_details);
        rl_comment_details = findViewById(R.id.rl_comment_details);

        iv_head_title = findViewById(R.id.iv_head_title);
        tv_name_title = findViewById(R.id.tv_name_title);
        tv_auth_title = findViewById(R.id.tv_auth_title);

        rl_detail_is_live = findViewById(R.id.rl_detail_is_live);
        rl_title_is_live = findViewById(R.id.rl_title_is_live);

        iv_head_article = findViewById(R.id.iv_head_article);
        tv_name_article = findViewById(R.id.tv_name_article);
        tv_auth_article = findViewById(R.id.tv_auth_article);

        tv_follow_article = findViewById(R.id.tv_follow_article);
        ll_foot_bar = findViewById(R.id.ll_foot_bar);
        tv_title = findViewById(R.id.tv_title);
        rl_top = findViewById(R.id.rl_top);
        rv_commentList = findViewById(R.id.rv_commentList);
        super_like_layout = findViewById(R.id.super_like_layout);
        super_like_layout.setProvider(BitmapProviderFactory.getHDProvider(this));
        webView = findViewById(R.id.webview);//展示文章的webView
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        rv_commentList.setLayoutManager(new LinearLayoutManager(this));
        // Adapter and activity share dataList, so later clears and addAll calls here show up after
        // notifyDataSetChanged.
        adapter = new VideoDetailsListAdapter(this, dataList);
        // The header is inflated without a parent. It holds the total comment count and like count
        // views that doneSuccess fills from each detail reply.
        View adView = LayoutInflater.from(this).inflate(R.layout.head_articel_details, null);//添加头部
        tv_comment_num_all = adView.findViewById(R.id.tv_comment_num);
        tv_like_num_all = adView.findViewById(R.id.tv_like_num);
        adapter.setHeaderView(adView);
        adapter.setOnItemChildClickListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_empty_layout_margin_50, null, false);
        adapter.setEmptyView(view);
        // Keeps the header visible together with the empty view, so counts still show on an
        // article with no comments.
        adapter.setHeaderAndEmpty(true);
        rv_commentList.setAdapter(adapter);

        //设置可以滚动的子控件
        scrollableLayout.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return rv_commentList;
            }
        });
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // A scroll offset past 130 shows the compact author bar and hides the plain title;
                // at 130 or less it is the reverse. For example, 131 shows rl_top and 130 shows
                // tv_title.
                if (currentY > 130) {
                    rl_top.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.GONE);
                } else {
                    rl_top.setVisibility(View.GONE);
                    tv_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends all these views to onClick, which tells them apart by view id.
     */
    private void initEven() {
        tv_follow_article.setOnClickListener(this);
        rl_comment_details.setOnClickListener(this);
        iv_collection.setOnClickListener(this);
        ll_input_text.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_zan_details.setOnClickListener(this);
        rl_top_article.setOnClickListener(this);
    }

    /**
     * Views must be bound before listeners, WebView settings and loading start. The page load and
     * the detail request then run in parallel, and either one can reveal the content first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details_1);
        article_uuid = getIntent().getStringExtra("article_uuid");
        is_group = getIntent().getStringExtra("is_group");
        // For an article uuid "abc" this becomes H5_BASE_URL + "articleApp/abc/android".
        webUrl = MyUrl.H5_BASE_URL + "articleApp/" + article_uuid + "/android";
        // Registered before any request starts so share, refresh and password-check events reach
        // this screen; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);//EventBus 注册
        initView();
        initEven();
        initWebViewSettings();
        // Must run before loadUrl because onPageFinished calls stopLoging, which stops the
        // animation created here.
        startLoging();//开始加载动画
        webView.loadUrl(webUrl);//加载文章
        // The first reply must start from an empty comment list.
        isRefresh = true;
        // The first load passes content type "1"; refreshes triggered by events and child screens
        // pass "0", and comment actions pass "".
        initData(article_uuid, "1", "");//加载文章和评论
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only present if the author header was tapped while the author was live.
        if(goLiveRoomManager != null) {
            goLiveRoomManager.destory();
        }
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    //加载失败
    private void loadFail() {
        // Hides the scroll content and footer bar and keeps the loading area visible, but swaps
        // the animation for the error text.
        scrollableLayout.setVisibility(View.GONE);
        ll_foot_bar.setVisibility(View.GONE);

        animationImg.setVisibility(View.GONE);
        animation.stop();
        rl_loading.setVisibility(View.VISIBLE);
        tv_error.setVisibility(View.VISIBLE);
    }

    /**
     * Logs the outcome of a share through request code 69. doneSuccess has no branch for 69, so a
     * successful reply changes nothing on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean messageEvent) {
        Working.getUserShareLogRequest(this, 69, article_uuid, is_group, messageEvent.getStatus(), "1", this);
    }

    /**
     * Reloads the detail and comments with content type "0", replacing the current comment list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleRefreshMessage(ArticleRefreshBean articleRefreshBean) {
        isRefresh = true;
        initData(article_uuid, "0", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YoungModePwdCheckEvent event) {
        // Password checks started for other purposes are ignored, so only the reward button's
        // check opens the reward screen.
        if(event.isSuccess() && event.getFromWhere() == ChildrenModePwdSetActivity.PWD_CHECK_REWARD) {
            goRewardActivity();
        }
    }

    /**
     * Handles two reload requests and then forwards share results to the share handlers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(TAG, "onActivityResult: ");
        Log.e(TAG, "resultCode: " + resultCode);
        // 1121 comes back from the reply list screen and reloads when its "isRefshResutl" flag is
        // true. The extra key must match what that screen puts.
        if (requestCode == 1121) {
            // A null intent returns at once, which also skips the share forwarding further down.
            if (data == null) {
                return;
            }
            if (data.getBooleanExtra("isRefshResutl", false)) {
                isRefresh = true;
                initData(article_uuid, "0", "");
            }
        }
        // 121 comes back from the author screen and uses a differently spelled key,
        // "isRefershResult", which must match that screen's extra.
        if (requestCode == 121) {
            if (data == null) {
                return;
            }
            boolean isRefreshRestul = data.getBooleanExtra("isRefershResult", false);
            Log.e(TAG, "isRefreshRestul: " + isRefreshRestul);
            if (isRefreshRestul) {
                isRefresh = true;
                initData(article_uuid, "0", "");
            }

        }


        // Runs for every result once a share window has been opened, whatever the request code, so
        // the Wb handler receives each result intent.
        if (sharePopWindow != null) {
            if (sharePopWindow.getWbShareHandler() != null) {
                Log.e(TAG, "is_group: " + is_group);
                sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(this, article_uuid, is_group));
            }
        }

        Log.e(TAG, "resultCode: " + resultCode);
        // QQ and Qzone share results are told apart by the Tencent SDK request codes and sent to
        // listeners that also carry the article uuid and is_group.
        if (sharePopWindow != null && sharePopWindow.getTencent() != null) {
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(this, article_uuid, is_group));
            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(this, article_uuid, is_group));
            }
        } else {
            Log.e(TAG, "sharePopWindow.getTencent()==null: ");
        }
    }

    /**
     * Reveals the content and hides the loading area. It is reached from both a successful detail
     * reply and onPageFinished, so whichever arrives first shows the screen.
     */
    private void stopLoging() {
        scrollableLayout.setVisibility(View.VISIBLE);
        ll_foot_bar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        animation.stop();
    }

    /**
     * Hides content and any earlier error text, and starts a fresh frame animation in the loading
     * area.
     */
    private void startLoging() {
        scrollableLayout.setVisibility(View.GONE);
        tv_error.setVisibility(View.GONE);
        ll_foot_bar.setVisibility(View.GONE);

        rl_loading.setVisibility(View.VISIBLE);
        animationImg.setVisibility(View.VISIBLE);
        animation = AnimationsContainer.getInstance().createProgressDialogAnim(animationImg);
        animation.start();
    }

    //设置webView
    private void initWebViewSettings() {
        webView.setWebViewClient(client);
        // The injected script in clickImage calls window.imageListener.openImage, so this bridge
        // name must stay in step with that script.
        webView.addJavascriptInterface(new ImageJavascriptInterface(this), "imageListener");
        // Exposes startGoodsDetail to the article page under the name WebInterface.
        webView.addJavascriptInterface(new WebInterface(), "WebInterface");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);  //支持js
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);  // 允许访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);  // 不支持缩放
        settings.setBuiltInZoomControls(false);  // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setUseWideViewPort(true);  //关键点，为了适应屏幕
        settings.setSupportMultipleWindows(true);  // 多窗口

        settings.setAppCacheEnabled(true); // 启动缓存机制
        settings.setDomStorageEnabled(true); // 启动本地存储机制
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // With LOAD_NO_CACHE the page is fetched from the network rather than served from the
        // cache on each load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 关闭webview中缓存
    }

    //给文章中的图片设置点击事件
    private void clickImage() {
        // The script skips images whose src contains any filter path, and those 80 px wide or
        // less. It appends each remaining src plus a comma to imgUrl and gives that image an
        // onclick handler. Every handler reads the same imgUrl variable, so each tap sees the full
        // list. For example, with qualifying images a, b and c, tapping b calls
        // openImage("a,b,c,", "b").
        String implementation = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var imgUrl = \"\";" +
                "var filter = [\"img//EventHead.png\",\"img//kong.png\",\"hdtz//button.png\"];" +
                "var isShow = true;" +
                "for(var i=0;i<objs.length;i++){isShow = true;" +
                "for(var j=0;j<filter.length;j++){if(objs[i].src.indexOf(filter[j])>=0) " +
                "{isShow = false; " +
                "break;}" +
                "}" +
                "if(isShow && objs[i].width>80){" + "imgUrl += objs[i].src + ',';" +
                "isShow = true;" +
                "    obj" + "s[i].onclick=function() " +
                "     { " +
                "         window.imageListener.openImage(imgUrl,this.src);  " +
                "  }" +
                "}"
                + "}" + "})()";
        // A javascript: URL runs the script inside the current page instead of navigating away.
        webView.loadUrl(implementation);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Opens the commenter's profile with code 121, so a refresh flag from that screen
            // reloads the comments.
            case R.id.iv_head_item_details:
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                Intent intent = new Intent(this, AuthorDetailsActivity.class);
                intent.putExtra("authorid", dataList.get(position).getUser_id());
                startActivityForResult(intent, 121);
                break;
            // Optimistic toggle: "1" becomes "0" and any other value becomes "1", and the row
            // redraws at once. The code-2 reply then reloads the whole list from the server.
            case R.id.ll_zan:
                if (!Utils.checkLogin(this)) {
                    return;
                }
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                positionComment = position;
                if (dataList.get(position).getIs_like().equals("1")) {
                    dataList.get(position).setIs_like("0");
                } else {
                    dataList.get(position).setIs_like("1");
                }
                adapter.notifyDataSetChanged();
                Working.getCommentlikeRequest(this, 2, dataList.get(position).getComment_uuid(), "",this);
                break;
            // Replies to the comment's first sub-reply, so the row must hold at least one reply in
            // getList. The dialog is built with 3, the same code whose success branch dismisses it
            // and reloads.
            case R.id.tv_item_reply:
                if (!Utils.checkLogin(this)) {
                    return;
                }
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                String author_nickname = dataList.get(position).getList().get(0).getUser_nickname();
                String reply_comment_uuid = dataList.get(position).getList().get(0).getComment_uuid();
                String comment_uuid = dataList.get(position).getComment_uuid();
                //显示输入框
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Passes null where the bottom-bar dialog passes this, so a draft typed here is
                // not copied back to the bottom input text.
                dialogfragment = new InputDialogFragment("", 3, author_nickname, article_uuid, comment_uuid, reply_comment_uuid, "", this, null);
                dialogfragment.show(fragmentManager, "custom");
                break;
            // Same optimistic toggle as a comment like, but applied to the first reply and sent
            // with code 23.
            case R.id.ll_like_reply:
                if (!Utils.checkLogin(this)) {
                    return;
                }
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                positionComment = position;
                if (dataList.get(position).getList().get(0).getIs_like().equals("1")) {
                    dataList.get(position).getList().get(0).setIs_like("0");
                } else {
                    dataList.get(position).getList().get(0).setIs_like("1");
                }
                adapter.notifyDataSetChanged();
                Working.getCommentlikeRequest(this, 23, dataList.get(position).getList().get(0).getComment_uuid(), "",this);
                break;
            // Opens the full reply list for this comment with code 1121; onActivityResult reloads
            // when that screen reports a change.
            case R.id.tv_comment_num:
                if (!Utils.checkLogin(this)) {
                    return;
                }
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                //跳转
                Intent intent2 = new Intent(this, CommentReplylistActivity.class);
                intent2.putExtra("comment_uuid", dataList.get(position).getComment_uuid());
                intent2.putExtra("article_uuid", article_uuid);
                startActivityForResult(intent2, 1121);
                break;
        }
    }

    /**
     * @param requestCode 请求码
     * @param message     错误的信息
     */
    @Override
    public void doneFailed(int requestCode, String message, String extra) {
        loadingDialog.dismiss();
        T.showShort(message);
        if (requestCode == 1) {
            if (dataList == null || dataList.size() == 0) {
                Log.e(TAG, "dataList == null ");
                loadFail();
                // Set so that a page finishing later does not call stopLoging and hide this error
                // screen.
                isArticeError = true;
                tv_error.setText(message);
            } else {
                Log.e(TAG, "dataList !!!!!= null");
                if (!isRefresh) {
                    smart_refresh_layout.finishLoadMore(false);
                }
            }
        }
    }

    /**
     * @param requestCode 请求码
     */
    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
        if (requestCode == 1) {
            if (dataList == null || dataList.size() == 0) {
                loadFail();
                isArticeError = true;
            } else if (!isRefresh) {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    /**
     * Set by a failed first detail load, cleared by any successful code-1 reply, and read in
     * onPageFinished.
     */
    boolean isArticeError = false;

    /**
     * @param requestCode 请求码
     * @param response    服务器返回的数据
     */
    @Override
    public void doneSuccess(int requestCode, String response) {
        if (requestCode == 1) {
            loadingDialog.dismiss();
            isArticeError = false;
            // A refresh clears old comments before the new page is appended; a load-more keeps
            // them and marks the footer as done.
            if (isRefresh) {
                dataList.clear();
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            // Reveals the content even if the web page is still loading.
            stopLoging();
            Gson gson = new Gson();
            // The whole bean is replaced on every code-1 reply, including load-more, so the header
            // fields below are redrawn each time.
            articledetailBean = gson.fromJson(response, ArticledetailBean.class);
            // Expects the reply to include a reward object.
            setReward();
            tv_artice_title.setText(articledetailBean.getData().getArticle().getTitle());

            Glide.with(this).load(articledetailBean.getData().getArticle().getUser_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head).into(iv_head_title);

            Glide.with(this).load(articledetailBean.getData().getArticle().getUser_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head).into(iv_head_article);
            tv_name_title.setText(articledetailBean.getData().getArticle().getUser_nickname());
            tv_name_article.setText(articledetailBean.getData().getArticle().getUser_nickname());
            tv_auth_title.setText(articledetailBean.getData().getArticle().getAuthor_auth_intro());
            tv_auth_article.setText(articledetailBean.getData().getArticle().getAuthor_auth_intro());

            // With comment_num "12" the list header reads "全部评论（12)" and the bottom bar shows just
            // "12".
            tv_comment_num_all.setText("全部评论（" + articledetailBean.getData().getArticle().getComment_num() + ")");
            tv_comment_num_details.setText(articledetailBean.getData().getArticle().getComment_num());
            tv_like_num_all.setText(articledetailBean.getData().getArticle().getLike_num());
            String is_follow = articledetailBean.getData().getArticle().getIs_follow();

            if (articledetailBean.getData().getArticle().isOnlive()) {
                rl_detail_is_live.setVisibility(View.VISIBLE);
                rl_title_is_live.setVisibility(View.VISIBLE);
            } else {
                rl_detail_is_live.setVisibility(View.GONE);
                rl_title_is_live.setVisibility(View.GONE);
            }

            // A tag string "a,b" is shown as "#a #b " with a trailing space; a null or empty value
            // hides the tag view.
            String tags = articledetailBean.getData().getArticle().getTags();
            if (TextUtils.isEmpty(tags)) {
                tv_tags_video.setVisibility(View.GONE);
            } else {
                tv_tags_video.setVisibility(View.VISIBLE);
                String[] strings = tags.split(",");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < strings.length; i++) {
                    sb.append("#");
                    sb.append(strings[i]);
                    sb.append(" ");
                }
                tv_tags_video.setText(sb.toString());
            }

            // Only "1" gives the followed style; any other value shows the red follow button.
            if (is_follow.equals("1")) {
                tv_follow_article.setText("已关注");
                tv_follow_article.setTextColor(getResources().getColor(R.color.news_gry));
                tv_follow_article.setBackgroundResource(R.drawable.shape_gray_stroke);
            } else {
                tv_follow_article.setText("关注");
                tv_follow_article.setTextColor(getResources().getColor(R.color.red));
                tv_follow_article.setBackgroundResource(R.drawable.shape_red_stroke);
            }
            if (articledetailBean.getData().getArticle().getCollect().equals("1")) {
                iv_collection.setImageResource(R.mipmap.information_shoucang_true);
            } else {
                iv_collection.setImageResource(R.mipmap.information_shoucang_false);
            }
            //点赞与收藏
            isLike = articledetailBean.getData().getArticle().getIs_like();
            if (isLike.equals("1")) {
                iv_zan_details.setImageResource(R.mipmap.artice_zan_ture);
            } else {
                iv_zan_details.setImageResource(R.mipmap.artice_zan_false);
            }
            //评论
            List<ArticledetailBean.DataBean.CommentBean> commentBeans = articledetailBean.getData().getComment();
            if (commentBeans != null && commentBeans.size() > 0) {
                dataList.addAll(commentBeans);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 5) {
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String is_follow = jsonObject.getJSONObject("data").getString("is_follow");
                if (is_follow.equals("1")) {// 1:已关注  0：未关注
                    tv_follow_article.setText("已关注");
                    tv_follow_article.setTextColor(getResources().getColor(R.color.news_gry));
                    tv_follow_article.setBackgroundResource(R.drawable.shape_gray_stroke);
                    CarFriendBean.DataBean dataBean = new CarFriendBean.DataBean();
                    dataBean.setUserid(articledetailBean.getData().getArticle().getUser_id());
                    dataBean.setIs_follow(is_follow);
                    EventBus.getDefault().post(dataBean);
                } else {
                    tv_follow_article.setText("关注");
                    tv_follow_article.setTextColor(getResources().getColor(R.color.red));
                    tv_follow_article.setBackgroundResource(R.drawable.shape_red_stroke);
                    CarFriendBean.DataBean dataBean = new CarFriendBean.DataBean();
                    dataBean.setIs_follow(is_follow);
                    dataBean.setUserid(articledetailBean.getData().getArticle().getUser_id());
                    EventBus.getDefault().post(dataBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {//评论点赞
            isRefresh = true;
            initData(article_uuid, "", "");
        } else if (requestCode == 23) {//回复点赞
            isRefresh = true;
            initData(article_uuid, "", "");
        } else if (requestCode == 3) {//发布一条评论
            if (dialogfragment != null) {
                dialogfragment.dismiss();
                tv_intput_bottom_video_detail.setText("写评论...");
            }
            isRefresh = true;
            initData(article_uuid, "", "");//加载文章和评论

        } else if (requestCode == 4) {//文章收藏
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                String is_collect = jsonObject.getJSONObject("data").getString("is_collect");
                if (is_collect.equals("1")) {
                    iv_collection.setImageResource(R.mipmap.information_shoucang_true);
                } else {
                    iv_collection.setImageResource(R.mipmap.information_shoucang_false);
                }
                T.showShort(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 14) {//文章点赞
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                String is_like = jsonObject.getJSONObject("data").getString("is_like");
                if (is_like.equals("1")) {
                    // The burst starts at the icon's horizontal centre and 20 px above the like
                    // layout's bottom minus the icon height. For example, x 300 and width 60 give
                    // 330, and bottom 1800 and height 60 give 1720.
                    int x = (int) (iv_zan_details.getX() + iv_zan_details.getWidth() / 2);
                    int y = super_like_layout.getBottom() - iv_zan_details.getHeight() - 20;
                    super_like_layout.launch(x, y);
                    iv_zan_details.setImageResource(R.mipmap.artice_zan_ture);
                } else {
                    iv_zan_details.setImageResource(R.mipmap.artice_zan_false);
                }
                T.showShort(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the reward block from the reply's reward object. All counts and amounts are strings
     * and are compared as text.
     */
    private void setReward() {
        TestBean.DataBean.RewardBean reward = articledetailBean.getData().getReward();
        /**
         * 没有打赏
         */
        if (reward.getNum().equals("0")) {
            tv_reward_tip.setText("看完文章记得打赏哦");
            rl_reward_headimg.setVisibility(View.GONE);
            tv_reward_num.setVisibility(View.GONE);
        } else {
            // The tip depends on the viewer's own reward. Both "0" gives the prompt, and otherwise
            // only the non-zero amounts appear. For example, rmb "0" and coin "20" read
            // "您已给作者打赏20滨果币".
            if (reward.getMy_reward_rmb().equals("0") && reward.getMy_reward_coin().equals("0")) {
                tv_reward_tip.setText("看完文章记得打赏哦");
            } else if (reward.getMy_reward_rmb().equals("0")) {
                tv_reward_tip.setText("您已给作者打赏" + reward.getMy_reward_coin() + "滨果币");
            } else if (reward.getMy_reward_coin().equals("0")) {
                tv_reward_tip.setText("您已给作者打赏" + reward.getMy_reward_rmb() + "元");
            } else {
                tv_reward_tip.setText("您已给作者打赏" + reward.getMy_reward_rmb() + "元," + reward.getMy_reward_coin() + "滨果币");
            }
            tv_reward_num.setVisibility(View.VISIBLE);
            tv_reward_num.setText(reward.getNum() + "人打赏");
            rl_reward_headimg.setVisibility(View.VISIBLE);
            // The avatar list must hold at least as many entries as the count says; each branch
            // loads indexes 0 to count minus 1.
            List<String> headimg = articledetailBean.getData().getReward().getHeadimg();
            // Only counts "1" to "5" match a branch. For "6" or more, the five avatar views keep
            // whatever visibility they already had.
            if (reward.getNum().equals("1")) {
                Glide.with(this).load(headimg.get(0)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_1);
                iv_reward_headimg_1.setVisibility(View.VISIBLE);
                iv_reward_headimg_2.setVisibility(View.GONE);
                iv_reward_headimg_3.setVisibility(View.GONE);
                iv_reward_headimg_4.setVisibility(View.GONE);
                iv_reward_headimg_5.setVisibility(View.GONE);
            } else if (reward.getNum().equals("2")) {
                Glide.with(this).load(headimg.get(0)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_1);
                Glide.with(this).load(headimg.get(1)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_2);
                iv_reward_headimg_1.setVisibility(View.VISIBLE);
                iv_reward_headimg_2.setVisibility(View.VISIBLE);
                iv_reward_headimg_3.setVisibility(View.GONE);
                iv_reward_headimg_4.setVisibility(View.GONE);
                iv_reward_headimg_5.setVisibility(View.GONE);
            } else if (reward.getNum().equals("3")) {
                Glide.with(this).load(headimg.get(0)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_1);
                Glide.with(this).load(headimg.get(1)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_2);
                Glide.with(this).load(headimg.get(2)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_3);
                iv_reward_headimg_1.setVisibility(View.VISIBLE);
                iv_reward_headimg_2.setVisibility(View.VISIBLE);
                iv_reward_headimg_3.setVisibility(View.VISIBLE);
                iv_reward_headimg_4.setVisibility(View.GONE);
                iv_reward_headimg_5.setVisibility(View.GONE);
            } else if (reward.getNum().equals("4")) {
                Glide.with(this).load(headimg.get(0)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_1);
                Glide.with(this).load(headimg.get(1)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_2);
                Glide.with(this).load(headimg.get(2)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_3);
                Glide.with(this).load(headimg.get(3)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_4);
                iv_reward_headimg_1.setVisibility(View.VISIBLE);
                iv_reward_headimg_2.setVisibility(View.VISIBLE);
                iv_reward_headimg_3.setVisibility(View.VISIBLE);
                iv_reward_headimg_4.setVisibility(View.VISIBLE);
                iv_reward_headimg_5.setVisibility(View.GONE);
            } else if (reward.getNum().equals("5")) {
                Glide.with(this).load(headimg.get(0)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_1);
                Glide.with(this).load(headimg.get(1)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_2);
                Glide.with(this).load(headimg.get(2)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_3);
                Glide.with(this).load(headimg.get(3)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_4);
                Glide.with(this).load(headimg.get(4)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_reward_headimg_5);
                iv_reward_headimg_1.setVisibility(View.VISIBLE);
                iv_reward_headimg_2.setVisibility(View.VISIBLE);
                iv_reward_headimg_3.setVisibility(View.VISIBLE);
                iv_reward_headimg_4.setVisibility(View.VISIBLE);
                iv_reward_headimg_5.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every article or comment load goes through request code 1. The comment uuid is a paging
     * cursor for load-more and "" for a fresh first page.
     */
    private void initData(String article_uuid, String content_type, String comment_uuid) {
        Working.getArticleDetail(this, 1, article_uuid, content_type, is_group, comment_uuid,this);
    }

    /**
     * Tells views apart by id. Most actions need a login and the loaded article, and return early
     * otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the comment dialog with any saved draft. The placeholder text is turned back
            // into an empty string first.
            case R.id.ll_input_text: {
                if (!Utils.checkLogin(this)) {
                    return;
                }
                if (articledetailBean == null) {
                    return;
                }
                String user_nickname = articledetailBean.getData().getArticle().getUser_nickname();
                // This local article uuid comes from the loaded bean and hides the field with the
                // same name inside this block.
                String article_uuid = articledetailBean.getData().getArticle().getArticle_uuid();
                String content = tv_intput_bottom_video_detail.getText().toString().trim();
                if (content.equals("写评论...")) {
                    content = "";
                }

                //显示输入框
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Passes this as the dismiss callback, so dismissEdittextText can store the
                // unfinished text in the bottom bar.
                dialogfragment = new InputDialogFragment(content, 3, user_nickname, article_uuid, "", "", "", this, this);
                dialogfragment.show(fragmentManager, "custom");
                break;
            }
            // Reads isLike, which the first successful detail reply sets. The icon flips at once
            // and the code-14 reply then sets the final state.
            case R.id.iv_zan_details://点赞
                if (!Utils.checkLogin(this)) {
                    return;
                }
                if (isLike.equals("1")) {
                    isLike = "0";
                    iv_zan_details.setImageResource(R.mipmap.artice_zan_false);

                } else {
                    isLike = "1";
                    iv_zan_details.setImageResource(R.mipmap.artice_zan_ture);
                }
                Working.getArticlelike(this, 14, article_uuid, is_group,this);
                break;

            case R.id.tv_follow_article://关注
                if (!Utils.checkLogin(this)) {
                    return;
                }
                if (articledetailBean == null) {
                    return;
                }
                // The loading dialog shown here is dismissed by the code-5 branch in doneSuccess
                // or by either failure callback.
                loadingDialog.show();
                Working.getUsersetFollowRequest(this, 5, articledetailBean.getData().getArticle().getUser_id(),this);
                break;
            case R.id.rl_top_article:
                if (articledetailBean == null) {
                    return;
                }
                // When the author is live, the tap enters the live room instead of opening the
                // author's profile.
                if (articledetailBean.getData().getArticle().isOnlive()) {
                    if (goLiveRoomManager == null) {
                        goLiveRoomManager = new GoLiveRoomManager(this);
                    }
                    goLiveRoomManager.goIntoLiveRoom( articledetailBean.getData().getArticle().getUser_id());
                    return;
                }
                String user_id = articledetailBean.getData().getArticle().getUser_id();
                Intent intent4 = new Intent(this, AuthorDetailsActivity.class);
                intent4.putExtra("authorid", user_id);
                // Code 121 lets the author screen ask for a reload when it closes.
                startActivityForResult(intent4, 121);
                break;
            case R.id.rl_comment_details:
                //滚动到评论列表
                scrollableLayout.scrollToPosition(webView.getHeight());
                break;
            case R.id.iv_collection://收藏
                if (!Utils.checkLogin(this)) {
                    return;
                }
                if (articledetailBean == null) {
                    return;
                }
                // Dismissed by the code-4 branch or by a failure callback.
                loadingDialog.show();
                Working.getArticleCollectionRequest(this, 4, articledetailBean.getData().getArticle().getArticle_uuid(),this);
                break;

            case R.id.iv_share:
                if (articledetailBean == null) {
                    return;
                }
                // The shared link uses the "article/web/" path, not the app path loaded into the
                // WebView. The first title image becomes the thumbnail, or "" when there is none.
                String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + article_uuid;
                List<String> titleimg_arr = articledetailBean.getData().getArticle().getTitleimg_arr();
                if (titleimg_arr == null || titleimg_arr.size() == 0) {
                    sharePopWindow = new SharePopWindow(this, shareUrl, articledetailBean.getData().getArticle().getTitle(), articledetailBean.getData().getArticle().getContent_intro(), "");
                } else {
                    // The window is kept in a field so onActivityResult can pass share results to
                    // its handlers.
                    sharePopWindow = new SharePopWindow(this, shareUrl, articledetailBean.getData().getArticle().getTitle(), articledetailBean.getData().getArticle().getContent_intro(), articledetailBean.getData().getArticle().getTitleimg_arr().get(0));
                }

                sharePopWindow.backgroundAlpha(0.5f);
                sharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, true);
                break;

            case R.id.iv_more://举报
                // Builds a bottom menu with cancel and report options and dims the window to half
                // opacity while it is open.
                View view2 = LayoutInflater.from(this).inflate(R.layout.pop_report_layout, null);
                PopupWindow popupWindow = new PopupWindow(view2, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // 设置PopupWindow的背景
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                // 设置PopupWindow是否能响应外部点击事件
                popupWindow.setOutsideTouchable(true);
                Utils.backgroundAlpha(this, 0.5f);
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                // Restores full opacity however the popup closes, whether by cancel, report or an
                // outside touch.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Utils.backgroundAlpha(ArticleDetailsActivity.this, 1f);
                    }
                });
                view2.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                    popupWindow.dismiss();
                });

                // Closes this menu before opening the report window, which gets "2" and the
                // article uuid.
                view2.findViewById(R.id.tv_report_pop).setOnClickListener(v -> {
                    popupWindow.dismiss();
                    //举报

                    ReportPopwindow reportPopwindow = new ReportPopwindow(ArticleDetailsActivity.this, "2", "", article_uuid, "");
                    reportPopwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                });


                break;
        }
    }

    /**
     * Called when the comment dialog closes. Empty text restores the placeholder, which onClick
     * turns back into an empty draft.
     */
    @Override
    public void dismissEdittextText(String text) {
        if (text.isEmpty()) {
            tv_intput_bottom_video_detail.setText("写评论...");
        } else {
            tv_intput_bottom_video_detail.setText(text);
        }
    }

    /**
     * Asks for the next page keyed by the last loaded comment. For example, a list ending in
     * comment "c9" calls initData with cursor "c9". An empty list asks for the first page but
     * still appends, because isRefresh is false.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        isRefresh = false;
        if (dataList.size() > 0) {
            initData(article_uuid, "", dataList.get(dataList.size() - 1).getComment_uuid());//加载文章和评论
        } else {
            initData(article_uuid, "", "");//加载文章和评论
        }
    }

    /**
     * Keeps links on the H5 base host inside this WebView and hands other http or https links to
     * an external app.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri target = Uri.parse(url);
            String scheme = target.getScheme();
            boolean isWeb = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            String baseHost = Uri.parse(MyUrl.H5_BASE_URL).getHost();
            if (isWeb && target.getHost() != null && target.getHost().equalsIgnoreCase(baseHost)) {
                view.loadUrl(url);
            } else if (isWeb) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "shouldOverrideUrlLoading: " + e.getMessage());
                }
            }
            // Returning true means the WebView never navigates by itself. Non-web schemes are
            // simply dropped, and a missing external app is only logged.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "onPageFinished: ");


            // Skipped after a failed detail load so the error screen stays. Otherwise the content
            // is revealed, image taps are wired, and the comment list is shown after a 500 ms
            // delay.
            if (!isArticeError) {
                stopLoging();
                clickImage();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv_commentList.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }

        }

        // These handlers set isWebError and log; they do not change what is on screen.
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.e(TAG, "onReceivedHttpError: ");
            isWebError = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isWebError = true;
            Log.e(TAG, "onReceivedError: ");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            isWebError = true;
            Log.e(TAG, "onReceivedError: ");
        }
    };

    /**
     * Receives image taps from the injected script and opens the image viewer.
     */
    public class ImageJavascriptInterface {
        private Context context;

        public ImageJavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Bridge methods run off the main thread. String.split drops trailing empty strings, so
         * "a,b,c," yields [a, b, c]. The position is the last index whose URL equals the tapped
         * src, and 0 if none matches.
         */
        @JavascriptInterface
        public void openImage(String imgurl_list, String imgurl_one) {
            String[] split = imgurl_list.split(",");
            ArrayList<String> imgurl_list_ = new ArrayList<>();
            int position = 0;
            for (String url : split) {
                imgurl_list_.add(url);
            }
            for (int i = 0; i < imgurl_list_.size(); i++) {
                if (imgurl_one.equals(imgurl_list_.get(i))) {
                    position = i;
                }
            }

            //显示大图   跳转到图片详情界面
            Intent intent = new Intent(ArticleDetailsActivity.this, TaskBigImgActivity.class);
            intent.putStringArrayListExtra("paths", imgurl_list_);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }


    /**
     * Lets the article page open a goods detail screen.
     */
    public class WebInterface {

        @JavascriptInterface
        public void startGoodsDetail(String goods_uuid, String shop_user_uuid) {

            // Bridge calls do not arrive on the main thread, so the mall check and screen start
            // are posted to it. Nothing opens when the mall is disabled.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (GroupManager.isMallEnalbe()) {
                        GoodsDetailActivity.startActivity(ArticleDetailsActivity.this, goods_uuid, shop_user_uuid);
                    }
                }
            });
        }
    }
}
