/*
 * Shows one comment with its replies, and lets the user follow the comment's author, like the
 * comment, and open a screen to reply. initData sends one list request through Working. The
 * Handler's case 7 stores the result in commentBean, fills the header, the row of like avatars and
 * replyList, and builds the adapter over that same list. Later Handler cases 5 and 6 update the
 * follow and like state in place. Replies posted elsewhere arrive as a sticky EventBus event and
 * are appended to replyList. The destroyed flag stops Handler work after the activity is torn
 * down.
 */
package com.jz.bincar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jz.bincar.R;
import com.jz.bincar.adapter.CommentPeopleListAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.bean.CommentListBean;
import com.jz.bincar.bean.IsOkBean;
import com.jz.bincar.bean.eventbean.CommentAddListBean;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.MyListview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

/**
 * Expects the Intent extras "commentid" and "article_uuid". It is its own click listener for the
 * follow icon, the like icon, the input bar and the sort icon.
 */
public class CommentPeopleListActivity extends Activity implements View.OnClickListener {

    private LinearLayout mLlBottomLayout;
    private LinearLayout mLlInputText;
    private ImageView mIvZan;
    private ImageView mIvSend;
    private ImageView mIvCommentListClose;
    private TextView mTvCommentListTitle;
    private ImageView mIvCommentListTyps;
    private ImageView mIvHead;
    private ImageView mIvVip;
    private ImageView mIvFollow;
    private TextView mTvNickname;
    private TextView mTvNewsText;
    private TextView mTvTime;
    private LinearLayout mLlPeopleBody;
    private ImageView mIvPeopleOne;
    private ImageView mIvPeopleTwo;
    private ImageView mIvPeopleThree;
    private ImageView mIvPeopleFour;
    private TextView mTvPeopleNum;
    private LinearLayout mLlZan;
    private ImageView mIvLouzhuZan;
    private TextView mTvLouzhuZanNum;
    private MyListview mMlvPeopleBody;
    /**
     * Read from the "commentid" extra and sent with the list request. Not read anywhere else in
     * this class.
     */
    private String commentid;
    private String userId;
    /**
     * Null until case 7 of the Handler creates it. Later code that calls notifyDataSetChanged
     * relies on that having happened.
     */
    private CommentPeopleListAdapter listAdapter;
    private PullToRefreshScrollView ptrlv_comment_scroll_body;
    /**
     * Only forwarded to the input screen, as "articleUuid".
     */
    private String article_uuid;
    /**
     * Shown by case 7 when there are no replies, and hidden again when onMessageEvent appends one.
     */
    private ImageView iv_people_list_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData sets listeners and the refresh mode
        // on views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_people_list);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Paired with the unregister in onDestroy. Because onMessageEvent is a sticky subscriber,
        // a matching event that was already posted is delivered as part of this registration.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        mLlBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        mLlInputText = (LinearLayout) findViewById(R.id.ll_input_text);
        mIvZan = (ImageView) findViewById(R.id.iv_zan);
        mIvSend = (ImageView) findViewById(R.id.iv_send);
        mIvCommentListClose = (ImageView) findViewById(R.id.iv_comment_list_close);
        mTvCommentListTitle = (TextView) findViewById(R.id.tv_comment_list_title);
        mIvCommentListTyps = (ImageView) findViewById(R.id.iv_comment_list_typs);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mIvVip = (ImageView) findViewById(R.id.iv_vip);
        mIvFollow = (ImageView) findViewById(R.id.iv_follow);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvNewsText = (TextView) findViewById(R.id.tv_news_text);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mLlPeopleBody = (LinearLayout) findViewById(R.id.ll_people_body);
        mIvPeopleOne = (ImageView) findViewById(R.id.iv_people_one);
        mIvPeopleTwo = (ImageView) findViewById(R.id.iv_people_two);
        mIvPeopleThree = (ImageView) findViewById(R.id.iv_people_three);
        mIvPeopleFour = (ImageView) findViewById(R.id.iv_people_four);
        mTvPeopleNum = (TextView) findViewById(R.id.tv_people_num);
        mLlZan = (LinearLayout) findViewById(R.id.ll_zan);
        mIvLouzhuZan = (ImageView) findViewById(R.id.iv_louzhu_zan);
        mTvLouzhuZanNum = (TextView) findViewById(R.id.tv_louzhu_zan_num);
        mMlvPeopleBody = (MyListview) findViewById(R.id.mlv_people_body);
        iv_people_list_empty = (ImageView) findViewById(R.id.iv_people_list_empty);
        ptrlv_comment_scroll_body = (PullToRefreshScrollView) findViewById(R.id.ptrlv_comment_scroll_body);
        // Only these four views route through onClick(View); the close button gets its own
        // listener in initData.
        mIvFollow.setOnClickListener(this);
        mIvZan.setOnClickListener(this);
        mLlInputText.setOnClickListener(this);
        mIvCommentListTyps.setOnClickListener(this);
    }

    private PopupWindow listTypePopupWindow;
    private TextView tv_sort_time, tv_sort_zan;
    private ImageView iv_sort_time, iv_sort_zan;
    private int like_num;
    private CommentListBean.DataBean commentBean;

    private void initData() {
        // The user id is read from the application object and sent with every request this screen
        // makes.
        userId = ((MyApplication) getApplication()).userId;
        Intent intent = getIntent();
        commentid = intent.getStringExtra("commentid");
        article_uuid = intent.getStringExtra("article_uuid");
        // The answer to this request is read in case 7 of the Handler, which casts msg.obj to
        // CommentListBean.
        Working.getCommentList(CommentPeopleListActivity.this, userId, commentid, handler);
        mIvCommentListClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The popup is built once here and reused each time the sort icon is tapped.
        initListTypePopWindow();
        // Only pulling up from the bottom of the scroll view starts a refresh.
        ptrlv_comment_scroll_body.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        MyUtils.setPullDownLayout(ptrlv_comment_scroll_body);
        ptrlv_comment_scroll_body.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Neither callback loads data. Each one only ends the refresh animation after 500
                // ms, so the list stays as it is.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrlv_comment_scroll_body.onRefreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrlv_comment_scroll_body.onRefreshComplete();
                    }
                }, 500);
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_comment_list_typs://点击展开列表排序类型
                // Any failure to show the popup is swallowed, so the tap just does nothing.
                try {
                    listTypePopupWindow.showAsDropDown(mIvCommentListTyps, 0, 0);
                } catch (Exception e) {
                }

                break;
            case R.id.iv_follow:
                // Before case 7 has stored commentBean these taps do nothing, because there is no
                // author id yet.
                if (commentBean != null) {
                    Working.getFollowUser(CommentPeopleListActivity.this, userId, commentBean.getUser_id(), handler);
                }
                break;
            case R.id.iv_zan:
                if (commentBean != null) {
                    // Case 6 of the Handler, where like results are read, treats arg2 of 0 as this
                    // main comment and updates the header icons and counter instead of a reply
                    // row.
                    Working.sendCommentZan(CommentPeopleListActivity.this, userId, commentBean.getComment_uuid(), "", handler, 0, 0);
                }
                break;
            case R.id.ll_input_text:
                if (commentBean == null) {
                    break;
                }
                // The reply screen gets the comment uuid under the "authorid" key, isAuthor false
                // and type "commentType". This lets it reply to this comment rather than to the
                // article.
                Intent intent = new Intent(CommentPeopleListActivity.this, InformationInPutActivity.class);
                intent.putExtra("articleUuid", article_uuid);
                intent.putExtra("authorid", commentBean.getComment_uuid());
                intent.putExtra("isAuthor", false);
                intent.putExtra("authorName", commentBean.getUser_nickname());
                intent.putExtra("type", "commentType");
                startActivity(intent);
                break;
        }
    }

    @SuppressLint("NewApi")
    private void initListTypePopWindow() {
        // Inflated with no parent, and the window wraps its content, so its size comes from the
        // layout file.
        View portraitLayout = LayoutInflater.from(this).inflate(R.layout.pop_people_list_type, null);
        listTypePopupWindow = new PopupWindow(portraitLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_sort_time = portraitLayout.findViewById(R.id.iv_sort_time);
        tv_sort_time = portraitLayout.findViewById(R.id.tv_sort_time);
        // Picking a sort row only closes the popup and swaps which row is highlighted. replyList
        // keeps its order and no request is sent.
        portraitLayout.findViewById(R.id.ll_sort_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listTypePopupWindow.dismiss();
                iv_sort_time.setImageResource(R.mipmap.comment_type_time_true);
                tv_sort_time.setTextColor(getResources().getColor(R.color.zhengce_color));

                iv_sort_zan.setImageResource(R.mipmap.comment_type_zan_false);
                tv_sort_zan.setTextColor(getResources().getColor(R.color.black));
            }
        });
        iv_sort_zan = portraitLayout.findViewById(R.id.iv_sort_zan);
        tv_sort_zan = portraitLayout.findViewById(R.id.tv_sort_zan);
        // This mirrors the time row: the like row is highlighted and the time row is reset to
        // black with its unselected icon.
        portraitLayout.findViewById(R.id.ll_sort_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listTypePopupWindow.dismiss();
                iv_sort_zan.setImageResource(R.mipmap.comment_type_zan_true);
                tv_sort_zan.setTextColor(getResources().getColor(R.color.zhengce_color));

                iv_sort_time.setImageResource(R.mipmap.comment_type_time_fals);
                tv_sort_time.setTextColor(getResources().getColor(R.color.black));
            }
        });
        // A touch outside the popup closes it.
        listTypePopupWindow.setOutsideTouchable(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, handleMessage drops every message. Runnables queued with postDelayed are not
        // filtered by this flag and still run.
        destroyed = true;
        // The isRegistered check keeps the unregister call from running when no registration is in
        // place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. Only events whose type is "commentPeopleList" are handled; others
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 5)
    public void onMessageEvent(CommentAddListBean messageData) {
        if ("commentPeopleList".equals(messageData.getCommentType())) {
            CommentListBean.DataBean.ReplyBean depBean = messageData.getCommentPeopleListBean();
            // Appends the new reply to the list the adapter shares, so the notify call below is
            // enough to show it.
            replyList.add(replyList.size(), depBean);
            listAdapter.notifyDataSetChanged();
            // Moves the list's selection to the new last row.
            mMlvPeopleBody.setSelection(listAdapter.getCount() - 1);
            iv_people_list_empty.setVisibility(View.GONE);
            // After 1200 ms the outer ScrollView is scrolled to the bottom, where the appended
            // reply sits. The list is nested inside that scroll view.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrlv_comment_scroll_body.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 1200);

        }
    }
    private boolean destroyed;
    /**
     * This one list object is shared with the adapter. Case 7 and onMessageEvent append to it, and
     * case 6 indexes into it with msg.arg1.
     */
    private List<CommentListBean.DataBean.ReplyBean> replyList = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that creates it. This field is set
     * while the activity is being constructed on the main thread, so handleMessage can touch
     * views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 7:
                    CommentListBean commentBeans = ((CommentListBean) msg.obj);
                    // getData may return null. Each block below checks commentBean before using
                    // it.
                    commentBean = commentBeans.getData();

                    if (commentBean != null && commentBean.getReply() != null) {
                        // addAll appends to replyList rather than replacing its contents.
                        replyList.addAll(commentBean.getReply());
                    }
                    if (commentBean != null && commentBean.getLike_num() != null) {
                        // Parsed once so that case 6 can step the count, e.g. "12" becomes 12.
                        like_num = Integer.parseInt(commentBean.getLike_num());
                    }

                    if (commentBean != null) {

                        // The reply count is put in front of the localized title text.
                        mTvCommentListTitle.setText(commentBean.getReply_num() + getResources().getString(R.string.pop_comment_list_title));
                        // The author's avatar is circle-cropped. The default head image is shown
                        // while loading and if loading fails.
                        Glide.with(CommentPeopleListActivity.this).load(commentBean.getUser_headimg()).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvHead);
                        // Only "0" shows the not-followed icon. Any other value, including null,
                        // shows the followed icon.
                        if ("0".equals(commentBean.getIs_follow())) {
                            mIvFollow.setImageResource(R.mipmap.news_follow_false);
                        } else {
                            mIvFollow.setImageResource(R.mipmap.news_follow_true);
                        }
                        mTvNickname.setText(commentBean.getUser_nickname());
                        mTvNewsText.setText(commentBean.getComment_content());
                        mTvTime.setText(commentBean.getCreate_time());
                        // The same like-count string fills both the summary line and the counter
                        // next to the like icon.
                        mTvPeopleNum.setText(commentBean.getLike_num() + getResources().getString(R.string.pop_zan_num));
                        mTvLouzhuZanNum.setText(commentBean.getLike_num());
                        // Same rule as follow: only "0" shows the un-liked icon.
                        if ("0".equals(commentBean.getIs_like())) {
                            mIvLouzhuZan.setImageResource(R.mipmap.information_zan_false);
                        } else {
                            mIvLouzhuZan.setImageResource(R.mipmap.information_zan_true);
                        }

                        // replyList is set when the activity is created, so the size check is what
                        // decides. With no replies the empty image is shown.
                        if (replyList == null || replyList.size() == 0) {
                            iv_people_list_empty.setVisibility(View.VISIBLE);
                        }
                        // The adapter gets the same replyList and this Handler. Changes made here
                        // or in case 6 appear after notifyDataSetChanged.
                        listAdapter = new CommentPeopleListAdapter(CommentPeopleListActivity.this, replyList, commentBean.getComment_uuid(), handler);
                        mMlvPeopleBody.setAdapter(listAdapter);

                        // If there is no avatar list, the four avatar views keep whatever
                        // visibility the layout gives them.
                        if (commentBean.getLike_user_headimg() != null) {
                            // Sizes of four or more show the first four avatars.
                            switch (commentBean.getLike_user_headimg().size()) {
                                case 0:
                                    // INVISIBLE rather than GONE, so empty slots still take up
                                    // space and the row keeps its width.
                                    mIvPeopleOne.setVisibility(View.INVISIBLE);
                                    mIvPeopleTwo.setVisibility(View.INVISIBLE);
                                    mIvPeopleThree.setVisibility(View.INVISIBLE);
                                    mIvPeopleFour.setVisibility(View.INVISIBLE);
                                    break;
                                case 1:
                                    mIvPeopleOne.setVisibility(View.VISIBLE);
                                    mIvPeopleTwo.setVisibility(View.INVISIBLE);
                                    mIvPeopleThree.setVisibility(View.INVISIBLE);
                                    mIvPeopleFour.setVisibility(View.INVISIBLE);
                                    Glide.with(CommentPeopleListActivity.this).load(commentBean.getLike_user_headimg().get(0)).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvPeopleOne);
                                    break;
                                case 2:
                                    mIvPeopleOne.setVisibility(View.VISIBLE);
                                    mIvPeopleTwo.setVisibility(View.VISIBLE);
                                    mIvPeopleThree.setVisibility(View.INVISIBLE);
                                    mIvPeopleFour.setVisibility(View.INVISIBLE);
                                    Glide.with(CommentPeopleListActivity.this).load(commentBean.getLike_user_headimg().get(0)).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvPeopleOne);
                                    Glide.with(CommentPeopleListActivity.this).load(commentBean.getLike_user_headimg().get(1)).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvPeopleTwo);
                                    break;
                                case 3:
                                    mIvPeopleOne.setVisibility(View.VISIBLE);
                                    mIvPeopleTwo.setVisibility(View.VISIBLE);
                                    mIvPeopleThree.setVisibility(View.VISIBLE);
                                    mIvPeopleFour.setVisibility(View.INVISIBLE);
                                    Glide.with(CommentPeopleListActivity.this).load(commentBean.getLike_user_headimg().get(0)).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvPeopleOne);
                                    Glide.with(CommentPeopleListActivity.this).load(commentBean.getLike_user_headimg().get(1)).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvPeopleTwo);
                                    Glide.with(CommentPeopleListActivity.this).load(commentBean.getLike_user_headimg().get(2)).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvPeopleThree);
                                    break;
                                default:
                                    mIvPeopleOne.setVisibility(View.VISIBLE);
                                    mIvPeopleTwo.setVisibility(View.VISIBLE);
                                    mIvPeopleThree.setVisibility(View.VISIBLE);
                                    mIvPeopleFour.setVisibility(View.VISIBLE);
                                    Glide.with(CommentPeopleListActivity.this).load(commentBean.getLike_user_headimg().get(0)).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvPeopleOne);
                                    Glide.with(CommentPeopleListActivity.this).load(commentBean.getLike_user_headimg().get(1)).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvPeopleTwo);
                                    Glide.with(CommentPeopleListActivity.this).load(commentBean.getLike_user_headimg().get(2)).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvPeopleThree);
                                    Glide.with(CommentPeopleListActivity.this).load(commentBean.getLike_user_headimg().get(3)).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head)
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvPeopleFour);
                                    break;
                            }
                        }
                    }
                    break;
                case 5://关注与取消关注用户
                    // Cast without a type check, so the message with what 5 must carry an
                    // IsOkBean.
                    IsOkBean followBean = ((IsOkBean) msg.obj);
                    // The icon is chosen by exact match on the returned message text. Any other
                    // text, including an error, shows the not-followed icon.
                    if ("关注成功".equals(followBean.getMessage())) {
                        mIvFollow.setImageResource(R.mipmap.news_follow_true);
                    } else {
                        mIvFollow.setImageResource(R.mipmap.news_follow_false);
                    }
                    // The server's message is shown to the user as is.
                    Toast.makeText(CommentPeopleListActivity.this, followBean.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 6://给评论点赞
                    IsOkBean isOkBean = ((IsOkBean) msg.obj);
                    // arg2 picks the target: 0 means the main comment, anything else a reply. arg1
                    // is that reply's index in replyList.
                    int tag = msg.arg2;
                    int position = msg.arg1;
                    // Only this exact text counts as a new like. Every other message takes the
                    // un-like path below.
                    if ("点赞成功".equals(isOkBean.getMessage())) {
                        if (tag == 0) {
                            mIvZan.setImageResource(R.mipmap.information_zan_true);
                            mIvLouzhuZan.setImageResource(R.mipmap.information_zan_true);
                            try {
                                // Pre-increment keeps like_num in step with the label, e.g. 12
                                // becomes 13 and shows "13", so the next toggle counts from 13.
                                String likeNum = String.valueOf(++like_num);
                                mTvLouzhuZanNum.setText(likeNum);
                            } catch (Exception e) {
                                mTvLouzhuZanNum.setText("1");
                            }
                        } else {
                            // The reply's flag and count are changed in place, e.g. like_num "7"
                            // becomes "8". A null or non-numeric count falls into the catch and is
                            // set to "1".
                            replyList.get(position).setIs_like("1");
                            try {
                                int likeNumb = Integer.parseInt(replyList.get(position).getLike_num()) + 1;
                                replyList.get(position).setLike_num("" + likeNumb);
                            } catch (Exception e) {
                                replyList.get(position).setLike_num("1");
                            }
                        }
                    } else {
                        if (tag == 0) {
                            mIvZan.setImageResource(R.mipmap.information_zan_false);
                            mIvLouzhuZan.setImageResource(R.mipmap.information_zan_false);
                            try {
                                // Pre-decrement keeps the field and the label in step, e.g. 13
                                // becomes 12.
                                String likeNum = String.valueOf(--like_num);
                                mTvLouzhuZanNum.setText(likeNum);
                            } catch (Exception e) {
                                mTvLouzhuZanNum.setText("0");
                            }
                        } else {
                            replyList.get(position).setIs_like("0");
                            try {
                                // Same as the like path but subtracts one. A count that cannot be
                                // parsed is set to "0".
                                int likeNumb = Integer.parseInt(replyList.get(position).getLike_num()) - 1;
                                replyList.get(position).setLike_num("" + likeNumb);
                            } catch (Exception e) {
                                replyList.get(position).setLike_num("0");
                            }
                        }
                    }
                    // Runs for both targets. For the main comment it only redraws rows that have
                    // not changed.
                    listAdapter.notifyDataSetChanged();
                    // The server message is shown for likes and un-likes alike.
                    Toast.makeText(CommentPeopleListActivity.this, isOkBean.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
