// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the public entry, handing on to TUIKitImpl.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs, IUIKitCallBack callBack) {
        TUIKitImpl.init(context, sdkAppID, configs, callBack);
    }

    public static void login(String userId, String userSig, String faceUrl, String nickName, IUIKitCallBack callBack) {
        TUIKitImpl.login(userId, userSig, faceUrl, nickName, callBack);
    }

    public static void logout(IUIKitCallBack callBack) {
        TUIKitImpl.logout(callBack);
    }

    public static void addIMEventListener(IMEventListener listener) {
        TUIKitImpl.addIMEventListener(listener);
    }

    /**
     * Returns the static configs, not those passed to init as in TUIKit.
     */
    public static TUIKitConfigs getConfigs() {
        return TUIKitConfigs.getConfigs();
    }
}
