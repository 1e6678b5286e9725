/*
 * Shows a two-column grid of live rooms fetched from the server and opens the audience screen for
 * a tapped room. The list request (id 34) is sent on lazy load, on every onResume and on
 * pull-to-refresh, and each success replaces the contents of dataList. A tap stores the index in
 * position, shows the blocking loading dialog and sends a pre-entry request (id 79). When that
 * request succeeds, the fragment first logs into MLVBLiveRoom if MyApplication.isLoginMLVB is
 * false. goToLiveRoom then may ask about the network before startLiveRoomActivity reads dataList
 * at position.
 */
package com.jz.bincar.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.adapter.LiveAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.bean.LiveBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.live.audience.TCAudienceActivity;
import com.jz.bincar.live.liveroom.IMLVBLiveRoomListener;
import com.jz.bincar.live.liveroom.MLVBLiveRoom;
import com.jz.bincar.live.liveroom.debug.GenerateTestUserSig;
import com.jz.bincar.live.liveroom.roomutil.commondef.LoginInfo;
import com.jz.bincar.manager.NoWifyNotifyManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.GridSpacingItemDecoration;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.utils.WriteLogSDCardUtils;
import com.jz.bincar.view.AppAlertCloseDialog;
import com.jz.bincar.view.LoadingDialog;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class LiveFragment extends BaseLazyFragment implements CallBackInterface, OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    String TAG = "LiveFragment";
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView rv_live;
    private LiveAdapter liveAdapter;
    private LoadingDialog loadingDialog;

    /**
     * Index in dataList of the last tap that passed the 1000 ms debounce. It is read only later,
     * by startLiveRoomActivity, after the pre-entry request and any MLVB login have called back.
     */
    private int position;

    /**
     * Holds the real handling for the current MLVB login. The forwarding callback built in
     * initMLVB calls it only while it is non-null, and its onSuccess sets it to null, so any later
     * notification from the room is dropped.
     */
    private IMLVBLiveRoomListener.LoginCallback loginCallback;

    public static LiveFragment getInstance() {
        return new LiveFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        StatusBarCompat.setStatusBarColor(getActivity(), -1);
        StatusBarCompat.changeToLightStatusBar(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_tab, null);
        return view;
    }

    /**
     * doneSuccess clears and refills this same list object rather than replacing it, then notifies
     * the adapter that was given it at construction. onItemClick and startLiveRoomActivity index
     * into it by adapter position.
     */
    ArrayList<LiveBean.DataBean> dataList = new ArrayList<>();

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("直播");
        loadingDialog = new LoadingDialog(getActivity());
        // The dialog cannot be cancelled by the user, so it stays up during the pre-entry request
        // and the MLVB login. It is dismissed in doneFailed, in networkError, in the id 79 success
        // branch when already logged in, and in both login callbacks.
        loadingDialog.setCancelable(false);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setOnRefreshListener(this);
        rv_live = view.findViewById(R.id.rv_live);
        rv_live.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        liveAdapter = new LiveAdapter(getActivity(), dataList);
        liveAdapter.setOnItemChildClickListener(this);
        liveAdapter.setOnItemClickListener(this);
        // BaseQuickAdapter shows this view in place of the grid while dataList has no items, for
        // example after a successful response with a null or empty data field.
        liveAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_live, null));
        rv_live.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        rv_live.setAdapter(liveAdapter);
    }

    @Override
    protected void lazyLoad() {
        // Request id 34 routes the response to the list branches of doneSuccess and doneFailed.
        Working.getLiveListRequest(getActivity(), 34, this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Working.getLiveListRequest(getActivity(), 34, this);
    }

    @Override
    public void doneSuccess(int requestId, String result) {
        // The refresh animation ends before parsing. The list is cleared before the new data is
        // checked, so a null or empty data field leaves an empty list and the empty view appears.
        if (requestId == 34) {
            smart_refresh_layout.finishRefresh(true);
            dataList.clear();
            LiveBean liveBean = new Gson().fromJson(result, LiveBean.class);
            List<LiveBean.DataBean> data = liveBean.getData();
            if (data != null && data.size() > 0) {
                dataList.addAll(data);
            }
            liveAdapter.notifyDataSetChanged();
        } else if (requestId == 79) {

            // The pre-entry result body is not used here; only success matters. If not yet logged
            // in, the dialog stays up until a login callback dismisses it.
            if (!MyApplication.isLoginMLVB) {
                Log.e(TAG, "!!!!!!!isLoginMLVB");
                initMLVB();
            } else {
                loadingDialog.dismiss();
                Log.e(TAG, "isLoginMLVB");
                goToLiveRoom();
            }

        }
    }


    private void live_enter_before(String live_uuid) {
        Working.liveEnterBeforeRequest(getContext(), 79, live_uuid, this);
    }

    /**
     * 初始化直播组件
     */
    private void initMLVB() {
        // This is the handler the forwarding callback calls. On error it resets the app-wide flag,
        // shows errMsg in a toast and dismisses the dialog. On success it sets the flag so later
        // taps skip login, then continues to goToLiveRoom.
        loginCallback = new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                WriteLogSDCardUtils.saveLogToFile("初始化 MLVB 组件  onError: " + errMsg + "  errCode=" + errCode);
                Log.e(TAG, "初始化 MLVB 组件  onError: " + errMsg);
                MyApplication.isLoginMLVB = false;
                T.showShort("初始化直播组件失败，" + errMsg);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess() {
                loginCallback = null;
                loadingDialog.dismiss();
                WriteLogSDCardUtils.saveLogToFile("初始化 MLVB 组件  onSuccess: ");
                Log.e(TAG, "初始化 MLVB 组件 onSuccess: ");
                MyApplication.isLoginMLVB = true;
                goToLiveRoom();
            }
        };
        // A wrapper is passed instead of loginCallback itself. Because of this, a later initMLVB
        // that replaces the field redirects any pending notification to the newest handler, and
        // nothing runs once onSuccess has cleared it.
        loginMLVB(new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                if (loginCallback != null) {
                    loginCallback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void doneFailed(int requestId, String msg, String text) {
        // These two calls run for every failed request id, so a failed pre-entry request also ends
        // any running refresh.
        smart_refresh_layout.finishRefresh(false);
        loadingDialog.dismiss();
        if (requestId == 34) {
            // When no user id is stored, a failed list request shows a please-log-in toast instead
            // of the server message.
            if (SPUtil.getString(SpKey.KEY_USERID).isEmpty()) {
                T.showShort("请登录再试");
            } else {
                T.showShort(msg);
            }
        } else if (requestId == 79) {
            T.showShort(msg);
            Utils.checkLogin(getActivity());
        }
    }

    @Override
    public void networkError(int requestId) {
        smart_refresh_layout.finishRefresh(false);
        loadingDialog.dismiss();
        // Only the pre-entry request shows a toast on network error; a failed list load just stops
        // the refresh animation.
        if (requestId == 79) {
            T.showShort(getString(R.string.networkError));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Working.getLiveListRequest(getActivity(), 34, this);
    }

    /**
     * Time of the last accepted tap in milliseconds. Starting at 0 lets the first tap pass,
     * because the current time minus 0 is far above 1000.
     */
    private long lastClickTime = 0;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //重复点击屏蔽
        long currentTime = System.currentTimeMillis();
        // Taps within 1000 ms of the last accepted tap are ignored. With an accepted tap at 5000,
        // a tap at 5800 gives 800 and is dropped, and one at 6100 gives 1100 and is accepted.
        // position and lastClickTime update before the login check, so a tap that fails checkLogin
        // still starts the window.
        if (currentTime - lastClickTime > 1000) {
            this.position = position;
            lastClickTime = currentTime;
            if (!Utils.checkLogin(getActivity())) {
                return;
            }
            loadingDialog.show();
            live_enter_before(dataList.get(position).getLive_uuid());
        }
    }

    public void goToLiveRoom() {
        // When a warning is needed, a dialog that the user cannot cancel asks first. Both of its
        // buttons dismiss it and start the room; they differ only in which NoWifyNotifyManager
        // setter they call.
        if (NoWifyNotifyManager.isNeedShowNoWifi()) {
            AppAlertCloseDialog appAlertWhiteDialog = new AppAlertCloseDialog(getActivity());
            appAlertWhiteDialog.setCancelable(false);
            appAlertWhiteDialog.setMessage("当前非WIFI网络，观看直播将产生流量费用");
            appAlertWhiteDialog.setBtn_ok(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appAlertWhiteDialog.dismiss();
                    NoWifyNotifyManager.setTodayLooked();
                    startLiveRoomActivity();
                }
            }, "继续观看");
            appAlertWhiteDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appAlertWhiteDialog.dismiss();
                    NoWifyNotifyManager.setNoNotify();
                    startLiveRoomActivity();
                }
            }, "不再提醒");
            appAlertWhiteDialog.show();
        } else {
            startLiveRoomActivity();
        }


    }

    public void startLiveRoomActivity() {
        // Extras are looked up by exact key string. Renaming any key here, including the
        // capitalised Live_uuid, needs the same change wherever TCAudienceActivity reads it.
        LiveBean.DataBean bean = dataList.get(position);
        Intent intent = new Intent(getActivity(), TCAudienceActivity.class);
        intent.putExtra("group_id", bean.getRoom_id());
        intent.putExtra("pusher_id", bean.getIm_id());
        intent.putExtra("Live_uuid", bean.getLive_uuid());
        intent.putExtra("pusher_userid", bean.getLive_userid());
        intent.putExtra("cover_pic", bean.getCoverimg());//封面图
        startActivity(intent);
    }

    /**
     * 初始化直播组件
     */
    private void loginMLVB(final IMLVBLiveRoomListener.LoginCallback callback) {
        // Builds the login from stored profile values, and the signature is generated locally from
        // userID.
        String userID = SPUtil.getString(SpKey.KEY_USERID);
        String nickname = SPUtil.getString(SpKey.KEY_NICKNAME);
        String headImg = SPUtil.getString(SpKey.KEY_HEADIMG);

        LoginInfo info = new LoginInfo();
        info.sdkAppID = 1400287278L;
        info.userID = userID;
        info.userSig = GenerateTestUserSig.genTestUserSig(userID);
        // The display name falls back to the user id when no nickname is stored. For example, an
        // empty nickname gives userName equal to userID.
        info.userName = TextUtils.isEmpty(nickname) ? userID : nickname;
        info.userAvatar = headImg;
        // The outcome is reported only through callback, which initMLVB supplies as its forwarding
        // wrapper.
        MLVBLiveRoom.sharedInstance(getContext()).login(info, callback);
    }

}
