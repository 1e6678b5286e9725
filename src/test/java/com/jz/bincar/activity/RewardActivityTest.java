package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RewardActivityTest extends AppTest {

    /** Article reward: pick 5 yuan, WeChat, confirm -> an unpaid reward order for the article's author. */
    private static RewardActivity rewardFiveByWechat() {
        signIn("13800000001");
        RewardActivity act = open(RewardActivity.class, new Intent().putExtra("article_uuid", "a102").putExtra("authorid", "4"));
        GridView grid = act.findViewById(R.id.gv_coin);
        assertTrue(Pump.until(() -> grid.getChildCount() == 7)); // six amounts and "other"
        grid.getChildAt(2).findViewById(R.id.rl_room_rmb).performClick();
        act.findViewById(R.id.rl_wx).performClick();
        act.findViewById(R.id.tv_reward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(Pump.until(() -> !store().list("pay_orders").isEmpty()));
        assertTrue(Pump.until(() -> ReflectionHelpers.getField(act, "ordersId") != null)); // the order's reply (no view shows it) is in before WeChat can answer
        JsonObject order = store().list("pay_orders").get(0);
        assertEquals("reward", order.get("kind").getAsString());
        assertEquals("5.00", order.get("total_amount").getAsString());
        assertEquals("4", order.get("authorid").getAsString());
        return act;
    }

    /** WeChat answers as it does after paying. */
    private static void wechatSaysPaid() {
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(resp);
    }

    /** The payment check finds the order unpaid: no thanks page, nothing recorded. */
    @Test
    public void unpaidRewardIsNotThanked() {
        RewardActivity act = rewardFiveByWechat();
        wechatSaysPaid();
        assertTrue(Pump.until(() -> "未支付".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(store().list("rewards").isEmpty());
    }

    /** Marked paid by the test: the check passes and RewardSuccessActivity opens; the reward is recorded. */
    @Test
    public void paidRewardShowsThanks() {
        RewardActivity act = rewardFiveByWechat();
        store().list("pay_orders").get(0).addProperty("status", "1");
        wechatSaysPaid();
        Intent[] next = new Intent[1];
        assertTrue(Pump.until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null));
        assertEquals(RewardSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("5.00", store().list("rewards").get(0).get("rmb").getAsString());
    }
}
