/*
 * Exercises the audience screen end to end: each test signs in, enters room l401 through the live
 * tab, then checks both the screen's views and the shared test store the app's requests read and
 * write. Each waiting step is wrapped in Pump.until, whose boolean result is asserted. Three
 * private helpers find the gifts dialog, count the rows in a fragment's list, and search a view
 * tree for a grid.
 */
package com.jz.bincar.live.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.ChildrenModePwdSetActivity;
import com.jz.bincar.activity.MainActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.live.LiveFragmentTest;
import com.jz.bincar.live.OnlineAudienceFragment;
import com.jz.bincar.live.ThisListFragment;
import com.jz.bincar.live.common.msg.TCChatEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class TCAudienceActivityTest extends AppTest {

    /** Enters the live room the way the live tab does and waits until the stream plays. */
    private static TCAudienceActivity enter(String phone) {
        signIn(phone);
        TCAudienceActivity act = open(TCAudienceActivity.class, LiveFragmentTest.tapFirstRoom(open(MainActivity.class)));
        // The background turning GONE marks the room as fully entered, so callers can click at
        // once without racing the room setup.
        assertTrue(Pump.until(() -> act.findViewById(R.id.audience_background).getVisibility() == View.GONE));
        return act;
    }

    private static boolean viewing(String userid) {
        JsonObject live = store().find("lives", "live_uuid", "l401");
        // The quoted id is matched inside the JSON text of the viewers array, so "3" does not
        // match "13" or "30".
        return live.getAsJsonArray("viewers").toString().contains("\"" + userid + "\"");
    }

    /** Entering counts the viewer and plays the stream; a like is counted and leaving tells the server. */
    @Test
    public void watchLikeAndLeave() {
        TCAudienceActivity act = enter("13800000003");
        assertTrue(viewing("3"));
        assertEquals("1", ((TextView) act.findViewById(R.id.anchor_tv_member_counts)).getText().toString());

        // One like and then back: a heart_count of 1 in the result shows the like was tallied
        // before the screen finished.
        act.findViewById(R.id.btn_like).performClick();
        act.findViewById(R.id.btn_back).performClick();
        assertTrue(act.isFinishing());
        assertEquals(1L, shadowOf(act).getResultIntent().getLongExtra("heart_count", 0));
        // The leave reaches the store after finish, so it is polled.
        assertTrue(Pump.until(() -> !viewing("3")));
    }

    /** A text message sent in the room shows in the room's message list; an empty one is refused. */
    @Test
    public void sendATextMessage() {
        TCAudienceActivity act = enter("13800000003");
        act.findViewById(R.id.ll_message_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Confirming with the field still empty must only toast and leave the dialog open, in
        // contrast to the real send below that closes it.
        input.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) input.findViewById(R.id.et_input_message)).setText("主播好");
        input.findViewById(R.id.confirm_btn).performClick();
        ListView list = act.findViewById(R.id.im_msg_listview);
        // The last item's content is compared, not just the count, since other room messages may
        // already fill the list.
        assertTrue(Pump.until(() -> list.getAdapter().getCount() > 0
                && "主播好".equals(((TCChatEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent())));
        TCChatEntity last = (TCChatEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("主播好", last.getContent());
        assertFalse(input.isShowing());
    }

    /** The gifts panel lists the gifts and the balance; a gift beyond the balance is refused, an affordable one is paid in coins. */
    @Test
    public void giveAGiftPaidInCoins() {
        TCAudienceActivity act = enter("13800000003");
        // the gift list is fetched while entering; the button refuses until it has arrived
        assertTrue(Pump.until(() -> {
            if (gifts(act) != null) {
                return true;
            }
            act.findViewById(R.id.btn_gift).performClick();
            return false;
        }));
        // The panel's views come from the fragment's own view when it has one, otherwise from its
        // dialog window's decor view.
        View panel = gifts(act).getView() != null ? gifts(act).getView() : gifts(act).getDialog().getWindow().getDecorView();
        // User 3 starts with 30 coins in the store.
        assertEquals("30", ((TextView) panel.findViewById(R.id.tv_money)).getText().toString());
        GridView grid = findGrid(panel);
        // Measuring and laying out the grid at 1080x800 creates its child views; without this,
        // getChildAt would find none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 800);

        grid.getChildAt(1).performClick();   // 跑车, 50 coins
        panel.findViewById(R.id.tv_send_gift).performClick();
        // 50 coins exceed the balance of 30, so sending is refused with a toast.
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());

        grid.getChildAt(0).performClick();   // 鲜花, 1 coin
        panel.findViewById(R.id.tv_send_gift).performClick();
        // After the 1-coin gift the panel shows 30 - 1 = 29 at once, before the store changes.
        assertEquals("29", ((TextView) panel.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(Pump.until(() -> {
            // Each round advances the main looper a second so delayed work can run, until user 3's
            // stored coins reach 29.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "29".equals(store().find("users", "userid", "3").get("coin").getAsString());
        }));
        // The spent coin also appears as a reward row for user 3.
        assertEquals("1", store().find("live_rewards", "userid", "3").get("coin").getAsString());
    }

    /** Following the anchor from the room is saved and hides the follow button. */
    @Test
    public void followTheAnchor() {
        TCAudienceActivity act = enter("13800000003");
        View follow = act.findViewById(R.id.tv_live_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        assertTrue(Pump.until(() -> follow.getVisibility() == View.GONE));
        // Every follow row is scanned, since the store may hold others; the pair sought is user 3
        // following anchor 4.
        boolean found = false;
        for (JsonObject f : store().list("follows")) {
            found |= "3".equals(f.get("userid").getAsString()) && "4".equals(f.get("follow_userid").getAsString());
        }
        assertTrue(found);
    }

    /** The audience count opens the online viewers and this live's gift ranking. */
    @Test
    public void onlineViewersAndRanking() {
        // Adding viewer 1 and a 50-coin reward by user 1 on l401 before entering gives known data:
        // the online list is expected to reach two rows (1 plus the entering 3) and the ranking
        // one.
        store().find("lives", "live_uuid", "l401").getAsJsonArray("viewers").add("1");
        JsonObject reward = new JsonObject();
        reward.addProperty("live_uuid", "l401");
        reward.addProperty("userid", "1");
        reward.addProperty("coin", "50");
        reward.addProperty("create_time", "2026-12-18 09:30:00");
        store().list("live_rewards").add(reward);
        TCAudienceActivity act = enter("13800000003");
        act.findViewById(R.id.anchor_tv_member_counts).performClick();
        // The panel shows at once on click, but its lists fill later, so their row counts are
        // polled.
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_online_audience).getVisibility());
        assertTrue(Pump.until(() -> rows(act, OnlineAudienceFragment.class, R.id.rv_online_audience) == 2));
        assertTrue(Pump.until(() -> rows(act, ThisListFragment.class, R.id.rv_this_list) == 1));
    }

    /** In youth mode the gift button asks for the youth-mode password first; the right one opens the gifts panel. */
    @Test
    public void youthModeGiftsNeedThePassword() {
        // The stored user and the local preference are both set to youth mode, with password 1234.
        JsonObject user = store().find("users", "userid", "3");
        user.addProperty("is_young", "1");
        user.addProperty("young_password", "1234");
        SPUtil.putString(SpKey.KEY_ISYOUNG, "1");   // as LoginActivity leaves a youth-mode user
        // keep the youth timers' 22:00-06:00 curfew away whatever the clock says
        SPUtil.putLong("young_mode3", Long.MAX_VALUE);
        TCAudienceActivity act = enter("13800000003");
        act.findViewById(R.id.btn_gift).performClick();
        // The click starts the password screen instead of opening the panel.
        Intent check = shadowOf(act).getNextStartedActivity();
        assertEquals(ChildrenModePwdSetActivity.class.getName(), check.getComponent().getClassName());
        assertNull(gifts(act));

        ChildrenModePwdSetActivity pwd = open(ChildrenModePwdSetActivity.class, check);
        shadowOf(pwd).setCurrentFocus(pwd.findViewById(R.id.et_hide));   // the hidden field has the keyboard
        ((EditText) pwd.findViewById(R.id.et_hide)).setText("1111");
        // A wrong password must toast and keep the password screen open, and the panel must still
        // be absent.
        assertTrue(Pump.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()) && !pwd.isFinishing()));
        assertNull(gifts(act));
        ((EditText) pwd.findViewById(R.id.et_hide)).setText("1234");
        assertTrue(Pump.until(pwd::isFinishing));
        // the panel opens 200 ms after the check succeeds
        assertTrue(Pump.until(() -> {
            // Each round moves the clock 250 ms, past the 200 ms delay, until the panel's dialog
            // exists.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return gifts(act) != null;
        }));
    }

    /**
     * The first fragment that is a DialogFragment with a dialog is taken as the gifts panel; null
     * means none is showing yet.
     */
    private static DialogFragment gifts(TCAudienceActivity act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Counts the BaseQuickAdapter data of the first fragment of the given type that has a view. A
     * result of -1 means no such fragment or no adapter yet, which never matches an expected
     * count, so polling continues.
     */
    private static int rows(TCAudienceActivity act, Class<?> type, int listId) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                androidx.recyclerview.widget.RecyclerView rv = f.getView().findViewById(listId);
                return rv.getAdapter() == null ? -1 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
            }
        }
        return -1;
    }

    /**
     * Depth-first search that returns the first GridView in the tree, or null if there is none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                GridView found = findGrid(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
