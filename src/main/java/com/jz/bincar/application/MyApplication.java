package com.jz.bincar.application;

import android.app.Application;
import android.content.Context;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.im.IMManager;
import com.jz.bincar.manager.AppSettingManager;
import com.jz.bincar.task.GoldTaskManager;
import com.jz.bincar.manager.YoungModeManager;
import com.jz.bincar.okhttp.ConditionsUtils;
import com.jz.bincar.utils.SPUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * App entry: holds the app context and the login user cached in memory, and runs the start-up
 * work that no screen does (SP store, request headers, lifecycle tracking, IM, push, app settings).
 */
public class MyApplication extends Application {
    private static Context context;

    // Logged-in user, read by casting getApplication(); Working sets userId after login.
    public String userId;
    public String nickName;
    public String headImage;

    public static boolean isLoginMLVB = false;
    // True while a WeChat payment is a coin recharge or mall order (WeixinPay), false for rewards.
    public static boolean isRechageWxPay = false;

    // Which screen started the last WeChat share, so the WxShareBean result goes back to it.
    // Feed fragments store their own hashCode() here instead of one of the codes below.
    public static int SHARE_WX_EVEN = 0;
    public static final int SHARE_WX_VIDEODETAILS = 1;
    public static final int SHARE_WX_VIDEODEPAGE = 2;
    public static final int SHARE_WX_MYCOMMENT = 3;
    public static final int SHARE_WX_MYARTICLE = 4;
    public static final int SHARE_WX_FOLLOW = 5;
    public static final int SHARE_WX_VIDEOLIST = 6;
    public static final int SHARE_WX_SEARCH = 7;
    public static final int SHARE_WX_LIVE = 8;
    public static final int SHARE_WX_AUTHORARTICLE = 9;
    public static final int SHARE_WX_SUPERPLAYFULL = 10;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        SPUtil.init(this);
        ConditionsUtils.init(this);
        userId = SPUtil.getString(SpKey.KEY_USERID);
        nickName = SPUtil.getString(SpKey.KEY_NICKNAME);
        headImage = SPUtil.getString(SpKey.KEY_HEADIMG);

        // getLatestActivity()/getPreviousActivity() are used all over the app.
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build());
        // Youth mode counts foreground time per activity start/stop.
        registerActivityLifecycleCallbacks(YoungModeManager.getInstance().getUseTimeManager());

        IMManager.getInstance().initApplication(this);

        JPushInterface.init(this);

        // the start-up calls nothing else makes: app settings (mall switch) and the daily reading task
        AppSettingManager.getInstance().loadAppSetInfo(true);
        GoldTaskManager.getInstance().init();
    }
}
