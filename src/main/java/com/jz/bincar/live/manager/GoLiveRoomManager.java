/*
 * Takes an author id and opens that author's live room for a viewer. goIntoLiveRoom ignores taps
 * less than a second apart, checks login, shows a loading dialog and requests the room info
 * (request code 79), with this object receiving the result. doneSuccess parses the reply into
 * liveInfoBean. If the app-wide MLVB login flag is still false, it logs in to MLVBLiveRoom first;
 * otherwise it goes straight to TCAudienceActivity. destory sets isDestory, which every callback
 * checks before touching the activity or dialog, because destory nulls both.
 */
package com.jz.bincar.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.live.audience.TCAudienceActivity;
import com.jz.bincar.live.liveroom.IMLVBLiveRoomListener;
import com.jz.bincar.live.liveroom.MLVBLiveRoom;
import com.jz.bincar.live.liveroom.debug.GenerateTestUserSig;
import com.jz.bincar.live.liveroom.roomutil.commondef.LoginInfo;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.utils.WriteLogSDCardUtils;
import com.jz.bincar.view.LoadingDialog;

public class GoLiveRoomManager implements CallBackInterface {
    private Activity mActivity;
    private LoadingDialog loadingDialog;
    /**
     * Set only by destory; every network and login callback returns early when it is true, because
     * mActivity and loadingDialog are null from then on.
     */
    private boolean isDestory = false;
    /**
     * Time of the last accepted goIntoLiveRoom call, used for the one-second debounce.
     */
    private long lastClickTime = 0L;
    /**
     * Room data from the latest successful request; cleared before each request and read by
     * startLiveRoomActivity.
     */
    private CheckResultBean liveInfoBean;
    private String authorId;
    /**
     * Kept in a field so the wrapper passed to loginMLVB can forward to it; onSuccess sets it back
     * to null.
     */
    private IMLVBLiveRoomListener.LoginCallback loginCallback;

    public GoLiveRoomManager(Activity activity) {
        this.mActivity = activity;
        loadingDialog = new LoadingDialog(mActivity);
        // The user cannot cancel the dialog, so only the success, failure and network-error paths
        // close it.
        loadingDialog.setCancelable(false);

    }

    /**
     * 通过主播id去进入直播间
     */
    public void goIntoLiveRoom(String authorId) {
        // Assigned before the debounce check, so a tap rejected inside the one-second window still
        // replaces the id used when the room is opened.
        this.authorId = authorId;
        long nowTime = System.currentTimeMillis();
        // Taps at 0 ms and 800 ms: the second is ignored; a tap at 1200 ms passes since 1200 - 0 >
        // 1000. The stamp moves even when the login check below fails.
        if ((nowTime - lastClickTime) > 1000L) {
            lastClickTime = nowTime;
            //检查登录状态
            if (!Utils.checkLogin(mActivity)) {
                return;
            }
            // Shown before the request; each outcome of request 79 dismisses it.
            loadingDialog.show();
            live_enter_before(authorId);
        }
    }


    /**
     * 进入直播前请求服务器信息
     */
    private void live_enter_before(String shopUserId) {
        liveInfoBean = null;
        // 79 is the request code that doneSuccess, doneFailed and networkError switch on.
        Working.liveEnterBeforeRequestByAuthorId(mActivity, 79, shopUserId, this);
    }

    public void destory() {
        isDestory = true;
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
        mActivity = null;
    }

    @Override
    public void doneSuccess(int what, String result) {
        if (isDestory) {
            return;
        }
        switch (what) {
            case 79://进入直播前查询
                Gson gson = new Gson();
                // Gson returns null for an empty reply, which falls to the connection-error branch
                // along with a reply lacking data.
                CheckResultBean bean = gson.fromJson(result, CheckResultBean.class);
                if (bean != null && bean.getData() != null) {
                    liveInfoBean = bean.getData();
                    // The flag lives on MyApplication, so once a login succeeds, later entries
                    // skip login and open the room directly.
                    if (!MyApplication.isLoginMLVB) {//还没初始化
                        initMLVB();
                    } else {
                        loadingDialog.dismiss();
                        startLiveRoomActivity();
                    }
                } else {
                    loadingDialog.dismiss();
                    T.showShort("连接错误");
                }
                break;

        }
    }

    @Override
    public void doneFailed(int what, String errMsg, String url) {
        if (isDestory) {
            return;
        }
        // Dismissed before the switch, so any request code closes the dialog.
        loadingDialog.dismiss();
        switch (what) {
            case 79://进入直播前查询
                T.showShort(errMsg);
                if (!Utils.checkLogin(mActivity)) {
                    return;
                }
                break;
        }
    }

    @Override
    public void networkError(int what) {
        if (isDestory) {
            return;
        }
        loadingDialog.dismiss();
        switch (what) {
            case 79://进入直播前查询
                T.showShort("网络不可用");
                return;
        }
    }


    private void initMLVB() {
        loginCallback = new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Reset, toasted and logged even after destory, so the next entry attempt logs in
                // again.
                MyApplication.isLoginMLVB = false;
                T.showShort("初始化直播组件失败，" + errMsg);
                WriteLogSDCardUtils.saveLogToFile("初始化直播组件失败: " + errMsg + "  errCode=" + errCode);

                if (isDestory) {
                    return;
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess() {
                // Cleared before the destroy check, so the wrapper drops any later callback from
                // the same login.
                loginCallback = null;
                if (isDestory) {
                    return;
                }
                loadingDialog.dismiss();
                MyApplication.isLoginMLVB = true;
                //登录成功，进入直播间
                startLiveRoomActivity();
            }
        };

        // The wrapper only forwards to the loginCallback field and does nothing once that field is
        // null.
        loginMLVB(new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                if (loginCallback != null)
                    loginCallback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess() {
                if (loginCallback != null)
                    loginCallback.onSuccess();

            }
        });
    }

    private void startLiveRoomActivity() {
        Intent intent = new Intent(mActivity, TCAudienceActivity.class);
        // The room id goes in as group_id; the author id is passed twice, as pusher_id and
        // pusher_userid.
        intent.putExtra("group_id", liveInfoBean.getRoom_id());
        intent.putExtra("pusher_id", authorId);
        intent.putExtra("pusher_userid",authorId);
        intent.putExtra("Live_uuid",liveInfoBean.getLive_uuid());
        mActivity.startActivity(intent);
    }


    private void loginMLVB(IMLVBLiveRoomListener.LoginCallback callback) {
        String userId = SPUtil.getString(SpKey.KEY_USERID);
        String nickName = SPUtil.getString(SpKey.KEY_NICKNAME);
        String headImg = SPUtil.getString(SpKey.KEY_HEADIMG);

        LoginInfo info = new LoginInfo();
        info.sdkAppID = 0L; // MLVB SDK AppID placeholder
        info.userID = userId;
        info.userSig = GenerateTestUserSig.genTestUserSig(userId);
        // Falls back to the user id when no nickname is stored.
        info.userName = !TextUtils.isEmpty(nickName) ? nickName : userId;
        info.userAvatar = headImg;
        // Login runs on the shared MLVBLiveRoom instance and reports to the given callback.
        MLVBLiveRoom.sharedInstance(mActivity).login(info, callback);
    }

    /**
     * Serves as both the reply wrapper and, through ResultBean<CheckResultBean>, the type of its
     * data, so getData yields the object holding room_id and live_uuid.
     */
    private static class CheckResultBean extends ResultBean<CheckResultBean> {
        private String room_id;//直播间id
        private String live_uuid;//直播间房间号

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getLive_uuid() {
            return live_uuid;
        }

        public void setLive_uuid(String live_uuid) {
            this.live_uuid = live_uuid;
        }
    }

}
