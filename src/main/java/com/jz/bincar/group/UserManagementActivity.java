/*
 * Shows the members of one group in a pull-to-refresh list, filtered by the search box, and lets
 * the viewer kick or blacklist a member from a bottom popup. Every list request goes through
 * loadData with request constant 60. doneSuccess uses the shared isRefresh flag to decide whether
 * the response replaces or extends dataList, which the adapter displays. A successful kick (62) or
 * blacklist (63) sets isVary and reloads the first page, and back() reports isVary to the caller.
 * selectPosition, set when a row's child view is tapped, tells the popup actions which member to
 * act on.
 */
package com.jz.bincar.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.adapter.UserManageAdapter;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.GroupAllUserBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AppAlertWhiteDialog;
import com.jz.bincar.view.VerificationDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理界面
 */
public class UserManagementActivity extends BaseActivity implements CallBackInterface, OnRefreshListener,
        OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private UserManageAdapter userManageAdapter;
    private EditText et_search_user;
    private RecyclerView rv_user;
    /**
     * True means the next list response replaces dataList, as a first page does; false means it is
     * appended. Each caller sets it before loadData because the callbacks read it only when the
     * response arrives.
     */
    boolean isRefresh = true;
    /**
     * Shared by reference with the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<GroupAllUserBean.DataBean> dataList = new ArrayList<>();
    private SmartRefreshLayout smart_refresh_layout;
    private String groupid;
    /**
     * Adapter position of the last row whose child view was tapped; the kick and blacklist actions
     * index dataList with it.
     */
    private int selectPosition;
    private PopupWindow popManage;
    private TextView tv_kick_pop, tv_black_pop, tv_cancel_pop;
    /**
     * Becomes true after any successful kick or blacklist and never goes back to false, so one
     * change is enough to report the list as modified.
     */
    boolean isVary = false;
    private AppAlertWhiteDialog appAlertWhiteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_management);
        // Sent with every list, kick and blacklist request.
        groupid = getIntent().getStringExtra("groupid");
        initView();
        // The dialog shown here is dismissed by whichever callback handles request 60.
        loadingDialog.show();
        loadData("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the Android back key code; sending it through back() makes the hardware back key
        // set the same result as the back icon.
        if (keyCode == 4) {
            back();
            return true;
        }
        return false;
    }


    private void initView() {
        appAlertWhiteDialog = new AppAlertWhiteDialog(this);
        appAlertWhiteDialog.setCancelable(false);
        ((TextView) findViewById(R.id.tv_title)).setText("成员管理");
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            back();
        });
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(this));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(this));
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);
        et_search_user = findViewById(R.id.et_search_user);
        rv_user = findViewById(R.id.rv_user);
        rv_user.setLayoutManager(new LinearLayoutManager(this));
        userManageAdapter = new UserManageAdapter(this, dataList);
        userManageAdapter.setOnItemChildClickListener(this);
        rv_user.setAdapter(userManageAdapter);
        // The adapter shows this view whenever dataList is empty, for example after a search that
        // matches nobody.
        userManageAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_search, null));
        et_search_user.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search always restarts at the first page; loadData reads the keyword from the
                // box itself, so only the empty maxid is passed. Returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isRefresh = true;
                    loadingDialog.show();
                    loadData("");
                }
                return false;
            }
        });
    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("isVary", isVary);
        // The caller receives isVary under result code 1108 and can tell whether the membership
        // changed.
        setResult(1108, intent);
        finish();
    }

    /**
     * maxid is the id of the last member already shown, or empty for the first page. The keyword
     * is read fresh on each call, so refresh and load more keep the filter that is in the box.
     */
    private void loadData(String maxid) {
        String keyword = et_search_user.getText().toString().trim();
        Working.getGroupAllUserRequest(this, 60, groupid, "1", keyword, maxid, this);
    }

    @Override
    public void doneSuccess(int requestConstant, String result) {
        if (requestConstant == 60) {
            loadingDialog.dismiss();
            if (isRefresh) {
                // The list is cleared only when the new page arrives, so the old rows stay visible
                // while the request is running.
                dataList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            GroupAllUserBean groupAllUserBean = new Gson().fromJson(result, GroupAllUserBean.class);
            List<GroupAllUserBean.DataBean> data = groupAllUserBean.getData();
            // A null or empty page adds nothing, but the adapter is still notified, so a cleared
            // list shows the empty view.
            if (data != null && data.size() > 0) {
                dataList.addAll(data);
            }
            userManageAdapter.notifyDataSetChanged();
        } else if (requestConstant == 62) {
            //踢人
            isVary = true;
            // The loading dialog shown before the kick stays up until the response to this reload
            // dismisses it.
            isRefresh = true;
            loadData("");
        }else if (requestConstant == 63) {
            //拉黑
            isVary = true;
            isRefresh = true;
            loadData("");
        }
    }

    @Override
    public void doneFailed(int requestConstant, String message, String code) {
        loadingDialog.dismiss();
        T.showShort(message);
        // Only list requests start a refresh or load-more animation, so only request 60 needs to
        // finish one here.
        if (requestConstant == 60) {
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void networkError(int requestConstant) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
        if (requestConstant == 60) {
            if (isRefresh) {
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        loadData("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        if (dataList != null && dataList.size() > 0) {
            // The last row's id is the paging cursor: if the last shown member has id 57, the
            // request passes 57 as maxid.
            loadData(dataList.get(dataList.size() - 1).getId());
        } else {
            loadData("");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored before branching, so the popup actions opened below can find the row later.
        selectPosition = position;
        int i = view.getId();
        if (i == R.id.iv_more_manage) {
            showManagePop(view);
        } else if (i == R.id.ll_user_manage_root) {
            Intent intent = new Intent(this, AuthorDetailsActivity.class);
            intent.putExtra("authorid", dataList.get(position).getUserid());
            startActivity(intent);
        }
    }

    /**
     * A new popup and a new set of option views are built on each tap, and the fields are rebound
     * to them. The window is dimmed to 0.5 alpha while the popup is open and restored to 1.0 by
     * the dismiss listener.
     */
    private void showManagePop(View view) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_user_manage, null);
        tv_kick_pop = inflate.findViewById(R.id.tv_kick_pop);
        tv_black_pop = inflate.findViewById(R.id.tv_black_pop);
        tv_cancel_pop = inflate.findViewById(R.id.tv_cancel_pop);
        tv_kick_pop.setOnClickListener(this);
        tv_black_pop.setOnClickListener(this);
        tv_cancel_pop.setOnClickListener(this);
        popManage = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popManage.setOutsideTouchable(true);
        popManage.setFocusable(true);
        popManage.setAnimationStyle(R.style.mypopwindow_anim_style);
        popManage.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popManage.setOnDismissListener(() -> {
            Utils.backgroundAlpha(this, 1.0f);
        });
        Utils.backgroundAlpha(this, 0.5f);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_kick_pop) {
            //踢人
            popManage.dismiss();
            // The nickname is used only in the confirmation text.
            String nickname = dataList.get(selectPosition).getNickname();
            // The user id is read with the name, so a reload before the confirmation can't change
            // who is kicked.
            String userid = dataList.get(selectPosition).getUserid();
            appAlertWhiteDialog.setMessage("你确定将"+nickname+"踢出圈子吗");
            // The button handler is replaced on every kick, so it captures only the member chosen
            // this time.
            appAlertWhiteDialog.setBtn_ok(v->{
                appAlertWhiteDialog.dismiss();
                loadingDialog.show();
                Working.getGroupKickUserRequest(this,62,groupid,userid,this);
            });
            appAlertWhiteDialog.show();
        } else if (id == R.id.tv_black_pop) {
            //拉黑
            popManage.dismiss();
            String nickname = dataList.get(selectPosition).getNickname();
            String userid = dataList.get(selectPosition).getUserid();
            // A new dialog is created for each blacklist action; the reason is read from it only
            // when the confirm button is pressed.
            VerificationDialog verificationDialog = new VerificationDialog(this);
            verificationDialog.setCancelable(false);
            verificationDialog.setTitle("将"+nickname+"加入黑名单");
            verificationDialog.setMessagehint("请输入加入黑名单的原因");
            verificationDialog.setBtn_ok(v->{
                verificationDialog.dismiss();
                loadingDialog.show();
                String message = verificationDialog.getMessage();
                Working.getGroupBlacklistActionRequest(this,63,groupid,userid,message,"1",this);
            });
            verificationDialog.show();
        } else if (id == R.id.tv_cancel_pop) {
            popManage.dismiss();
        }
    }
}
