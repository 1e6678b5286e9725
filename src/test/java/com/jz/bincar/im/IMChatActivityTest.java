/*
 * Covers starting a chat from a notification and the message reaching its receiver.
 * MsgDeliverActivity is opened with a NotifyMsg under "shopMsg" and either starts IMChatActivity
 * from the running screen or refuses with a toast. The helpers lay out a list so a row exists,
 * collect every TextView text under a view depth first, and find the first ConversationListLayout
 * in a view tree.
 */
package com.jz.bincar.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.MainActivity;
import com.jz.bincar.activity.MsgDeliverActivity;
import com.jz.bincar.manager.NotifyMsg;
import com.jz.bincar.shop.activity.MallMainActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class IMChatActivityTest extends AppTest {

    /**
     * A "shopMsg" notification opens the chat with its sender; a message sent there shows in the chat, and the
     * receiver finds the conversation in the message tab with one unread message and the badge.
     */
    @Test
    public void messageFromChatReachesTheReceiversConversationList() {
        signIn("13800000001");
        NotifyMsg msg = new NotifyMsg();
        msg.setFrom_account("2");
        msg.setUser_nickname("改装小王");
        // the notification is tapped while the app runs: the chat opens over its top screen
        MainActivity main = open(MainActivity.class);
        open(MsgDeliverActivity.class, new Intent().putExtra("shopMsg", msg));
        Intent[] chat = new Intent[1];
        // The started intent is captured inside the polling condition through the one-slot array,
        // since the chat may start only after the deliver screen opens.
        assertTrue(Pump.until(() -> (chat[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(IMChatActivity.class.getName(), chat[0].getComponent().getClassName());

        IMChatActivity act = open(IMChatActivity.class, chat[0]);
        ChatLayout layout = act.findViewById(R.id.chat_layout);
        assertEquals("改装小王", layout.getTitleBar().getMiddleTitle().getText().toString());
        // Child 0 of the input layout is used as the text field and child 1 as the send button.
        ViewGroup input = layout.getInputLayout();
        ((EditText) input.getChildAt(0)).setText("你好，避震在哪家店装的？");
        input.getChildAt(1).performClick();
        // A count of 2 means the sent message now follows the header row.
        assertTrue(Pump.until(() -> layout.getMessageLayout().getAdapter().getItemCount() == 2));
        // row 0 is the list's header, as in TUIKit
        assertEquals(2, layout.getMessageLayout().getAdapter().getItemCount());
        assertTrue(texts(row(layout.getMessageLayout(), 1)).contains("你好，避震在哪家店装的？"));

        // Signing in as account 2 shows the same conversation from the receiver's side.
        signIn("13800000002");
        MallMainActivity mall = open(MallMainActivity.class);
        // The message entry on the mall screen brings up the conversation list and the unread
        // badge.
        mall.findViewById(R.id.ll_message_shop).performClick();
        TextView badge = mall.findViewById(R.id.msg_total_unread);
        assertTrue(Pump.until(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString())));
        // The conversation list is found by walking the window's whole view tree rather than by
        // id.
        ConversationListLayout list = findList(mall.getWindow().getDecorView());
        assertTrue(Pump.until(() -> list != null && list.getAdapter().getItemCount() == 1));
        List<String> row = texts(row(list, 0));
        // The row's texts serve as the failure message, so a mismatch shows what the row held; "1"
        // among them is the unread count.
        assertTrue(row.toString(), row.contains("你好，避震在哪家店装的？"));
        assertTrue(row.toString(), row.contains("1"));
    }

    /** Chatting needs a login, and nobody can chat with themselves. */
    @Test
    public void startChatGuards() {
        MsgDeliverActivity guest = open(MsgDeliverActivity.class, new Intent().putExtra("shopMsg", notify("2")));
        // With no login the deliver screen shows the login toast and, as asserted below, finishes.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        signIn("13800000001");
        open(MsgDeliverActivity.class, new Intent().putExtra("shopMsg", notify("1")));
        assertEquals("不支持自己与自己沟通", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts any activity, so no started intent is left on the application.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(guest.isFinishing());
    }

    private static NotifyMsg notify(String from) {
        NotifyMsg msg = new NotifyMsg();
        msg.setFrom_account(from);
        msg.setUser_nickname("someone");
        return msg;
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects texts in depth-first order; views that are neither TextView nor ViewGroup add
     * nothing.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first match in depth-first order, or null when the tree holds none.
     */
    private static ConversationListLayout findList(View v) {
        if (v instanceof ConversationListLayout) {
            return (ConversationListLayout) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ConversationListLayout found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
