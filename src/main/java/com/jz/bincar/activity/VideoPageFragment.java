/*
 * Shows a vertically paged feed of short videos, where each page owns a Tencent VOD player held in
 * a PlayerInfo by MyPagerAdapter. Only one player is active at a time, and it is kept in
 * mTXVodPlayer. Selecting a page pauses the old player and resumes the new one, and gold-task
 * timers follow the same play, stop and lifecycle events. Pull-down and pull-up on the outer
 * refresh layout reload or extend the video list. A slide-in sheet lists comments, with expandable
 * replies, likes and posting. Network results all return through doneSuccess, doneFailed and
 * networkError, keyed by the request id passed to Working.
 */
package com.jz.bincar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import androidx.fragment.app.Fragment;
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
import com.jz.bincar.utils.TelephonyUtil;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.LoadingDialog;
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
import com.tencent.rtmp.TXLiveConstants;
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
 * The fragment is itself every listener it needs, so each event lands in one method here. In the
 * three network callbacks, handleId names the request: 7 is the video list, 1 is the article
 * detail with comments, 3 adds a comment, 6 loads a reply list, 14 likes the article, 2 likes a
 * comment, 5 follows an author and 69 logs a share.
 */
public class VideoPageFragment extends Fragment implements CallBackInterface,
        ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, MyPagerAdapter.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * The active player is not created here. It is borrowed from the selected page's PlayerInfo
     * and swapped in updateCurrentView and startPlayVideo. The lifecycle, phone-state and restart
     * handlers act on this one player.
     */
    private TXVodPlayer mTXVodPlayer;

    private MyPagerAdapter mPagerAdapter;
    private VerticalViewPager mVerticalViewPager;
    /**
     * Index of the selected pager page, set in onPageSelected. loadArticleDetail and comment
     * sending use it to choose which video's article the comments belong to.
     */
    private int mCurrentPosition = 0;
    /**
     * Inflated once and kept, so later onCreateView calls return the same tree with its players
     * and listeners instead of building a new one.
     */
    private View view;

    private static final String TAG = "VideoPageActivity";
    /**
     * This field and the five below point into the active page's layout. updateCurrentView rebinds
     * them, so they always refer to the page last made active.
     */
    private TextView tv_zan_adapter;
    private LikeButton lb_follow_adapter;
    private TextView tv_comment_adapter;
    private ImageView iv_pause_page;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * The fragment's own copy of the videos. The same list object is given to MyPagerAdapter, and
     * a refresh clears and refills it in place.
     */
    private List<VideoListBean.DataBean> videoList;
    private boolean isLoadding;
    /**
     * Start page read from the host activity's "position" extra, defaulting to 0.
     */
    private int mInitPosition;
    private ImageView mIvCover;
    private TXCloudVideoView mTXCloudVideoView;
    private SharePopWindow sharePopWindow;
    private VideoListBean.DataBean videoBean;
    private ExpCommentAdapter expCommentAdapter;
    private EditText et_context;
    private SmartRefreshLayout refresh_comment;
    /**
     * Static hand-off slot. initDatas copies it and then sets it to null, so a second fragment
     * finds it empty.
     */
    public static List<VideoListBean.DataBean> transList;
    public LoadingDialog loadingDialog;
    private GoldTaskView gold_task_view;
    /**
     * Adapter row of the expand/collapse footer last tapped. The request 6 result rewrites the tip
     * on that row.
     */
    private int tipPostion = 0;
    /**
     * Adapter row of the parent comment whose replies request 6 is loading. The result inserts the
     * replies under this row.
     */
    private int positionComment = 0;
    private boolean isLoadReplyComment = true;
    private GoLiveRoomManager goLiveRoomManager;
    /**
     * Decides what tv_send_content posts. 1 is a new comment on the article, 2 is a reply to the
     * parent comment at commentPosition, and 3 is a reply to the child reply at commentPosition.
     */
    private int commentType = 1;
    private int commentPosition;
    /**
     * Request code for the author page, matched in onActivityResult to bring back the follow
     * state.
     */
    private int result_author_follow = 123;
    /**
     * True when the next request 1 result should replace the comment list, false when it should be
     * appended as a further page.
     */
    private boolean isCommentRefresh = true;
    /**
     * Comment count text from the last article detail response. It is copied to the page's comment
     * label when the sheet closes.
     */
    private String articleCommentNum;
    /**
     * True for a pull-down reload and false for load-more. doneSuccess, doneFailed and
     * networkError use it for request 7 to choose which spinner to finish and whether to replace
     * or append.
     */
    private boolean isRefresh;
    private TextView tv_comment_all_num;
    private ImageView iv_close;
    private RecyclerView rv_commit;
    private View commit;
    private LinearLayout ll_bottom_send;
    private SoftKeyBoardListener softKeyBoardListener;
    private RelativeLayout rl_bottom;
    private Animation showAction;
    private TextView tv_shape1;
    private TextView tv_shape2;
    private RelativeLayout rl_dialog;
    /**
     * Opens the video screen, VideoPageActivity. The video list is handed over through its static
     * transList, not through the Intent; only the start position travels as the "position" extra.
     */
    public static void startActivity(Context context, List<VideoListBean.DataBean> list, int position) {
        Intent intent = new Intent(context, VideoPageActivity.class);
        VideoPageActivity.transList = list;
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Order matters on the first call. initDatas must fill videoList and mInitPosition before
     * initViews builds the adapter and reads videoList.size(). initViews must find the views
     * before initEven, initComment, initPlayerSDK and setSoftKeyBoardListener attach to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_video_page,container,false);
            StatusBarCompat.translucentStatusBar(getActivity(), true);
            initDatas();
            initViews();
            initEven();//事件
            initComment();
            initPlayerSDK();
            setSoftKeyBoardListener();
            // The listener is set before the phone-state listening starts, so ringing, off-hook
            // and idle states reach onRinging, onOffhook and onIdle.
            TelephonyUtil.getInstance().setOnTelephoneListener(this);
            TelephonyUtil.getInstance().initPhoneListener();
            // Needed for onGetWxShareMessage to receive WxShareBean events. It is paired with the
            // unregister in onDestroy.
            EventBus.getDefault().register(this);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }else{
            // A reused view may still hang under its old container. Android's addView throws if a
            // child already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
        }

        return view;
    }

    /**
     * Must run after initViews, because all four views it wires are looked up there.
     * tv_send_content is declared just below and stays null until initViews assigns it.
     */
    private void initEven() {
        iv_close.setOnClickListener(this);
        ll_bottom_send.setOnClickListener(this);
        tv_shape2.setOnClickListener(this);
        tv_send_content.setOnClickListener(this);
    }

    private TextView tv_send_content;

    /**
     * The adapter starts with no data, so the empty-state view shows a prompt until the first
     * request 1 result arrives. The adapter is both set on rv_commit and bound to it, and the
     * later expand, collapse and getParentPosition calls run against that list.
     */
    private void initComment() {
        expCommentAdapter = new ExpCommentAdapter(getActivity(), null);
        expCommentAdapter.setOnItemChildClickListener(this);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null);
        TextView tv_empty_layout = emptyView.findViewById(R.id.tv_empty_layout);
        tv_empty_layout.setText("还没人回复，快来抢沙发");
        expCommentAdapter.setEmptyView(emptyView);
        rv_commit.setAdapter(expCommentAdapter);
        expCommentAdapter.bindToRecyclerView(rv_commit);
    }
    /**
     * Only moves the pager to the start page. The players themselves live in MyPagerAdapter's
     * PlayerInfo entries.
     */
    private void initPlayerSDK() {
        mVerticalViewPager.setCurrentItem(mInitPosition);
    }



    /**
     * Wires two refresh layouts. smart_refresh_layout pages through videos, and refresh_comment
     * pages through comments in the sheet. It then builds the pager and sets which pull directions
     * the start page allows.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        refresh_comment = view.findViewById(R.id.refresh_comment);
        gold_task_view = view.findViewById(R.id.gold_task_view);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        new ClassicsFooter(getActivity());
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        refresh_comment.setRefreshFooter(new ClassicsFooter(getActivity()));
        refresh_comment.setRefreshHeader(new ClassicsHeader(getActivity()));
        // The next page of comments is asked for with the uuid of the last parent comment shown.
        // Rows come in three kinds, so the last row may be a footer, in which case the row before
        // it is examined, and a reply row is walked up to its parent. For example, with rows [P1,
        // F1, P2, C1, F2], the last row is footer F2, the row before is child C1, its parent is
        // P2, and P2's uuid is sent.
        refresh_comment.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isCommentRefresh = false;
                // 条目类型：0 父评论，1 子评论，2 展开/收起提示
                if (expCommentAdapter.getData().size() > 0) {
                    MultiItemEntity lastMultiItemEntity = expCommentAdapter.getData().get(expCommentAdapter.getData().size() - 1);
                    if (lastMultiItemEntity.getItemType() == ExpCommentAdapter.TYPE_FOOTER) {
                        MultiItemEntity cotumlastMultiItemEntity = expCommentAdapter.getData().get(expCommentAdapter.getData().size() - 2);
                        if (cotumlastMultiItemEntity.getItemType() == ExpCommentAdapter.TYPE_CHILD) {
                            CommentListBean.DataBean.ReplyBean replyBean = (CommentListBean.DataBean.ReplyBean) cotumlastMultiItemEntity;
                            int parentPosition = expCommentAdapter.getParentPosition(replyBean);
                            ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                            loadArticleDetail(commentBean.getComment_uuid());
                        } else if (cotumlastMultiItemEntity.getItemType() == ExpCommentAdapter.TYPE_PARENT) {
                            ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) cotumlastMultiItemEntity;
                            loadArticleDetail(commentBean.getComment_uuid());
                        }
                    } else if (lastMultiItemEntity.getItemType() == ExpCommentAdapter.TYPE_PARENT) {
                        ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) lastMultiItemEntity;
                        loadArticleDetail(commentBean.getComment_uuid());
                    }
                }else{
                    refresh_comment.finishLoadMore(true);

                }
            }
        });
        // An empty comment uuid asks for the first page. isCommentRefresh set to true makes the
        // result replace the list.
        refresh_comment.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isCommentRefresh = true;
                loadArticleDetail("");
            }


        });
        et_context = view.findViewById(R.id.et_context);
        // The send button turns red only once the trimmed input has text. An input of just spaces
        // keeps the gray background.
        et_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = et_context.getText().toString().trim();
                if (trim.isEmpty()){
                    tv_send_content.setBackgroundResource(R.drawable.shape_gray_bg);
                }else {
                    tv_send_content.setBackgroundResource(R.drawable.shape_red_corners);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_send_content = view.findViewById(R.id.tv_send_content);
        tv_shape2 = view.findViewById(R.id.tv_shape2);
        rl_bottom = view.findViewById(R.id.rl_bottom);
        iv_close = view.findViewById(R.id.iv_close);
        tv_comment_all_num = view.findViewById(R.id.tv_comment_all_num);
        ll_bottom_send = view.findViewById(R.id.ll_bottom_send);
        commit = view.findViewById(R.id.commit);
        tv_shape1 = view.findViewById(R.id.tv_shape1);
        tv_shape1.setOnClickListener(this);


        View backBtn = view.findViewById(R.id.player_iv_back);
        // The back arrow closes the whole host activity, not just this fragment.
        backBtn.setOnClickListener(v -> getActivity().finish());

        rv_commit = view.findViewById(R.id.rv_commit);
        rv_commit.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTXCloudVideoView = view.findViewById(R.id.player_cloud_view);
        mIvCover = view.findViewById(R.id.player_iv_cover);
        mVerticalViewPager = view.findViewById(R.id.vertical_view_pager);


        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e(TAG, "mVerticalViewPager, onPageScrolled position = " + position);

            }

            @Override
            public void onPageSelected(final int position) {
                Log.e(TAG, "mVerticalViewPager, onPageSelected position = " + position);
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
        // The adapter gets the same videoList object plus this fragment as its listener. Page
        // taps, likes, follows and ready players come back through onItemClick, onLikeListener,
        // onFollowListener and addVideoInfoView.
        mPagerAdapter = new MyPagerAdapter(getActivity(), videoList, this,null);
        mPagerAdapter.setOnClickListener(this);

        mVerticalViewPager.setAdapter(mPagerAdapter);

        // The same enable rule as onPageSelected is applied for the start page, so the pull
        // directions are right before any page-change callback runs.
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
     * Switches playback to the selected page. The overlay fields are rebound from that page's
     * layout. The old player is rewound and paused, so it starts from the beginning when its page
     * is shown again. The page's player is then resumed and its gold-task record is started under
     * the PlayerInfo hash and article uuid. If the adapter has no PlayerInfo for the position yet,
     * the old player is still paused and stays in mTXVodPlayer until addVideoInfoView calls back
     * here.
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
            mTXVodPlayer.seek(0);
            mTXVodPlayer.pause();
        }

        if (playerInfo != null) {
            mTXVodPlayer = playerInfo.vodPlayer;
            mTXVodPlayer.resume();
            GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
        }
    }


    /**
     * This takes a private copy of transList and then nulls the static reference, so a later
     * screen never sees an old list. If transList is already null, videoList starts empty. The
     * start position defaults to 0 when the extra is absent.
     */
    private void initDatas() {
        Intent intent = getActivity().getIntent();
        if (transList != null) {
            videoList = new ArrayList<>(transList);
            transList = null;
        } else {
            videoList = new ArrayList<>();
        }
        mInitPosition = intent.getIntExtra("position", 0);
    }

    /**
     * Request 7. An empty uuid asks for a fresh list, and the handler reads isRefresh to decide
     * whether to replace or append.
     */
    private void loadVideoListData(String article_uuid) {
        isLoadding = true;
        Working.getVideoList(getActivity(), 7, "", article_uuid, this);
    }

    /**
     * Makes the given page's player active and resumes it. Unlike updateCurrentView, it does not
     * rewind or pause the previous player and only rebinds the cover and video view fields.
     */
    private void startPlayVideo(final int position) {
        PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(position);
        if (playerInfo != null) {
            mTXCloudVideoView = playerInfo.playerView;
            mIvCover = playerInfo.coverImageView;
            playerInfo.vodPlayer.resume();
            mTXVodPlayer = playerInfo.vodPlayer;
            GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
        }
    }

    /**
     * Dispatches on the request id. Cases 7, 1 and 6 parse the JSON with Gson into their bean
     * types, and cases 3 and 14 use no body.
     */
    @Override
    public void doneSuccess(int handleId, String result) {
        switch (handleId) {
            case 7:
                // The active player is paused before the list changes, so it does not keep playing
                // while pages are replaced or added.
                if (mTXVodPlayer != null && mTXVodPlayer.isPlaying()) {
                    Log.e(TAG, "doneSuccess pause mCurrentPosition==== " + mCurrentPosition);
                    mTXVodPlayer.pause();
                }
                isLoadding = false;

                Gson gson = new Gson();
                VideoListBean videoListBean = gson.fromJson(result, VideoListBean.class);
                List<VideoListBean.DataBean> data = videoListBean.getData();

                // A refresh replaces both videoList and the adapter data and then makes page 0
                // active. Refresh is only enabled on page 0, so the pager already shows that page.
                if (isRefresh) {
                    smart_refresh_layout.finishRefresh(true);
                    videoList.clear();
                    videoList.addAll(data);
                    mPagerAdapter.setNewData(data);
                    startPlayVideo(0);
                } else {
                    // Load-more appends to the adapter and steps the pager one page down to the
                    // first new video. The resulting onPageSelected switches the player and
                    // recomputes the pull directions.
                    smart_refresh_layout.finishLoadMore(true);
                    mPagerAdapter.addData(data);

                    int currentItem = mVerticalViewPager.getCurrentItem();
                    mVerticalViewPager.setCurrentItem(currentItem + 1);
                    Log.e(TAG, "doneSuccess current mCurrentPosition==== " + mCurrentPosition);
                }

                break;
            case 3:
                //发布评论
                isCommentRefresh = true;
                loadArticleDetail("");
                break;
            case 1:
                loadingDialog.dismiss();
                Gson gson1 = new Gson();

                ArticledetailBean articledetailBean = gson1.fromJson(result, ArticledetailBean.class);
                // Flattens the comments into adapter rows. Each parent comment is followed by a
                // footer row whenever its reply count is not "0". For example, A with "2" replies
                // and B with "0" gives [A, footer with 2, B]. The footer's reply_is_over "0" marks
                // it as an expand row.
                List<ArticledetailBean.DataBean.CommentBean> comment = articledetailBean.getData().getComment();
                articleCommentNum = articledetailBean.getData().getArticle().getComment_num();
                tv_comment_all_num.setText("全部评论(" + articleCommentNum + ")");
                List<MultiItemEntity> res = new ArrayList<>();
                for (int i = 0; i < comment.size(); i++) {
                    ArticledetailBean.DataBean.CommentBean commentBean = comment.get(i);
                    res.add(commentBean);
                    if (!commentBean.getComment_num().equals("0")) {
                        CommentFootBean commentFootBean = new CommentFootBean();
                        commentFootBean.setTip("------展开" + commentBean.getComment_num() + "条回复");
                        commentFootBean.setReply_is_over("0");
                        res.add(commentFootBean);
                    }
                }
                // On a refresh the rows replace the list. On load-more they are appended after the
                // existing rows, including any expanded replies.
                if (isCommentRefresh) {
                    refresh_comment.finishRefresh(true);
                    expCommentAdapter.setNewData(res);
                } else {
                    expCommentAdapter.addData(res);
                    refresh_comment.finishLoadMore(true);
                }

                break;
            case 6:
                Gson gson2 = new Gson();
                CommentListBean commentListBean = gson2.fromJson(result, CommentListBean.class);
                List<CommentListBean.DataBean.ReplyBean> reply = commentListBean.getData().getReply();
                //评论回复的展开和回复操作
                CommentFootBean commentFootBean = (CommentFootBean) expCommentAdapter.getData().get(tipPostion);
                if (commentListBean.getData().getReply_is_over().equals("1")) {
                    commentFootBean.setTip("------收起");
                    commentFootBean.setReply_is_over("1");
                } else {
                    commentFootBean.setTip("展开更多回复");
                    commentFootBean.setReply_is_over("0");
                }
                expCommentAdapter.notifyItemChanged(tipPostion);
                MultiItemEntity multiItemEntity = expCommentAdapter.getData().get(positionComment);
                if (multiItemEntity.getItemType() == ExpCommentAdapter.TYPE_PARENT) {
                    ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) multiItemEntity;
                    int parentPosition = expCommentAdapter.getParentPosition(multiItemEntity);
                    // When the parent is already expanded, each reply is added as a sub-item and
                    // inserted at parentPosition plus the new sub-item count. If parentPosition is
                    // 3 and two replies sit at rows 4 and 5, the third reply goes to 3 + 3 = 6,
                    // before the footer.
                    if (commentBean.isExpanded()) {
                        List subItems = commentBean.getSubItems();
                        Log.e(TAG, "subItems.size(): " + subItems.size());
                        for (int i = 0; i < reply.size(); i++) {
                            CommentListBean.DataBean.ReplyBean replyBean = reply.get(i);
                            commentBean.addSubItem(replyBean);
                            int count = subItems.size();
                            expCommentAdapter.addData(parentPosition + count, replyBean);
                        }
                    } else {
                        //新的回复列表
                        for (int i = 0; i < reply.size(); i++) {
                            final CommentListBean.DataBean.ReplyBean replyBean = reply.get(i);
                            Log.e(TAG, "getComment_content: " + replyBean.getComment_content());
                            final List subItems = commentBean.getSubItems();
                            //如果第一次点击展开评论

                            if (subItems == null || subItems.size() == 0) {
                                Log.e(TAG, "subItems==null&&subItems.size()==0: ");//刷新

                                commentBean.addSubItem(replyBean);
                            } else if (!commentBean.getSubItems().contains(replyBean)) {
                                Log.e(TAG, "!!!!contains: ");
                                commentBean.addSubItem(replyBean);
                            } else {
                                Log.e(TAG, "contains");
                                Log.e(TAG, "subItems.size: " + subItems.size());
                            }
                        }
                        expCommentAdapter.expand(parentPosition);
                    }
                }

                break;
            case 14:

                break;
        }
    }

    @Override
    public void doneFailed(int handleId, String errStr, String showMessage) {
        switch (handleId) {
            case 7:
                isLoadding = false;
                if (isRefresh) {
                    smart_refresh_layout.finishRefresh(false);
                } else {
                    smart_refresh_layout.finishLoadMore(false);
                }
                break;
            case 3:
                loadingDialog.dismiss();
                break;
            case 1:
                loadingDialog.dismiss();
                if (isCommentRefresh) {
                    refresh_comment.finishRefresh(false);
                } else {
                    refresh_comment.finishLoadMore(false);
                }
                break;
            case 6:
                break;
            case 14:

                break;
        }
    }

    @Override
    public void networkError(int handleId) {
        switch (handleId) {
            case 7:
                isLoadding = false;
                if (isRefresh) {
                    smart_refresh_layout.finishRefresh(false);
                } else {
                    smart_refresh_layout.finishLoadMore(false);
                }
                break;
            case 3:
                loadingDialog.dismiss();
                break;
            case 1:
                loadingDialog.dismiss();
                if (isCommentRefresh) {
                    refresh_comment.finishRefresh(false);
                } else {
                    refresh_comment.finishLoadMore(false);
                }
                break;
            case 6:
                break;
            case 14:

                break;
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            param.getInt("EVT_PARAM1");
            param.getInt("EVT_PARAM2");
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            PlayerInfo currentPlayInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (currentPlayInfo != null && currentPlayInfo.vodPlayer.equals(mTXVodPlayer)) {
                GoldTaskManager.getInstance().stopRecordGoldTask(currentPlayInfo.hashCode(),currentPlayInfo.article_uuid,true);
            }

            restartPlay();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null) {
                playerInfo.isBegin = true;
            }

            if (mTXVodPlayer == player) {
                Log.e(TAG, "onPlayEvent, 视频I帧到达，开始播放 " + player);
                mIvCover.setVisibility(View.GONE);
                iv_pause_page.setVisibility(View.GONE);
                if(NoWifyNotifyManager.isNeedShowNoWifi()){
                    com.jz.bincar.utils.T.showShort("当前非WIFI网络，请注意流量消耗");
                }
            }

        } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            // Only the active player starts automatically once prepared. Other pages' players are
            // not resumed here.
            if (mTXVodPlayer == player) {
                Log.e(TAG, "onPlayEvent, 准备完成 " + player);
                mTXVodPlayer.resume();//自动播放
                PlayerInfo currentPlayInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
                if (currentPlayInfo != null && currentPlayInfo.vodPlayer.equals(mTXVodPlayer)) {
                    GoldTaskManager.getInstance().startRecordGoldTask(currentPlayInfo.hashCode(),currentPlayInfo.article_uuid);
                }
            }

        }else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // Later play-begin events, for example after a resume, hide the cover only for a
            // player whose first frame has already arrived. This avoids showing a blank video
            // view.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null && playerInfo.isBegin) {
                mIvCover.setVisibility(View.GONE);
                iv_pause_page.setVisibility(View.GONE);
                Log.e(TAG, "onPlayEvent,开始播放 ");

                if(NoWifyNotifyManager.isNeedShowNoWifi()){
                    com.jz.bincar.utils.T.showShort("当前非WIFI网络，请注意流量消耗");
                }
            }

        }

        //播放错误，比如地址找不到、网络断开导致播放失败等
        else if (event < 0) {
            if (mTXVodPlayer == player) {
                Log.e(TAG, "onPlayEvent, event prepared, player = " + player);
            }
            Log.e(TAG, "onPlayEvent: " + event);
        }

    }


    /**
     * Resumes the active player after it ends and starts a new gold-task record if it still
     * belongs to the current page.
     */
    private void restartPlay() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
            PlayerInfo currentPlayInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (currentPlayInfo != null && currentPlayInfo.vodPlayer.equals(mTXVodPlayer)) {
                GoldTaskManager.getInstance().startRecordGoldTask(currentPlayInfo.hashCode(), currentPlayInfo.article_uuid);
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }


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

    @Override
    public void onStart() {
        super.onStart();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }

        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
            PlayerInfo currentPlayInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (currentPlayInfo != null && currentPlayInfo.vodPlayer.equals(mTXVodPlayer)) {
                GoldTaskManager.getInstance().startRecordGoldTask(currentPlayInfo.hashCode(), currentPlayInfo.article_uuid);
            }
        }
        if (gold_task_view != null) {
            gold_task_view.onResume();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }

        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
            PlayerInfo currentPlayInfo = mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem());
            if (currentPlayInfo != null && currentPlayInfo.vodPlayer.equals(mTXVodPlayer)) {
                GoldTaskManager.getInstance().stopRecordGoldTask(currentPlayInfo.hashCode(),currentPlayInfo.article_uuid,false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        if (goLiveRoomManager != null) goLiveRoomManager.destory();
        mPagerAdapter.onDestroy();
        stopPlay(true);
        mTXVodPlayer = null;
        TelephonyUtil.getInstance().uninitPhoneListener();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The flag is passed straight to the player's stopPlay and controls whether the last frame
     * stays on screen.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastFrame);
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.tv_share:
                //分享链接
                //如果是视频
                videoBean = videoList.get(position);

                // The share target flag lets onGetWxShareMessage log WeChat shares only when they
                // started from this screen.
                MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_VIDEODEPAGE;
                String article_uuid = videoBean.getArticle_uuid();
                String url = MyUrl.H5_BASE_URL + "article/web/" + article_uuid;

                List<String> titleimg = videoBean.getTitleimg();
                // The share card uses the first title image, or an empty image string when the
                // video has none.
                if (titleimg == null || titleimg.size() == 0) {
                    sharePopWindow = new SharePopWindow(getActivity(), url, videoBean.getTitle(), videoBean.getContent_intro(), "");
                } else {

                    sharePopWindow = new SharePopWindow(getActivity(), url, videoBean.getTitle(), videoBean.getContent_intro(), titleimg.get(0));
                }
                sharePopWindow.showAtLocation(view,
                        Gravity.BOTTOM, 0, 0, false);
                break;
            case R.id.iv_head:
                //跳转到主页
                videoBean = videoList.get(position);


                // An author who is live opens the live room. Otherwise the author page opens for a
                // result, and onActivityResult syncs the follow button from it.
                if (videoBean.isOnlive()) {//进入直播间
                    if (goLiveRoomManager == null)
                        goLiveRoomManager = new GoLiveRoomManager(getActivity());
                    goLiveRoomManager.goIntoLiveRoom(videoBean.getUserid());
                } else {
                    Intent intent = new Intent(getActivity(), AuthorDetailsActivity.class);
                    intent.putExtra("authorid", videoBean.getUserid());
                    startActivityForResult(intent, result_author_follow);
                }
                break;

            case R.id.tv_comment:
                //开始请求评论
                showCommitDialog();
                break;
            case R.id.tv_zan:
                Log.e(TAG, "onItemClick: " + "tv_zan " + position);
                break;

        }
    }

    @Override
    public void onLikeListener(LikeButton likeButton, boolean isLike, int position) {
        videoBean = videoList.get(position);
        String like_num_str = videoBean.getLike_num();
        Log.e(TAG, "like_num: " + like_num_str);
        int like_num = 0;
        if (videoBean.getIs_like().equals("1")) {
            videoBean.setIs_like("0");
            like_num = Integer.parseInt(like_num_str) - 1;
        } else {
            videoBean.setIs_like("1");
            like_num = Integer.parseInt(like_num_str) + 1;
        }

        Working.getArticlelike(getActivity(), 14, videoBean.getArticle_uuid(), "", this);
        tv_zan_adapter.setText(like_num + "");

        videoBean.setLike_num(like_num + "");
    }

    @Override
    public void onFollowListener(LikeButton likeButton, boolean isLike, int position) {
        videoBean = videoList.get(position);
        videoBean.setIs_follow("1");
        Working.getUsersetFollowRequest(getActivity(), 5, videoBean.getUserid(), this);
        likeButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                Log.e(TAG, "onAnimationEnd: ");
                lb_follow_adapter.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void addVideoInfoView(int pos, PlayerInfo playerInfo) {
        if (mCurrentPosition == pos && !playerInfo.vodPlayer.equals(mTXVodPlayer)) {
            updateCurrentView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sharePopWindow != null && sharePopWindow.getWbShareHandler() != null) {
            sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(getActivity(), videoBean.getArticle_uuid(), ""));


        }
        Log.e(TAG, "resultCode: " + resultCode);
        if (sharePopWindow != null && sharePopWindow.getTencent() != null) {
            // QQ 分享回调
            if (requestCode == Constants.REQUEST_QQ_SHARE) {

                Tencent tencent = sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(getActivity(), videoBean.getArticle_uuid(), ""));
            }

            // QQ 空间分享回调
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent tencent = sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(getActivity(), videoBean.getArticle_uuid(), ""));
            }
        }else {
            Log.e(TAG, "sharePopWindow.getTencent()==null: " );
        }
        if (requestCode == result_author_follow) {
            // The author page may return without data, for example when backed out of, and then
            // the follow button keeps its state.
            if (data == null) {
                return;
            }
            String is_follow = data.getStringExtra("is_follow");
            if (is_follow.equals("1")) {
                lb_follow_adapter.setVisibility(View.GONE);
            } else {
                lb_follow_adapter.setVisibility(View.VISIBLE);
            }
            videoBean.setIs_follow(is_follow);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareBean) {
        if (MyApplication.SHARE_WX_EVEN == MyApplication.SHARE_WX_VIDEODEPAGE) {
            Working.getUserShareLogRequest(getActivity(), 69, videoBean.getArticle_uuid(), "", wxShareBean.getStatus(), "1", this);

        }
    }

    /**
     * Request 1 for the current page's article. An empty comment uuid gives the first page, and a
     * parent comment uuid gives the page after it.
     */
    private void loadArticleDetail(String comment_uuid) {
        VideoListBean.DataBean dataBean = videoList.get(mCurrentPosition);
        Working.getArticleDetail(getActivity(), 1, dataBean.getArticle_uuid(), "", "", comment_uuid, this);
    }

    /**
     * Shows the dimming layer and slides the comment sheet in, then reloads its comments from the
     * first page as a refresh.
     */
    public void showCommitDialog() {

        tv_shape1.setVisibility(View.VISIBLE);
        showAction = AnimationUtils.loadAnimation(getActivity(), R.anim.actionsheet_dialog_in);
        commit.startAnimation(showAction);
        commit.setVisibility(View.VISIBLE);
        isCommentRefresh = true;
        loadArticleDetail("");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_content_child:
            case R.id.tv_nickname_child:
                //点击回复子评论
                commentType = 3;
                commentPosition = position;
                CommentListBean.DataBean.ReplyBean replyBean = (CommentListBean.DataBean.ReplyBean) expCommentAdapter.getData().get(commentPosition);
                //发表评论
                et_context.setHint("回复 @" + replyBean.getUser_nickname());
                //弹出键盘
                SoftKeyHideShow.HideShowSoftKey(getActivity());
                break;
            case R.id.tv_content_parent:
            case R.id.tv_nickname_parent:
                //点击回复父评论
                commentType = 2;
                commentPosition = position;
                ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(commentPosition);
                //发表评论
                et_context.setHint("回复 @" + commentBean.getUser_nickname());
                //弹出键盘
                SoftKeyHideShow.HideShowSoftKey(getActivity());
                break;
            case R.id.ll_zan_parent:
                // Comment likes follow the same optimistic toggle as video likes. The row is
                // redrawn at once, and request 2 is sent without waiting.
                ArticledetailBean.DataBean.CommentBean commentBean1 = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(position);
                int like_num = Integer.parseInt(commentBean1.getLike_num());
                if (commentBean1.getIs_like().equals("1")) {
                    commentBean1.setIs_like("0");
                    like_num--;
                } else {
                    like_num++;
                    commentBean1.setIs_like("1");
                }
                commentBean1.setLike_num(like_num + "");
                expCommentAdapter.notifyItemChanged(position);
                Working.getCommentlikeRequest(getActivity(), 2, commentBean1.getComment_uuid(), "", this);
                break;

            case R.id.ll_zan_child:
                CommentListBean.DataBean.ReplyBean replyBean1 = (CommentListBean.DataBean.ReplyBean) expCommentAdapter.getData().get(position);
                int like_num_child = Integer.parseInt(replyBean1.getLike_num());
                if (replyBean1.getIs_like().equals("1")) {
                    replyBean1.setIs_like("0");
                    like_num_child--;
                } else {
                    replyBean1.setIs_like("1");
                    like_num_child++;
                }
                replyBean1.setLike_num(like_num_child + "");
                expCommentAdapter.notifyItemChanged(position);
                Working.getCommentlikeRequest(getActivity(), 2, replyBean1.getComment_uuid(), "", this);
                break;
            case R.id.tv_tip:
                Log.e(TAG, "position: " + position);
                // The footer is remembered so the request 6 result can update its tip.
                tipPostion = position;
                CommentFootBean commentFootBean = (CommentFootBean) expCommentAdapter.getData().get(position);
                // A footer with reply_is_over "1" is a collapse row, and the row above it is the
                // last reply shown. The parent is found from that reply, the footer returns to an
                // expand row with the total count, and the parent is collapsed. Returning here
                // skips the load below.
                if (commentFootBean.getReply_is_over().equals("1")) {
                    //表示收起
                    MultiItemEntity replyBean2 = expCommentAdapter.getData().get(position - 1);
                    int parentPosition = adapter.getParentPosition((CommentListBean.DataBean.ReplyBean) replyBean2);
                    ArticledetailBean.DataBean.CommentBean commentBean2 = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                    isLoadReplyComment = false;
                    commentFootBean.setReply_is_over("0");
                    commentFootBean.setTip("------展开" + commentBean2.getComment_num() + "条回复");
                    expCommentAdapter.notifyItemChanged(position);
                    // 收起的position是父评论的位置
                    expCommentAdapter.collapse(parentPosition);
                    return;
                }
                // 条目类型：0 父评论，1 子评论
                MultiItemEntity multiItemEntity = expCommentAdapter.getData().get(position - 1);
                if (multiItemEntity.getItemType() == ExpCommentAdapter.TYPE_PARENT) {
                    Log.e(TAG, "TYPE_PARENT: ");
                    ArticledetailBean.DataBean.CommentBean articleComment = (ArticledetailBean.DataBean.CommentBean) multiItemEntity;
                    positionComment = position - 1;
                    loadReplyComment(articleComment.getComment_uuid(), "");
                } else if (multiItemEntity.getItemType() == ExpCommentAdapter.TYPE_CHILD) {
                    Log.e(TAG, "TYPE_CHILD: ");
                    CommentListBean.DataBean.ReplyBean replyBean2 = (CommentListBean.DataBean.ReplyBean) multiItemEntity;
                    int parentPosition = adapter.getParentPosition(replyBean2);
                    ArticledetailBean.DataBean.CommentBean commentBean2 = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                    positionComment = parentPosition;
                    loadReplyComment(commentBean2.getComment_uuid(), replyBean2.getComment_uuid());
                }
                break;
        }
    }

    /**
     * Request 6. The first argument is the parent comment uuid, and the comment_uuid is the last
     * reply already shown, or empty for the first page.
     */
    private void loadReplyComment(String article_uuic, String comment_uuid) {
        Working.getCommentReplyListRequest(getActivity(), 6, article_uuic, "", comment_uuid, "", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bottom send area resets the target to a new comment on the article before the
            // keyboard opens.
            case R.id.ll_bottom_send:
                //点击发表状态的评论
                commentType = 1;
                //发表评论
                et_context.setHint("发表评论");
                //弹出键盘
                SoftKeyHideShow.HideShowSoftKey(getActivity());
                break;
            case R.id.iv_close:
                // Closing the sheet by the X or the dimming layer copies the latest comment count
                // onto the page's comment label.
                tv_comment_adapter.setText(articleCommentNum);
                commit.setVisibility(View.GONE);
                tv_shape1.setVisibility(View.GONE);
                break;
            case R.id.tv_shape1:
                tv_comment_adapter.setText(articleCommentNum);
                commit.setVisibility(View.GONE);
                tv_shape1.setVisibility(View.GONE);
                break;
            case R.id.tv_shape2:
                // tv_shape2 is made visible only while the keyboard is up, and tapping it toggles
                // the keyboard again.
                SoftKeyHideShow.HideShowSoftKey(getActivity());

                break;
            case R.id.tv_send_content:
                // The user must be logged in before anything is sent.
                if(!Utils.checkLogin(getActivity())){
                    return;
                }
                //点击键盘的评论发表
                String text = et_context.getText().toString();
                if (text.isEmpty()) {
                    com.jz.bincar.utils.T.showShort("请输入评论内容");
                    return;
                }
                // The input is cleared and the loading dialog is shown before the request. For
                // success the dialog is dismissed by the request 1 reload that request 3 triggers,
                // and for a failure by the request 3 branch.
                SoftKeyHideShow.HideShowSoftKey(getActivity());
                et_context.setText("");
                loadingDialog.show();
                VideoListBean.DataBean dataBean = videoList.get(mCurrentPosition);
                // The comment type picks the parent and reply uuids. Type 1 sends neither, type 2
                // sends the tapped parent, and type 3 sends the tapped reply's parent plus the
                // reply itself.
                if (commentType == 1) {
                    //点击发表状态的评论
                    //文章评论
                    Working.getCommentAddRequest(getActivity(), 3, text, dataBean.getArticle_uuid(), "", "", "", this);
                } else if (commentType == 2) {
                    //回复评论
                    //点击回复父评论
                    ArticledetailBean.DataBean.CommentBean commentBean = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(commentPosition);
                    Working.getCommentAddRequest(getActivity(), 3, text, dataBean.getArticle_uuid(), commentBean.getComment_uuid(), "", "", this);

                } else if (commentType == 3) {

                    //回复回复评论
                    //点击回复子评论
                    CommentListBean.DataBean.ReplyBean replyBean = (CommentListBean.DataBean.ReplyBean) expCommentAdapter.getData().get(commentPosition);
                    int parentPosition = expCommentAdapter.getParentPosition(replyBean);
                    ArticledetailBean.DataBean.CommentBean commentBean2 = (ArticledetailBean.DataBean.CommentBean) expCommentAdapter.getData().get(parentPosition);
                    Working.getCommentAddRequest(getActivity(), 3, text, dataBean.getArticle_uuid(), commentBean2.getComment_uuid(), replyBean.getComment_uuid(), "", this);
                }
                break;
        }
    }

    private void setSoftKeyBoardListener() {
        // Keyboard visibility drives the input bar. When the keyboard shows, rl_bottom is padded
        // by the keyboard height so the bar sits above it and the field takes focus. When the
        // keyboard hides, the bar is hidden and the field is made unfocusable again.
        softKeyBoardListener = new SoftKeyBoardListener(getActivity());
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ViewGroup.LayoutParams layoutParams = rl_bottom.getLayoutParams();
                rl_bottom.setPadding(0, 0, 0, height);

                rl_bottom.setLayoutParams(layoutParams);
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
        et_context.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onClick(View v) {
                // A tap on the field toggles the keyboard through the input method service.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Counts touch events and makes the field focusable again on every second one. A tap gives
        // at least a down and an up event. Returning false lets the click listener above still
        // run.
        et_context.setOnTouchListener(new View.OnTouchListener() {
            //第一次点击的时候无法弹出键盘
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

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        loadVideoListData(videoList.get(videoList.size() - 1).getArticle_uuid());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        loadVideoListData("");
    }
}
