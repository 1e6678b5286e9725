/*
 * Singleton that owns the app's IM session through TUIKit and receives its connection events.
 * initApplication registers it as the event listener and initializes TUIKit. login reuses the
 * session when TUIKitImpl.sIMSDKConnected is set, a login has succeeded and the stored user id is
 * unchanged. Otherwise it logs in, first calling initIM when that flag is not set. logout and the
 * disconnect, force-offline and expired-signature events clear isLoginSuccess and lastUserId, so
 * the next login starts over. startChat checks the target id and the app login, logs in, then
 * opens IMChatActivity.
 */
package com.jz.bincar.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jz.bincar.application.MyApplication;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.live.liveroom.debug.GenerateTestUserSig;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.WriteLogSDCardUtils;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

public class IMManager extends IMEventListener {

    // 腾讯云 IM 的 SDKAppID
    private static final int SDK_APP_ID = 0;

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static IMManager instance = new IMManager();
    /**
     * The user id of the last successful login, compared with the stored id to decide whether
     * login can be skipped.
     */
    private String lastUserId;

    private IMManager() {
    }

    public static IMManager getInstance() {
        return instance;
    }

    /**
     * Set only in the login success callbacks, and cleared by logout and the connection event
     * handlers.
     */
    private boolean isLoginSuccess = false;
    /**
     * Set by initApplication; login's init branch passes it to initIM, so initApplication must run
     * first.
     */
    private Context mContext;

    public void initApplication(Context context) {
        mContext = context;

        TUIKit.addIMEventListener(this);

        // The init result is only written to the log, so callers are never told that it failed.
        TUIKit.init(context, SDK_APP_ID, new ConfigHelper().getConfigs(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

                WriteLogSDCardUtils.saveLogToFile("initApplication onSuccess");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                WriteLogSDCardUtils.saveLogToFile("initApplication onError errCode" + errCode + " errMsg=" + errMsg);

            }
        });
    }

    public static void initFilePath() {

        FileUtil.initPath();
    }

    public void login(IUIKitCallBack callback) {
        // The stored user id must be non-null, since equals is called on it below.
        String userId = SPUtil.getString(SpKey.KEY_USERID);

        // Fast path: connected, logged in, and a stored "u1" equal to lastUserId "u1" means
        // success with null data and no new login. If "u2" is stored instead, it logs in again.
        if (TUIKitImpl.sIMSDKConnected && isLoginSuccess && userId.equals(lastUserId)) {
            WriteLogSDCardUtils.saveLogToFile("login true true");
            if (callback != null) {
                callback.onSuccess(null);
            }

        } else {

            if (TUIKitImpl.sIMSDKConnected) {
                WriteLogSDCardUtils.saveLogToFile("login true false");
                // The user signature is generated locally from the user id by GenerateTestUserSig.
                String userSig = GenerateTestUserSig.genTestUserSig(userId);
                String portraitUri = SPUtil.getString(SpKey.KEY_HEADIMG);
                String nickName = SPUtil.getString(SpKey.KEY_NICKNAME);
                // The display name falls back to the user id; with an empty nickname and id "u1",
                // the name is "u1".
                String userName = TextUtils.isEmpty(nickName) ? userId : nickName;
                TUIKit.login(userId, userSig, portraitUri, userName, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The session is recorded only on success, so a failed attempt leaves the
                        // fast path off.
                        isLoginSuccess = true;
                        lastUserId = userId;
                        WriteLogSDCardUtils.saveLogToFile("login true false login onSuccess");
                        if (callback != null) {
                            callback.onSuccess(data);
                        }

                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        WriteLogSDCardUtils.saveLogToFile("login true false login failed");

                        if (callback != null) {
                            callback.onError(module, errCode, errMsg);
                        }
                    }
                });

            } else {
                // When not connected, the SDK is initialized first and login runs inside its
                // success callback. An init failure goes straight to the caller's callback.
                TUIKitImpl.initIM(mContext, SDK_APP_ID, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                        WriteLogSDCardUtils.saveLogToFile("login false false init success ");

                        // The stored values are re-read at callback time, and this userId shadows
                        // the outer one.
                        String userId = SPUtil.getString(SpKey.KEY_USERID);
                        String userSig = GenerateTestUserSig.genTestUserSig(userId);
                        String portraitUri = SPUtil.getString(SpKey.KEY_HEADIMG);
                        String nickName = SPUtil.getString(SpKey.KEY_NICKNAME);
                        String userName = TextUtils.isEmpty(nickName) ? userId : nickName;
                        TUIKit.login(userId, userSig, portraitUri, userName, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                isLoginSuccess = true;
                                lastUserId = userId;
                                WriteLogSDCardUtils.saveLogToFile("login false false login scucess");

                                if (callback != null) {
                                    callback.onSuccess(data);
                                }
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                WriteLogSDCardUtils.saveLogToFile("login false false login false errCode =" + errCode + "  errMsg=" + errMsg);

                                if (callback != null) {
                                    callback.onError(module, errCode, errMsg);
                                }
                            }
                        });


                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        WriteLogSDCardUtils.saveLogToFile("login false false init false errCode =" + errCode + "  errMsg=" + errMsg);

                        if (callback != null) {
                            callback.onError(module, errCode, errMsg);
                        }

                    }
                });
            }
        }


    }


    public void logout(IUIKitCallBack callback) {
        // Local state is cleared before TUIKit.logout runs, so the flags reset whatever the logout
        // result is.
        isLoginSuccess = false;
        lastUserId = null;
        MyApplication.isLoginMLVB=false;
        TUIKit.logout(callback);
    }


    @Override
    public void onDisconnected(int code, String desc) {
        super.onDisconnected(code, desc);
        // A disconnect drops the recorded session, so the next login goes through the full path.
        isLoginSuccess = false;
        lastUserId = null;
    }

    @Override
    public void onForceOffline() {
        super.onForceOffline();
        isLoginSuccess = false;
        lastUserId = null;
        WriteLogSDCardUtils.saveLogToFile("onForceOffline");
    }

    @Override
    public void onUserSigExpired() {
        super.onUserSigExpired();
        isLoginSuccess = false;
        lastUserId = null;
        WriteLogSDCardUtils.saveLogToFile("onUserSigExpired");
    }

    @Override
    public void onConnected() {
        super.onConnected();

    }

    public void startChat(Activity mActivity, String id, String name) {
        // An empty target id shows a toast and opens no chat.
        if (TextUtils.isEmpty(id)) {
            T.showShort("暂无客服");
            return;
        }
        // The app account must be logged in before any IM login is tried.
        if (Utils.isLogin()) {
            // A chat whose id equals the stored user id is refused.
            if (id.equals(SPUtil.getString(SpKey.KEY_USERID))) {
                T.showShort("不支持自己与自己沟通");
            } else {

                login(new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                        ChatInfo info = new ChatInfo();
                        // Type 1 is the case in which ChatFragment attaches its title bar
                        // right-button listener.
                        info.setType(1);
                        info.setId(id);
                        info.setChatName(name);

                        // With no activity, the application context is used instead.
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                        // non-activity context, and it is set in both branches.
                        if (null != mActivity) {
                            Intent intent = new Intent(mActivity, IMChatActivity.class);
                            // This is the same "chatInfo" key that ChatFragment reads from its
                            // arguments.
                            intent.putExtra("chatInfo", info);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyApplication.getContext(), IMChatActivity.class);
                            intent.putExtra("chatInfo", info);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        T.showShort(" errCode =" + errCode + "  errMsg=" + errMsg);

                    }
                });


            }

        } else {
            T.showShort("请先登录");
        }

    }

    /**
     * Number of pages that called entranceIM without a matching exitIM yet.
     */
    private int pagerNumIM = 0;

    public void entranceIM() {
        pagerNumIM++;
    }

    public void exitIM() {
        pagerNumIM--;
        // Only an exact zero logs out. For example, with two pages open the count is 2; destroying
        // one leaves 1 and no logout, and destroying the second reaches 0 and calls logout(null).
        if (pagerNumIM == 0) {
            logout(null);
        }
    }


}
