/*
 * Times how long a logged-in user spends on articles and reports progress toward a server-defined
 * viewing target, one stage at a time. A single main-thread Handler reposts one runnable every
 * delay_time ms, and each tick adds to playTime until it reaches the duration derived from the
 * last server result. It then asks NetGoldTaskManager for the next stage, whose answer comes back
 * through notifySuccess or notifyFail to reset and restart the timer. Articles finished today are
 * remembered per user in two memory lists backed by the database, and all of this state is cleared
 * when the user or the calendar day changes. Listeners receive start, progress, success and fail
 * events.
 */
package com.jz.bincar.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jz.bincar.dao.GoldTaskEntityDao;
import com.jz.bincar.manager.DbManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoldTaskManager {
    /**
     * Serves as both the tick interval and the amount added to playTime on each tick.
     */
    private long delay_time = 500;
    private  List<IGoldTaskListener> listeners = new ArrayList<>();
    private GoldTaskResult goldTaskResult;
    /**
     * A single shared instance, so that every removeCallbacks call cancels whichever tick is
     * pending.
     */
    private Runnable delayRunnalbe = new DelayRunnale();
    private  Handler mHandler= new Handler(Looper.getMainLooper());
    private  String curUserId;
    private  long playTime;
    private String curArticleId;
    /**
     * Both lists are keyed by userId+articleId and act as a cache in front of the database lookup.
     */
    private List<String> todayCompleteList = new ArrayList<>();
    private List<String> todayNoCompleteList = new ArrayList<>();
    private NetGoldTaskManager netGoldTaskManager = new NetGoldTaskManager();
    /**
     * Holder-class singleton: the instance is created when getInstance is first called, which the
     * JVM class-initialization rules make thread-safe.
     */
    private static class GoldTaskManagerInner{
        private static final GoldTaskManager manager = new GoldTaskManager();
    }

    private GoldTaskManager(){
    }

    public static GoldTaskManager getInstance(){
        return GoldTaskManagerInner.manager;
    }

    /**
     * The day string captured by init or clear; isToday compares it with the current date to
     * detect a day rollover.
     */
    private String currentData;


    /**
     * Resets the timer and the cached result. For a logged-in user it also starts fetching the
     * current stage.
     */
    public void init(){
        currentData = getCurrentDate();
        playTime = 0L;
        goldTaskResult = null;
       String oldDate =  SPUtil.getString("lastRecordData");
       // A missing or older stored date wipes the table and stores today's date.
       if(!currentData.equals(oldDate)){
         DbManager.getInstance().getGoldTaskDao().deleteAll();
           SPUtil.putString("lastRecordData",currentData);
         //清除今日的数据库记录
       }

        if(Utils.isLogin()){
            curUserId = Utils.getLoginUserId();
            requestGoldTask(curUserId);
        }

    }

    public void requestGoldTask(String userId){
        requestGoldTask( userId,null);
    }
    /**
     * Switching to another user drops the cached result and the accumulated time. A fetch happens
     * only when no result is held, and a non-empty nextViewTime marks the request as a submit.
     */
    public void requestGoldTask(String userId,String nextViewTime){
        if(!userId.equals(curUserId)){
            playTime = 0L;
            goldTaskResult=null;
        }
        if(goldTaskResult == null){
            netGoldTaskManager.startLoadding(userId,nextViewTime);
        }
    }

    /**
     * Paired with curArticleId to tell one playback session apart from another on the same
     * article.
     */
    int artilceSign;
    /**
     * Called when an article starts. It first resets state on a user change or a day change, then
     * makes sure a result is being fetched. It returns early when the task is disabled or
     * finished, and starts ticking only for an article not yet completed today.
     */
    public void startRecordGoldTask(int artilceSign,String articleId){
        if(!Utils.isLogin()) return;
        if(!Utils.getLoginUserId().equals(curUserId)){
            curUserId = Utils.getLoginUserId();
            playTime = 0L;
            goldTaskResult=null;
            mHandler.removeCallbacks(delayRunnalbe);
        }
        if(!isToday()){
            clear();
            playTime = 0L;
            goldTaskResult=null;
            mHandler.removeCallbacks(delayRunnalbe);
        }
        // The fetch is asynchronous, so goldTaskResult is still null in the checks below and the
        // ticking can start before it arrives.
        if(goldTaskResult == null){
            requestGoldTask(curUserId);
        }
        if(goldTaskResult!=null && (!goldTaskResult.isEnable() || goldTaskResult.isFinish() )){
            mHandler.removeCallbacks(delayRunnalbe);
            return;
        }

        // An article already completed today stops the timer, but listeners are still told the
        // current progress.
        if(isTodayComplete(articleId)){
            curArticleId = null;
            mHandler.removeCallbacks(delayRunnalbe);
            if(goldTaskResult!=null){
                for(IGoldTaskListener listener:listeners){
                    listener.start(goldTaskResult,playTime);
                }
            }
            return;
        }

        // The timer is restarted only for a new article or sign. playTime itself is not reset, so
        // time keeps adding up across articles.
        if(!articleId.equals(curArticleId) || this.artilceSign!=artilceSign){
            this.curArticleId = articleId;
            this.artilceSign = artilceSign;
            mHandler.removeCallbacks(delayRunnalbe);
            mHandler.postDelayed(delayRunnalbe,delay_time);
        }

        if(goldTaskResult!=null){
            for(IGoldTaskListener listener:listeners){
                listener.start(goldTaskResult,playTime);
            }
        }

    }
    private boolean isToday(){
    return getCurrentDate().equals(currentData);
    }


    public void clear(){
        currentData=getCurrentDate();
        SPUtil.putString("lastRecordData",currentData);
        todayCompleteList.clear();
        todayNoCompleteList.clear();
        //清除今日的数据库记录, 实体中的isFish记录 true,表示今日已看完
        DbManager.getInstance().getGoldTaskDao().deleteAll();
    }
    /**
     * Checks the memory lists first and then the database, caching whatever the database row says.
     * When there is no row it returns false without caching, so the next call queries again.
     */
    private boolean isTodayComplete(String articleId){
        if( todayCompleteList.contains(curUserId+articleId) ) return true;
        if( todayNoCompleteList.contains(curUserId+articleId) ) return false;
      List<GoldTaskEntity> list =   DbManager.getInstance().getGoldTaskDao().queryBuilder().where(GoldTaskEntityDao.Properties.UserId.eq(curUserId),GoldTaskEntityDao.Properties.ArticleId.eq(articleId)).list();
      if(list !=null && !list.isEmpty()){
          GoldTaskEntity entity = list.get(0);
          if(entity.getIsFinish())
              todayCompleteList.add(curUserId+articleId);
          else
              todayNoCompleteList.add(curUserId+articleId);
          return entity.getIsFinish();
      }
      return false;
    }

    /**
     * Stops the timer only if the given article and sign match the current session.
     */
    public void stopRecordGoldTask(int artilceSign,String articleId, boolean isFinish){
        if(articleId.equals(curArticleId) && this.artilceSign == artilceSign){
            curArticleId =null;
            mHandler.removeCallbacks(delayRunnalbe);
        }
        // A finished article is recorded even when it is not the current one, both in memory and
        // as a new database row.
        if(isFinish){
            todayNoCompleteList.remove(curUserId+articleId);
            todayCompleteList.add(curUserId+articleId);
            GoldTaskEntity entity = new GoldTaskEntity();
            entity.setArticleId(articleId);
            entity.setIsFinish(true);
            entity.setUserId(curUserId);
            entity.setRecodeDate(currentData);
            //写入数据库
            DbManager.getInstance().getGoldTaskDao().insert(entity);
        }

    }
    /**
     * One timer tick. With no result held it returns without reposting, and ticking resumes only
     * when notifySuccess posts again.
     */
    private void record(){
        if(isToday()){//保证是当天的任务续接
            if(goldTaskResult == null){
                return;
            }
            // With a 180000 ms duration, the target is reached after 360 ticks of 500 ms.
            playTime+=delay_time;
            if(playTime < goldTaskResult.getDuration()){
                for(IGoldTaskListener listener:listeners){
                    listener.progress(goldTaskResult,playTime,!TextUtils.isEmpty(curArticleId));
                }
                mHandler.postDelayed(delayRunnalbe,delay_time);
            }else if(playTime >= goldTaskResult.getDuration()){
                for(IGoldTaskListener listener:listeners){
                    listener.progress(goldTaskResult,playTime,!TextUtils.isEmpty(curArticleId));
                }
                netGoldTaskManager.startLoadding(curUserId,goldTaskResult.getNext_view_time());
            }
        }else {
            clear();
            playTime = 0L;
            goldTaskResult = null;
            requestGoldTask(curUserId);
        }
    }

    /**
     * Formats the current date as yyyy-MM-dd in the device's default time zone; both the stored
     * day and the database rows use this string.
     */
    private String getCurrentDate(){
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String today = formatter.format(date);
        return today;
    }

    /**
     * Static, so it routes each tick to the singleton instead of holding a reference of its own.
     */
    public static class DelayRunnale implements  Runnable{
        @Override
        public void run() {
            GoldTaskManager.getInstance().record();
        }
    }

    /**
     * Duplicate listeners are ignored, so each listener gets every event once.
     */
    public void addGoldTaskListener(IGoldTaskListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }
    public void removeGoldTaskListener(IGoldTaskListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    /**
     * Stores the new result and turns its minute fields into a millisecond target. It then
     * notifies listeners and decides whether to keep ticking.
     */
    private void  notifySuccess(GoldTaskResult data,boolean isSubmit){
        this.goldTaskResult = data;
        try {
            // For example, next_view_time "5" and view_time "2" give (300 - 120) * 1000 = 180000
            // ms. If either field does not parse, duration is left unchanged.
            goldTaskResult.setDuration((Integer.parseInt(goldTaskResult.getNext_view_time())*60 -Integer.parseInt(goldTaskResult.getView_time())*60)*1000);
        }catch (Exception e){
        }
        if(!goldTaskResult.isEnable()){//移除runnanle,一天之内不可再继续记录了
            mHandler.removeCallbacks(delayRunnalbe);
        }
        for(IGoldTaskListener listener:listeners){
            listener.success(data,isSubmit,!TextUtils.isEmpty(curArticleId));
        }
        // After a submit, timing for the next stage starts from zero. It resumes only while an
        // article is active and the task is not finished.
        if(isSubmit){
            playTime = 0;
            if(!TextUtils.isEmpty(curArticleId) && !goldTaskResult.isFinish()) {
                mHandler.postDelayed(delayRunnalbe,delay_time);
            }
        }else if(!TextUtils.isEmpty(curArticleId) && goldTaskResult.isEnable() && !goldTaskResult.isFinish()){
            mHandler.removeCallbacks(delayRunnalbe);
            mHandler.postDelayed(delayRunnalbe,delay_time);
        }

    }
    /**
     * Dropping the result means the next startRecordGoldTask call will fetch again.
     */
    private void notifyFail(String msg,boolean isSubmit){
        this.goldTaskResult = null;
        mHandler.removeCallbacks(delayRunnalbe);
        for(IGoldTaskListener listener:listeners){
            listener.fail(msg,isSubmit,!TextUtils.isEmpty(curArticleId));
        }
    }
    /**
     * Carries the requesting user and the submit flag into the anonymous callback, so responses
     * can be matched to the request.
     */
    public  static abstract class CallBackWarpper implements CallBackInterface {
        public String reqUserId;
        public boolean isSubmit;

        public CallBackWarpper(String reqUserId, boolean isSubmit) {
            this.reqUserId = reqUserId;
            this.isSubmit = isSubmit;
        }
    }
    /**
     * Keeps one request in flight per user and discards responses that arrive for a user who is no
     * longer current.
     */
    public static class NetGoldTaskManager{
        private String curUserId;
        private boolean isLoadding;
        public NetGoldTaskManager() {
        }
        public void startLoadding( String curUserId,String nextViewTime){
            // A repeated call for the same user is ignored while a request is still loading, even
            // if its nextViewTime differs.
            if(curUserId.equals(this.curUserId) && isLoadding ) return;
            this.curUserId =curUserId;
            isLoadding = true;
            String reqUserId = this.curUserId;
            // A non-empty nextViewTime marks the request as a submit of the finished stage.
            Working.getGoldTaskInfo(0, reqUserId, nextViewTime, new CallBackWarpper(reqUserId,!TextUtils.isEmpty(nextViewTime)) {
                @Override
                public void doneSuccess(int code, String json) {
                    // ignore responses of requests made for a user that is no longer current
                    if (reqUserId.equals(NetGoldTaskManager.this.curUserId)) {
                        isLoadding = false;
                        GoldTaskResult taskResult = new Gson().fromJson(json, GoldTaskResult.class);
                        // A response without data goes through doneFailed, which ends in
                        // notifyFail.
                        if (taskResult != null && taskResult.getData()!=null) {
                            GoldTaskManager.getInstance().notifySuccess(taskResult.getData(),isSubmit);
                        } else {
                            doneFailed( code,"请求失败","数据为空");
                        }
                    }
                }

                @Override
                public void doneFailed(int code, String message, String detail) {
                    if (reqUserId.equals(NetGoldTaskManager.this.curUserId)) {
                        isLoadding = false;
                        // A detail containing "203" produces a disabled result rather than a
                        // failure. That stops the ticking, and later startRecordGoldTask calls
                        // return early.
                        if(detail!=null && detail.contains("203")){
                            GoldTaskResult taskResult = new GoldTaskResult();
                            taskResult.setEnable(false);
                            GoldTaskManager.getInstance().notifySuccess(taskResult,isSubmit);
                        }else
                            GoldTaskManager.getInstance().notifyFail(message,isSubmit);
                    }
                }

                @Override
                public void networkError(int code) {
                    if (reqUserId.equals(NetGoldTaskManager.this.curUserId)) {
                        isLoadding = false;
                        GoldTaskManager.getInstance().notifyFail("网络请求失败",isSubmit);
                    }
                }
            });
        }
    }

}
