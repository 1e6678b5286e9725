/*
 * Holds a post-login action taken from the splash page and runs it once after login. setStartBiz
 * stores the page bean, setIntercepter can hold the action back while a bean is pending, and
 * dealLoginAfter consumes the bean. For type "1" it opens the web page with the saved invite code
 * appended. The single instance is built through the holder class LoginManagerInter.
 */
package com.jz.bincar.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.jz.bincar.activity.SplashActivity;
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.SPUtil;

//闪屏页配置的登录后跳转，在登录成功以后跳转到h5页面
public class LoginAfterManager {
    private boolean isIntercepter ;
    private LoginAfterManager(){

    }

    private SplashActivity.StartPageBean bean;

    public void setStartBiz(SplashActivity.StartPageBean startPageBean) {
        this.bean = startPageBean;
    }

    public static class LoginManagerInter{
        private static final LoginAfterManager instance = new LoginAfterManager();
    }

    public static LoginAfterManager getInstance() {
        return LoginManagerInter.instance;
    }

    public boolean isHasAfterAction(){
        return bean!=null;
    }

    public boolean isIntercepter() {
        return isIntercepter;
    }

    public void setIntercepter(boolean intercepter) {
        // With no pending bean the interception flag stays unchanged.
        if(bean==null){
            return;
        }
        isIntercepter = intercepter;
    }

    //如果已经登录，判断是否需要跳转指定页面
    public boolean dealLoginAfter() {
        // While intercepted, the bean is kept for a later call.
        if(isIntercepter){
            return false;
        }

        // The bean is cleared before any check, so the action runs at most once; it is dropped if
        // the activity lookup fails, the invite code is empty or the type is not "1".
        SplashActivity.StartPageBean b = bean;
        bean = null;
        if(b==null){
            return false;
        }

        Activity activity = null;
        try{
            activity = ActivityLifecycleHelper.getLatestActivity();
        }catch (Exception e){
            return  false;
        }
        if(activity==null){
            return false;
        }

        if("1".equals(b.getType())){
            Intent intent = new Intent(activity, WebViewActivity.class);
            String  invateCode = SPUtil.getString(SpKey.KEY_INVITECODE);
            if(TextUtils.isEmpty(invateCode)){
                return  false;
            }
            // The invite code is added after the stored URL as an extra query parameter.
            intent.putExtra("weburl", b.getUrl()+"&invite_code="+invateCode);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }


}
