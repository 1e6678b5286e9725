/*
 * Runs a full-screen vertical video feed with a comment sheet that slides up over it. A list
 * handed over through startActivity fills a VerticalViewPager whose adapter gives each page its
 * own Tencent VOD player. On each page change the old player is rewound and paused, the new one is
 * resumed, and gold-task recording starts for it. The outer refresh layout reloads or extends the
 * feed, and a second refresh layout pages through comments held as one flat list of parents,
 * replies and footers in an expandable adapter. Every network reply comes back through
 * doneSuccess, doneFailed or networkError and is told apart by the integer request id passed to
 * each Working call.
 */
package com.jz.bincar.activity;

import android.annotation.SuppressLint;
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
import com.jz.bincar.adapter.DDDMyPagerAdapter;
import com.jz.bincar.adapter.ExpCommentAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.ArticledetailBean;
import com.jz.bincar.bean.CommentFootBean;
import com.jz.bincar.bean.CommentListBean;
import com.jz.bincar.bean.DDDCarFriendBean;
import com.jz.bincar.bean.PlayerInfo;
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
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.connect.common.Constants;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tauth.Tencent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

/**
 * One object serves as the network callback, player listener, phone-state listener, page-click
 * listener, comment-row listener, click listener and feed refresh listener, so all of that state
 * lives in the fields below.
 */
@SuppressLint("ClickableViewAccessibility")
public class DDDVideoPageActivity extends BaseActivity implements CallBackInterface, ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, DDDMyPagerAdapter.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private static final String TAG = "VideoPageActivity";
    private static final int FLING_MIN_VELOCITY = 0;
    /**
     * Horizontal travel, in MotionEvent coordinates, that a fling must exceed before onFling acts;
     * onFling never checks velocity.
     */
    private static final int FLING_MIN_DISTANCE = 50;

     /**
      * Handed to the pager adapter so the page views can feed their touches into
      * MyGestureDetector.
      */
     GestureDetector mGestureDetector;
    private LinearLayout ll_bottom_send;
    private EditText et_context;


    private VerticalViewPager mVerticalViewPager;

    private TXCloudVideoView mTXCloudVideoView;
    private ImageView mIvCover;
    private TXVodPlayer mTXVodPlayer;

    private GoLiveRoomManager goLiveRoomManager;

    private SmartRefreshLayout smart_refresh_layout;
    private SoftKeyBoardListener softKeyBoardListener;
    private RelativeLayout rl_bottom;
    private SharePopWindow sharePopWindow;
    private View commit;
    private TextView tv_shape1;
    private Animation showAction;

    private ImageView iv_close;
    private TextView tv_comment_all_num;
    private TextView tv_send_content;
    private TextView tv_shape2;
    /**
     * The activity's own copy of the feed; its indexes match pager positions, and click, like,
     * follow and send handlers index into it by page position.
     */
    private List<DDDCarFriendBean.DataBean.ArticleBean> videoList;
    /**
     * The video the last head, share, like or follow action touched; onActivityResult and the
     * share event read its article uuid later, so it must be set before those callbacks fire.
     */
    private DDDCarFriendBean.DataBean.ArticleBean videoBean;
    private SmartRefreshLayout refresh_comment;
    private ExpCommentAdapter expCommentAdapter;
    private RecyclerView rv_commit;
    private TextView tv_comment_adapter;
    private LikeButton lb_follow_adapter;
    private TextView tv_zan_adapter;
    /**
     * Category sent with every video-list request; it is set only by the first startActivity
     * overload and stays until another call overwrites it.
     */
    private static String classifyid;


    /**
     * Comment count text from the last article-detail reply; it is copied into the current page's
     * comment counter when the sheet closes.
     */
    private String articleCommentNum;

    private ImageView iv_pause_page;
    private int mInitPosition;
    private int mCurrentPosition = 0;
    private boolean isLoadding;
    private DDDMyPagerAdapter mPagerAdapter;
    /**
     * Adapter index of the footer whose reply request is in flight; the id 6 reply rewrites the
     * footer at this index.
     */
    private int tipPostion=0;
    /**
     * Adapter index of the parent comment whose replies are being fetched; the id 6 reply adds
     * them under the item at this index.
     */
    private int positionComment=0;
    private boolean isLoadReplyComment=true;
    /**
     * Chooses what a send posts: 1 is a top-level comment, 2 is a reply to the parent at
     * commentPosition, and 3 is a reply to the reply at commentPosition.
     */
    private int commentType=1;
    /**
     * Request code for the author page; that page's result carries is_follow.
     */
    private int result_author_follow=123;
    /**
     * True makes the next comment reply replace the list and finish the pull-refresh; false makes
     * it append and finish the load-more.
     */
    private boolean isCommentRefresh=true;
    private GoldTaskView gold_task_view;


    /**
     * Hand-off slot between startActivity and the new instance; initDatas copies it and clears it
     * again.
     */
    public static List<DDDCarFriendBean.DataBean.ArticleBean> transList;

    /**
     * Passes the list and the category through static fields instead of the Intent; only the start
     * position goes in as an extra.
     */
    public static void startActivity(Context context, String classifyids, List<DDDCarFriendBean.DataBean.ArticleBean> list, int position) {
        Intent intent = new Intent(context, DDDVideoPageActivity.class);
        transList = list;
        classifyid = classifyids;
        intent.putExtra("position", position);
        context.startActivity(intent);

    }

    /**
     * Sends only the position; videoList is whatever transList holds when initDatas runs.
     */
    public static void startActivity(Context context, int position) {
        Intent intent = new Intent(context, DDDVideoPageActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_page);
        StatusBarCompat.translucentStatusBar(this, true);
        EventBus.getDefault().register(this);
        // Built before initViews because the pager adapter is constructed with this detector.
        mGestureDetector = new GestureDetector(this, new MyGestureDetector());
        // The order matters: initDatas fills videoList and mInitPosition, which initViews needs
        // for the adapter and refresh flags; initEven and initComment use views that initViews
        // finds.
        initDatas();
        initViews();
        initEven();
        initComment();
        initPlayerSDK();
        setSoftKeyBoardListener();
        // Registers for call-state changes; onDestroy removes this registration.
        TelephonyUtil.getInstance().setOnTelephoneListener(this);
        TelephonyUtil.getInstance().initPhoneListener();
        // Holds the calling thread for 300 ms before onCreate returns; an interruption is only
        // printed.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads horizontal flings on the page views and turns them into navigation.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY)
        {


            // For example, a touch that starts at x=400 and ends at x=320 moved 80, which is over
            // 50, so it is a left swipe and opens the current video's author page; ending at x=480
            // is the mirror case and closes the activity. Moves of 50 or less, and vertical
            // flings, do neither but are still consumed by returning true.
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
                // 作者详情页面

                Intent intent = new Intent(DDDVideoPageActivity.this, AuthorDetailsActivity.class);
                videoBean = videoList.get(mCurrentPosition);
                intent.putExtra("authorid", videoBean.getUserid());
                // Started for a result so that onActivityResult can match the follow button to the
                // follow state chosen on that page.
                startActivityForResult(intent, result_author_follow);
            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
                finish();
            }

            return true;
        }
    }

    /**
     * Routes the sheet's close button, the bottom input bar, the keyboard mask and the send button
     * to onClick; it must run after initViews has found them.
     */
    private void initEven() {
        iv_close.setOnClickListener(this);
        ll_bottom_send.setOnClickListener(this);
        tv_shape2.setOnClickListener(this);
        tv_send_content.setOnClickListener(this);
    }

    private void initComment() {

        // Starts with no data; the empty view shows the "no replies yet" placeholder until a
        // comment page arrives.
        expCommentAdapter = new ExpCommentAdapter(this, null);
        expCommentAdapter.setOnItemChildClickListener(this);
        View commentEmpty = LayoutInflater.from(DDDVideoPageActivity.this).inflate(R.layout.item_empty_layout_center, null);
        TextView tv_empty_layout = commentEmpty.findViewById(R.id.tv_empty_layout);
        tv_empty_layout.setText("还没人回复，快来抢沙发");
        expCommentAdapter.setEmptyView(commentEmpty);

        rv_commit.setAdapter(expCommentAdapter);
        expCommentAdapter.bindToRecyclerView(rv_commit);


    }

    private void initPlayerSDK() {

        // Jumps to the tapped video once the adapter is set; the player for that page is attached
        // through updateCurrentView, either from the page listener or from addVideoInfoView once
        // the adapter has created it.
        mVerticalViewPager.setCurrentItem(mInitPosition);
    }

    private void initViews() {

        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        refresh_comment = findViewById(R.id.refresh_comment);
        gold_task_view = findViewById(R.id.gold_task_view);

        // Pulling down calls onRefresh, which reloads the feed, and pulling up calls onLoadMore,
        // which extends it; the page listener enables each one only at the matching end of the
        // list.
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        RefreshFooter classicsFooter = new ClassicsFooter(this);
        smart_refresh_layout.setRefreshFooter(classicsFooter);
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);

        refresh_comment.setRefreshFooter(new ClassicsFooter(this));
        refresh_comment.setRefreshHeader(new ClassicsHeader(this));
        // Load-more for comments uses the uuid of the last parent comment in the flat list as its
        // cursor, reaching it through a trailing footer or reply when needed.
        refresh_comment.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isCommentRefresh=false;
                // Worked cases: for [P1, F1, P2, R2a, R2b, F2] the last item is a footer and the
                // one before it is reply R2b, so its parent P2 supplies the cursor; for [P1, P2]
                // the last item is parent P2, which is used directly.
                if(expCommentAdapter.getData().size()>0){
                    MultiItemEntity multiItemEntity1 = expCommentAdapter.getData().get(expCommentAdapter.getData().size() - 1);

                    // item types: 0 parent comment, 1 reply, 2 footer
                    if (multiItemEntity1.getItemType()==ExpCommentAdapter.TYPE_FOOTER) {
                        MultiItemEntity multiItemEntity = expCommentAdapter.getData().get(expCommentAdapter.getData().size() - 2);
                        if (multiItemEntity.getItemType() == ExpCommentAdapter.TYPE_CHILD) {
                            CommentListBean.DataBean.ReplyBean replyBean = (CommentListBean.DataBean.ReplyBean) multiItemEntity;
                            int parentPosition = expCommentAdapter.getParentPosition(replyBean);
                            ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                            loadArticleDetail(commentBean.getComment_uuid());
                        } else if (multiItemEntity.getItemType() == ExpCommentAdapter.TYPE_PARENT) {
                            ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) multiItemEntity;
                            loadArticleDetail(commentBean.getComment_uuid());
                        }
                    } else if (multiItemEntity1.getItemType() == ExpCommentAdapter.TYPE_PARENT) {
                        ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) multiItemEntity1;
                        loadArticleDetail(commentBean.getComment_uuid());
                    }
                }else{

                    // With no comments there is nothing to page after, so the load-more animation
                    // is closed at once.
                    refresh_comment.finishLoadMore(true);
                }


            }
        });
        // An empty uuid asks for the first comment page, and isCommentRefresh=true makes that
        // reply replace the list.
        refresh_comment.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isCommentRefresh=true;
                loadArticleDetail("");
            }
        });
        et_context = findViewById(R.id.et_context);
        et_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so whitespace-only input keeps the gray send background.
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
        tv_shape1.setOnClickListener(this);
        findViewById(R.id.player_iv_back).setOnClickListener(view -> finish());
        rv_commit = findViewById(R.id.rv_commit);
        rv_commit.setLayoutManager(new LinearLayoutManager(this));


        mTXCloudVideoView = findViewById(R.id.player_cloud_view);
        mIvCover = findViewById(R.id.player_iv_cover);
        mVerticalViewPager = findViewById(R.id.vertical_view_pager);
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;

                // With 5 videos: position 0 enables only pull-to-refresh, position 4 enables only
                // load-more, and positions 1 to 3 disable both. The feed can therefore be
                // refreshed only at the top and extended only at the bottom.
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
                // Switches playback and view references to the newly selected page.
                updateCurrentView();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                return;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                return;
            }
        });

        // The adapter reports page clicks, likes, follows and player creation back to this
        // activity, and uses the shared detector for swipes.
        mPagerAdapter = new DDDMyPagerAdapter(this, videoList, DDDVideoPageActivity.this, mGestureDetector);
        mPagerAdapter.setOnClickListener(this);
        mVerticalViewPager.setAdapter(mPagerAdapter);
        // Applies the same end-of-list rule as onPageSelected, once, for the start page.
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
     * Rebinds the per-page views that like, follow, close and play events write to, then hands
     * playback from the old player to the new one.
     */
    private void updateCurrentView() {
        PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mCurrentPosition);
        if (playerInfo != null) {
            View viewGroup = playerInfo.viewGroup;
            // get the reference of TXCloudVideoView and ImageView in the VideoView;
            mIvCover = viewGroup.findViewById(R.id.player_iv_cover);
            mTXCloudVideoView = viewGroup.findViewById(R.id.player_cloud_view);
            tv_zan_adapter = viewGroup.findViewById(R.id.tv_zan);
            lb_follow_adapter = viewGroup.findViewById(R.id.lb_follow);
            tv_comment_adapter = viewGroup.findViewById(R.id.tv_comment);
            iv_pause_page = viewGroup.findViewById(R.id.iv_pause_page);

        }
        // The outgoing player is rewound and paused before mTXVodPlayer is replaced, so returning
        // to that page starts from the beginning.
        if (mTXVodPlayer != null) {
            mTXVodPlayer.seek(0);
            mTXVodPlayer.pause();
        }
        // When the page has no PlayerInfo yet, mTXVodPlayer still points at the paused old player;
        // addVideoInfoView calls this method again once that page's player exists.
        if (playerInfo != null) {
            mTXVodPlayer = playerInfo.vodPlayer;
            mTXVodPlayer.resume();
            // Recording is keyed by the PlayerInfo hash and the article uuid; onPause or the end
            // of playback stops it with the same key.
            GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(),playerInfo.article_uuid);
        }
    }

    /**
     * Copies transList into a new ArrayList, so later changes to the caller's list do not reach
     * videoList, and then drops the static reference. The position defaults to 0.
     */
    private void initDatas() {
        Intent intent = getIntent();
        if (transList != null) {
            videoList = new ArrayList<>(transList);
            transList = null;
        } else {
            videoList = new ArrayList<>();
            finish();
        }
        mInitPosition = intent.getIntExtra("position", 0);
    }

    private void loadVideoListData(String article_uuid) {
        // Request id 7. An empty article_uuid asks for the first page; a uuid asks for the videos
        // after that article.
        isLoadding = true;
        Working.getVideoList(this, 7,classifyid, article_uuid, this);
    }

    /**
     * Unlike updateCurrentView, it does not rewind or pause the previous player; it is used after
     * a refresh, where doneSuccess has already paused it.
     */
    private void startPlayVideo(int position) {
        PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(position);
        if (playerInfo != null) {
            mTXCloudVideoView = playerInfo.playerView;
            mIvCover = playerInfo.coverImageView;

            playerInfo.vodPlayer.resume();
            mTXVodPlayer = playerInfo.vodPlayer;
            GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(),playerInfo.article_uuid);
        }
    }

   /**
    * Set by onRefresh and onLoadMore, it tells the id 7 reply and its failure handlers whether the
    * feed is being replaced or extended.
    */
   private boolean isRefresh;

    @Override
    public void doneSuccess(int requestId, String body) {

        Log.e("jiazai", "1111111111111____" + isRefresh);
        Log.e("jiazai", "1111111111111____" + requestId);


        if (requestId == 7) {
            // Stops the audible player before the page list changes under it.
            if (mTXVodPlayer != null && mTXVodPlayer.isPlaying()) {
                Log.e(TAG, "doneSuccess pause mCurrentPosition==== " + mCurrentPosition);
                mTXVodPlayer.pause();
            }
            isLoadding = false;
            Gson gson = new Gson();
            DDDCarFriendBean carFriendBean = gson.fromJson(body, DDDCarFriendBean.class);

            List<DDDCarFriendBean.DataBean.ArticleBean> list = carFriendBean.getData().getArticle();
            Log.e("jiazai", "1111111111111" + isRefresh);
            // On refresh, videoList is cleared and refilled in place, the adapter gets the new
            // list, and playback restarts on item 0.
            if (isRefresh) {


                smart_refresh_layout.finishRefresh(true);
                videoList.clear();
                videoList.addAll(list);
                mPagerAdapter.setNewData(videoList);
                startPlayVideo(0);
            } else {

                // On load-more, the new videos are appended to the adapter and the pager steps
                // forward one page, so onPageSelected then switches players to the first new
                // video.
                smart_refresh_layout.finishLoadMore(true);
                mPagerAdapter.addData(list);
                int currentItem = mVerticalViewPager.getCurrentItem();
                currentItem++;
                mVerticalViewPager.setCurrentItem(currentItem);
                Log.e(TAG, "doneSuccess current mCurrentPosition==== " + mCurrentPosition);
            }


        } else if (requestId == 14) {


        } else if (requestId == 1) {
            // Id 1 is the article detail with one page of comments; it also closes the loading
            // dialog that send opened.
            loadingDialog.dismiss();

            Gson gson = new Gson();

            ArticledetailBean articledetailBean = gson.fromJson(body, ArticledetailBean.class);

            List<ArticledetailBean.DataBean.CommentBean> comment = articledetailBean.getData().getComment();

            articleCommentNum = articledetailBean.getData().getArticle().getComment_num();
            // The header shows the server's total comment count, not the number of rows loaded.
            tv_comment_all_num.setText("全部评论" + "(" + articleCommentNum + ")");
            List<MultiItemEntity> list = new ArrayList<>();
            // Flattens each parent and, when it has replies, adds a collapsed footer after it.
            // Comments A with comment_num "0" and B with "3" give [A, B, footer "展开3条回复"].
            for (int i = 0; i < comment.size(); i++) {
                ArticledetailBean.DataBean.CommentBean commentBean = comment.get(i);
                list.add(commentBean);

                if (!commentBean.getComment_num().equals("0")) {
                    CommentFootBean commentFootBean = new CommentFootBean();
                    commentFootBean.setTip("------展开" + commentBean.getComment_num() + "条回复");
                    commentFootBean.setReply_is_over("0");
                    list.add(commentFootBean);
                }

            }
            // isCommentRefresh, set by the action that started this request, chooses between
            // replacing and appending.
            if(isCommentRefresh){
                refresh_comment.finishRefresh(true);
                expCommentAdapter.setNewData(list);
            }else{
                expCommentAdapter.addData(list);
                refresh_comment.finishLoadMore(true);
            }

        } else if (requestId == 6) {
            // Id 6 is one page of replies for the parent at positionComment, requested from the
            // footer at tipPostion.
            Gson gson = new Gson();
            CommentListBean commentListBean = gson.fromJson(body, CommentListBean.class);
            List<CommentListBean.DataBean.ReplyBean> reply = commentListBean.getData().getReply();


            CommentFootBean footBean = (CommentFootBean) expCommentAdapter.getData().get(tipPostion);
            // reply_is_over "1" means this was the last page, so the footer turns into a collapse
            // link; otherwise it offers more replies and stays "0", so the next tap fetches the
            // next page.
            if (commentListBean.getData().getReply_is_over().equals("1")) {
                footBean.setTip("------收起");
                footBean.setReply_is_over("1");

            } else {
                footBean.setTip("展开更多回复");
                footBean.setReply_is_over("0");

            }
            expCommentAdapter.notifyItemChanged(tipPostion);

            MultiItemEntity multiItemEntity = expCommentAdapter.getData().get(positionComment);


            // 0: parent comment
            if (multiItemEntity.getItemType() == ExpCommentAdapter.TYPE_PARENT) {
                ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) multiItemEntity;
                int parentPosition = expCommentAdapter.getParentPosition(multiItemEntity);
                // When the parent is already expanded, its replies are on screen, so each new
                // reply is added both to its sub-items and straight into the adapter's flat list.
                if (commentBean.isExpanded()) {
                    List subItems = commentBean.getSubItems();
                    Log.e(TAG, "subItems.size(): " + subItems.size());

                    for (int i = 0; i < reply.size(); i++) {
                        CommentListBean.DataBean.ReplyBean replyBean = reply.get(i);

                        commentBean.addSubItem(replyBean);

                        int replys = subItems.size();
                        expCommentAdapter.addData(parentPosition + replys, replyBean);
                    }


                } else {


                    // When the parent is collapsed, only replies its sub-items do not already
                    // contain are added, going by the list's contains check; expand then inserts
                    // all sub-items under the parent at once.
                    for (int i = 0; i < reply.size(); i++) {
                        CommentListBean.DataBean.ReplyBean replyBean = reply.get(i);

                        Log.e(TAG, "getComment_content: " + replyBean.getComment_content());
                        List subItems = commentBean.getSubItems();
                        if (subItems == null || subItems.size() == 0) {
                            Log.e(TAG, "subItems==null&&subItems.size()==0: ");
                            commentBean.addSubItem(replyBean);
                        } else {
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

        }else if(requestId==3){
            // Id 3 means a comment was posted; the list reloads from the first page, and that
            // reply closes the loading dialog.
            isCommentRefresh=true;

            loadArticleDetail("");

        }
    }

    @Override
    public void doneFailed(int requestId, String body, String errMsg) {
        // If a video-list request fails, isLoadding is cleared and the refresh or load-more
        // animation is closed as failed.
        if (requestId == 7) {
            isLoadding = false;
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }

        } else if (requestId == 14) {


        } else if (requestId == 1) {
            loadingDialog.dismiss();
            // Closes whichever comment animation the request started, as a failure.
            if(isCommentRefresh){
                refresh_comment.finishRefresh(false);
            }else{
                refresh_comment.finishLoadMore(false);
            }
        } else if (requestId == 3) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void networkError(int requestId) {
        // Handles a dropped connection the same way doneFailed handles a server error.
        if (requestId == 7) {
            isLoadding = false;
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }

        } else if (requestId == 14) {


        } else if (requestId == 1) {
            loadingDialog.dismiss();
            if(isCommentRefresh){
                refresh_comment.finishRefresh(false);
            }else{
                refresh_comment.finishLoadMore(false);
            }

        } else if (requestId == 3) {
            loadingDialog.dismiss();
        }

    }

    /**
     * ---------------------------------------
     * 负责设置点播事件回调
     * --------------------------------------
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {

        if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            int width = param.getInt(TXLiveConstants.EVT_PARAM1);
            int height = param.getInt(TXLiveConstants.EVT_PARAM2);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {

            // Recording is stopped only if the finished player belongs to the current page; true
            // is passed here, while onPause passes false.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (playerInfo != null) {
                if (playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                    GoldTaskManager.getInstance().stopRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid, true);
                }
            }
            // Resumes the same player, so a video loops when it ends.
            restartPlay();

        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {

            // Looked up by player object, because these events can come from any page's player,
            // not only the current one.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null) {
                playerInfo.isBegin = true;
            }
            // Only the active player hides the cover and pause icon and shows the non-Wi-Fi
            // notice; other pages keep their cover.
            if (mTXVodPlayer == player) {
                Log.e(TAG, "onPlayEvent, 视频I帧到达，开始播放 " + player);
                mIvCover.setVisibility(View.GONE);
                iv_pause_page.setVisibility(View.GONE);
                if (NoWifyNotifyManager.isNeedShowNoWifi()) {
                    T.showShort("当前非WIFI网络，请注意流量消耗");
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            if (mTXVodPlayer == player) {
                Log.e(TAG, "onPlayEvent, 准备完成 " + player);
                // Only the current page's player is resumed when it becomes ready; this branch
                // never resumes players of other pages.
                mTXVodPlayer.resume();
                PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
                if (playerInfo != null) {
                    if (playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                        GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(),playerInfo.article_uuid);
                    }
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {

            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null) {
                // The cover is hidden here only once isBegin was set by a first I-frame, so it is
                // not removed before a frame can be drawn.
                if (playerInfo.isBegin) {
                    mIvCover.setVisibility(View.GONE);
                    iv_pause_page.setVisibility(View.GONE);
                    Log.e(TAG, "onPlayEvent,开始播放 ");
                    if (NoWifyNotifyManager.isNeedShowNoWifi()) {
                        T.showShort("当前非WIFI网络，请注意流量消耗");
                    }
                }
            }


        } else if (event < 0) {
            // Negative event codes are only logged; there is no retry and no message to the user.
            if (mTXVodPlayer == player) {
                Log.e(TAG, "onPlayEvent, event prepared, player = " + player);
            }
            Log.e(TAG, "onPlayEvent: " + event);
        }

    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    /**
     * Restarts the current player after it ends and starts gold-task recording again for the
     * current page.
     */
    private void restartPlay() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();

            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (playerInfo != null) {
                if (playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                    GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(),playerInfo.article_uuid);
                }
            }
        }
    }

    /**
     * ---------------------------------------
     * 负责监听手机来电状态
     * ---------------------------------------
     */
    @Override
    public void onRinging() {
        if (mTXVodPlayer != null) {
            // During a ringing or answered call the video keeps playing but is muted; onIdle turns
            // the sound back on.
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
     * ---------------------------------------
     * 负责设置各种生命周期
     * ---------------------------------------
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the view, the player and gold recording, mirroring what onPause paused and
        // stopped.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }

        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (playerInfo != null) {
                if (playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                    GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(),playerInfo.article_uuid);
                }
            }

        }
        if(gold_task_view!=null){
            gold_task_view.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }


        if (mTXVodPlayer != null) {
            // Pauses the active player and stops its recording with false, so leaving the screen
            // ends the record without counting a full play.
            mTXVodPlayer.pause();
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (playerInfo != null) {
                if (playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                    GoldTaskManager.getInstance().stopRecordGoldTask(playerInfo.hashCode(),playerInfo.article_uuid,false);
                }
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video view, the live-room manager and the adapter, then stops the last
        // active player and clears its frame. The phone and EventBus registrations made in
        // onCreate are removed last.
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
        //移除电话监听
        TelephonyUtil.getInstance().uninitPhoneListener();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing when no player has become active.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {

            mTXVodPlayer.stopPlay(clearLastFrame);
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_head:
                videoBean = videoList.get(position);
                // Users who are live open their live room, and everyone else opens the author
                // page. The live-room manager is created once, reused, and destroyed in onDestroy.
                if (videoBean.isOnlive()) {
                    if (goLiveRoomManager == null) {
                        goLiveRoomManager = new GoLiveRoomManager(this);
                    }
                    goLiveRoomManager.goIntoLiveRoom(videoBean.getUserid());
                } else {
                    Intent intent = new Intent(this, AuthorDetailsActivity.class);
                    intent.putExtra("authorid", videoBean.getUserid());
                    startActivityForResult(intent, result_author_follow);
                }
                break;
            case R.id.tv_share:
                videoBean = videoList.get(position);

                // Marks this page as the share source, so onGetWxShareMessage logs only shares
                // started here.
                MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_VIDEODEPAGE;
                String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + videoBean.getArticle_uuid();
                List<String> titleimg = videoBean.getTitleimg();
                // The first title image is the share thumbnail; with none, an empty string is
                // passed.
                if (titleimg != null && titleimg.size() != 0) {
                    sharePopWindow = new SharePopWindow(this, shareUrl, videoBean.getTitle(), videoBean.getContent_intro(), titleimg.get(0));
                } else {
                    sharePopWindow = new SharePopWindow(this, shareUrl, videoBean.getTitle(), videoBean.getContent_intro(), "");

                }
                sharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, false);
                break;
            case R.id.tv_zan:

                Log.e(TAG, "onItemClick: tv_zan " + position);
                break;
            case R.id.tv_comment:
                // Opens the comment sheet for the video on the current page.
                showCommitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLikeListener(LikeButton likeButton, boolean isLiked, int position) {
        // The like is toggled locally before the server answers. like_num "12" with is_like "1"
        // becomes "0" and 11; with is_like "0" it becomes "1" and 13. Integer.parseInt throws if
        // like_num is not a plain integer.
        videoBean = videoList.get(position);
        String likeNum = videoBean.getLike_num();
        Log.e(TAG, "like_num: " + likeNum);


        int num = 0;
        if (videoBean.getIs_like().equals("1")) {
            videoBean.setIs_like("0");
            num = Integer.parseInt(likeNum) - 1;
        } else {
            videoBean.setIs_like("1");
            num = Integer.parseInt(likeNum) + 1;
        }
        // The same request, id 14, is sent for like and unlike, and its success reply is ignored.
        Working.getArticlelike(this, 14, videoBean.getArticle_uuid(), "", this);
        // tv_zan_adapter is the counter updateCurrentView bound for the current page.
        tv_zan_adapter.setText(num + "");
        videoBean.setLike_num(num + "");
    }


    @Override
    public void onFollowListener(LikeButton likeButton, boolean isLiked, int position) {
        // Following only goes one way here: is_follow is set to "1" and request id 5 is sent.
        videoBean = videoList.get(position);
        videoBean.setIs_follow("1");
        Working.getUsersetFollowRequest(this, 5, videoBean.getUserid(), this);
        // The follow button of the current page is hidden only after the like animation ends, so
        // the animation can finish first.
        likeButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                Log.e(TAG, "onAnimationEnd: ");
                lb_follow_adapter.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void addVideoInfoView(int index, PlayerInfo playerInfo) {
        if (mCurrentPosition == index) {
            if (!playerInfo.vodPlayer.equals(mTXVodPlayer)) {
                this.updateCurrentView();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sharePopWindow != null && sharePopWindow.getWbShareHandler() != null) {
            // Weibo share results go to the share window's handler, credited to videoBean's
            // article.
            sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(this, videoBean.getArticle_uuid(), ""));
        }

        Log.e(TAG, "resultCode: " + resultCode);
        if (sharePopWindow != null && sharePopWindow.getTencent() != null) {
            // QQ and Qzone share results are routed with the shared video's article uuid.
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                Tencent tencent = sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(this, videoBean.getArticle_uuid(), ""));

            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent tencent = sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(this, videoBean.getArticle_uuid(), ""));
            }
        } else {
            Log.e(TAG, "sharePopWindow.getTencent()==null: ");
        }


        // The author page reports the follow state: "1" hides the current page's follow button and
        // anything else shows it, and videoBean records it. Without result data, nothing changes.
        if (requestCode == result_author_follow) {
            if(data==null){
                return;
            }
            String is_follow = data.getStringExtra("is_follow");
            if(is_follow.equals("1")){
                lb_follow_adapter.setVisibility(View.GONE);
            }else{
                lb_follow_adapter.setVisibility(View.VISIBLE);
            }
            videoBean.setIs_follow(is_follow);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean bean) {
        if (MyApplication.SHARE_WX_EVEN == MyApplication.SHARE_WX_VIDEODEPAGE) {
            Working.getUserShareLogRequest(DDDVideoPageActivity.this, 69, videoBean.getArticle_uuid(), "", bean.getStatus(), "1", this);
        }

    }

    /**
     * Request id 1 for the current page's article. An empty comment_uuid gets the first page;
     * otherwise the uuid of the last loaded parent is the cursor.
     */
    private void loadArticleDetail(String comment_uuid) {
        Working.getArticleDetail(DDDVideoPageActivity.this, "classifyid", 1, videoList.get(mCurrentPosition).getArticle_uuid()
                , "", "", comment_uuid, this);
    }

    public void showCommitDialog() {
        // Shows the mask, slides the sheet in, and always reloads comments from the first page.
        tv_shape1.setVisibility(View.VISIBLE);
        showAction = AnimationUtils.loadAnimation(DDDVideoPageActivity.this, R.anim.actionsheet_dialog_in);
        commit.startAnimation(showAction);
        commit.setVisibility(View.VISIBLE);
        isCommentRefresh=true;
        loadArticleDetail("");


    }

    /**
     * Adapter index of the comment being replied to, read when send is pressed.
     */
    private int commentPosition;
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_content_child:
            case R.id.tv_nickname_child:
                // Tapping a reply's text or name sets up a reply to that reply; the index is kept
                // until send.
                commentType=3;
                commentPosition = position;
                CommentListBean.DataBean.ReplyBean replyBean = (CommentListBean.DataBean.ReplyBean) expCommentAdapter.getData().get(commentPosition);
                et_context.setHint("回复 @"+replyBean.getUser_nickname());
                SoftKeyHideShow.HideShowSoftKey(DDDVideoPageActivity.this);
                break;
            case R.id.ll_zan_parent:
                ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(position);
                // Toggled locally, redrawn at once, and sent as request id 2. like_num "5" with
                // is_like "1" becomes "0" and 4. parseInt throws on a non-numeric count.
                int likenum = Integer.parseInt(commentBean.getLike_num());
                if (commentBean.getIs_like().equals("1")) {

                    commentBean.setIs_like("0");
                    likenum--;
                } else {
                    likenum++;
                    commentBean.setIs_like("1");

                }
                commentBean.setLike_num("" + likenum);
                expCommentAdapter.notifyItemChanged(position);
                Working.getCommentlikeRequest(DDDVideoPageActivity.this, 2, commentBean.getComment_uuid(), "", this);
                break;
            case R.id.ll_zan_child:
                CommentListBean.DataBean.ReplyBean replyBeanZan = (CommentListBean.DataBean.ReplyBean) expCommentAdapter.getData().get(position);
                int likenum1 = Integer.parseInt(replyBeanZan.getLike_num());

                if (replyBeanZan.getIs_like().equals("1")) {
                    replyBeanZan.setIs_like("0");
                    likenum1--;
                } else {
                    replyBeanZan.setIs_like("1");
                    likenum1++;
                }
                replyBeanZan.setLike_num("" + likenum1);
                expCommentAdapter.notifyItemChanged(position);
                Working.getCommentlikeRequest(DDDVideoPageActivity.this, 2, replyBeanZan.getComment_uuid(), "", this);
                break;
            case R.id.tv_content_parent:
            case R.id.tv_nickname_parent:
                // Tapping a parent's text or name sets up a reply to that parent.
                commentType=2;
                commentPosition = position;
                ArticledetailBean.DataBean.CommentBean commentBeanParent = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(position);
                et_context.setHint("回复 @"+commentBeanParent.getUser_nickname());
                SoftKeyHideShow.HideShowSoftKey(DDDVideoPageActivity.this);
                break;
            case R.id.tv_tip:
                Log.e(TAG, "position: " + position);
                tipPostion = position;
                CommentFootBean commentFootBeanAll = (CommentFootBean) expCommentAdapter.getData().get(position);

                // "1" means all replies are shown and the footer reads collapse. The item just
                // above the footer is then the last reply, so its parent is found and collapsed,
                // and the footer text is rebuilt from the parent's comment_num.
                if (commentFootBeanAll.getReply_is_over().equals("1")) {
                    MultiItemEntity multiItemEntity1 = expCommentAdapter.getData().get(position - 1);
                    CommentListBean.DataBean.ReplyBean replyBean1 = (CommentListBean.DataBean.ReplyBean) multiItemEntity1;

                    int parentPosition = adapter.getParentPosition(replyBean1);
                    ArticledetailBean.DataBean.CommentBean commentBean1 = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                    isLoadReplyComment = false;
                    commentFootBeanAll.setReply_is_over("0");

                    commentFootBeanAll.setTip("------展开" + commentBean1.getComment_num() + "条回复");
                    expCommentAdapter.notifyItemChanged(position);
                    expCommentAdapter.collapse(parentPosition);
                } else {

                    // Otherwise the next batch is loaded. A parent just above the footer means no
                    // replies are shown yet, so the first page is fetched with an empty reply
                    // uuid; a reply there becomes the cursor for the next page.
                    MultiItemEntity multiItemEntity = expCommentAdapter.getData().get(position - 1);

                    // 0: parent comment, 1: reply
                    if (multiItemEntity.getItemType() == ExpCommentAdapter.TYPE_PARENT) {
                        Log.e(TAG, "TYPE_PARENT: ");
                        ArticledetailBean.DataBean.CommentBean commentBean1 = (ArticledetailBean.DataBean.CommentBean) multiItemEntity;
                        positionComment = position - 1;
                        loadReplyComment(commentBean1.getComment_uuid(), "");

                    } else if (multiItemEntity.getItemType() == ExpCommentAdapter.TYPE_CHILD) {
                        Log.e(TAG, "TYPE_CHILD: ");
                        CommentListBean.DataBean.ReplyBean replyBean1 = (CommentListBean.DataBean.ReplyBean) multiItemEntity;
                        positionComment = adapter.getParentPosition(replyBean1);
                        ArticledetailBean.DataBean.CommentBean commentBean1 = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(positionComment);
                        loadReplyComment(commentBean1.getComment_uuid(), replyBean1.getComment_uuid());

                    }
                }
                break;
            default:
                break;
        }

    }

    private void loadReplyComment(String comment_parent_uuid, String comment_reply_uuid) {
        // Request id 6. An empty reply uuid asks for the first page of replies under the parent.
        Working.getCommentReplyListRequest(DDDVideoPageActivity.this, 6, comment_parent_uuid, "", comment_reply_uuid, "", this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Closing the sheet, by the button or the mask, copies the latest count into the
                // current page's comment counter.
                tv_comment_adapter.setText(articleCommentNum);
                commit.setVisibility(View.GONE);
                tv_shape1.setVisibility(View.GONE);
                break;
            case R.id.ll_bottom_send:

                // The bottom input bar always starts a top-level comment.
                commentType=1;

                et_context.setHint("发表评论");
                SoftKeyHideShow.HideShowSoftKey(DDDVideoPageActivity.this);
                break;
            case R.id.tv_shape1:
                tv_comment_adapter.setText(articleCommentNum);
                commit.setVisibility(View.GONE);
                tv_shape1.setVisibility(View.GONE);
                break;
            case R.id.tv_shape2:
                // Tapping the mask over the video calls the same keyboard toggle used to open the
                // input.
                SoftKeyHideShow.HideShowSoftKey(DDDVideoPageActivity.this);
                break;
            case R.id.tv_send_content:
                // Without a login nothing is sent, and the typed text is kept.
                if(!Utils.checkLogin(DDDVideoPageActivity.this)){
                    return;
                }
                String content = et_context.getText().toString();
                if (content.trim().isEmpty()) {
                    T.showShort("请输入评论内容");
                } else {
                    SoftKeyHideShow.HideShowSoftKey(DDDVideoPageActivity.this);
                    // The input is cleared and the dialog shown before the request goes out. The
                    // dialog closes when the comment list reloads after id 3 succeeds.
                    et_context.setText("");
                    loadingDialog.show();

                    DDDCarFriendBean.DataBean.ArticleBean articleBean = videoList.get(mCurrentPosition);

                    // commentPosition is read now, so the list must not have changed since the
                    // reply target was tapped.
                    if(commentType==1){
                        Working.getCommentAddRequest(DDDVideoPageActivity.this, 3, content, articleBean.getArticle_uuid(), "", ""
                                , "", this);
                    }else if(commentType==2){
                        ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(commentPosition);
                        Working.getCommentAddRequest(DDDVideoPageActivity.this, 3, content, articleBean.getArticle_uuid(), commentBean.getComment_uuid(), ""
                                , "", this);
                    }else if(commentType==3){
                        // A reply to a reply sends both the parent's uuid, found through
                        // getParentPosition, and the reply's own uuid.
                        CommentListBean.DataBean.ReplyBean replyBean2 = (CommentListBean.DataBean.ReplyBean) expCommentAdapter.getData().get(commentPosition);
                        int parentPosition = expCommentAdapter.getParentPosition(replyBean2);
                        ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                        Working.getCommentAddRequest(DDDVideoPageActivity.this, 3, content, articleBean.getArticle_uuid(), commentBean.getComment_uuid(), replyBean2.getComment_uuid()
                                , "", this);

                    }
                }
                break;
        }
    }

    private void setSoftKeyBoardListener() {

        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ViewGroup.LayoutParams paramsGroup = rl_bottom.getLayoutParams();
                // Bottom padding equal to the keyboard height lifts the input row above the
                // keyboard; an 800 px keyboard gives 800 px of padding. Setting the layout params
                // again applies the change.
                rl_bottom.setPadding(0, 0, 0, height);
                rl_bottom.setLayoutParams(paramsGroup);

                rl_bottom.setVisibility(View.VISIBLE);
                tv_shape2.setVisibility(View.VISIBLE);
                et_context.setFocusable(true);
                et_context.setFocusableInTouchMode(true);
                et_context.setCursorVisible(true);
                et_context.requestFocus();
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard hides, the input row and mask are hidden and focus is turned
                // off, so the edit text stops taking focus.
                rl_bottom.setVisibility(View.GONE);
                tv_shape2.setVisibility(View.GONE);
                et_context.setFocusable(false);
                et_context.setFocusableInTouchMode(false);
                et_context.setCursorVisible(false);

            }
        });
        et_context.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard whenever the edit text is tapped.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        });
        et_context.setOnTouchListener(new View.OnTouchListener() {
            // Counts touch events on the edit text across calls.
            int flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap gives a down event (1) and an up event (2), so every second event turns
                // focus back on and resets the count. Returning false lets the click listener
                // still run.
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

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The cursor is the last video's uuid. Load-more is enabled only on the last page, so
        // videoList has entries here.
        isRefresh = false;
        loadVideoListData(videoList.get(videoList.size() - 1).getArticle_uuid());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // An empty cursor asks for the first page, and isRefresh makes the reply replace the feed.
        isRefresh = true;
        loadVideoListData("");
    }
}
