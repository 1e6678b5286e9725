// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): init and login against no server.
// Init and login succeed locally and call back at once; the logged-in user picks whose conversations the
// process-wide store (ConversationManagerKit) shows.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;

public class TUIKitImpl {
    private static final String MODULE = "TUIKit";
    // IM SDK error codes: not initialised, invalid parameter.
    private static final int ERR_SDK_NOT_INITIALIZED = 6013;
    private static final int ERR_INVALID_PARAMETERS = 6017;

    public static boolean sIMSDKConnected = false;

    private static Context sAppContext;
    private static final List<IMEventListener> sIMEventListeners = new ArrayList<>();

    private static String sLoginUser;
    private static String sLoginNickName;
    private static String sLoginFaceUrl;

    /**
     * The sdkAppID and configs are ignored and no server is contacted, unlike TUIKit, which
     * initialises the IM SDK with them.
     */
    public static void init(Context context, int sdkAppID, TUIKitConfigs configs, IUIKitCallBack callBack) {
        initIM(context, sdkAppID, callBack);
    }

    public static void initIM(Context context, int sdkAppID, IUIKitCallBack callBack) {
        if (context != null) {
            sAppContext = context.getApplicationContext();
        }
        if (!sIMSDKConnected) {
            sIMSDKConnected = true;
            for (IMEventListener listener : new ArrayList<>(sIMEventListeners)) {
                listener.onConnected();
            }
        }
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    /**
     * The userSig is never checked here, unlike TUIKit, where the IM server must accept it before
     * login succeeds.
     */
    public static void login(String userId, String userSig, String faceUrl, String nickName, IUIKitCallBack callBack) {
        if (!sIMSDKConnected) {
            if (callBack != null) {
                callBack.onError(MODULE, ERR_SDK_NOT_INITIALIZED, "sdk not init");
            }
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            if (callBack != null) {
                callBack.onError(MODULE, ERR_INVALID_PARAMETERS, "userID is empty");
            }
            return;
        }
        sLoginUser = userId;
        sLoginNickName = TextUtils.isEmpty(nickName) ? userId : nickName;
        sLoginFaceUrl = faceUrl;
        ConversationManagerKit.getInstance().notifyChanged();
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    public static void logout(IUIKitCallBack callBack) {
        sLoginUser = null;
        sLoginNickName = null;
        sLoginFaceUrl = null;
        ConversationManagerKit.getInstance().notifyChanged();
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /** The logged-in user's id, or null. */
    public static String getLoginUser() {
        return sLoginUser;
    }

    public static String getLoginNickName() {
        return sLoginNickName;
    }

    public static String getLoginFaceUrl() {
        return sLoginFaceUrl;
    }
}
