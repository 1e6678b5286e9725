/*
 * Drives an invite-code claim. showDialog decides whether to prompt, calls
 * Working.requestInviteCode, and on success opens an InviteCodeDialog. The dialog's OK button
 * sends the typed code with Working.getInviteMoney, and this object's own callbacks receive the
 * answer under action id 0. That answer picks the next step: success opens an InviteSuccessDialog
 * of type 2, and failure codes 215 and 216 open type 0 or type 1. Types 0 and 1 send the user to
 * LoginActivity or BindPhoneActivity with the code and register this object with EventBus, so a
 * matching InviteCodeEvent claims again; onRelease must later unregister it.
 */
package com.jz.bincar.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jz.bincar.activity.BindPhoneActivity;
import com.jz.bincar.activity.LoginActivity;
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.event.InviteCodeEvent;
import com.jz.bincar.event.WebViewFreshEvent;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.InviteCodeDialog;
import com.jz.bincar.view.InviteSuccessDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActiveManager implements CallBackInterface{
    /**
     * Set only when the code dialog is built; the action-0 handlers read it, and they only run
     * after that dialog's OK button was pressed.
     */
    private WeakReference<InviteCodeDialog> inviteCodeDialogWeakReference;
    /**
     * Set by showDialog; showInviteSuccessDialog, its button and the claim callbacks re-read it
     * and stop when the Activity is no longer reachable.
     */
    private WeakReference<Activity> weakReference;
    /**
     * The code the user typed, kept from the claim request until a later InviteCodeEvent. It is
     * cleared to null when the server rejects it or when bindPhone uses it, so a matching event
     * triggers at most one follow-up claim per entered code.
     */
    private String inviteCode;
    /**
     * True only while this object is registered with EventBus, so onRelease unregisters only after
     * a register.
     */
    private boolean isRegister = false;
    /**
     * Set by setFromWeb. When true, the prompt appears even to a logged-in or returning user, and
     * a successful claim posts a WebViewFreshEvent tagged with websign.
     */
    boolean isFromWeb;
    int websign;
    /**
     * Reports a first visit until setFirstEnter has stored true under the "register_activie" key.
     */
    public static boolean isNewFirst(){
        boolean entered= SPUtil.getBoolean("register_activie");
        return !entered;
    }

    public static void setFirstEnter(){
        SPUtil.putBoolean("register_activie",true);
    }

    public void showDialog(Activity context){
        this.weakReference = new WeakReference(context);
        boolean isNewFirst= isNewFirst();
        // && binds tighter than ||, so this reads isFromWeb || (isNewFirst && !Utils.isLogin()). A
        // web caller always gets the prompt; otherwise only a first-time visitor who is not logged
        // in does. Example: isFromWeb false, first visit, logged in falls to the else-if and only
        // records the visit.
        if(isFromWeb||isNewFirst &&!Utils.isLogin()){
            Working.requestInviteCode(new CallBackInterface() {
                @Override
                public void doneSuccess(int actionId, String response) {
                    final Activity context = weakReference.get();
                    if(context!=null){
                        // Web-triggered prompts leave the first-visit flag untouched, so a later
                        // non-web call still sees a first visit.
                        if(!isFromWeb){
                            setFirstEnter();
                        }
                        final InviteCodeDialog dialog = new InviteCodeDialog(context);
                        inviteCodeDialogWeakReference = new WeakReference<>(dialog);
                        dialog.setBtn_ok(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String inviteCode = dialog.getMessage();
                                // An empty field stops here with no request, and the dialog stays
                                // open.
                                if(TextUtils.isEmpty(inviteCode)){
                                    T.showShort("推广码不能为空");
                                    return;
                                }
                                // Stored on the manager because the login and phone-binding
                                // follow-ups need the code after this click handler has returned.
                                RegisterActiveManager.this.inviteCode =inviteCode;
                                // Action id 0 is the id this class's doneSuccess, doneFailed and
                                // networkError check for.
                                Working.getInviteMoney(0,inviteCode,RegisterActiveManager.this);
                            }
                        });
                        dialog.show();
                    }
                }

                @Override
                public void doneFailed(int actionId, String message, String response) {

                }

                @Override
                public void networkError(int actionId) {

                }
            });
        }else if(isNewFirst){
            // Logged in on a first visit: no prompt, but the visit is recorded so later calls skip
            // the check.
            setFirstEnter();
        }
    }

    @Override
    public void doneSuccess(int actionId, String response) {
        // Claim succeeded: show type 2, whose button opens the earnings page, and close the code
        // dialog.
        if(actionId==0){
            //领取邀请成功
            if(weakReference.get()!=null&&inviteCodeDialogWeakReference.get()!=null){
                showInviteSuccessDialog( 2);
                inviteCodeDialogWeakReference.get().dismiss();
            }

        }
    }

    /**
     * type selects what the button does: 0 opens LoginActivity with the code, 1 opens
     * BindPhoneActivity with the code, and 2 opens the earnings web page. Any other value gives
     * the button no action.
     */
    private void showInviteSuccessDialog(int type) {
        Activity context=weakReference.get();
        if(context!=null){
            InviteSuccessDialog inviteSuccessDialog=new InviteSuccessDialog(weakReference.get());
            inviteSuccessDialog.setType(type);
            inviteSuccessDialog.setBtn_ok(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity=weakReference.get();
                    // The click can arrive after the Activity is gone; nothing is started then,
                    // and the dialog stays open.
                    if(activity==null) return;
                    if(type==0){
                        if(TextUtils.isEmpty(inviteCode)){
                            T.showShort("发生错误");
                        }else {
                            // Registering here lets bindPhone receive the InviteCodeEvent after
                            // login; isRegister lets onRelease undo it.
                            isRegister=true;
                            EventBus.getDefault().register(RegisterActiveManager.this);
                            Intent intent =new Intent(activity,LoginActivity.class);
                            intent.putExtra("invite_code",inviteCode);
                            activity.startActivity(intent);
                        }
                        inviteSuccessDialog.dismiss();
                    }else if(type==2){
                        if(!Utils.checkLogin(activity)) return;
                        String uuid=MyUtils.getUUID(activity);
                        String token=SPUtil.getString(SpKey.KEY_TOKEN);
                        Intent intent =new Intent(activity,WebViewActivity.class);
                        // The page URL carries the device UUID and the stored token as query
                        // parameters; bindPhone builds the same URL.
                        intent.putExtra("weburl",MyUrl.PAY_BASE_URL+"my/earnings/coin?origintype=2&macid="+uuid+"&token="+token);
                        activity.startActivity(intent);

                        // Asks the calling web page to refresh, tagged with the sign passed to
                        // setFromWeb.
                        if (isFromWeb){
                            WebViewFreshEvent webViewFreshEvent=new WebViewFreshEvent();
                            webViewFreshEvent.setSign(websign);
                            EventBus.getDefault().post(webViewFreshEvent);
                        }

                        inviteSuccessDialog.dismiss();
                    }else if(type==1){
                        isRegister=true;
                        EventBus.getDefault().register(RegisterActiveManager.this);
                        Intent intent =new Intent(activity,BindPhoneActivity.class);
                        intent.putExtra("invite_code",inviteCode);
                        activity.startActivity(intent);
                        inviteSuccessDialog.dismiss();
                    }
                }
            });
            inviteSuccessDialog.show();
        }
    }

    @Override
    public void doneFailed(int actionId, String message, String response) {
        if(actionId==0){
            try {
                JSONObject jsonObject = new JSONObject(response);
                String code =jsonObject.getString("code");
                // The error body's code field picks the next step: 215 shows type 0 (login) and
                // 216 shows type 1 (phone binding). Any other code drops the stored code, so no
                // later event can claim with it, and shows the server message.
                if("215".equals(code)){
                    //未注册，跳转注册
                    showInviteSuccessDialog(0);
                    inviteCodeDialogWeakReference.get().dismiss();
                }else if("216".equals(code)){
                    //未绑定
                    showInviteSuccessDialog(1);
                    inviteCodeDialogWeakReference.get().dismiss();
                }else {
                    inviteCode = null;
                    T.showShort(message);
                }
            }catch (JSONException e){
                T.showShort(message);
            }
        }
    }

    @Override
    public void networkError(int actionId) {
        if(actionId==0){
            T.showShort("网络未连接");
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhone(InviteCodeEvent event){
        if(event.getInviteCode().equals(inviteCode)){
            inviteCode = null;
            Working.getInviteMoney(0, event.getInviteCode(), new CallBackInterface() {

                @Override
                public void doneSuccess(int actionId, String response) {
                    Activity context=weakReference.get();
                    if(context==null){
                        return;
                    }
                    String uuid=MyUtils.getUUID(context);
                    String token=SPUtil.getString(SpKey.KEY_TOKEN);
                    Intent intent =new Intent(context,WebViewActivity.class);
                    intent.putExtra("weburl",MyUrl.PAY_BASE_URL+"my/earnings/coin?origintype=2&macid="+uuid+"&token="+token);
                    context.startActivity(intent);

                    if (isFromWeb){
                        WebViewFreshEvent webViewFreshEvent=new WebViewFreshEvent();
                        webViewFreshEvent.setSign(websign);
                        EventBus.getDefault().post(webViewFreshEvent);
                    }

                }

                @Override
                public void doneFailed(int actionId, String message, String response) {
                    T.showShort(message);
                }

                @Override
                public void networkError(int actionId) {
                    T.showShort("网络不可用，领取推广金失败");
                }
            });
        }
    }
    /**
     * The owner must call this to balance the EventBus registration made by the type 0 or 1
     * buttons; without a registration it does nothing.
     */
    public void onRelease(){
        if(isRegister){
            isRegister = false;
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Call before showDialog, because showDialog reads the flag to decide whether to prompt; sign
     * is copied into each WebViewFreshEvent.
     */
    public void setFromWeb(boolean fromWeb, int sign) {
        isFromWeb =fromWeb;
        websign=sign;
    }
}
