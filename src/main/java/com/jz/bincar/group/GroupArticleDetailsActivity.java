/*
 * Shows one group article, identified by the "article_uuid" intent extra, together with its images
 * and a paged comment list. A single request (76) both loads the page and fetches more comments,
 * and the isRefresh flag decides whether the returned comments replace or extend commentDataList.
 * Comments are written in InputDialogFragment; a posted comment (action 3) reloads the page from
 * the start. Sharing goes through SharePopWindow. WeChat results arrive as EventBus events, so the
 * activity registers in onCreate and unregisters in onDestroy, while Weibo and QQ results come
 * back through onActivityResult.
 */
package com.jz.bincar.group;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.activity.LoginActivity;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.adapter.GroupDetailImgAdapter;
import com.jz.bincar.adapter.GroupDetailsListAdapter;
import com.jz.bincar.base.BaseLoadingFailActivity;
import com.jz.bincar.bean.GroupDetailsBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.NineGridLayoutManager;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.InputDialogFragment;
import com.jz.bincar.view.InputPopWindow;
import com.jz.bincar.view.ReportPopwindow;
import com.jz.bincar.view.SharePopWindow;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.tauth.Tencent;
import com.tencent.connect.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupArticleDetailsActivity extends BaseLoadingFailActivity implements CallBackInterface,
        BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, InputPopWindow.DismissEdittextTextInterface,
        OnLoadMoreListener {
    private ImageView iv_head, iv_right_image, iv_share;
    private TextView tv_name, tv_time, tv_group_name, tv_comment_num, tv_content;
    String TAG = "GroupArticleDetailsActivity";
    private RecyclerView rv_group_details, rv_titleimg;
    private GroupDetailsListAdapter adapter;
    private GroupDetailImgAdapter groupDetailImgAdapter;
    /**
     * Comments shown by GroupDetailsListAdapter. They are mutated in place because the adapter
     * holds this same list.
     */
    ArrayList<GroupDetailsBean.DataBean.CommentBean> commentDataList = new ArrayList<>();
    /**
     * Image URLs of the article. The list is also passed whole to the big-image viewer, where a
     * tapped position indexes into it.
     */
    ArrayList<String> titleImgList = new ArrayList<>();
    private LinearLayout ll_input_text;
    private AppBarLayout app_bar_layout;
    private TextView tv_comment_num_details, tv_details_title, tv_intput_bottom_video_detail;
    private RelativeLayout rl_comment_details;
    /**
     * Null until the first successful 76 response. onClick guards on it before reading group,
     * author or share data.
     */
    private GroupDetailsBean.DataBean.ArticleBean article;
    private String article_uuid;
    private InputDialogFragment dialogfragment;
    private SmartRefreshLayout smart_refresh_layout;
    /**
     * True means the next 76 response replaces the comments; false means it appends them and
     * closes the load-more footer. Each caller sets it before calling initData.
     */
    private boolean isRefresh = true;
    private SharePopWindow sharePopWindow;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_group_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        article_uuid = getIntent().getStringExtra("article_uuid");
        EventBus.getDefault().register(this);
        initView();
        initEven();
        startLoading();
        // Makes the first response clear, rather than append to, the comment list.
        isRefresh = true;
        initData("");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each WeChat share result posted on the bus and reports it with
     * request 69, passing the event's status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareBean) {
        Working.getUserShareLogRequest(this, 69, article_uuid,
                "1", wxShareBean.getStatus(), "1", this);
    }

    private void initEven() {
        iv_head.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        ll_input_text.setOnClickListener(this);
        tv_comment_num_details.setOnClickListener(this);
        rl_comment_details.setOnClickListener(this);
        iv_right_image.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_group_name.setOnClickListener(this);
    }

    private void initView() {
        iv_share = findViewById(R.id.iv_share);
        iv_right_image = findViewById(R.id.iv_right_image);
        app_bar_layout = findViewById(R.id.app_bar_layout);
        ll_input_text = findViewById(R.id.ll_input_text);
        tv_intput_bottom_video_detail = findViewById(R.id.tv_intput_bottom_video_detail);
        tv_comment_num_details = findViewById(R.id.tv_comment_num_details);
        rl_comment_details = findViewById(R.id.rl_comment_details);
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnLoadMoreListener(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tv_details_title = findViewById(R.id.tv_details_title);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_comment_num = findViewById(R.id.tv_comment_num);
        tv_content = findViewById(R.id.tv_content);
        rv_titleimg = findViewById(R.id.rv_titleimg);
        rv_titleimg.setLayoutManager(new NineGridLayoutManager(this));
        groupDetailImgAdapter = new GroupDetailImgAdapter(this, titleImgList);
        groupDetailImgAdapter.setOnItemChildClickListener(this);
        rv_titleimg.setAdapter(groupDetailImgAdapter);
        rv_group_details = findViewById(R.id.rv_group_details);
        rv_group_details.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupDetailsListAdapter(this, commentDataList);
        adapter.setOnItemChildClickListener(this);
        rv_group_details.setAdapter(adapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_layout_center, null);
        adapter.setEmptyView(emptyView);
    }

    /**
     * An empty commentUuid asks for the first page. A comment uuid asks for the comments after
     * that one, which is how onLoadMore pages.
     */
    private void initData(String commentUuid) {
        Working.getGroupArticleDetail(this, 76, article_uuid, commentUuid, this);
    }

    @Override
    public void doneSuccess(int action, String result) {
        if (action == 76) {
            // Example: with 20 comments shown, a load-more response carrying 10 more is appended
            // to give 30, while a refresh response replaces all 20.
            if (isRefresh) {
                commentDataList.clear();
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            loadSuccess();
            // The header images and fields are rebuilt on every 76 response, load-more responses
            // included.
            titleImgList.clear();
            Gson gson = new Gson();
            GroupDetailsBean groupDetailsBean = gson.fromJson(result, GroupDetailsBean.class);
            article = groupDetailsBean.getData().getArticle();
            // A user_id of "0" makes the author avatar and name non-clickable, so onClick's author
            // case cannot fire for that article.
            if (article.getUser_id().equals("0")) {
                iv_head.setClickable(false);
                tv_name.setClickable(false);
            } else {
                iv_head.setClickable(true);
                tv_name.setClickable(true);
            }
            List<String> titleimgData = article.getTitleimg();
            if (titleimgData != null && titleimgData.size() > 0) {
                titleImgList.addAll(titleimgData);
            }
            groupDetailImgAdapter.notifyDataSetChanged();
            setTopUi(article);
            List<GroupDetailsBean.DataBean.CommentBean> comment = groupDetailsBean.getData().getComment();
            if (comment != null && comment.size() > 0) {
                commentDataList.addAll(comment);
            }
            adapter.notifyDataSetChanged();
        } else if (action == 3) {
            //评论发出去之后的逻辑
            if (dialogfragment != null) {
                dialogfragment.dismiss();
            }
            tv_intput_bottom_video_detail.setText("写评论...");
            isRefresh = true;
            initData("");
        }
    }

    @Override
    public void doneFailed(int action, String msg, String WentWrong) {
        // A failed detail load shows the failure page when nothing is loaded and finishes the
        // load-more footer.
        if (action == 76) {
            if (commentDataList == null || commentDataList.size() == 0) {
                loadFail();
            }
            T.showShort(msg);
            if (!isRefresh) {
                smart_refresh_layout.finishLoadMore(false);
            }

        }

    }

    @Override
    public void networkError(int action) {
        T.showShort(getString(R.string.networkError));
        if (action == 76) {
            if (commentDataList == null || commentDataList.size() == 0) {
                loadFail();
            }
            // A load-more failure finishes the footer whether or not comments are shown.
            if (!isRefresh) {
                smart_refresh_layout.finishLoadMore(false);
            }

        }

    }

    /**
     * The count appears twice: as "(12)" next to the comment heading and as a bare "12" on the
     * comment button, for a comment_num of 12.
     */
    private void setTopUi(GroupDetailsBean.DataBean.ArticleBean article) {
        tv_details_title.setText(article.getTitle());
        tv_comment_num.setText("(" + article.getComment_num() + ")");
        tv_comment_num_details.setText(article.getComment_num());
        String user_headimg = article.getUser_headimg();
        // The avatar is loaded through Glide and cropped to a circle.
        Glide.with(this).load(user_headimg)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv_head);
        tv_name.setText(article.getUser_nickname());
        tv_time.setText(article.getCreate_time());
        tv_group_name.setText(article.getGroup_name());
        tv_content.setText(article.getContent());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_icon:
                Intent intent = new Intent(this, TaskBigImgActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("paths", titleImgList);
                startActivity(intent);
                break;
            case R.id.iv_head_group_details:
            case R.id.tv_nickname_comment:
                Intent intent1 = new Intent(this, AuthorDetailsActivity.class);
                intent1.putExtra("authorid", commentDataList.get(position).getUser_id());
                intent1.putExtra("position", position);
                startActivity(intent1);
                break;
            case R.id.tv_comment_num:
                // Without a stored user id this opens the login screen and drops the tap.
                if (!checkIsLogin(view)) return;
                String userNickName = commentDataList.get(position).getUser_nickname();
                String comment_uuid = commentDataList.get(position).getComment_uuid();
                commentDataList.get(position).getUpper_comment_uuid();
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Replies to a single comment: the comment's uuid and author nickname go into the
                // dialog, which starts with no draft text. The dialog is kept in dialogfragment so
                // the action-3 success can dismiss it.
                dialogfragment = new InputDialogFragment("", 3, userNickName,
                        article_uuid, "", comment_uuid, "1", this,null);
                dialogfragment.show(fragmentManager, "custom");
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent, nothing below runs, including the share callbacks.
        if (data == null) {
            return;
        }
        // A 1121 result whose "isRefshResutl" extra is true reloads the article and its comments
        // from the first page.
        if (resultCode == 1121) {
            boolean isRefshResutl = data.getBooleanExtra("isRefshResutl", false);
            if (isRefshResutl) {
                isRefresh = true;
                initData("");
            }
        }
        // Passes the result to the Weibo share handler when the share window created one,
        // reporting the outcome for this article.
        if (sharePopWindow != null && sharePopWindow.getWbShareHandler() != null) {
            sharePopWindow.getWbShareHandler().doResultIntent(data, new MyWbShareCallback(this, article_uuid,
                    "1", "", ""));
        }
        if (sharePopWindow != null && sharePopWindow.getTencent() != null) {
            Log.e(TAG, "requestCode: " + requestCode);
            Log.e(TAG, "resultCode: " + resultCode);
            // QQ and Qzone shares return under different request codes, and each is routed to its
            // own listener, which reports the outcome for this article.
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new ShareUiListener(this, article_uuid,
                                "1", "", ""));
            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                sharePopWindow.getTencent();
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new ShareQzoneUiListener(this, article_uuid,
                                "1", "", ""));
            }
        }
    }

    private boolean checkIsLogin(View view) {
        if (SPUtil.getString(SpKey.KEY_USERID).isEmpty()) {
            startActivity(new Intent(GroupArticleDetailsActivity.this, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_group_name:
                // article is set only after the first 76 response. Taps here before that, like the
                // share and author taps, are ignored.
                if (article == null) return;
                String groupid = article.getGroupid();
                // A groupid of "0" closes this screen instead of opening a group page.
                if (groupid.equals("0")) {
                    finish();
                } else {
                    Intent intentGroup = new Intent(this, GroupDetailActivity.class);
                    intentGroup.putExtra("groupId", groupid);
                    startActivity(intentGroup);
                }
                break;
            case R.id.iv_share:
                if (article == null) return;
                // The share link is the H5 base URL plus "article/web/" and the article uuid. The
                // first title image becomes the share picture, or an empty string when there is
                // none.
                String shareUrl = MyUrl.H5_BASE_URL + "article/web/" + article.getArticle_uuid();
                List<String> titleimg = article.getTitleimg();
                if (titleimg == null || titleimg.size() == 0) {
                    sharePopWindow = new SharePopWindow(this, shareUrl,
                            article.getTitle(), article.getContent_intro(), "");
                } else {
                    sharePopWindow = new SharePopWindow(this, shareUrl,
                            article.getTitle(), article.getContent_intro(), titleimg.get(0));
                }
                sharePopWindow.backgroundAlpha(0.5f);
                // The window is kept in sharePopWindow so that onActivityResult can reach its
                // Weibo and Tencent handlers.
                sharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, true);
                break;
            case R.id.iv_head:
            case R.id.tv_name:
                if (article == null) return;
                Intent intent1 = new Intent(this, AuthorDetailsActivity.class);
                intent1.putExtra("authorid", article.getUser_id());
                intent1.putExtra("position", 0);
                startActivity(intent1);
                break;
            case R.id.iv_right_image:
                View popView = LayoutInflater.from(this).inflate(R.layout.pop_report_layout, null);
                PopupWindow popupWindow = new PopupWindow(popView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);
                // The screen is dimmed to half alpha while the popup is shown and restored to full
                // alpha by the dismiss listener, so both ways of closing it undim the screen.
                Utils.backgroundAlpha(this, 0.5f);
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Utils.backgroundAlpha(GroupArticleDetailsActivity.this, 1f);
                    }
                });
                TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(v -> popupWindow.dismiss());
                TextView tv_report_pop = popView.findViewById(R.id.tv_report_pop);
                tv_report_pop.setOnClickListener(v -> {
                    popupWindow.dismiss();
                    // Closes the menu first and then opens the report window for this article on
                    // the decor view.
                    ReportPopwindow reportPopwindow = new ReportPopwindow(
                            this, "4", "", article_uuid, "");
                    reportPopwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                });
                break;
            case R.id.ll_input_text:
                // Both the login check and a loaded article are required before the compose dialog
                // opens.
                if (!Utils.checkLogin(this)) return;
                if (article == null) return;
                String replyName = article.getUser_nickname();
                String article_uuid = article.getArticle_uuid();
                String input_text = tv_intput_bottom_video_detail.getText()
                        .toString().trim();
                // The placeholder text counts as no draft, so only text left by
                // dismissEdittextText is put back into the dialog.
                if (input_text.equals("写评论...")) {
                    input_text = "";
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Unlike a reply to a comment, this passes this activity as the last argument and
                // an empty comment uuid. The article uuid here comes from the loaded article, not
                // the intent extra.
                dialogfragment = new InputDialogFragment(input_text, 3, replyName,
                        article_uuid, "", "", "1", this,this);
                dialogfragment.show(fragmentManager, "custom");
                break;
            case R.id.rl_comment_details:
                // Collapses the app bar, bringing the comment list up under the toolbar.
                app_bar_layout.setExpanded(false);
                break;
        }

    }

    @Override
    public void dismissEdittextText(String input_text) {
        if (input_text.isEmpty()) {
            tv_intput_bottom_video_detail.setText("写评论...");
        } else {
            tv_intput_bottom_video_detail.setText(input_text);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        if (commentDataList.size() > 0) {
            // The last shown comment's uuid acts as the paging cursor. With no comments yet, the
            // first page is fetched instead, and it is still appended because isRefresh is false.
            initData(commentDataList.get(commentDataList.size() - 1).getComment_uuid());
        } else {
            initData("");
        }

    }
}
