/*
 * Fetches app-wide switches from the server and copies them into GroupManager's static flags.
 * loadAppSetInfo first asks GoldTaskManager for the logged-in user's gold tasks unless isQid is
 * true, then requests the settings. On success it applies the mall and article time-publish
 * statuses and announces a mall change on the default EventBus. Failure and network-error
 * callbacks leave every flag as it was.
 */
package com.jz.bincar.manager;

import com.google.gson.Gson;
import com.jz.bincar.live.manager.ResultBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.task.GoldTaskManager;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;

import org.greenrobot.eventbus.EventBus;

public class AppSettingManager {
    public static AppSettingManager appStatusManager;
    private AppSettingManager(){

    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static AppSettingManager getInstance(){
        if(appStatusManager ==null){
            appStatusManager = new AppSettingManager();
        }
        return appStatusManager;
    }

    public void loadAppSetInfo(boolean isQid){
        if(!isQid){
            GoldTaskManager.getInstance().requestGoldTask(Utils.getLoginUserId());

        }
        // The reply is parsed with Gson into AppSettingBean, whose data part holds both statuses.
        Working.getAppsetInfo(0, new CallBackInterface() {
            @Override
            public void doneSuccess(int requestId, String arg1) {
                AppSettingBean appSettingBean = new Gson().fromJson(arg1,AppSettingBean.class);
                if (appSettingBean != null && appSettingBean.getData()!= null){
                    // Only "1" and "2" change the mall flag; any other value, or null, keeps the
                    // previous setting and posts no event.
                    String status = appSettingBean.getData().getMall_status();
                    if ("1".equals(status)){
                        GroupManager.setMallEnable(true);
                        // The posted bean is a new empty one, so subscribers get only a signal and
                        // must read GroupManager.isMallEnalbe for the value.
                        EventBus.getDefault().post(new AppSettingBean());
                    }else if ("2".equals(status)){
                        GroupManager.setMallEnable(false);
                        EventBus.getDefault().post(new AppSettingBean());
                    }
                    String articlePublishStatus = appSettingBean.getData().getArticle_publish_status();
                    //1，文章发布分时显示；2文章发布分时不显示
                    if ("1".equals(articlePublishStatus)){
                        GroupManager.setTimePublishEnable(true);
                    }else if ("2".equals(articlePublishStatus)){
                        GroupManager.setTimePublishEnable(false);
                    }

                }
            }

            @Override
            public void doneFailed(int requestId, String arg1, String arg2) {

            }

            @Override
            public void networkError(int requestId) {

            }
        });

    }

    /**
     * Serves as both the reply wrapper and its data payload, since ResultBean is parameterized
     * with this same class.
     */
    public static class AppSettingBean extends ResultBean<AppSettingBean>{
        private String mall_status;
        private String article_publish_status;

        public String getMall_status() {
            return mall_status;
        }

        public void setMall_status(String mall_status) {
            this.mall_status = mall_status;
        }

        public String getArticle_publish_status() {
            return article_publish_status;
        }

        public void setArticle_publish_status(String article_publish_status) {
            this.article_publish_status = article_publish_status;
        }
    }
}
