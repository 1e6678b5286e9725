/*
 * A relay with no UI, opened from a push notification: it reads the parcelled message, asks
 * IMManager to open a chat with the sender on top of the front activity, then finishes at once.
 */
package com.jz.bincar.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.jz.bincar.im.IMManager;
import com.jz.bincar.manager.NotifyMsg;

/**
 * 接受消息推送并转发到聊天界面的中间Activity
 */
public class MsgDeliverActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NotifyMsg notifyMsg = getIntent().getParcelableExtra("shopMsg");
        if (notifyMsg != null) {
            //取消意图传递
            getIntent().removeExtra("shopMsg");
            Activity currentActivity = null;
            try {
                // Any failure here is swallowed and leaves currentActivity null, which is then
                // passed to startChat as is.
                currentActivity = ActivityLifecycleHelper.getLatestActivity();
            } catch (Exception e) {
            }
            IMManager.getInstance().startChat(currentActivity, notifyMsg.getFrom_account(), notifyMsg.getUser_nickname());
        }
        super.onCreate(savedInstanceState);
        finish();
    }

}
