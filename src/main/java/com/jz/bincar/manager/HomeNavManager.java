/*
 * Loads the home screen's banner setup once and caches it. requestHomeNav starts a request only
 * when loadState is negative, and this object receives the result as its own callback. A reply
 * with data is stored and posted on the default EventBus; an error resets the state so the next
 * call retries.
 */
package com.jz.bincar.manager;

import android.util.Log;

import com.google.gson.Gson;
import com.jz.bincar.live.manager.ResultBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeNavManager implements CallBackInterface {
    //-1 没有请求过或者异常  0 正在请求  1 请求过
    private int loadState = -1;
    /**
     * Created eagerly when the class loads.
     */
    private static HomeNavManager mInatance = new HomeNavManager();

    /**
     * Returns null until a reply with data has arrived.
     */
    public NavBean getNavBean() {
        return navBean;
    }

    private NavBean navBean;

    public static HomeNavManager getInstance(){
        return mInatance;
    }

    public void requestHomeNav(){
        // Both 0 (in flight) and 1 (done) block the call, so at most one request runs at a time
        // and a loaded result is never refreshed in this process.
        if(loadState>=0){
            return;
        }
        loadState = 0;
        Working.requestHomeNav(this);
    }

    @Override
    public void doneSuccess(int requestId, String arg1) {
        Gson gson = new Gson();
        Log.e("333333333","111111111111"+arg1);
        NavBean  data = gson.fromJson(arg1,NavBean.class);
        Log.e("333333331",data==null?"null":"is not null");
        Log.e("333333332",data!=null && data.getData()!=null?"is not null":"null");
        // A reply without data resets loadState to -1, so a later requestHomeNav call asks
        // again.
        if(data!=null && data.getData()!=null){
            loadState = 1;
            navBean = data.getData();
            // Subscribers receive the payload object itself, the same one getNavBean returns.
            EventBus.getDefault().post(navBean);
        } else {
            loadState = -1;
        }
    }

    @Override
    public void doneFailed(int requestId, String arg1, String arg2) {
        // Resetting to -1 lets the next requestHomeNav call try again.
        loadState = -1;
    }

    @Override
    public void networkError(int requestId) {
        loadState = -1;
    }

    /**
     * A non-static inner class, so each instance belongs to a HomeNavManager; it is both the reply
     * wrapper and, through getData, the payload holding the banner lists.
     */
    public class NavBean extends ResultBean<NavBean>{

        /**
         *         top_banner:[‘path1’，‘path2’，……]
         *         bottom_banner:[‘path1’，‘path2’，……]
         *         invite_banner：图片地址跳转地址，是否显示
         */

        private List<String> top_banner;
        private List<String> bottom_banner;
        private BannerBean invite_banner;
        //请先填写邀请码banner
        private BannerBean my_invite_banner;

        public List<String> getTop_banner() {
            return top_banner;
        }

        public void setTop_banner(List<String> top_banner) {
            this.top_banner = top_banner;
        }

        public List<String> getBottom_banner() {
            return bottom_banner;
        }

        public void setBottom_banner(List<String> bottom_banner) {
            this.bottom_banner = bottom_banner;
        }

        public BannerBean getInvite_banner() {
            return invite_banner;
        }

        public void setInvite_banner(BannerBean invite_banner) {
            this.invite_banner = invite_banner;
        }

        public BannerBean getMy_invite_banner() {
            return my_invite_banner;
        }

        public void setMy_invite_banner(BannerBean my_invite_banner) {
            this.my_invite_banner = my_invite_banner;
        }
    }
    /**
     * One banner entry: picture, link target and the is_on flag as a string, all filled by Gson
     * from the reply.
     */
    public class BannerBean{
        private String pic;
        private String url;
        private String is_on;
        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIs_on() {
            return is_on;
        }

        public void setIs_on(String is_on) {
            this.is_on = is_on;
        }
    }
}
