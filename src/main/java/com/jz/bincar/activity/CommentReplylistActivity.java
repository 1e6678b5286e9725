/*
 * Shows one comment with its replies, and lets the user like, follow, sort, page and reply.
 * onCreate reads the comment, article and is_group extras, builds the list, header and sort popup,
 * then requests the first page. Each server call goes through Working with a request code and
 * `this` as the callback, and doneSuccess, doneFailed and networkError branch on that code: 6
 * loads a reply page plus header data, while 2 (like), 5 (follow) and 3 (new reply) each reload
 * page one. The shared isRefsh flag, set before every code-6 request, decides whether a page
 * replaces or extends dataList.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.CommentReplylistAdapter;
import com.jz.bincar.adapter.UserheadAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.CommentListBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.InputDialogFragment;
import com.jz.bincar.view.InputPopWindow;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

//评论的回复
public class CommentReplylistActivity extends BaseActivity implements CallBackInterface, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener, InputPopWindow.DismissEdittextTextInterface {
    String TAG = "CommentReplylistActivity";
    private TextView tv_title_replylist;
    private ImageView iv_head_head;
    private TextView tv_nickname_head;
    private TextView tv_follow_head;
    private TextView tv_content_head;
    private TextView tv_time_head;
    private TextView tv_like_num_head;
    LinearLayout ll_like_head;
    ImageView iv_like_head;
    private TextView tv_like_num;
    private RecyclerView rv_zan_list;
    private RecyclerView rv_replylist;
    private TextView tv_sort_time;
    private ImageView iv_sort_time;
    private LinearLayout ll_sort_time;
    private TextView tv_sort_zan;
    private ImageView iv_sort_zan;
    private LinearLayout ll_sort_zan;
    private PopupWindow sortPopWindow;
    private CommentReplylistAdapter commentReplylistAdapter;
    /**
     * Backing list handed to the adapter in initView; the code only clears and appends to this
     * same object, then calls notifyDataSetChanged.
     */
    ArrayList<CommentListBean.DataBean.ReplyBean> dataList = new ArrayList<>();
    /**
     * True when the pending code-6 request reloads page one and false for load-more; the callbacks
     * read it to choose between clearing and appending and between finishRefresh and
     * finishLoadMore.
     */
    boolean isRefsh = true;
    private String comment_uuid;
    private String article_uuid;
    /**
     * Sort value sent with every page request; it starts as "2", only the two popup rows change
     * it, and every reload reuses it.
     */
    String sortType = "2";
    private String is_group = "";//是否是团体账号
    private ImageView iv_sort_replylist;
    private SmartRefreshLayout refreshLayout_replylist;
    private UserheadAdapter userheadAdapter;
    private List<CommentListBean.DataBean.UserHeadBean> userHeadList;
    private LinearLayout ll_input_text_reply;
    private ImageView iv_zan_bottom;
    private ImageView iv_send_bottom_reply_list;
    private TextView tv_text_input;
    /**
     * Only successful like (2) and reply (3) responses set this; a follow (5) does not.
     */
    boolean isRefshResutl = false;//是否刷新数据 关闭当前列表的时候 是否带参数  的判断依据
    private ConstraintLayout cl_room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_replylist);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(this);
        // comment_uuid is required, because initData refuses to send a request when it is empty.
        comment_uuid = getIntent().getStringExtra("comment_uuid");
        article_uuid = getIntent().getStringExtra("article_uuid");
        is_group = getIntent().getStringExtra("is_group");
        initView();
        initSortPopWindow();
        initEven();
        // The first load counts as a refresh, so its page replaces dataList and the refresh
        // animation is the one that gets closed.
        isRefsh = true;
        initData(sortType, "");
    }

    /**
     * The open reply input dialog, kept so that a code-3 response, whether success, failure or
     * network error, can dismiss it.
     */
    private InputDialogFragment dialogfragment;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Builds the sort popup once; initEven attaches listeners to its rows, so this must run before
     * initEven or those row views would still be null.
     */
    private void initSortPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_people_list_type, null);
        ll_sort_time = contentView.findViewById(R.id.ll_sort_time);
        ll_sort_zan = contentView.findViewById(R.id.ll_sort_zan);
        iv_sort_time = contentView.findViewById(R.id.iv_sort_time);
        iv_sort_zan = contentView.findViewById(R.id.iv_sort_zan);
        tv_sort_time = contentView.findViewById(R.id.tv_sort_time);
        tv_sort_zan = contentView.findViewById(R.id.tv_sort_zan);
        sortPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopWindow.setOutsideTouchable(true);
    }

    private void initView() {

        cl_room = (ConstraintLayout) findViewById(R.id.cl_room);
        iv_send_bottom_reply_list = (ImageView) findViewById(R.id.iv_send_bottom_reply_list);
        iv_zan_bottom = (ImageView) findViewById(R.id.iv_zan_bottom);
        ll_input_text_reply = (LinearLayout) findViewById(R.id.ll_input_text_reply);
        iv_sort_replylist = (ImageView) findViewById(R.id.iv_sort_replylist);
        refreshLayout_replylist = (SmartRefreshLayout) findViewById(R.id.refreshLayout_replylist);
        //刷新头部和下拉布局
        refreshLayout_replylist.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout_replylist.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout_replylist.setOnRefreshListener(this);
        refreshLayout_replylist.setOnLoadMoreListener(this);


        rv_replylist = (RecyclerView) findViewById(R.id.rv_replylist);
        rv_replylist.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is created once with dataList and is never rebuilt; later pages only change
        // the list's contents.
        commentReplylistAdapter = new CommentReplylistAdapter(this, dataList);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_layout_margin_50, cl_room, false);
        commentReplylistAdapter.setEmptyView(emptyView);
        // With setHeaderAndEmpty(true), the comment header stays visible when there are no replies
        // and the empty view is shown beneath it.
        commentReplylistAdapter.setHeaderAndEmpty(true);


        rv_replylist.setAdapter(commentReplylistAdapter);
        View headView = LayoutInflater.from(this).inflate(R.layout.head_comment_reply_list_layout, null);

        iv_head_head = (ImageView) headView.findViewById(R.id.iv_head_head);
        tv_nickname_head = (TextView) headView.findViewById(R.id.tv_nickname_head);
        tv_follow_head = (TextView) headView.findViewById(R.id.tv_follow_head);
        tv_content_head = (TextView) headView.findViewById(R.id.tv_content_head);
        tv_time_head = (TextView) headView.findViewById(R.id.tv_time_head);
        tv_like_num_head = (TextView) headView.findViewById(R.id.tv_like_num_head);
        ll_like_head = (LinearLayout) headView.findViewById(R.id.ll_like_head);
        iv_like_head = (ImageView) headView.findViewById(R.id.iv_like_head);
        tv_like_num = (TextView) headView.findViewById(R.id.tv_like_num);
        rv_zan_list = (RecyclerView) headView.findViewById(R.id.rv_zan_list);
        // reverseLayout is true, so the liked-user avatars are laid out starting from the end edge
        // of the row.
        rv_zan_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        // Starts with no data; doneSuccess fills it through setNewData when the response has
        // liked-user avatars.
        userheadAdapter = new UserheadAdapter(this, null);
        rv_zan_list.setAdapter(userheadAdapter);

        commentReplylistAdapter.setHeaderView(headView);
        commentReplylistAdapter.setOnItemChildClickListener(this);

        // The close button repeats onBackPressed: it returns result 1121 with the isRefshResutl
        // flag so the caller can decide whether to reload.
        findViewById(R.id.iv_close_replylist).setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("isRefshResutl", isRefshResutl);
            setResult(1121, intent);
            finish();
        });

        tv_title_replylist = (TextView) findViewById(R.id.tv_title_replylist);
        tv_text_input = (TextView) findViewById(R.id.tv_text_input);

    }

    /**
     * Replaces the default back behaviour so the result is set before finish; otherwise the caller
     * would not receive isRefshResutl.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isRefshResutl", isRefshResutl);
        setResult(1121, intent);
        finish();
    }

    private void initEven() {
        ll_like_head.setOnClickListener(this);
        tv_follow_head.setOnClickListener(this);
        iv_sort_replylist.setOnClickListener(this);
        ll_sort_time.setOnClickListener(this);
        ll_sort_zan.setOnClickListener(this);
        ll_input_text_reply.setOnClickListener(this);
        iv_zan_bottom.setOnClickListener(this);
        iv_send_bottom_reply_list.setOnClickListener(this);
    }

    /**
     * Fills the header from listBean, so it may only run after a successful parse; doneSuccess
     * calls it after every page. For example, like_num 12 shows "12人赞过" and reply_num 4 sets the
     * title to "4条回复".
     */
    private void withHeadViewUi() {
        Glide.with(this)
                .load(listBean.getData().getUser_headimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.moren_head)
                .error(R.mipmap.moren_head)
                .into(iv_head_head);
        tv_nickname_head.setText(listBean.getData().getUser_nickname());
        // The follow label is "已关注" only when is_follow is exactly "1"; any other value shows
        // "关注".
        if (listBean.getData().getIs_follow().equals("1")) {
            tv_follow_head.setText("已关注");
        } else {
            tv_follow_head.setText("关注");
        }
        tv_content_head.setText(listBean.getData().getComment_content());
        tv_time_head.setText(listBean.getData().getCreate_time());
        tv_like_num_head.setText(listBean.getData().getLike_num() + "人赞过");
        if (listBean.getData().getIs_like().equals("1")) {  //是否点过赞，1为已点赞
            iv_like_head.setImageResource(R.mipmap.information_zan_true);
            // The bottom-bar like icon is kept in step with the header icon from the same is_like
            // value.
            iv_zan_bottom.setImageResource(R.mipmap.information_zan_true);
        } else {
            iv_like_head.setImageResource(R.mipmap.information_zan_false);
            iv_zan_bottom.setImageResource(R.mipmap.information_zan_false);
        }
        tv_like_num.setText(listBean.getData().getLike_num());
        tv_title_replylist.setText(listBean.getData().getReply_num() + "条回复");
    }

    /**
     * An empty comment_last_uuid asks for the first page; onLoadMore passes the uuid of the last
     * loaded reply as the paging cursor.
     */
    private void initData(String sort_type, String comment_last_uuid) {

        if (comment_uuid.isEmpty()) {
            T.showShort("回复评论的标识不能为空");
            return;
        }

        // Request code 6 routes the response to the page-loading branch of doneSuccess, doneFailed
        // and networkError.
        Working.getCommentReplyListRequest(CommentReplylistActivity.this, 6, comment_uuid, sort_type, comment_last_uuid, is_group, this);
    }

    /**
     * The latest parsed response; it stays null until the first code-6 success, which is why the
     * click handlers check it first.
     */
    private CommentListBean listBean;

    @Override
    public void doneSuccess(int requestCode, String result) {
        if (requestCode == 6) {
            listBean = new Gson().fromJson(result, CommentListBean.class);

            // The animation that is closed matches the request kind recorded in isRefsh before the
            // request was sent.
            if (isRefsh) {
                refreshLayout_replylist.finishRefresh(true);
            } else {
                refreshLayout_replylist.finishLoadMore(true);
            }
            List<CommentListBean.DataBean.ReplyBean> list = listBean.getData().getReply();

            // A null or empty page leaves dataList unchanged, so a load-more past the last reply
            // adds nothing and keeps the earlier rows.
            if (list != null && list.size() > 0) {

                if (isRefsh) {
                    dataList.clear();
                }
                dataList.addAll(list);
            }
            // The avatar row shows only when the response has at least one avatar; otherwise it is
            // hidden.
            userHeadList = listBean.getData().getLike_user_headimg();
            if (this.userHeadList != null && this.userHeadList.size() > 0) {
                userheadAdapter.setNewData(this.userHeadList);
                rv_zan_list.setVisibility(View.VISIBLE);
            } else {
                rv_zan_list.setVisibility(View.GONE);
            }

            commentReplylistAdapter.notifyDataSetChanged();
            // The header is refreshed from every page response, so like counts and follow state
            // follow the newest data.
            withHeadViewUi();
        } else if (requestCode == 2) {
            isRefshResutl = true;
            isRefsh = true;
            initData(sortType, "");
        } else if (requestCode == 5) {
            isRefsh = true;
            initData(sortType, "");
        } else if (requestCode == 3) {
            Log.e(TAG, "URL_COMMENTADD: ");
            isRefshResutl = true;
            isRefsh = true;
            initData(sortType, "");


            if (dialogfragment != null)
                dialogfragment.dismiss();

            tv_text_input.setText("说两句...");
            iv_send_bottom_reply_list.setImageResource(R.mipmap.comment_list_send_false);
        }
    }

    /**
     * For a failed page request, the animation closes with a failure flag and dataList is left
     * untouched; a failed reply only closes the dialog. Codes 2 and 5 only show the message.
     */
    @Override
    public void doneFailed(int requestCode, String message, String result) {
        T.showShort(message);
        if (requestCode == 6) {
            if (isRefsh) {
                refreshLayout_replylist.finishRefresh(false);
            } else {
                refreshLayout_replylist.finishLoadMore(false);
            }

        } else if (requestCode == 3) {
            if (dialogfragment != null)
                dialogfragment.dismiss();
        }
    }

    /**
     * Same handling as doneFailed, but with a fixed network-failure message.
     */
    @Override
    public void networkError(int requestCode) {
        T.showShort("网络连接失败");

        if (requestCode == 6) {
            if (isRefsh) {
                refreshLayout_replylist.finishRefresh(false);
            } else {
                refreshLayout_replylist.finishLoadMore(false);
            }

        } else if (requestCode == 3) {
            if (dialogfragment != null)
                dialogfragment.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Likes use the comment uuid from the response rather than the comment_uuid extra, so
            // nothing happens until a page has loaded.
            case R.id.ll_like_head:
                if (listBean == null)
                    break;
                //点赞
                Working.getCommentlikeRequest(CommentReplylistActivity.this, 2, listBean.getData().getComment_uuid(), is_group, this);
                break;
            case R.id.tv_follow_head:
                if (listBean == null)
                    break;
                //关注
                Working.getUsersetFollowRequest(CommentReplylistActivity.this, 5, listBean.getData().getUser_id(), this);
                break;
            case R.id.iv_sort_replylist:
                // A second tap on the sort icon closes the open popup instead of opening it again.
                if (sortPopWindow != null && sortPopWindow.isShowing()) {
                    sortPopWindow.dismiss();
                    return;
                }//sortType //sortType=1按点赞排序，sortType=2按时间排序  默认按最新回复进行排序
                // Before the popup opens, the row matching the current sortType is highlighted and
                // the other is greyed.
                if (sortType.equals("1")) {
                    iv_sort_time.setImageResource(R.mipmap.comment_type_time_fals);
                    tv_sort_time.setTextColor(getResources().getColor(R.color.color333));

                    iv_sort_zan.setImageResource(R.mipmap.comment_type_zan_true);
                    tv_sort_zan.setTextColor(getResources().getColor(R.color.zhengce_color));

                } else {
                    iv_sort_time.setImageResource(R.mipmap.comment_type_time_true);
                    tv_sort_time.setTextColor(getResources().getColor(R.color.zhengce_color));

                    iv_sort_zan.setImageResource(R.mipmap.comment_type_zan_false);
                    tv_sort_zan.setTextColor(getResources().getColor(R.color.color333));
                }
                sortPopWindow.showAsDropDown(v, 0, 0);
                break;
            // Choosing a sort resets to page one, so the new order replaces the list instead of
            // being appended.
            case R.id.ll_sort_time:
                sortType = "2";
                isRefsh = true;
                sortPopWindow.dismiss();
                initData(sortType, "");
                break;
            case R.id.ll_sort_zan:
                sortType = "1";
                isRefsh = true;
                sortPopWindow.dismiss();
                initData(sortType, "");
                break;
            // Opens the input dialog with the draft held in tv_text_input; the placeholder text is
            // turned into an empty draft. The reply goes to the main comment, so the reply-target
            // uuid is "", and the last argument hands over this activity, whereas the per-item
            // reply passes null.
            case R.id.ll_input_text_reply:

                String text_input_content = tv_text_input.getText().toString().trim();
                if (text_input_content.equals("说两句...")) {
                    text_input_content = "";
                }

                if (listBean == null)
                    break;
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                dialogfragment = new InputDialogFragment(text_input_content, 3, listBean.getData().getUser_nickname(), article_uuid, listBean.getData().getComment_uuid(), "", is_group, this, this);
                dialogfragment.show(supportFragmentManager, "custom");
                break;
            case R.id.iv_zan_bottom:
                if (listBean == null)
                    break;
                //点赞
                Working.getCommentlikeRequest(CommentReplylistActivity.this, 2, listBean.getData().getComment_uuid(), is_group, this);
                break;

            // Sends the bottom-bar draft directly as a reply to the main comment with code 3. The
            // placeholder text is the marker for "no text", so nothing is sent in that case.
            case R.id.iv_send_bottom_reply_list:
                String content = tv_text_input.getText().toString().trim();
                if (content.equals("说两句...")) {
                    return;
                }

                Working.getCommentAddRequest(CommentReplylistActivity.this, 3, content, article_uuid, comment_uuid, "", is_group, this);
                break;
        }
    }

    /**
     * position is used directly as an index into dataList for both child views.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {


        //回复评论
        //评论的点赞
        switch (view.getId()) {
            case R.id.tv_reply_item: {
                // Replying requires a logged-in user; the like branch below does no such check.
                boolean chenk = Utils.checkLogin(this);
                if (!chenk)
                    return;
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Reply to a single reply: the target nickname and uuid come from the tapped item,
                // and the parent comment uuid comes from listBean.
                dialogfragment = new InputDialogFragment("", 3, dataList.get(position).getUser_nickname(), article_uuid, listBean.getData().getComment_uuid(), dataList.get(position).getComment_uuid(), is_group, this, null);
                dialogfragment.show(fragmentManager, "custom");
            }

            break;
            case R.id.ll_zan_item_reply_list:
                //点赞
                Working.getCommentlikeRequest(CommentReplylistActivity.this, 2, dataList.get(position).getComment_uuid(), is_group, this);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        initData(sortType, "");
    }

    /**
     * Paging is cursor based: with 20 replies loaded, the 20th reply's comment_uuid is sent. With
     * an empty list it asks for page one, but isRefsh stays false, so the results are appended.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefsh = false;
        if (dataList.size() == 0) {
            initData(sortType, "");
        } else {
            initData(sortType, dataList.get(dataList.size() - 1).getComment_uuid());
        }
    }

    /**
     * Called with the draft text when the input closes. An empty draft restores the placeholder
     * and the inactive send icon; any other text is shown with the active icon. That placeholder
     * is what the input and send handlers check as "no text".
     */
    @Override
    public void dismissEdittextText(String text_input_content) {
        Log.e(TAG, "dismissEdittextText: " + text_input_content);
        if (text_input_content.isEmpty()) {
            tv_text_input.setText("说两句...");
            iv_send_bottom_reply_list.setImageResource(R.mipmap.comment_list_send_false);

        } else {
            tv_text_input.setText(text_input_content);
            iv_send_bottom_reply_list.setImageResource(R.mipmap.comment_list_send_true);

        }
    }
}
