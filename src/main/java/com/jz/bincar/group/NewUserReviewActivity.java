/*
 * Lists the users waiting for review in one group and lets the reviewer approve or refuse them one
 * at a time or in bulk. The list request is task 60, paged by the last item's id and filtered by
 * the text in the search box. The approve or refuse request is task 61, and when it succeeds the
 * list reloads from the start. isRefresh, set before each request, decides whether task 60
 * replaces or appends to dataList. A selection mode, switched by the title bar's right text, keeps
 * idList in step with each item's select flag for the bulk buttons, and leaving through back
 * reports in isVary whether any review succeeded.
 */
package com.jz.bincar.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.adapter.NewUserReviewAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.GroupAllUserBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新人审核
 */
public class NewUserReviewActivity extends BaseActivity implements CallBackInterface, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    String TAG = "NewUserReviewActivity";
    private RecyclerView rv_new_user;
    private SmartRefreshLayout smart_refresh_layout;
    private NewUserReviewAdapter newUserReviewAdapter;
    /**
     * When true, the next task 60 response replaces the list and clears idList; when false, it
     * appends. Every request path sets it first.
     */
    private boolean isRefresh;

    /**
     * Read once in onCreate from the "groupid" extra and sent with every list and review request.
     */
    private String groupid;
    List<GroupAllUserBean.DataBean> dataList = new ArrayList<>();
    private EditText et_search_user;
    private TextView tv_right_text;
    private LinearLayout ll_select_all;
    private RelativeLayout rl_bottom_select;
    private TextView tv_refuse_all;
    private TextView tv_agree_all;
    private ImageView iv_select_all;
    /**
     * User ids of the selected items, which groupAllCheck sends. The iv_select and select-all
     * handlers keep it in step with each DataBean's select flag.
     */
    ArrayList<String> idList = new ArrayList<>();
    /**
     * Tracks whether the select-all icon shows its checked image, so the next tap on ll_select_all
     * knows whether to select or clear everything.
     */
    private boolean isAllSelect = false;
    /**
     * Becomes true once any review request succeeds, and back hands it to the caller.
     */
    boolean isVary = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_review);
        groupid = getIntent().getStringExtra("groupid");
        initView();
        initEven();
        // The dialog stays up until a task 60 or 61 callback dismisses it. isRefresh is still
        // false here, so the first page is appended to the empty list, which ends the same as a
        // refresh.
        loadingDialog.show();
        loadGroupNewUser("");

    }

    private void initEven() {
        tv_right_text.setOnClickListener(this);
        ll_select_all.setOnClickListener(this);
        tv_agree_all.setOnClickListener(this);
        tv_refuse_all.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Catches the hardware back key so the result intent is always set before finishing. Other
        // keys return false and are not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return false;
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("新人审核");
        findViewById(R.id.iv_back).setOnClickListener(v -> back());
        tv_right_text = findViewById(R.id.tv_right_text);
        tv_right_text.setText("选择");
        iv_select_all = findViewById(R.id.iv_select_all);
        ll_select_all = findViewById(R.id.ll_select_all);
        et_search_user = findViewById(R.id.et_search_user);
        rv_new_user = findViewById(R.id.rv_new_user);
        rv_new_user.setLayoutManager(new LinearLayoutManager(this));
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        newUserReviewAdapter = new NewUserReviewAdapter(this, dataList);
        newUserReviewAdapter.setOnItemChildClickListener(this);
        newUserReviewAdapter.setSelectVisibility(false);
        newUserReviewAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_search, null));
        rv_new_user.setAdapter(newUserReviewAdapter);
        rl_bottom_select = findViewById(R.id.rl_bottom_select);
        tv_refuse_all = findViewById(R.id.tv_refuse_all);
        tv_agree_all = findViewById(R.id.tv_agree_all);

        et_search_user.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts again from the first page, because loadGroupNewUser reads the
                // keyword from the box on each call.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isRefresh = true;
                    loadGroupNewUser("");
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("isVary", isVary);
        // The result code 1108 is the same whether or not anything changed, so the caller has to
        // read isVary from the intent.
        setResult(1108, intent);
        finish();
    }

    /**
     * lastId is the paging cursor: empty for the first page, otherwise the id of the last loaded
     * item. The fixed "2" is sent unchanged with every list request.
     */
    private void loadGroupNewUser(String lastId) {
        String keyword = et_search_user.getText().toString();
        Working.getGroupAllUserRequest(this, 60, groupid, "2", keyword, lastId, this);
    }

    @Override
    public void doneSuccess(int taskId, String result) {
        if (taskId == 60) {
            loadingDialog.dismiss();
            // This also covers reloads after a review, since every review path sets isRefresh
            // first.
            if (isRefresh) {
                dataList.clear();
                // the reloaded items start unselected, so drop the old selection
                idList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            Gson gson = new Gson();
            GroupAllUserBean basebean = gson.fromJson(result, GroupAllUserBean.class);
            List<GroupAllUserBean.DataBean> data = basebean.getData();
            if (data != null && data.size() > 0) {
                dataList.addAll(data);
            }
            newUserReviewAdapter.notifyDataSetChanged();
            // New rows start unselected, so the select-all state is reset to unchecked after every
            // page, even an appended one.
            isAllSelect = false;
            iv_select_all.setImageResource(R.mipmap.car_review_select_false);
        } else if (taskId == 61) {
            isVary = true;
            loadGroupNewUser("");
        }
    }

    @Override
    public void doneFailed(int taskId, String message, String errorType) {
        // The dialog is dismissed for both task ids, but only task 60 has a refresh or load-more
        // animation to stop. The animations finish with true even on failure.
        loadingDialog.dismiss();
        T.showShort(message);
        if (taskId == 60) {
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void networkError(int taskId) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
        if (taskId == 60) {
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The user id is read before the switch because every branch below uses it.
        String userid = dataList.get(position).getUserid();
        switch (view.getId()) {
            case R.id.ll_user_review_root: //进入用户主页
                Intent intent = new Intent(this, AuthorDetailsActivity.class);
                intent.putExtra("authorid", userid);
                startActivity(intent);
                break;
            case R.id.tv_refuse_user: //拒绝
                // Refuse sends status "3" and agree sends "1", the same codes that the bulk
                // buttons send.
                isRefresh = true;
                groupUserCheckRequest(userid, "3");
                break;
            case R.id.tv_refuse_agree://同意
                isRefresh = true;
                groupUserCheckRequest(userid, "1");
                break;
            case R.id.iv_select:
                // Toggles the item and makes the same change in idList, so idList holds the ids of
                // the selected items.
                if (dataList.get(position).isSelect()) {
                    dataList.get(position).setSelect(false);
                    idList.remove(dataList.get(position).getUserid());
                } else {
                    dataList.get(position).setSelect(true);
                    idList.add(dataList.get(position).getUserid());
                }
                newUserReviewAdapter.notifyDataSetChanged();
                // Works out select-all from scratch: the icon is checked only when every loaded
                // item is selected.
                boolean isSelect = true;
                for (int i = 0; i < dataList.size(); i++) {
                    if (!dataList.get(i).isSelect()) {
                        isSelect = false;
                    }
                }
                if (isSelect) {
                    isAllSelect = true;
                    iv_select_all.setImageResource(R.mipmap.car_review_select_ture);
                } else {
                    isAllSelect = false;
                    iv_select_all.setImageResource(R.mipmap.car_review_select_false);
                }
                break;
        }
    }

    /**
     * userId may be one id or the comma-joined list from groupAllCheck; the same task 61 request
     * serves both.
     */
    private void groupUserCheckRequest(String userId, String status) {
        loadingDialog.show();
        Working.getGroupUserCheckRequest(this, 61, groupid, userId, status, this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        loadGroupNewUser("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // An empty list still makes a request, with an empty cursor, and because isRefresh is
        // false its rows are appended to the empty list.
        if (dataList != null && dataList.size() > 0) {
            loadGroupNewUser(dataList.get(dataList.size() - 1).getId());
        } else {
            loadGroupNewUser("");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_text:
                // Selection mode only changes whether the checkboxes and the bulk bar are visible;
                // turning it off keeps the current selections and idList.
                if (newUserReviewAdapter.getSelectVisibility()) {
                    newUserReviewAdapter.setSelectVisibility(false);
                    rl_bottom_select.setVisibility(View.GONE);
                } else {
                    newUserReviewAdapter.setSelectVisibility(true);
                    rl_bottom_select.setVisibility(View.VISIBLE);
                }
                newUserReviewAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_select_all:
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        // When everything is selected, this clears each flag and idList is emptied
                        // below. Otherwise it selects only the unselected items, so ids already in
                        // idList are not added twice.
                        if (isAllSelect) {
                            dataList.get(i).setSelect(false);
                        } else {
                            if (!dataList.get(i).isSelect()) {
                                dataList.get(i).setSelect(true);
                                idList.add(dataList.get(i).getUserid());
                            }
                        }
                    }
                }
                newUserReviewAdapter.notifyDataSetChanged();
                if (isAllSelect) {
                    isAllSelect = false;
                    idList.clear();
                    iv_select_all.setImageResource(R.mipmap.car_review_select_false);
                } else {
                    isAllSelect = true;
                    iv_select_all.setImageResource(R.mipmap.car_review_select_ture);
                }
                break;
            case R.id.tv_agree_all:
                Log.e(TAG, "idList.size(): " + idList.size());
                groupAllCheck("1");
                break;
            case R.id.tv_refuse_all:
                Log.e(TAG, "idList.size(): " + idList.size());
                groupAllCheck("3");

                break;
        }
    }

    protected void groupAllCheck(String status) {
        // Nothing is sent when nothing is selected; a short prompt is shown instead.
        if (idList.size() == 0) {
            T.showShort("请选择用户");
            return;
        }
        String ids = "";
        // Joins the ids with a trailing comma and then drops the last character. Example: idList
        // ["a", "b"] builds "a,b," and then "a,b".
        for (int i = 0; i < idList.size(); i++) {
            ids = ids + idList.get(i) + ",";
            Log.e(TAG, "ids: " + ids);
        }
        if (!ids.isEmpty()) {
            ids = ids.substring(0, ids.length() - 1);
            Log.e(TAG, "groupAllCheck: " + ids);
        }
        isRefresh = true;
        groupUserCheckRequest(ids, status);
    }
}
