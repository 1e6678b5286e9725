/*
 * Drives the gift-reward path: a signed-in user opens the article reward screen, follows its
 * right-hand text to RewardGiftActivity, waits for the coin balance to load, then picks a gift by
 * grid position and confirms it in a dialog. The checks read the backend store afterwards. On
 * success bg_coin drops, coin stays and a reward row names the article. When the user is short,
 * nothing changes and the recharge button opens RechargeActivity.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RewardGiftActivityTest extends AppTest {

    /** Article reward -> "道具打赏": the coin balance shows, a gift must be picked and confirmed. */
    private static RewardGiftActivity openGifts(String phone, String coinText) {
        signIn(phone);
        RewardActivity reward = open(RewardActivity.class, new Intent().putExtra("article_uuid", "a102").putExtra("authorid", "4"));
        reward.findViewById(R.id.tv_right_text).performClick();
        // The click only records the start request; the gift screen is then built by hand from
        // that same intent, so it gets the extras RewardActivity put on it.
        Intent next = shadowOf(reward).getNextStartedActivity();
        assertEquals(RewardGiftActivity.class.getName(), next.getComponent().getClassName());
        RewardGiftActivity act = open(RewardGiftActivity.class, next);
        TextView coin = act.findViewById(R.id.tv_cion);
        // Waiting on the balance text ensures the balance reply is in before any gift is tapped;
        // the expected text differs per user, 100 for the phone ending 01 and 0 for the one ending
        // 03 in these tests.
        assertTrue(Pump.until(() -> coinText.contentEquals(coin.getText())));
        return act;
    }

    /**
     * gift is a grid position, not a gift id; the wait lets the grid lay out at least gift + 1
     * children, and the dialog confirmed is whichever was shown last, the one tv_reward opened.
     */
    private static void give(RewardGiftActivity act, int gift) {
        GridView grid = act.findViewById(R.id.gv_gift);
        Pump.until(() -> grid.getChildCount() > gift);
        grid.getChildAt(gift).findViewById(R.id.rl_room_gift).performClick();
        act.findViewById(R.id.tv_reward).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_ok).performClick();
    }

    /** Giving a gift spends its coins, records the reward and opens the thanks page. */
    @Test
    public void giftSpendsCoins() {
        RewardGiftActivity act = openGifts("13800000001", "100滨果币");
        // Pressing reward before any pick is checked right after the click, with no wait, so the
        // toast is raised without a server round trip.
        act.findViewById(R.id.tv_reward).performClick();
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());

        give(act, 1);
        Intent[] next = new Intent[1];
        assertTrue(Pump.until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null));
        assertEquals(RewardSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // Position 1 costs 50 here: the balance falls from the 100 shown at the start to 50.
        assertEquals("50", store().find("users", "userid", "1").get("bg_coin").getAsString());
        assertEquals("500", store().find("users", "userid", "1").get("coin").getAsString()); // gold untouched
        assertEquals("a102", store().list("rewards").get(0).get("article_uuid").getAsString());
    }

    /** Too few coins: refused with the server's message, nothing spent; the recharge button leads to recharging. */
    @Test
    public void giftRefusedWhenShort() {
        RewardGiftActivity act = openGifts("13800000003", "0滨果币");
        give(act, 1);
        assertTrue(Pump.until(() -> "滨果币不足，请充值".equals(ShadowToast.getTextOfLatestToast())));
        // User 3 started at 0 and still has 0, so the refused gift took nothing.
        assertEquals("0", store().find("users", "userid", "3").get("bg_coin").getAsString());
        assertTrue(store().list("rewards").isEmpty());

        // The start request is read straight after the click, so the recharge button opens its
        // screen without waiting on the server.
        act.findViewById(R.id.bt_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
