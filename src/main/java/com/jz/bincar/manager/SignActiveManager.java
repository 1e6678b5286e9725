/*
 * Runs a sign-in prompt for logged-in users. showDialog calls Working.requestSignActive, parses
 * the response with Gson into SignResultBean, and opens a SignUserDialog only when the activity is
 * running, not finished and not yet signed today, with exactly seven day entries. The dialog's OK
 * button sends Working.requestSign with action id 0 and this object as callback: doneSuccess marks
 * the dialog as signed, and doneFailed closes it on code 202. When setFromWeb was given true, each
 * early exit shows a message and a successful sign posts a WebViewFreshEvent; otherwise the early
 * exits are silent.
 */
package com.jz.bincar.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.jz.bincar.event.WebViewFreshEvent;
import com.jz.bincar.live.manager.ResultBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.SignUserDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SignActiveManager implements CallBackInterface{
    /**
     * Set only when the dialog is built; the action-0 handlers read it after the OK click.
     */
    private WeakReference<SignUserDialog> inviteCodeDialogWeakReference;
    private WeakReference<Activity> weakReference;
    private String inviteCode;
    /**
     * Set by setFromWeb. It decides whether early exits and failures are reported to the user and
     * whether a successful sign posts a WebViewFreshEvent.
     */
    boolean isFromWeb;
    int websign;
    public void showDialog(Activity context){
        this.weakReference = new WeakReference(context);
        boolean isLogin = Utils.isLogin();
        // Logged-out users get nothing: no request and no message, even from a web call.
        if(isLogin){
            Working.requestSignActive(new CallBackInterface() {
                @Override
                public void doneSuccess(int actionId, String response) {
                    final Activity context = weakReference.get();
                    if(context!=null){
                        // getData() is typed to return SignResultBean here, and the sign fields
                        // are read from that inner object rather than from the outer one.
                        SignResultBean signResultBean = new Gson().fromJson(response, SignResultBean.class);
                        if(signResultBean!=null){
                            SignResultBean resultBean = signResultBean.getData();
                            if(resultBean!=null){
                                // Checks run in this order, and the first match wins: is_on "2",
                                // then is_finish "1", then sign_today "1", then a signs list not
                                // exactly seven long. Example: is_on "1", is_finish "0",
                                // sign_today "0" with seven entries reaches the dialog; the same
                                // with six entries stops at the length check. Values are compared
                                // as strings, so a missing field (null) passes each check.
                                if("2".equals(resultBean.getIs_on())){
                                    //活动已结束
                                    if(isFromWeb){
                                        T.showShort("活动已结束");
                                    }
                                    return;
                                }
                                if("1".equals(resultBean.getIs_finish())){
                                    //签到已完成
                                    if(isFromWeb){
                                        T.showShort("签到已完成");
                                    }
                                    return;
                                }
                                if("1".equals(resultBean.getSign_today())){
                                    //今天已签到
                                    if(isFromWeb){
                                        T.showShort("今天已签到");
                                    }
                                    return;
                                }
                                List<SignBean> signs = resultBean.getSigns();
                                if(signs==null||signs.size()!=7){
                                    if(isFromWeb){
                                        T.showShort("数据异常");
                                    }
                                    return;
                                }

                                final SignUserDialog dialog = new SignUserDialog(context);
                                dialog.setData(signs);
                                inviteCodeDialogWeakReference = new WeakReference<>(dialog);
                                dialog.setBtn_ok(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Reuses action id 0 so this class's own doneSuccess and
                                        // doneFailed handle the result.
                                        Working.requestSign(0,SignActiveManager.this);
                                    }
                                });
                                dialog.show();
                            }
                        }

                    }
                }

                @Override
                public void doneFailed(int actionId, String message, String response) {
                    // Failures of the state request are shown only for web calls.
                    if(isFromWeb){
                        T.showShort(message);
                    }
                }

                @Override
                public void networkError(int actionId) {
                    if(isFromWeb){
                        T.showShort("网络不可用");
                    }
                }
            });
        }
    }

    @Override
    public void doneSuccess(int actionId, String response) {
        if(actionId==0){
            //签到成功
            if(weakReference.get()!=null&&inviteCodeDialogWeakReference.get()!=null){
                inviteCodeDialogWeakReference.get().setSignOK();
                T.showShort("签到成功");

                if (isFromWeb){
                    WebViewFreshEvent webViewFreshEvent=new WebViewFreshEvent();
                    webViewFreshEvent.setSign(websign);
                    EventBus.getDefault().post(webViewFreshEvent);
                }
            }
        }
    }


    @Override
    public void doneFailed(int actionId, String message, String response) {
        if(actionId==0){
            // The server message is shown for every action-0 failure. Code 202 also closes the
            // dialog, while a body that fails to parse leaves it open.
            T.showShort(message);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String code =jsonObject.getString("code");
                if("202".equals(code)){
                    //关闭弹窗
                    SignUserDialog signUserDialog = inviteCodeDialogWeakReference.get();
                    if(signUserDialog!=null){
                        signUserDialog.dismiss();
                    }
                }
            }catch (JSONException e){
            }
        }
    }

    @Override
    public void networkError(int actionId) {
        if(actionId==0){
            T.showShort("网络未连接");
        }
    }
    /**
     * One entry of the signs list, filled by Gson from fields of the same names; all values are
     * kept as strings.
     */
    public class SignBean{
        private String coin;
        private String day;
        private String is_sign;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }
    }
    /**
     * Serves as both the response wrapper and its data payload, since it extends ResultBean
     * parameterised with itself; showDialog reads only the inner instance's fields.
     */
    public class SignResultBean extends ResultBean<SignResultBean>{
        private String is_finish;
        private String sign_today;
        private String is_on;
        private List<SignBean> signs;

        public String getIs_finish() {
            return is_finish;
        }

        public void setIs_finish(String is_finish) {
            this.is_finish = is_finish;
        }

        public String getSign_today() {
            return sign_today;
        }

        public void setSign_today(String sign_today) {
            this.sign_today = sign_today;
        }

        public String getIs_on() {
            return is_on;
        }

        public void setIs_on(String is_on) {
            this.is_on = is_on;
        }

        public List<SignBean> getSigns() {
            return signs;
        }

        public void setSigns(List<SignBean> signs) {
            this.signs = signs;
        }
    }
    /**
     * Call before showDialog so the callbacks see the flag; sign is copied into each
     * WebViewFreshEvent.
     */
    public void setFromWeb(boolean fromWeb, int sign) {
        isFromWeb =fromWeb;
        websign=sign;
    }

}
