/*
 * Stores and applies the user's choice about warnings on mobile data, kept in shared preferences
 * under "notify_no_wify". There are three modes: once per day, every time and never.
 * isNeedShowNoWifi decides whether to warn now, and setTodayLooked records that today's warning
 * was seen in the once-per-day mode.
 */
package com.jz.bincar.manager;

import com.jz.bincar.application.MyApplication;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.videochoose.videoupload.impl.TVCUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoWifyNotifyManager {
    public static final int NOTIFY_ONE_DAY_NO_WIFI = 0;
    public static final int NOTIFY_EVERY_NO_WIFI = 1;
    public static final int NOTIFY_NOT_NO_WIFI = 2;

    public static String getNotifyText(){
        String text = null;
        // The settings text treats "once per day" as unknown and rewrites it to "every time"; its
        // default matches the one used in isNeedShowNoWifi.
        int wifiSetting = SPUtil.getInt("notify_no_wify",NOTIFY_EVERY_NO_WIFI);
        if(wifiSetting == NOTIFY_EVERY_NO_WIFI) {
            text = "每次提醒";
        }else if(wifiSetting == NOTIFY_NOT_NO_WIFI) {
            text = "不提醒";
        }else{
            setNoWifySetting(NOTIFY_EVERY_NO_WIFI);
            text = "每次提醒";
        }
        return  text;
    }

    //设置wifi
    public static void setNoWifySetting(int model){
        SPUtil.putInt("notify_no_wify",model);
    }

    //是否需要提醒。
    public static boolean isNeedShowNoWifi() {
        // With no network there is nothing to warn about.
        if (!TVCUtils.isNetworkAvailable(MyApplication.getContext())) {
            return false;
        }
        if (TVCUtils.getNetWorkType(MyApplication.getContext()) == 1) {
            //wifi不提醒
            return false;
        }
        // When the key is absent this reads every-time, as getNotifyText does.
        int wifiSetting = SPUtil.getInt("notify_no_wify",NOTIFY_EVERY_NO_WIFI);
        if(wifiSetting == NOTIFY_EVERY_NO_WIFI){
            return true;
        }else  if(wifiSetting == NOTIFY_NOT_NO_WIFI){
            return  false;
        }
        // Only the once-per-day mode gets here; it warns unless the stored day string equals
        // today's yyyyMMdd text.
        String date = SPUtil.getString("no_wifi_notify_date");
        String todayStr = getTodayStr();
        return !date.equals(todayStr);
    }

    /**
     * Formats the current local date as yyyyMMdd, using the default time zone.
     */
    public static String getTodayStr(){
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(date);
    }

    //记录日期。流量模式持续提醒下，今天不在提醒。
    public static void setTodayLooked(){
        // Here a missing key counts as once per day, so the date is written; a stored every-time
        // or never mode leaves it alone.
        int wifiSetting = SPUtil.getInt("notify_no_wify",NOTIFY_ONE_DAY_NO_WIFI);
        if(wifiSetting == NOTIFY_ONE_DAY_NO_WIFI) {
            String todayStr = getTodayStr();
            SPUtil.putString("no_wifi_notify_date", todayStr);
        }
    }


    /**
     * Same as calling setNoWifySetting with the never mode.
     */
    public static void setNoNotify() {
        setNoWifySetting(NOTIFY_NOT_NO_WIFI);
    }
}
