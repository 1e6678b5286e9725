/*
 * Plays a vertically paged feed of short videos, one per page, through a VerticalViewPager backed
 * by MyPagerAdapter. On every page change updateCurrentView rewinds and pauses the previous
 * TXVodPlayer, binds the new page's views into shared fields, resumes that page's player and
 * starts GoldTaskManager watch-time recording for it. The feed arrives through the static
 * transList set by startActivity. Pull-to-refresh replaces it and load-more extends it, both sent
 * through Working with request code 7 and answered in doneSuccess. A sliding comment sheet loads
 * comments (code 1), expands replies (code 6) and posts new ones (code 3), with the reply target
 * chosen by commentType and commentPosition.
 */
package com.jz.bincar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.ExpCommentAdapter;
import com.jz.bincar.adapter.MyPagerAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.ArticledetailBean;
import com.jz.bincar.bean.CommentFootBean;
import com.jz.bincar.bean.CommentListBean;
import com.jz.bincar.bean.PlayerInfo;
import com.jz.bincar.bean.VideoListBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.live.manager.GoLiveRoomManager;
import com.jz.bincar.manager.NoWifyNotifyManager;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.task.GoldTaskManager;
import com.jz.bincar.task.GoldTaskView;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.SoftKeyBoardListener;
import com.jz.bincar.utils.SoftKeyHideShow;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.TelephonyUtil;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.SharePopWindow;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tauth.Tencent;
import com.tencent.connect.common.Constants;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

/**
 * One instance receives network results, player events, phone-state changes, page button clicks,
 * comment row clicks, plain clicks and the outer refresh layout's pulls. Handlers tell their calls
 * apart by request code or view id.
 */
public class VideoPageActivity extends BaseActivity implements CallBackInterface, ITXVodPlayListener,
        TelephonyUtil.OnTelephoneListener, MyPagerAdapter.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private static final String TAG = "VideoPageActivity";
    private VerticalViewPager mVerticalViewPager;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Index of the page last reported by onPageSelected, starting at 0. Comment loads, posting and
     * the author fling all index videoList with it, so it must match the page on screen.
     */
    private int mCurrentPosition = 0;
    /**
     * Start page taken from the "position" extra, 0 when the extra is absent.
     */
    private int mInitPosition;
    private TXCloudVideoView mTXCloudVideoView;
    private ImageView mIvCover;
    /**
     * Hand-over slot: startActivity stores the caller's list here and initDatas copies it and sets
     * it back to null, so only the index travels in the Intent.
     */
    public static List<VideoListBean.DataBean> transList;
    /**
     * Feed shown by the pager. It is passed to MyPagerAdapter at construction, indexed by every
     * page click handler, and cleared and refilled in place on refresh.
     */
    private List<VideoListBean.DataBean> videoList;
    /**
     * Video touched by the last avatar, share, like, follow or author-fling action.
     * onActivityResult and onGetWxShareMessage read it later, so it must already be set when those
     * results come back.
     */
    private VideoListBean.DataBean videoBean;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * Set by onRefresh (true) or onLoadMore (false) before a code-7 request. doneSuccess,
     * doneFailed and networkError read it to decide whether the response replaces the feed or
     * extends it, and which indicator to close.
     */
    private boolean isRefresh;
    private boolean isLoadding;
    /**
     * Player of the page on screen. updateCurrentView swaps it. Lifecycle, phone-state and
     * play-event handlers compare against it so they act only on the visible page.
     */
    private TXVodPlayer mTXVodPlayer;
    /**
     * Shared with MyPagerAdapter so that horizontal flings on a page reach MyGestureDetector.
     */
    GestureDetector mGestureDetector;
    private ImageView iv_pause_page;
    /**
     * Horizontal travel, in pixels between the fling's first and last touch, that
     * MyGestureDetector needs before it treats a swipe as left or right.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;
    private ImageView iv_close;
    private TextView tv_send_content, tv_shape1;
    private EditText et_context;
    /**
     * Follow button of the current page, rebound on every page change. It is hidden after a follow
     * animation ends or when the author page reports a follow.
     */
    private LikeButton lb_follow_adapter;
    private GoLiveRoomManager goLiveRoomManager;
    private SoftKeyBoardListener softKeyBoardListener;
    private TextView tv_shape2;
    private RelativeLayout rl_bottom;
    /**
     * The comment and like counters inside the current page's view are rebound in
     * updateCurrentView, so count updates land on the visible page.
     */
    private TextView tv_comment_adapter;
    private TextView tv_zan_adapter;
    /**
     * Flat expandable list that mixes parent comments (item type 0), replies (type 1) and
     * expand/collapse footers (type 2). The loaders below find a parent or reply by looking at the
     * item just before a footer.
     */
    private ExpCommentAdapter expCommentAdapter;
    /**
     * Comment sheet container, slid in by showCommitDialog and hidden by the close cross or the
     * dimmed area.
     */
    private View commit;
    private Animation showAction;
    private LinearLayout ll_bottom_send;
    private RecyclerView rv_commit;
    private TextView tv_comment_all_num;
    private SmartRefreshLayout refresh_comment;
    /**
     * Adapter index of the comment tapped as a reply target. The send button reads it back when
     * commentType is 2 or 3, so it must still point at the same row when the user sends.
     */
    private int commentPosition;
    /**
     * Adapter index of the footer whose replies were requested. The code-6 response relabels the
     * footer at this index.
     */
    private int tipPostion = 0;
    /**
     * Adapter index of the parent comment whose replies are being fetched. The code-6 response
     * attaches the replies to it.
     */
    private int positionComment = 0;
    private boolean isLoadReplyComment = true;
    /**
     * Kind of comment the send button posts: 1 a top-level comment, 2 a reply to a parent comment,
     * 3 a reply to a reply. It is set by whichever tap opened the keyboard.
     */
    private int commentType = 1;
    /**
     * Request code used for AuthorDetailsActivity, whose result carries the "is_follow" state to
     * mirror on the page.
     */
    private int result_author_follow = 123;
    /**
     * Comment count from the last code-1 response. Closing the sheet copies it onto the page's
     * comment counter.
     */
    private String articleCommentNum;
    private RelativeLayout rl_dialog;
    /**
     * True when the next code-1 response should replace the comment list (opening the sheet,
     * pulling down, after posting). False when it should append after load-more.
     */
    private boolean isCommentRefresh = true;
    /**
     * Never reassigned, so every comment load sends an empty category argument.
     */
    private String classifyid = "";
    /**
     * Created anew on each share tap and kept, so onActivityResult can pass Weibo and QQ results
     * to its handlers.
     */
    private SharePopWindow sharePopWindow;
    private GoldTaskView gold_task_view;

    /**
     * The list goes through the static transList rather than the Intent. Each call therefore
     * overwrites the slot, and initDatas in the new instance copies it and empties it.
     */
    public static void startActivity(Context context, List<VideoListBean.DataBean> list, int position) {
        Intent intent = new Intent(context, VideoPageActivity.class);
        VideoPageActivity.transList = list;
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Order matters here. initDatas must fill videoList and mInitPosition before initViews builds
     * the pager adapter from them. initEven and setSoftKeyBoardListener use views found by
     * initViews. initPlayerSDK can only move to the start page once the adapter is attached.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_page);
        StatusBarCompat.translucentStatusBar(this, true);
        // Registration lets onGetWxShareMessage receive share results; onDestroy unregisters.
        EventBus.getDefault().register(this);

        //创建手势检测器
        mGestureDetector = new GestureDetector(this, new MyGestureDetector());

        initDatas();
        initViews();
        initEven();
        initComment();
        initPlayerSDK();
        //监听键盘弹出
        setSoftKeyBoardListener();

        // This activity mutes the current player while a call rings or is active and unmutes it
        // when the line is idle. The listener is removed in onDestroy.
        TelephonyUtil.getInstance().setOnTelephoneListener(this);
        TelephonyUtil.getInstance().initPhoneListener();

        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * The close cross, the bottom input bar, the transparent overlay shown with the keyboard and
     * the send button all go to onClick, which tells them apart by view id.
     */
    private void initEven() {
        //叉号
        iv_close.setOnClickListener(this);
        //唤起键盘
        ll_bottom_send.setOnClickListener(this);
        //创建一个透明view区域用户键盘切换
        tv_shape2.setOnClickListener(this);
        //发送评论
        tv_send_content.setOnClickListener(this);
    }

    /**
     * The adapter starts with null data and an empty-state view. doneSuccess fills it for request
     * code 1. Like, name, text and footer taps go to onItemChildClick.
     */
    private void initComment() {
        //创建子评论适配器
        expCommentAdapter = new ExpCommentAdapter(this, null);
        expCommentAdapter.setOnItemChildClickListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_empty_layout_center, null);
        TextView tv_empty_layout = view.findViewById(R.id.tv_empty_layout);
        tv_empty_layout.setText("还没人回复，快来抢沙发");
        expCommentAdapter.setEmptyView(view);
        rv_commit.setAdapter(expCommentAdapter);
        expCommentAdapter.bindToRecyclerView(rv_commit);
    }

    /**
     * Relies on initViews having attached the adapter and the page-change listener, so the
     * listener handles the move to the start page.
     */
    private void initPlayerSDK() {
        mVerticalViewPager.setCurrentItem(mInitPosition);
    }

    /**
     * Finds the views and wires two refresh layouts: the outer one pages the video feed and the
     * inner one pages comments. It also builds the pager adapter from videoList, and allows
     * pull-to-refresh only on the first video and load-more only on the last.
     */
    private void initViews() {
        //上拉加载下拉刷新
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        refresh_comment = findViewById(R.id.refresh_comment);
        gold_task_view = findViewById(R.id.gold_task_view);
        //设置样式
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        smart_refresh_layout.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter_smart = new ClassicsFooter(this);
        smart_refresh_layout.setRefreshFooter(classicsFooter_smart);
        //设置监听
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);


        //加载评论刷新
        ClassicsFooter classicsFooter2 = new ClassicsFooter(this);
        refresh_comment.setRefreshFooter(classicsFooter2);
        ClassicsHeader classicsHeader2 = new ClassicsHeader(this);
        refresh_comment.setRefreshHeader(classicsHeader2);
        // Load-more asks for comments after the last parent comment shown. It looks at the final
        // adapter item and, if that is a footer, at the item before it, tracing a reply back to
        // its parent with getParentPosition. Example: [parent A, reply a1, footer] resolves to A's
        // uuid. An empty list just closes the footer.
        refresh_comment.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isCommentRefresh = false;
                //加载更多
                if (expCommentAdapter.getData().size() > 0) {
                    MultiItemEntity multiItemEntity = expCommentAdapter.getData().get(expCommentAdapter.getData().size() - 1);
                    int itemType = multiItemEntity.getItemType();
                    // Type 2 is a footer; a parent or reply sits before it, so index size - 2 is
                    // read.
                    if (itemType == ExpCommentAdapter.TYPE_FOOTER) {
                        //最后一个为提示
                        MultiItemEntity commentType2 = expCommentAdapter.getData().get(expCommentAdapter.getData().size() - 2);
                        int itemType1 = commentType2.getItemType();
                        if (itemType1 == ExpCommentAdapter.TYPE_CHILD) {
                            //子评论
                            CommentListBean.DataBean.ReplyBean replyBean = (CommentListBean.DataBean.ReplyBean) commentType2;
                            int parentPosition = expCommentAdapter.getParentPosition(replyBean);
                            ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                            loadArticleDetail(commentBean.getComment_uuid());
                        } else if (itemType1 == ExpCommentAdapter.TYPE_PARENT) {
                            //父评论
                            ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) commentType2;
                            loadArticleDetail(commentBean.getComment_uuid());
                        }
                    } else if (itemType == ExpCommentAdapter.TYPE_PARENT) {
                        //最后一个为父评论
                        ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) multiItemEntity;
                        loadArticleDetail(commentBean.getComment_uuid());
                    }
                } else {
                    refresh_comment.finishLoadMore(true);
                }

            }
        });
        // An empty comment uuid asks for the first page again, and isCommentRefresh = true makes
        // doneSuccess replace the list.
        refresh_comment.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isCommentRefresh = true;
                //刷新
                loadArticleDetail("");
            }
        });

        // 软键盘输入文字监听
        et_context = findViewById(R.id.et_context);
        // Only colours the send button: gray while the input is blank after trimming, red once it
        // holds visible text.
        et_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_context.getText().toString().trim().isEmpty()) {
                    tv_send_content.setBackgroundResource(R.drawable.shape_gray_bg);
                } else {
                    tv_send_content.setBackgroundResource(R.drawable.shape_red_corners);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_send_content = findViewById(R.id.tv_send_content);
        tv_shape2 = findViewById(R.id.tv_shape2);
        rl_bottom = findViewById(R.id.rl_bottom);
        iv_close = findViewById(R.id.iv_close);
        tv_comment_all_num = findViewById(R.id.tv_comment_all_num);
        ll_bottom_send = findViewById(R.id.ll_bottom_send);
        commit = findViewById(R.id.commit);
        tv_shape1 = findViewById(R.id.tv_shape1);
        //关闭评论区域
        tv_shape1.setOnClickListener(this);
        //后退
        findViewById(R.id.player_iv_back).setOnClickListener(v -> finish());

        // 评论
        rv_commit = findViewById(R.id.rv_commit);
        rv_commit.setLayoutManager(new LinearLayoutManager(this));

        //播放器
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.player_cloud_view);
        mIvCover = (ImageView) findViewById(R.id.player_iv_cover);
        //上下滑动
        mVerticalViewPager = (VerticalViewPager) findViewById(R.id.vertical_view_pager);
        // When a page settles, this records its index, allows pull-to-refresh only on page 0 and
        // load-more only on the last page, then switches playback to the page. Example: with 10
        // videos, landing on index 9 allows load-more and blocks refresh.
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                if (position == 0) {
                    smart_refresh_layout.setEnableRefresh(true);
                } else {
                    smart_refresh_layout.setEnableRefresh(false);
                }
                if (position == videoList.size() - 1) {
                    smart_refresh_layout.setEnableLoadMore(true);
                } else {
                    smart_refresh_layout.setEnableLoadMore(false);
                }
                updateCurrentView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //适配器
        mPagerAdapter = new MyPagerAdapter(this, videoList, this, mGestureDetector);
        mPagerAdapter.setOnClickListener(this);
        mVerticalViewPager.setAdapter(mPagerAdapter);
        // Same enabling rule as onPageSelected, applied to the start page before any page change
        // has been reported.
        if (mInitPosition == 0) {
            smart_refresh_layout.setEnableRefresh(true);
        } else {
            smart_refresh_layout.setEnableRefresh(false);
        }
        if (mInitPosition == videoList.size() - 1) {
            smart_refresh_layout.setEnableLoadMore(true);
        } else {
            smart_refresh_layout.setEnableLoadMore(false);
        }
    }

    /**
     * Switches playback to mCurrentPosition. It first rebinds the page's cover, video view,
     * counters, follow and pause views into the fields the other handlers use, then rewinds and
     * pauses the previous player, then resumes the new one and starts watch-time recording keyed
     * by the PlayerInfo's hash and article uuid. If the page has no PlayerInfo yet, the old player
     * is still paused, mTXVodPlayer keeps pointing at it, and addVideoInfoView rebinds later.
     */
    private void updateCurrentView() {
        PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mCurrentPosition);
        if (playerInfo != null) {
            View view = playerInfo.viewGroup;
            mIvCover = view.findViewById(R.id.player_iv_cover);
            mTXCloudVideoView = view.findViewById(R.id.player_cloud_view);
            tv_zan_adapter = view.findViewById(R.id.tv_zan);
            lb_follow_adapter = view.findViewById(R.id.lb_follow);
            tv_comment_adapter = view.findViewById(R.id.tv_comment);
            iv_pause_page = view.findViewById(R.id.iv_pause_page);
        }
        if (mTXVodPlayer != null) {
            // Rewinding before pausing makes a page the user comes back to start again from the
            // beginning.
            mTXVodPlayer.seek(0);
            mTXVodPlayer.pause();
        }
        if (playerInfo != null) {
            mTXVodPlayer = playerInfo.vodPlayer;
            mTXVodPlayer.resume();
            //开始任务
            GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
        }
    }

    /**
     * Copying into a new ArrayList gives the activity its own list, and clearing transList drops
     * the static reference once it has been handed over.
     */
    private void initDatas() {
        Intent intent = getIntent();
        if (transList != null) {
            videoList = new ArrayList<>(transList);
            transList = null;
        } else {
            videoList = new ArrayList<>();
        }
        mInitPosition = intent.getIntExtra("position", 0);
    }

    /**
     * Sends request code 7. An empty uuid is sent for a refresh; the last video's uuid is sent for
     * load-more.
     */
    private void loadVideoListData(String article_uuid) {
        isLoadding = true;
        Working.getVideoList(this, 7, "", article_uuid, this);
    }

    /**
     * Used after a refresh to start page 0. Unlike updateCurrentView, it takes the views from
     * PlayerInfo's own fields and does not rewind the previous player.
     */
    private void startPlayVideo(int position) {
        PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(position);
        if (playerInfo != null) {
            mTXCloudVideoView = playerInfo.playerView;
            mIvCover = playerInfo.coverImageView;

            playerInfo.vodPlayer.resume();
            mTXVodPlayer = playerInfo.vodPlayer;
            //开始任务
            GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
        }
    }

    /**
     * Dispatches on the request code given when the call was made: 7 video feed, 1 comment page, 6
     * reply page, 3 posted comment. Code 14 needs no handling.
     */
    @Override
    public void doneSuccess(int RequestCode, String result) {
        // The visible player is paused first, because a refresh replaces the pages and a load-more
        // moves on to the next page.
        if (RequestCode == 7) {
            //暂停
            if (mTXVodPlayer != null) {
                if (mTXVodPlayer.isPlaying()) {
                    Log.e(TAG, "doneSuccess pause mCurrentPosition==== " + mCurrentPosition);
                    mTXVodPlayer.pause();
                }
            }
            isLoadding = false;

            VideoListBean bean = new Gson().fromJson(result, VideoListBean.class);
            List<VideoListBean.DataBean> list = bean.getData();
            // A refresh replaces both videoList and the adapter's data and starts page 0. A
            // load-more appends to the adapter and advances one page, for example from old last
            // page 9 to new page 10.
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(true);
                videoList.clear();
                videoList.addAll(list);
                mPagerAdapter.setNewData(list);
                startPlayVideo(0);
            } else {
                smart_refresh_layout.finishLoadMore(true);
                mPagerAdapter.addData(list);
                //翻到下一页
                int postion = mVerticalViewPager.getCurrentItem();
                mVerticalViewPager.setCurrentItem(postion + 1);
                Log.e(TAG, "doneSuccess current mCurrentPosition==== " + mCurrentPosition);
            }
        } else if (RequestCode == 14) {  //文章点赞

        } else if (RequestCode == 1) {
            // Dismisses the dialog the send button shows. After a post, the code-3 branch reloads
            // the comments, and that response ends here.
            loadingDialog.dismiss();

            //评论数据
            ArticledetailBean articledetailBean = new Gson().fromJson(result, ArticledetailBean.class);
            List<ArticledetailBean.DataBean.CommentBean> commentBeanList = articledetailBean.getData().getComment();

            articleCommentNum = articledetailBean.getData().getArticle().getComment_num();

            tv_comment_all_num.setText("全部评论(" + articleCommentNum + ")");
            // 创建一级树
            ArrayList<MultiItemEntity> res = new ArrayList<>();
            for (int i = 0; i < commentBeanList.size(); i++) {
                ArticledetailBean.DataBean.CommentBean bean1 = commentBeanList.get(i);
                res.add(bean1);
                if (!bean1.getComment_num().equals("0")) {
                    final CommentFootBean footBean = new CommentFootBean();
                    footBean.setTip("------展开" + bean1.getComment_num() + "条回复");
                    footBean.setReply_is_over("0");
                    res.add(footBean);
                }
            }
            // Refresh replaces the list and closes the header; load-more appends and closes the
            // footer.
            if (isCommentRefresh) {
                refresh_comment.finishRefresh(true);
                expCommentAdapter.setNewData(res);
            } else {
                expCommentAdapter.addData(res);
                refresh_comment.finishLoadMore(true);
            }

        } else if (RequestCode == 6) {
            //获取回复列表
            CommentListBean bean = new Gson().fromJson(result, CommentListBean.class);
            List<CommentListBean.DataBean.ReplyBean> replyBeanList = bean.getData().getReply();

            CommentFootBean footBean = (CommentFootBean) expCommentAdapter.getData().get(tipPostion);

            if (bean.getData().getReply_is_over().equals("1")) {
                footBean.setTip("------收起");
                footBean.setReply_is_over("1");
            } else {
                footBean.setTip("展开更多回复");
                footBean.setReply_is_over("0");
            }
            expCommentAdapter.notifyItemChanged(tipPostion);
            MultiItemEntity multiItemEntity1 = expCommentAdapter.getData().get(positionComment);
            int itemType1 = multiItemEntity1.getItemType();
            // If the parent is already expanded, the replies go into both its sub-item list and
            // the adapter directly. Otherwise they are attached to the parent first and expand
            // shows them all at once.
            if (itemType1 == ExpCommentAdapter.TYPE_PARENT) {
                ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) multiItemEntity1;
                int parentPosition = expCommentAdapter.getParentPosition(multiItemEntity1);
                //扩展状态
                if (commentBean.isExpanded()) {
                    //添加进树结构
                    List subItems = commentBean.getSubItems();
                    Log.e(TAG, "subItems.size(): " + subItems.size());
                    for (int i = 0; i < replyBeanList.size(); i++) {
                        CommentListBean.DataBean.ReplyBean replyBean = replyBeanList.get(i);
                        commentBean.addSubItem(replyBean);
                        int position = positionComment + subItems.size();
                        expCommentAdapter.addData(position, replyBean);
                    }
                } else {
                    for (int i = 0; i < replyBeanList.size(); i++) {
                        CommentListBean.DataBean.ReplyBean replyBean = replyBeanList.get(i);
                        Log.e(TAG, "getComment_content: " + replyBean.getComment_content());
                        List subItems = commentBean.getSubItems();
                        if (subItems == null || subItems.size() == 0) {
                            Log.e(TAG, "subItems==null&&subItems.size()==0: ");
                            commentBean.addSubItem(replyBean);
                        } else {
                            // Skips replies the parent already holds, judged by ReplyBean's
                            // equals, so re-fetching a page does not show a reply twice after
                            // expand.
                            if (!commentBean.getSubItems().contains(replyBean)) {
                                Log.e(TAG, "!!!!contains: ");
                                commentBean.addSubItem(replyBean);
                            } else {
                                Log.e(TAG, "contains");
                                Log.e(TAG, "subItems.size: " + subItems.size());
                            }
                        }
                    }
                    expCommentAdapter.expand(parentPosition);
                }
            }
        } else if (RequestCode == 3) {
            //发布评论
            isCommentRefresh = true;
            loadArticleDetail("");
        }
    }

    /**
     * Marks the pending comment refresh or load-more, or a feed refresh or load-more, as failed so
     * its indicator stops. The shown data is left unchanged.
     */
    @Override
    public void doneFailed(int RequestCode, String reason, String error_code) {
        if (RequestCode == 7) {
            isLoadding = false;
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        } else if (RequestCode == 14) {  //文章点赞

        } else if (RequestCode == 1) {
            loadingDialog.dismiss();
            if (isCommentRefresh) {
                refresh_comment.finishRefresh(false);
            } else {
                refresh_comment.finishLoadMore(false);
            }
        } else if (RequestCode == 3) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Same handling as doneFailed, for requests that got no response at all.
     */
    @Override
    public void networkError(int RequestCode) {
        if (RequestCode == 7) {
            isLoadding = false;
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        } else if (RequestCode == 14) {
        } else if (RequestCode == 1) {
            loadingDialog.dismiss();
            if (isCommentRefresh) {
                refresh_comment.finishRefresh(false);
            } else {
                refresh_comment.finishLoadMore(false);
            }
        } else if (RequestCode == 3) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Events arrive from the player of every page, so branches that touch the shared cover and
     * pause views first check that player is the one on screen. Each numeric event is the one
     * named in its inline comment.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == 2009) {  //分辨率调整
            param.getInt("EVT_PARAM1");
            param.getInt("EVT_PARAM2");

        } else if (event == 2006) {  //视频播放结束
            // At the end of a video, the current page's watch record is closed as finished (true).
            // restartPlay then loops the video and starts a new record.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (playerInfo != null) {
                if (playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                    GoldTaskManager.getInstance().stopRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid, true);
                }
            }
            restartPlay();
        } else if (event == 2003) {//视频I帧到达
            // isBegin records that this player has received its first frame. The start-playing
            // branch below waits for it before hiding the cover.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null) {
                playerInfo.isBegin = true;
            }
            if (mTXVodPlayer == player) {
                Log.e(TAG, "onPlayEvent, 视频I帧到达，开始播放 " + player);
                mIvCover.setVisibility(View.GONE);
                iv_pause_page.setVisibility(View.GONE);
                if (NoWifyNotifyManager.isNeedShowNoWifi())
                    T.showShort("当前非WIFI网络，请注意流量消耗");
            }
        } else if (event == 2013) {//准备完成
            if (mTXVodPlayer == player) {
                Log.e(TAG, "onPlayEvent, 准备完成 " + player);
                // Only the visible page's player is resumed once prepared; players of other pages
                // are not resumed here.
                player.resume();
                //开始任务
                PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
                if (playerInfo != null) {
                    if (playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                        GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
                    }
                }
            }
        } else if (event == 2004) {//开始播放
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null) {
                if (playerInfo.isBegin) {
                    mIvCover.setVisibility(View.GONE);
                    iv_pause_page.setVisibility(View.GONE);
                    Log.e(TAG, "onPlayEvent,开始播放 ");
                    if (NoWifyNotifyManager.isNeedShowNoWifi())
                        T.showShort("当前非WIFI网络，请注意流量消耗");
                }
            }

        } else if (event < 0) {
            if (mTXVodPlayer == player) {
                Log.e(TAG, "onPlayEvent, event prepared, player = " + player);
            }
            Log.e(TAG, "onPlayEvent: " + event);
        }
    }


    /**
     * Loops the bound player and restarts watch-time recording, but only while the current page's
     * PlayerInfo still owns that player.
     */
    private void restartPlay() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
            //当前页的播放器重新开始，需要重新开始计时
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (playerInfo != null) {
                if (playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                    GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
                }
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    /**
     * Ringing and an active call mute the bound player rather than pausing it; onIdle unmutes it.
     */
    @Override
    public void onRinging() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setMute(true);
        }
    }

    @Override
    public void onOffhook() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setMute(true);
        }
    }

    @Override
    public void onIdle() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setMute(false);
        }
    }


    /**
     * Resumes the bound player and restarts watch-time recording when the current page's
     * PlayerInfo still owns that player. The task widget is resumed either way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();

            //开始黄金任务
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (playerInfo != null) {
                if (playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                    GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
                }
            }
        }
        //黄金任务
        if (gold_task_view != null) {
            gold_task_view.onResume();
        }
    }

    /**
     * Pauses the bound player and stops its watch record with false, where the end-of-playback
     * path passes true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();

            //暂停黄金任务
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (playerInfo != null) {
                if (playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                    GoldTaskManager.getInstance().stopRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid,false);
                }
            }
        }
    }

    /**
     * Releases the shared video view, the live-room helper and the adapter, and stops the bound
     * player, clearing its last frame. It then removes the phone and EventBus listeners registered
     * in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        if (goLiveRoomManager != null) {
            goLiveRoomManager.destory();
        }
        mPagerAdapter.onDestroy();
        stopPlay(true);
        mTXVodPlayer = null;

        TelephonyUtil.getInstance().uninitPhoneListener();
        //注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing when no player has been bound.
     */
    protected void stopPlay(boolean clearLastScreen) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastScreen); // true 是清除屏幕上一帧图像，false 是不清除
        }
    }


    /**
     * A swipe more than 50 px to the left opens the current video's author for a result; one more
     * than 50 px to the right closes the activity. Example: down at x = 300 and up at x = 200
     * gives 100 > 50, so the author page opens.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE) {
                //向左滑动，进入作者详情
                Intent intent = new Intent(VideoPageActivity.this, AuthorDetailsActivity.class);
                videoBean = videoList.get(mCurrentPosition);
                intent.putExtra("authorid", videoBean.getUserid());
                startActivityForResult(intent, result_author_follow);
            } else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE) {
                //向右滑动，关闭页面
                finish();
            }
            // The fling is reported as consumed even when neither distance is reached.
            return true;
        }
    }


    /**
     * Page button clicks arrive with the page index. The avatar enters the author's live room when
     * the video is marked live and opens the author's profile otherwise. Share builds a
     * SharePopWindow from the video's H5 link, title, intro and first cover image.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_head:
                //头像
                videoBean = this.videoList.get(position);
                if (videoBean.isOnlive()) {
                    if (goLiveRoomManager == null) {
                        goLiveRoomManager = new GoLiveRoomManager(this);
                    }
                    goLiveRoomManager.goIntoLiveRoom(videoBean.getUserid());
                } else {
                    Intent intent = new Intent(VideoPageActivity.this, AuthorDetailsActivity.class);
                    intent.putExtra("authorid", videoBean.getUserid());
                    startActivityForResult(intent, result_author_follow);
                }
                break;

            case R.id.tv_comment:
                //评论
                showCommitDialog();
                break;

            case R.id.tv_share:
                //分享
                videoBean = this.videoList.get(position);

                // Tags the share source, so onGetWxShareMessage logs only shares started from this
                // screen.
                MyApplication.SHARE_WX_EVEN=MyApplication.SHARE_WX_VIDEODEPAGE;
                String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + videoBean.getArticle_uuid();
                List<String> titleimg = videoBean.getTitleimg();
                // An empty image URL is passed when the video has no cover list or an empty one.
                if(titleimg!=null&&titleimg.size()!=0){
                    String shareImgUrl = titleimg.get(0);
                    sharePopWindow = new SharePopWindow(this, shareUrl, videoBean.getTitle(), videoBean.getContent_intro(), shareImgUrl);
                }else{
                    sharePopWindow = new SharePopWindow(this, shareUrl, videoBean.getTitle(), videoBean.getContent_intro(), "");
                }

                sharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, false);
                break;

            case R.id.tv_zan:
                Log.e(TAG, "onItemClick: tv_zan " + position);
                break;
        }
    }

    /**
     * Flips the like state locally and moves the count by one before request 14 is sent. Example:
     * like_num "12" with is_like "1" becomes "11" and "0". like_num must hold an integer for
     * parseInt. The new count is shown on the counter bound for the current page.
     */
    @Override
    public void onLikeListener(LikeButton likeButton, boolean isLike, int position) {
        videoBean = this.videoList.get(position);
        String like_num = videoBean.getLike_num();
        int looks_count = 0;
        Log.e(TAG, "like_num: " + like_num);
        //设置是否点赞和数量
        if (videoBean.getIs_like().equals("1")) {
            videoBean.setIs_like("0");
            looks_count = Integer.parseInt(like_num) - 1;
        } else {
            videoBean.setIs_like("1");
            looks_count = Integer.parseInt(like_num) + 1;
        }
        //传递后台点赞
        Working.getArticlelike(this, 14, videoBean.getArticle_uuid(), "", this);
        tv_zan_adapter.setText("" + looks_count);
        videoBean.setLike_num("" + looks_count);
    }

    /**
     * Marks the author as followed before request 5 returns, and hides the current page's follow
     * button once the like animation ends.
     */
    @Override
    public void onFollowListener(LikeButton likeButton, boolean isLike, int position) {
        videoBean = this.videoList.get(position);
        //设置关注,并且请求接口，隐藏动画，
        videoBean.setIs_follow("1");
        Working.getUsersetFollowRequest(this, 5, videoBean.getUserid(), this);
        likeButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                Log.e(TAG, "onAnimationEnd: ");
                lb_follow_adapter.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Reports a page's player. If that page is on screen and its player differs from the bound
     * one, the page is rebound. This covers a page whose PlayerInfo did not exist yet when
     * updateCurrentView ran.
     */
    @Override
    public void addVideoInfoView(int position, PlayerInfo videoInfo) {
        //当前页的播放器有变化时重新绑定当前页视图
        if (mCurrentPosition == position && !videoInfo.vodPlayer.equals(mTXVodPlayer)) {
            updateCurrentView();
        }
    }

    /**
     * Share results are forwarded to the Weibo handler and, for the QQ request codes, to QQ
     * listeners carrying videoBean's uuid. A result from the author page then sets the follow
     * button and videoBean from its "is_follow" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //微博
        if (sharePopWindow != null) {
            //微博
            if (sharePopWindow.getWbShareHandler() != null) {
                sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(VideoPageActivity.this, videoBean.getArticle_uuid(), ""));
            }
        }
        Log.e(TAG, "resultCode: " + resultCode);
        if (sharePopWindow != null && sharePopWindow.getTencent() != null) {
            // QQ 分享
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(VideoPageActivity.this, videoBean.getArticle_uuid(), ""));
            }
            // QQ 空间分享
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(VideoPageActivity.this, videoBean.getArticle_uuid(), ""));
            }
        } else {
            Log.e(TAG, "sharePopWindow.getTencent()==null: ");
        }


        if (requestCode == result_author_follow) {
            // Without data the follow state is left as it was.
            if (data == null) {
                return;
            }
            final String is_follow = data.getStringExtra("is_follow");
            if (is_follow.equals("1")) {
                lb_follow_adapter.setVisibility(View.GONE);
            } else {
                lb_follow_adapter.setVisibility(View.VISIBLE);
            }
            videoBean.setIs_follow(is_follow);
        }
    }

    /**
     * Runs on the main thread. It logs a WeChat share with request 69 only when SHARE_WX_EVEN
     * shows the share began on this screen, using videoBean from the share tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean shareBean) {
        if(MyApplication.SHARE_WX_EVEN==MyApplication.SHARE_WX_VIDEODEPAGE){
            Working.getUserShareLogRequest(this, 69, videoBean.getArticle_uuid(), "", shareBean.getStatus(), "1", this);
        }

    }

    /**
     * 加载文章详情
     */
    private void loadArticleDetail(String comment_uuid) {
        // Always loads comments of the video at mCurrentPosition with request code 1. An empty
        // comment_uuid asks for the first page; a parent comment's uuid is passed for the page
        // after it.
        VideoListBean.DataBean dataBean = videoList.get(mCurrentPosition);
        Working.getArticleDetail(this, classifyid, 1, dataBean.getArticle_uuid(), "", "", comment_uuid, this);
    }

    /**
     * Shows the dimmed area, slides the sheet in and reloads comments from the first page,
     * replacing any list left from a video seen earlier.
     */
    public void showCommitDialog() {
        tv_shape1.setVisibility(View.VISIBLE);
        showAction = AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_in);
        commit.startAnimation(showAction);
        commit.setVisibility(View.VISIBLE);
        isCommentRefresh = true;
        loadArticleDetail("");
    }


    /**
     * Comment row taps arrive with the row's adapter index. Like toggles update the item and send
     * request 2 before any reply. Name or text taps choose a reply target and raise the keyboard.
     * Footer taps expand or collapse replies.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_zan_parent: {
                //父评论点赞
                ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(position);
                // Example: like_num "4" with is_like "0" becomes "5" and "1"; the row is redrawn
                // at once.
                int nulike = Integer.parseInt(commentBean.getLike_num());
                if (commentBean.getIs_like().equals("1")) {
                    commentBean.setIs_like("0");
                    nulike--;
                } else {
                    nulike++;
                    commentBean.setIs_like("1");
                }

                //设置是否点赞和点赞数量
                commentBean.setLike_num("" + nulike);
                expCommentAdapter.notifyItemChanged(position);
                Working.getCommentlikeRequest(this, 2, commentBean.getComment_uuid(), "", this);
            }
            break;

            case R.id.ll_zan_child: {
                //子评论点赞
                CommentListBean.DataBean.ReplyBean replyBean = (CommentListBean.DataBean.ReplyBean) expCommentAdapter.getData().get(position);
                int likelike = Integer.parseInt(replyBean.getLike_num());
                if (replyBean.getIs_like().equals("1")) {
                    replyBean.setIs_like("0");
                    likelike--;
                } else {
                    replyBean.setIs_like("1");
                    likelike++;
                }
                replyBean.setLike_num("" + likelike);
                expCommentAdapter.notifyItemChanged(position);
                //点赞
                Working.getCommentlikeRequest(this, 2, replyBean.getComment_uuid(), "", this);
            }
            break;

            case R.id.tv_nickname_parent:
            case R.id.tv_content_parent:

                //点中的是父评论
                commentType = 2;
                commentPosition = position;
                ArticledetailBean.DataBean.CommentBean dataBeanparent = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(position);
                et_context.setHint("回复 @" + dataBeanparent.getUser_nickname());
                SoftKeyHideShow.HideShowSoftKey(this);

                break;
            case R.id.tv_nickname_child:
            case R.id.tv_content_child:
                //点中的是子评论
                commentType = 3;
                commentPosition = position;
                CommentListBean.DataBean.ReplyBean dataBeanChild = (CommentListBean.DataBean.ReplyBean) expCommentAdapter.getData().get(commentPosition);
                et_context.setHint("回复 @" + dataBeanChild.getUser_nickname());
                SoftKeyHideShow.HideShowSoftKey(this);

                break;
            // A footer whose replies are all shown collapses its parent. Otherwise it fetches more
            // replies: from the first page when the parent sits just above, or after the last
            // shown reply when a reply sits just above.
            case R.id.tv_tip:
                //展开更多
                Log.e(TAG, "position: " + position);
                tipPostion = position;
                CommentFootBean footBean = (CommentFootBean) expCommentAdapter.getData().get(position);
                if (footBean.getReply_is_over().equals("1")) {
                    //收起
                    int parentPosition = adapter.getParentPosition((CommentListBean.DataBean.ReplyBean) expCommentAdapter.getData().get(position - 1));

                    ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                    isLoadReplyComment = false;
                    footBean.setReply_is_over("0");
                    footBean.setTip("------展开" + commentBean.getComment_num() + "条回复");
                    expCommentAdapter.notifyItemChanged(position);
                    expCommentAdapter.collapse(parentPosition);
                } else {
                    MultiItemEntity multiItemEntity1 = expCommentAdapter.getData().get(position - 1);
                    int itemType1 = multiItemEntity1.getItemType();
                    if (itemType1 == ExpCommentAdapter.TYPE_PARENT) {
                        Log.e(TAG, "TYPE_PARENT: ");
                        ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) multiItemEntity1;
                        // positionComment tells the code-6 response which parent receives the
                        // replies.
                        positionComment = position - 1;
                        loadReplyComment(commentBean.getComment_uuid(), "");
                    } else if (itemType1 == ExpCommentAdapter.TYPE_CHILD) {
                        Log.e(TAG, "TYPE_CHILD: ");
                        CommentListBean.DataBean.ReplyBean replyBean = (CommentListBean.DataBean.ReplyBean) multiItemEntity1;
                        //获取父，利用父，获取索引
                        int parentPosition = adapter.getParentPosition(replyBean);
                        positionComment = parentPosition;
                        //回复UUID
                        String comment_uuid = replyBean.getComment_uuid();
                        //评论UUID
                        ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                        String commentUuid = commentBean.getComment_uuid();
                        loadReplyComment(commentUuid, comment_uuid);
                    }

                }
                break;
        }
    }

    /**
     * Sends request code 6. replyUuid is empty for the first page of replies and the last shown
     * reply's uuid for the next page.
     */
    private void loadReplyComment(String commentUuid, String replyUuid) {
        Working.getCommentReplyListRequest(this, 6, commentUuid, "", replyUuid, "", this);
    }

    /**
     * Closing the sheet copies the latest comment count onto the page's counter. The bottom bar
     * selects a top-level comment, and the overlay toggles the keyboard. Send requires a login and
     * non-empty text, then clears the input, shows the loading dialog and posts with code 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_shape1:
                tv_comment_adapter.setText(articleCommentNum);
                commit.setVisibility(View.GONE);
                tv_shape1.setVisibility(View.GONE);
                break;
            case R.id.ll_bottom_send:
                commentType = 1;
                et_context.setHint("发表评论");
                SoftKeyHideShow.HideShowSoftKey(this);

                break;
            case R.id.tv_shape2:
                SoftKeyHideShow.HideShowSoftKey(this);
                break;
            case R.id.tv_send_content: {
                if (!Utils.checkLogin(this)) {
                    return;
                }
                String content = et_context.getText().toString();
                if (content.isEmpty()) {
                    T.showShort("请输入评论内容");
                    return;
                }
                SoftKeyHideShow.HideShowSoftKey(this);
                et_context.setText("");
                loadingDialog.show();
                VideoListBean.DataBean dataBean = videoList.get(mCurrentPosition);
                // 父评论，
                if (commentType == 1) {
                    Working.getCommentAddRequest(this, 3, content, dataBean.getArticle_uuid(), "", "", "", this);
                } else if (commentType == 2) {
                    //点中的是父评论
                    ArticledetailBean.DataBean.CommentBean databeanparent = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(commentPosition);
                    //将物理的父评论传递过去
                    Working.getCommentAddRequest(this, 3, content, dataBean.getArticle_uuid(), databeanparent.getComment_uuid(), "", "", this);

                } else if (commentType == 3) {
                    //点中的是子评论
                    CommentListBean.DataBean.ReplyBean dataBeanChild = (CommentListBean.DataBean.ReplyBean) expCommentAdapter.getData().get(commentPosition);
                    //获取子评论的父评论
                    int parentPosition = expCommentAdapter.getParentPosition(dataBeanChild);
                    ArticledetailBean.DataBean.CommentBean dataBeanparent = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                    //传递参数
                    Working.getCommentAddRequest(this, 3, content, dataBean.getArticle_uuid(), dataBeanparent.getComment_uuid(), dataBeanChild.getComment_uuid(), "", this);

                }
            }
            break;
        }
    }

    /**
     * Keyboard show lifts the input bar by the keyboard height, reveals the overlay and focuses
     * the field. Hide removes both and makes the field unfocusable; the touch listener below
     * restores focusability.
     */
    private void setSoftKeyBoardListener() {
        softKeyBoardListener = new SoftKeyBoardListener(this);
        //创建全局监听

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ViewGroup.LayoutParams lp = rl_bottom.getLayoutParams();
                // Bottom padding equal to the keyboard height keeps the bar above it; for example,
                // a 700 px keyboard pushes the bar's content up by 700 px.
                rl_bottom.setPadding(0, 0, 0, height);
                rl_bottom.setLayoutParams(lp);
                rl_bottom.setVisibility(View.VISIBLE);
                tv_shape2.setVisibility(View.VISIBLE);
                et_context.setFocusable(true);
                et_context.setFocusableInTouchMode(true);
                et_context.setCursorVisible(true);
                et_context.requestFocus();
            }

            @Override
            public void keyBoardHide(int height) {
                rl_bottom.setVisibility(View.GONE);
                tv_shape2.setVisibility(View.GONE);
                et_context.setFocusable(false);
                et_context.setFocusableInTouchMode(false);
                et_context.setCursorVisible(false);
            }
        });

        //切换系统输入法
        et_context.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                // shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // 每两次触摸恢复输入框焦点
        et_context.setOnTouchListener(new View.OnTouchListener() {
            // Counts touch events and restores focusability on every second one; a plain tap
            // delivers a down and an up. Returning false lets the EditText still handle the touch.
            int flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag++;
                if (flag == 2) {
                    flag = 0;
                    et_context.setFocusable(true);
                    et_context.setFocusableInTouchMode(true);
                    et_context.setCursorVisible(true);
                }
                return false;
            }
        });

    }

    /**
     * Asks for videos after the last one in videoList. Load-more is allowed only on the last page,
     * where the list is not empty.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        loadVideoListData(videoList.get(videoList.size() - 1).getArticle_uuid());
    }

    /**
     * Asks for the feed from the start; doneSuccess then replaces videoList and starts page 0.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        loadVideoListData("");
    }
}
