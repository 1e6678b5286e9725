/*
 * Feeds pushed messages straight into the MessageHandleManager singleton, then reads back the
 * notifications Robolectric records and the rows greenDAO stores. The first test sends a message,
 * then a repeat, then one addressed to user 4, then a newer one, and expects one notification and
 * one stored row carrying the latest time. The second expects nothing to be posted while logged
 * out or while the sender's chat is open. A reset before each test gives the DAO session a fresh
 * database.
 */
package com.jz.bincar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jz.bincar.AppTest;
import com.jz.bincar.dao.MsgNotifyInfoDao;
import com.jz.bincar.im.IMChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import cn.jpush.android.api.CustomMessage;

/** A pushed chat message is shown once; the same message again is dropped, a newer one shown, one for someone else ignored. */
public class MessageHandleManagerTest extends AppTest {

    /** The process-wide greenDAO session would still point at the previous test's (closed) database. */
    @Before
    public void freshDatabase() throws Exception {
        // Clearing the private static mInstance through reflection makes the next getInstance
        // build a session on this test's database.
        Field instance = DbManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static CustomMessage push(String from, String to, long time, String text) {
        CustomMessage m = new CustomMessage();
        m.message = text;
        // The extra is hand-built JSON holding sender, recipient, time, type and nickname; the
        // nickname is expected as the notification title.
        m.extra = "{\"from_account\":\"" + from + "\",\"to_account\":\"" + to + "\",\"msgtime\":" + time
                + ",\"type\":\"TIMTextElem\",\"user_nickname\":\"客服小美\"}";
        return m;
    }

    private static List<Notification> shown() {
        // Idling the main looper first lets posted notification work finish before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void aMessageIsNotifiedOnceAndRepeatsAreDropped() {
        signIn("13800000003");
        MessageHandleManager manager = MessageHandleManager.getInstance();
        manager.addJGMessage(push("shop_7", "3", 1000L, "您的订单已发货"));
        List<Notification> first = shown();
        assertEquals(1, first.size());
        assertEquals("您的订单已发货", first.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("客服小美", first.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        manager.addJGMessage(push("shop_7", "3", 1000L, "您的订单已发货"));
        manager.addJGMessage(push("shop_7", "4", 3000L, "给别人的消息"));
        // The notification still shows the first text, so neither the same-time repeat nor the
        // message for user 4 replaced it.
        assertEquals("您的订单已发货", shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        MsgNotifyInfoDao dao = DbManager.getInstance().getMsgNotifyDao();
        // A single stored row shows the repeat added no second record.
        assertEquals(1, dao.loadAll().size());

        manager.addJGMessage(push("shop_7", "3", 2000L, "快递已到站"));
        List<Notification> now = shown();
        // A newer message from the same sender replaces the notification and moves the single
        // row's time to 2000 instead of adding a row.
        assertEquals(1, now.size());
        assertEquals("快递已到站", now.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2000L, dao.loadAll().get(0).getMsgTime());
    }

    @Test
    public void nothingIsShownWhenLoggedOutOrChattingWithTheSender() {
        MessageHandleManager manager = MessageHandleManager.getInstance();
        manager.addJGMessage(push("shop_7", "3", 1000L, "您的订单已发货"));
        // Before sign-in, a push for user 3 posts nothing.
        assertTrue(shown().isEmpty());
        signIn("13800000003");
        ChatInfo info = new ChatInfo();
        info.setType(1);
        info.setId("shop_7");
        // App status 1 and a pause and resume of an open chat with shop_7 set up the return to
        // that chat; a push from that sender must then post nothing.
        AppStatusManager.getInstance().setAppStatus(1);
        ActivityController<IMChatActivity> chat = Robolectric.buildActivity(IMChatActivity.class,
                new Intent().putExtra("chatInfo", info)).setup();
        try {
            chat.pause().resume(); // the app went to the background and came back to the chat
            manager.addJGMessage(push("shop_7", "3", 1000L, "您的订单已发货"));
            assertTrue(shown().isEmpty());
        } finally {
            // Tearing the activity down in finally keeps it out of later tests even when an
            // assertion fails.
            chat.pause().stop().destroy();
        }
    }
}
