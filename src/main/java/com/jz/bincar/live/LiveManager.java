/*
 * Logs the stored user into the shared MLVBLiveRoom instance and, after a successful login, opens
 * TCAudienceActivity for room_id. When no user id is stored it returns at once, with no login, no
 * toast and no change to the flag. Like LiveFragment.initMLVB, it hands login a forwarding
 * callback that calls the loginCallback field only while that field is non-null. It records the
 * result in MyApplication.isLoginMLVB. Only group_id is put into the intent.
 */
package com.jz.bincar.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.live.audience.TCAudienceActivity;
import com.jz.bincar.live.liveroom.IMLVBLiveRoomListener;
import com.jz.bincar.live.liveroom.MLVBLiveRoom;
import com.jz.bincar.live.liveroom.debug.GenerateTestUserSig;
import com.jz.bincar.live.liveroom.roomutil.commondef.LoginInfo;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;

public class LiveManager {
    /**
     * Handler for the latest gotoMLVB call; it is set to null after a success, which stops later
     * forwarding.
     */
    IMLVBLiveRoomListener.LoginCallback loginCallback;

    public void gotoMLVB(Context context, String room_id) {
        String userID = SPUtil.getString(SpKey.KEY_USERID);
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        String nickname = SPUtil.getString(SpKey.KEY_NICKNAME);
        String headImg = SPUtil.getString(SpKey.KEY_HEADIMG);
        LoginInfo info = new LoginInfo();
        info.sdkAppID = 1400287278L;
        info.userID = userID;
        info.userSig = GenerateTestUserSig.genTestUserSig(userID);
        info.userName = TextUtils.isEmpty(nickname) ? userID : nickname;
        info.userAvatar = headImg;
        MLVBLiveRoom room = MLVBLiveRoom.sharedInstance(context);

        loginCallback = new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                MyApplication.isLoginMLVB = false;
                T.showShort("初始化直播组件失败，" + errMsg);
            }

            @Override
            public void onSuccess() {
                loginCallback = null;
                MyApplication.isLoginMLVB = true;

                Intent intent = new Intent();
                // Starting from the most recent activity keeps the audience screen in that task.
                // When no activity is known, the given context is used, and FLAG_ACTIVITY_NEW_TASK
                // is required there because starting an activity from a non-activity context
                // without it throws.
                Activity latestActivity = ActivityLifecycleHelper.getLatestActivity();
                if (latestActivity == null) {
                    intent.setClass(context, TCAudienceActivity.class);
                    intent.putExtra("group_id", room_id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    intent.setClass(latestActivity, TCAudienceActivity.class);
                    intent.putExtra("group_id", room_id);
                    latestActivity.startActivity(intent);
                }
            }
        };
        // The wrapper forwards to whatever loginCallback holds when the result arrives, so a newer
        // gotoMLVB call takes over a pending login.
        room.login(info, new IMLVBLiveRoomListener.LoginCallback() {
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
}
