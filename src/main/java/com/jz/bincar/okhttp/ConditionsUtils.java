/*
 * Keeps the Application passed to init and builds the common request headers from the stored token
 * and user id, the device id, the version code and the market channel.
 */
package com.jz.bincar.okhttp;

import android.app.Application;

import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ConditionsUtils {

    private static Application context;
    private static String language;
    private static String appType = "ANDROID";

    public static void init(Application context) {
        ConditionsUtils.context = context;
    }

    public static Application getContext() {
        return context;
    }

    //   TOKEN 用户token
//   MACID 设备id
//   USERID 用户id
//   APPVERSION app版本号
//  ORIGINTYPE  来源1 ：IOS；2 ：ANDROID
//   CHANNEL  app渠道号


    public static Map<String, String> getHeader() {
        // A new map is built on every call, so the token and user id reflect the current
        // preferences; the device id lookup gets the context stored by init, which is null until
        // init has run.
        Map<String, String> header = new HashMap<>();

        header.put("TOKEN",
                SPUtil.getString(SpKey.KEY_TOKEN));
        header.put("MACID", MyUtils.getUUID(context));
        header.put("USERID",
                SPUtil.getString(SpKey.KEY_USERID));
        header.put("ORIGINTYPE", "2");
        header.put("APPTYPE", "1");
        header.put("APPVERSION", Utils.getPackageInfo().versionCode + "");
        header.put("CHANNEL", Utils.getMarket());
        return header;
    }

}
