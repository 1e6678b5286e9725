/*
 * Enforces a daily usage limit and a nightly lockout for the logged-in user whenever a stored flag
 * marks them as in young mode. start() is the entry point. It checks the 22:00–6:00 window, then
 * the locally cached usage total. When neither blocks and the server has not answered since the
 * last refresh, it fetches the server's verdict, after which startTimeStatistics() either opens
 * the timeout check screen or hands counting to UseTimeManager. Usage totals live in a private
 * preferences file keyed by user id: -1 marks an extension, exactly Time_Out marks a server-set
 * timeout, and anything above it marks a locally reached one.
 */
package com.jz.bincar.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.jz.bincar.activity.ChildrenModePwdSetActivity;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.UseTimeManager;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class YoungModeManager {

    /**
     * Built eagerly at class load, so its YoungModeTimeCahce opens its preferences then;
     * MyApplication.getContext() must already return a usable context when this class is first
     * touched.
     */
    private static final YoungModeManager mInstance = new YoungModeManager();
    /**
     * Re-entry guard held for the whole of start(), including while the network request is in
     * flight; every exit path in start() and its callbacks resets it, so calls made meanwhile
     * return at once.
     */
    private boolean isLoad = false;

    /**
     * Set only after the server's answer parsed; cleared by start(true) or by any parse or network
     * failure, so the next start() asks again.
     */
    private boolean isTimeOutFormNetworkLoaded = false;
    /**
     * Set only when the timeout report succeeds, so startTimeStatistics() reports at most once
     * until a refresh or a failure.
     */
    private boolean isTimeOutsubmitNetworkLoaded = false;

    private YoungModeTimeCahce timeCahce = new YoungModeTimeCahce();
    private UseTimeManager useTimeManager = new UseTimeManager();


    public static YoungModeManager getInstance() {
        return mInstance;
    }

    private YoungModeManager() {
    }


    public UseTimeManager getUseTimeManager() {
        return useTimeManager;
    }


    public void clearCache() {
        timeCahce.clearUseCache();
    }

    public boolean isYoungMode() {
        String isyoung = SPUtil.getString(SpKey.KEY_ISYOUNG);
        // Any stored value other than "1", including none, means the mode is off; comparing from
        // the literal side also avoids a null dereference.
        return "1".equals(isyoung);
    }

    public void start(boolean isRefresh) {
        // A refresh clears both network flags so the server check and the timeout report can run
        // again.
        if (isRefresh) {
            isTimeOutFormNetworkLoaded = false;
            isTimeOutsubmitNetworkLoaded = false;
        }

        if (isLoad) return;
        isLoad = true;
        if (!Utils.isLogin()) {
            isLoad = false;
            return;
        }


        if (isYoungMode()) {
            // The night lockout is checked before the usage limit, so during locked hours the
            // password screen opens in PWD_CHECK_UNUSE mode rather than the timeout screen.
            if (!isCanUseApp()) {
                // Skipping when the newest activity is already the password screen keeps a second
                // copy from stacking on top of it.
                if (!ActivityLifecycleHelper.getLatestActivity().getLocalClassName().contains("ChildrenModePwdSetActivity")) {
                    ChildrenModePwdSetActivity.startCheckPwdActivity(ActivityLifecycleHelper.getLatestActivity(), ChildrenModePwdSetActivity.PWD_CHECK_UNUSE);
                }
                isLoad = false;
                return;
            }

            if (timeCahce.isTimeOut()) {
                if (!ActivityLifecycleHelper.getLatestActivity().getLocalClassName().contains("ChildrenModePwdSetActivity")) {
                    ChildrenModePwdSetActivity.startTimeOutChekActivity(ActivityLifecycleHelper.getLatestActivity());
                }
                isLoad = false;
                return;
            }
            // Skipping the fetch after an extension also keeps a server "1" from overwriting the
            // -1 marker with Time_Out.
            if (isTimeOutFormNetworkLoaded || timeCahce.isUserDelayUseTime()) {
                startTimeStatistics();
                isLoad = false;
                return;
            }

            //拉取用户超时数据，
            Working.getUserYoungInfoRequest(ActivityLifecycleHelper.getLatestActivity(), 106, new CallBackInterface() {
                @Override
                public void doneSuccess(int requestId, String jsonObject) {

                    try {
                        JSONObject jb = new JSONObject(jsonObject);
                        String young_time_enough = jb.getJSONObject("data").getString("young_time_enough");
                        if (young_time_enough.equals("1")) {
                            // Writing exactly Time_Out makes isTimeOut() true but isLocalTimeOut()
                            // false, so startTimeStatistics() does not report back a timeout the
                            // server already holds.
                            timeCahce.setUseTimeout(Utils.getLoginUserId());
                        }
                        isTimeOutFormNetworkLoaded = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isTimeOutFormNetworkLoaded = false;
                    }
                    // Runs on success, parse failure and network failure alike; when the server
                    // cannot be read, the local cache alone decides.
                    startTimeStatistics();
                    isLoad = false;
                }

                @Override
                public void doneFailed(int requestId, String error, String response) {
                    isTimeOutFormNetworkLoaded = false;
                    startTimeStatistics();
                    isLoad = false;
                }

                @Override
                public void networkError(int requestId) {
                    isTimeOutFormNetworkLoaded = false;
                    startTimeStatistics();
                    isLoad = false;
                }
            });
        } else {
            // Not in young mode: counting stops and no check screen is shown.
            closeTimeStatistics();
            isLoad = false;
        }
    }

    /**
     * 提交用户超时
     */
    private void submitUserTimeOut() {
        Working.setUserYoungTimeoutRequest(ActivityLifecycleHelper.getLatestActivity(), 107, new CallBackInterface() {
            @Override
            public void doneSuccess(int requestId, String jsonObject) {
                isTimeOutsubmitNetworkLoaded = true;

            }

            @Override
            public void doneFailed(int requestId, String error, String response) {
                isTimeOutsubmitNetworkLoaded = false;
            }

            @Override
            public void networkError(int requestId) {
                isTimeOutsubmitNetworkLoaded = false;
            }
        });
    }

    public void closeTimeStatistics() {
        useTimeManager.closeTimeStatistics();
    }

    public void eixtApp() {
        useTimeManager.exitApp();
    }

    public void startTimeStatistics() {
        if (Utils.isLogin() && isYoungMode()) {
            if (timeCahce.isTimeOut()) {
                if (!ActivityLifecycleHelper.getLatestActivity().getLocalClassName().contains("ChildrenModePwdSetActivity")) {
                    ChildrenModePwdSetActivity.startTimeOutChekActivity(ActivityLifecycleHelper.getLatestActivity());
                }
                // Only a total strictly above Time_Out was reached by counting on this device, so
                // only that case is reported.
                if (!isTimeOutsubmitNetworkLoaded && timeCahce.isLocalTimeOut()) {
                    YoungModeManager.getInstance().submitUserTimeOut();
                }
            } else {
                useTimeManager.startTimeStatistics();
            }
        }
    }

    private boolean isCanUseApp() {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        //判断是否在时间段内
        if (c.getTimeInMillis() < SPUtil.getLong("young_mode" + Utils.getLoginUserId())) {
            return true;
        } else {
            //22:00 到次日 6:00不能使用
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // Blocked hours are 22–23 and 0–5; 6:00 onward is allowed again.
            if (hour >= 22 || hour < 6) {
                return false;
            } else {
                return true;
            }
        }


    }


    public static String getTodayStr() {
        Date dt = new Date();
        // A new formatter per call avoids sharing a SimpleDateFormat across threads; the
        // eight-digit result uses the default time zone and is compared as a plain string by
        // clearUseCache().
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(dt);
    }


    public void closeTimeOut() {
        // Stores -1 for the current user: isTimeOut() becomes false, isUserDelayUseTime() true,
        // and addUseTime() stops adding.
        timeCahce.closeTimeOut(Utils.getLoginUserId());
    }


    public void addUseTime(long appUseTime) {
        timeCahce.addUseTime(appUseTime);
    }


    public void setlastUnUseTime() {
        timeCahce.setlastUnUseTime();
    }


    /**
     * 缓存用户使用时长
     */
    private static class YoungModeTimeCahce {
        /**
         * Mode 0 is Context.MODE_PRIVATE.
         */
        SharedPreferences settings = MyApplication.getContext().getSharedPreferences("youngmode_usetime", 0);

        /**
         * Evaluated left to right in int arithmetic: 1800000 * 4 = 7200000, divided by 3 gives
         * exactly 2400000, with no overflow or truncation.
         */
        private static final long Time_Out = 1800000 * 4/3;


        /**
         * A missing entry counts from 0, and an empty user id adds nothing. For example, a stored
         * 2,399,000 plus 1,000 would equal Time_Out exactly, so 2,400,001 is written; the exact
         * value stays reserved for server-set timeouts.
         */
        public void addUseTime(long dr) {
            String userId = Utils.getLoginUserId();
            SharedPreferences.Editor editor = settings.edit();
            if (!TextUtils.isEmpty(userId)) {
                //已缓存的使用时长，-1 表示已延长使用
                long ds = settings.getLong(userId, 0);
                if (ds == -1) return;
                ds += dr;
                editor.putLong(userId, ds != Time_Out ? ds : ds + 1); //防止 等于 本地超时时间
                editor.commit();
            }
        }

        //使用时间是否超时
        public boolean isTimeOut() {
            String userId = Utils.getLoginUserId();
            if (!TextUtils.isEmpty(userId)) {
                long ds = settings.getLong(userId, 0);
                // >= covers both the server-set exact value and locally exceeded totals; 0 and -1
                // are below it.
                if (ds >= Time_Out) {
                    return true;
                }

            }

            return false;
        }


        /**
         * On the first call of a new day this wipes every user's total and extension marker in the
         * file. The very first call only records the date. Unlock times kept through SPUtil are
         * left untouched.
         */
        public void clearUseCache() {
            //判断时间
            String cacheDate = SPUtil.getString("cache_date");
            String nowdate = getTodayStr();
            if (!TextUtils.isEmpty(cacheDate)) {
                if (!cacheDate.equals(nowdate)) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.clear();
                    editor.commit();
                    SPUtil.putString("cache_date", nowdate);
                }
            } else {
                SPUtil.putString("cache_date", nowdate);
            }
        }

        public void closeTimeOut(String userId) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(userId, -1);
            editor.commit();
        }

        public void setUseTimeout(String userId) {
            if (!TextUtils.isEmpty(userId)) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong(userId, Time_Out);
                editor.commit();
            }
        }

        public boolean isLocalTimeOut() {
            String userId = Utils.getLoginUserId();
            if (!TextUtils.isEmpty(userId)) {
                long ds = settings.getLong(userId, 0);
                if (ds > Time_Out) {
                    return true;
                }

            }
            return false;
        }

        //用户是否设置 延长使用时间
        public boolean isUserDelayUseTime() {
            String userId = Utils.getLoginUserId();
            if (!TextUtils.isEmpty(userId)) {
                long ds = settings.getLong(userId, 0);
                if (ds == -1) {
                    return true;
                }
            }
            return false;
        }


        /**
         * Computes 06:00 today and moves it to tomorrow only when the current hour is 22 or later.
         * At 02:00 the result is 06:00 the same day; at 15:00 it is a time already passed, so the
         * hour check in isCanUseApp() decides.
         */
        public void setlastUnUseTime() {
            Calendar c = Calendar.getInstance(Locale.getDefault());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            c.set(Calendar.HOUR_OF_DAY, 6);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long timeInMillis = c.getTimeInMillis();
            if (hour >= 22) {
                timeInMillis += 24 * 60 * 60 * 1000;
            }

            SPUtil.putLong("young_mode" + Utils.getLoginUserId(), timeInMillis);
        }
    }

}
