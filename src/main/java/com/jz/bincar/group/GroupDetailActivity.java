/*
 * Shows one group, chosen by the "groupId" intent extra: a header with the group's logo, name,
 * member count, intro and join state, above a paged list of its articles. The header and list come
 * from request tag 32. Refresh, sort switches, search and the apply dialog's success callback set
 * isRefersh and request the first page. Load-more sends the last article's uuid as a cursor. Each
 * tag 32 reply rewrites the header. When isRefersh is set, the reply also replaces the list;
 * otherwise it is appended. The join state stored in add_status decides what a tap on the status
 * label does: join (tag 31), leave after confirmation (tag 51), reapply, or open management.
 * Replies to 31 and 51 trigger a reload.
 */
package com.jz.bincar.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.adapter.GroupDetailsAdapter;
import com.jz.bincar.base.BaseLoadingFailActivity;
import com.jz.bincar.bean.GroupDetailBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.AppBarStateChangeListener;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AlertView;
import com.jz.bincar.view.ReportPopwindow;
import com.jz.bincar.view.SetApplyMsgDiaLog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Every request sent here passes this activity as its callback, so all replies arrive in
 * doneSuccess, doneFailed or networkError and are routed by their integer tag.
 */
public class GroupDetailActivity extends BaseLoadingFailActivity implements CallBackInterface, OnRefreshListener, OnLoadMoreListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, SetApplyMsgDiaLog.AddSuccessInterface {


    private TextView tv_name, tv_sort_hot, tv_sort_new, tv_num, tv_name_1, tv_add_status;
    private TextView tv_intro;

    private ImageView iv_top_bg;
    private ImageView iv_head, iv_head_1, iv_group_fficial;
    private ImageView iv_more;
    private FloatingActionButton fb_send;

    private RecyclerView rv_group_details;
    private SmartRefreshLayout smart_refresh_layout;
    private Toolbar toolbar;

    private GroupDetailsAdapter groupDetailsAdapter;


    private EditText et_find_group;

    String TAG = "GroupDetailActivity";

    private SetApplyMsgDiaLog setApplyMsgDiaLog;

    /**
     * Stays at -1 until the first tag 32 reply arrives; onClick ignores taps on the status label
     * while it is -1.
     */
    int add_status = -1;
    /**
     * Null until the first tag 32 reply; the join, leave, reapply and send actions all read it.
     */
    private GroupDetailBean.DataBean.InfoBean infoBean;
    /**
     * The adapter is built on this same list, so clear and addAll change what it shows;
     * notifyDataSetChanged must follow them.
     */
    ArrayList<GroupDetailBean.DataBean.ArticleBean> dataList = new ArrayList<>();
    /**
     * Chooses, for the next tag 32 result or failure, between replace-and-finishRefresh and
     * append-and-finishLoadMore. Every caller sets it before requesting.
     */
    boolean isRefersh = true;

    private String groupId;

    /**
     * Returns null before the first onCreate and after onDestroy has cleared it.
     */
    public static GroupDetailActivity getIntance() {
        return intance;
    }

    /**
     * Set in onCreate and cleared in onDestroy when it still refers to the instance being
     * destroyed.
     */
    public static GroupDetailActivity intance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any view setup, so the static field already points here while the first
        // request is in flight.
        intance = this;
        groupId = getIntent().getStringExtra("groupId");
        initView();
        initEven();
        isRefersh = true;
        // loadSuccess or loadFail, from the callbacks, ends this loading state.
        startLoading();
        // Colours the sort labels to match the initial sort "1" before the first request.
        setSortSelect();
        initData(sort, "", "");
    }

    @Override
    protected void onDestroy() {
        // The check stops a late onDestroy of an older instance from clearing a newer instance
        // that has already replaced it.
        if (intance == this) {
            intance = null;
        }
        super.onDestroy();
    }

    /**
     * Sort "2" marks the hot label red; any other value marks the new label red. The other label
     * is set to grey.
     */
    private void setSortSelect() {
        if (sort.equals("2")) {
            tv_sort_hot.setTextColor(getResources().getColor(R.color.red));
            tv_sort_new.setTextColor(getResources().getColor(R.color.color666));
        } else {
            tv_sort_hot.setTextColor(getResources().getColor(R.color.color666));
            tv_sort_new.setTextColor(getResources().getColor(R.color.red));
        }
    }

    private void initEven() {
        fb_send.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_sort_new.setOnClickListener(this);
        tv_sort_hot.setOnClickListener(this);
        tv_add_status.setOnClickListener(this);
        et_find_group.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled. Returning false leaves the editor's own
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_find_group.getText().toString().isEmpty()) {
                        T.showShort("请输入搜索内容");
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        doSearch();
                    }
                }
                return false;
            }
        });
    }

    /**
     * A search requests the first page with the current sort and the trimmed text as key. The
     * dialog shown here is dismissed by the tag 32 callbacks.
     */
    private void doSearch() {
        isRefersh = true;
        loadingDialog.show();
        String key = et_find_group.getText().toString().trim();

        initData(sort, key, "");
    }

    private void initView() {
        // The dialog's success callback comes back to onAddSuccessListener, which reloads the
        // list.
        setApplyMsgDiaLog = new SetApplyMsgDiaLog(this, groupId);
        setApplyMsgDiaLog.setAddSuccessLinsetener(this);
        setApplyMsgDiaLog.setCancelable(false);
        iv_group_fficial = findViewById(R.id.iv_group_fficial);
        fb_send = findViewById(R.id.fb_send);
        iv_more = findViewById(R.id.iv_more);
        et_find_group = findViewById(R.id.et_find_group);
        tv_add_status = findViewById(R.id.tv_add_status);
        tv_sort_new = findViewById(R.id.tv_sort_new);
        tv_sort_hot = findViewById(R.id.tv_sort_hot);
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        findViewById(R.id.iv_back_1).setOnClickListener(v -> finish());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        toolbar = findViewById(R.id.toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        // 获取AppBarLayout
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // 设置OnOffsetChangedListener
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbar.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    toolbar.setVisibility(View.GONE);
                }
            }
        });
        iv_top_bg = findViewById(R.id.iv_top_bg);
        iv_head = findViewById(R.id.iv_head);
        iv_head_1 = findViewById(R.id.iv_head_1);
        tv_name = findViewById(R.id.tv_name);
        tv_name_1 = findViewById(R.id.tv_name_1);
        tv_num = findViewById(R.id.tv_num);
        tv_intro = findViewById(R.id.tv_intro);
        rv_group_details = findViewById(R.id.rv_group_details);
        rv_group_details.setLayoutManager(new LinearLayoutManager(this));
        groupDetailsAdapter = new GroupDetailsAdapter(this, dataList);
        groupDetailsAdapter.setOnItemChildClickListener(this);


        // The adapter shows this view whenever dataList is empty, for example after a search with
        // no matches.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_live, null);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("暂无内容");
        groupDetailsAdapter.setEmptyView(emptyView);

        rv_group_details.setAdapter(groupDetailsAdapter);
    }

    /**
     * "1" sorts by newest and "2" by hot. It is kept across refresh, search and load-more, so all
     * three use the sort currently selected.
     */
    private String sort = "1";

    /**
     * id is the paging cursor: empty for a first page, or the last loaded article_uuid for the
     * next page. Every result returns with tag 32.
     */
    private void initData(String sort, String key, String id) {
        Working.getGroupDetailRequest(this, 32, groupId, sort, key, id, this);
    }

    @Override
    public void doneSuccess(int tag, String response) {
        if (tag == 32) {
            loadingDialog.dismiss();
            // Clearing only on refresh keeps earlier pages when loading more. Each branch ends the
            // indicator that started the request.
            if (isRefersh) {
                smart_refresh_layout.finishRefresh(true);
                dataList.clear();
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            Gson gson = new Gson();

            GroupDetailBean groupDetailBean = gson.fromJson(response, GroupDetailBean.class);
            // The header is rebuilt from every page, including load-more pages.
            infoBean = groupDetailBean.getData().getInfo();
            setTopUi(infoBean);
            List<GroupDetailBean.DataBean.ArticleBean> dataBeans = groupDetailBean.getData().getArticle();
            if (dataBeans != null && dataBeans.size() > 0) {

                // Type 0 maps to item type 0 and any other type maps to 1. For example, types [0,
                // 2, 1] become item types [0, 1, 1].
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (dataBeans.get(i).getType() == 0) {
                        dataBeans.get(i).setItemTpye(0);
                    } else {
                        dataBeans.get(i).setItemTpye(1);
                    }
                }
                dataList.addAll(dataBeans);
            }

            groupDetailsAdapter.notifyDataSetChanged();
            loadSuccess();
        } else if (tag == 31) {
            // After joining (31) or leaving (51), the first page is requested again to refresh the
            // join state. isRefersh is set so the result replaces the list.
            isRefersh = true;
            // Unlike onRefresh, these reloads pass an empty key, so the reloaded list is not
            // filtered by any text still in the search box.
            initData(sort, "", "");
        } else if (tag == 51) {
            isRefersh = true;
            initData(sort, "", "");
        }

    }

    /**
     * The same logo URL is loaded three times: blurred as the header background, and
     * center-cropped with rounded corners into both head images.
     */
    private void setTopUi(GroupDetailBean.DataBean.InfoBean data) {
        String ingUrl = data.getLogo();
        Glide.with(this)
                .load(ingUrl)
                .transform(new BlurTransformation(50, 1))
                .into(iv_top_bg);

        // Only the string "1" shows the official badge; any other value hides it.
        if (data.getIs_official().equals("1")) {
            iv_group_fficial.setVisibility(View.VISIBLE);
        } else {
            iv_group_fficial.setVisibility(View.GONE);
        }

        Glide.with(this)
                .load(ingUrl)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                .into(iv_head);
        Glide.with(this)
                .load(ingUrl)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                .into(iv_head_1);
        tv_name.setText(data.getName());
        tv_name_1.setText(data.getName());
        // A count of 12, for example, is shown as "12人加入>".
        tv_num.setText(data.getGroup_user_num() + "人加入>");
        tv_intro.setText(data.getIntro());

        int adStatus = data.getIs_add();
        /*
         * 0未加入  1已加入  2待审核        3被拒绝        4是管理
         *
         * */
        add_status = adStatus;
        // The send button is visible only for members (1) and managers (4), and the more button is
        // hidden only for managers. An unknown status sets only the fallback text and leaves both
        // visibilities as they were.
        if (adStatus == 0) {
            fb_send.setVisibility(View.GONE);
            tv_add_status.setText("加入");
            iv_more.setVisibility(View.VISIBLE);
        } else if (adStatus == 1) {
            fb_send.setVisibility(View.VISIBLE);
            tv_add_status.setText("退出");
            iv_more.setVisibility(View.VISIBLE);
        } else if (adStatus == 2) {
            tv_add_status.setText("待审核");
            fb_send.setVisibility(View.GONE);
            iv_more.setVisibility(View.VISIBLE);
        } else if (adStatus == 3) {
            tv_add_status.setText("被拒绝");
            fb_send.setVisibility(View.GONE);
            iv_more.setVisibility(View.VISIBLE);
        } else if (adStatus == 4) {
            tv_add_status.setText("管理");
            fb_send.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.GONE);
        } else {
            tv_add_status.setText("返回错误");
        }

    }

    /**
     * Any failed request shows the server message and dismisses the loading dialog. For tag 32,
     * the matching indicator is also ended as failed. The fail page appears only if nothing is
     * loaded yet, so a failed load-more keeps the list on screen.
     */
    @Override
    public void doneFailed(int tag, String response, String str) {
        T.showShort(response);
        loadingDialog.dismiss();
        if (tag == 32) {
            if (isRefersh) {
                smart_refresh_layout.finishRefresh(false);

            } else {
                smart_refresh_layout.finishLoadMore(false);

            }
            if (dataList == null || dataList.size() == 0) {
                loadFail();
            }
        }
    }

    /**
     * Handles tags the same way as doneFailed, but shows a fixed network-error message.
     */
    @Override
    public void networkError(int tag) {
        T.showShort(getString(R.string.networkError));
        loadingDialog.dismiss();
        if (tag == 32) {
            if (isRefersh) {
                smart_refresh_layout.finishRefresh(false);

            } else {
                smart_refresh_layout.finishLoadMore(false);

            }
            if (dataList == null || dataList.size() == 0) {
                loadFail();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh keeps the current search text and sort and requests the first page.
        isRefersh = true;
        String key = et_find_group.getText().toString().trim();
        initData(sort, key, "");
    }

    /**
     * With an empty list there is no cursor, so the first page is requested instead. isRefersh
     * stays false, so the result is appended and finishLoadMore runs.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefersh = false;
        if (dataList == null || dataList.size() == 0) {
            String key = et_find_group.getText().toString().trim();
            initData(sort, key, "");
        } else {
            String key = et_find_group.getText().toString().trim();
            initData(sort, key, dataList.get(dataList.size() - 1).getArticle_uuid());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                ReportPopwindow reportPopwindow = new ReportPopwindow(this, "3", "", "", groupId);

                reportPopwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_add_status:
                // The login check runs first, so a user who is not logged in triggers none of the
                // actions below.
                if (!Utils.checkLogin(this)) {
                    return;
                }

                if (add_status == -1) {
                    return;
                }
                // When is_apply is "0", joining is requested directly with tag 31 and an empty
                // message. Any other value opens the dialog that collects an application message.
                if (add_status == 0) {
                    if (infoBean.getIs_apply().equals("0")) {
                        loadingDialog.show();
                        Working.getGroupAddUserRequest(this, 31, infoBean.getId(), "", this);
                    } else {
                        setApplyMsgDiaLog.show();
                    }

                } else if (add_status == 1) {
                    // Leaving needs confirmation; only the OK button sends the tag 51 request.
                    AlertView alertView = new AlertView(this);
                    alertView.setCancelable(false);
                    alertView.setTitle("系统提示");
                    alertView.setMessage("您确认要退出圈子吗");
                    alertView.setBtn_cancel(v1 -> {
                        alertView.dismiss();
                    }, "取消");
                    alertView.setBtn_ok(v1 -> {
                        alertView.dismiss();
                        loadingDialog.show();
                        Working.getGroupUserOutRequest(this, 51, infoBean.getId(), this);
                    }, "确定");
                    alertView.show();
                } else if (add_status == 4) {
                    // Managers open group management, which receives the group id under the
                    // lowercase key "groupid".
                    Intent intent = new Intent(this, GroupManagementActivity.class);
                    intent.putExtra("groupid", groupId);
                    startActivity(intent);

                } else if (add_status == 3) {
                    // A rejected user gets a fresh dialog built from infoBean's id. No success
                    // listener is set on it here, unlike setApplyMsgDiaLog. Pending status 2
                    // matches no branch, so its tap does nothing.
                    SetApplyMsgDiaLog reapplyDiaLog = new SetApplyMsgDiaLog(this, infoBean.getId());
                    reapplyDiaLog.setCancelable(false);
                    reapplyDiaLog.show();
                }


                break;
            case R.id.tv_sort_hot:
                // Switching sort recolours the labels and reloads the first page, keeping the
                // current search text.
                sort = "2";
                setSortSelect();

                isRefersh = true;
                loadingDialog.show();
                String key1 = et_find_group.getText().toString().trim();
                initData(sort, key1, "");
                break;

            case R.id.tv_sort_new:
                sort = "1";
                setSortSelect();
                isRefersh = true;
                loadingDialog.show();
                String key = et_find_group.getText().toString().trim();

                initData(sort, key, "");
                break;
            case R.id.fb_send:
                // This button is visible only for members and managers, so infoBean has been
                // filled by then.
                Intent intent = new Intent(this, WriteGrouopActivity.class);
                intent.putExtra("groupid", infoBean.getId());
                intent.putExtra("groupName", infoBean.getName());
                intent.putExtra("logo", infoBean.getLogo());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_group_detail;
    }

    @Override
    public boolean setIsClearStatus() {
        return true;
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_name_heat:
            case R.id.iv_head_heat:
                intent = new Intent(this, AuthorDetailsActivity.class);
                intent.putExtra("authorid", dataList.get(position).getUserid());
                startActivityForResult(intent, 121);
                break;
            case R.id.rl_content:
                intent = new Intent(this, GroupArticleDetailsActivity.class);

                intent.putExtra("article_uuid", dataList.get(position).getArticle_uuid());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAddSuccessListener() {
        Log.e(TAG, "onAddSuccessListener: ");
        isRefersh = true;
        String key = et_find_group.getText().toString().trim();

        initData(sort, key, "");
    }
}
