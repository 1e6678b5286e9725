/*
 * Checks recharging from the wallet. A package must be picked first, an Alipay order stays unpaid,
 * and a WeChat order is checked on resume and reported as failed or paid. openRecharge signs in as
 * user 3, opens the wallet, checks the recharge button's contrast, and follows its intent into a
 * RechargeActivity built with an ActivityController so that tests can pause and resume it. The
 * store's pay_orders list records each order with its kind, amount, pay type and status. freshPay
 * resets the payment singletons before every test.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.pay.AliPay;
import com.jz.bincar.pay.WeixinPay;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeActivityTest extends AppTest {

    /**
     * Resets AliPay and clears WeixinPay's static weixinPay field by reflection, so neither holds
     * an instance made for an earlier test's screen.
     */
    @Before
    public void freshPay() throws Exception {
        AliPay.destroy();
        Field held = WeixinPay.class.getDeclaredField("weixinPay"); // singletons keep the screen they were made for
        held.setAccessible(true);
        held.set(null, null);
    }

    private ActivityController<RechargeActivity> openRecharge() {
        signIn("13800000003");
        MyWalletActivity wallet = open(MyWalletActivity.class);
        TextView recharge = wallet.findViewById(R.id.tv_Recharge);
        // The button background is a GradientDrawable. Its default fill colour is compared with
        // the text colour, and the contrast ratio must exceed 4.
        int fill = ((GradientDrawable) recharge.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(recharge.getCurrentTextColor(), fill) > 4); // 充值 readable on its button
        recharge.performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        // Built with a controller rather than open, so that callers can pause and resume the
        // screen later.
        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class, next).setup();
        TextView coin = c.get().findViewById(R.id.tv_coin);
        // User 3 starts with no coins, so the label must read 0 once the balance reply is in.
        assertTrue(Pump.until(() -> "0币".contentEquals(coin.getText()))); // 滨果币 (bg_coin)
        return c;
    }

    /**
     * Waits until the row's view holder exists, then clicks its item view to select that package.
     */
    private static void pick(RechargeActivity act, int row) {
        RecyclerView list = act.findViewById(R.id.rv_recharge);
        Pump.until(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Wallet -> recharge: a package must be picked; Alipay then gets an unpaid order, and nothing says paid. */
    @Test
    public void alipayLeavesOrderUnpaid() {
        RechargeActivity act = openRecharge().get();
        // With no package chosen, the tap only shows a toast and creates no order.
        act.findViewById(R.id.bt_recharge).performClick();
        assertEquals("请选择充值套餐", ShadowToast.getTextOfLatestToast());
        assertTrue(store().list("pay_orders").isEmpty());

        // Row 1 is the 30-amount package. WeChat is not selected, so the order is stored with
        // pay_type "2" and kind recharge.
        pick(act, 1);
        act.findViewById(R.id.bt_recharge).performClick();
        assertTrue(Pump.until(() -> !store().list("pay_orders").isEmpty()));
        JsonObject order = store().list("pay_orders").get(0);
        assertEquals("recharge", order.get("kind").getAsString());
        assertEquals("30", order.get("total_amount").getAsString());
        assertEquals("2", order.get("pay_type").getAsString());
        // After the dialog closes, the order still has status "0", no result screen starts and the
        // balance stays 0.
        assertTrue(Pump.until(() -> !ShadowDialog.getLatestDialog().isShowing())); // Alipay has answered
        assertEquals("0", order.get("status").getAsString());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals("0", store().find("users", "userid", "3").get("bg_coin").getAsString());
    }

    /** WeChat can't be opened; back on the screen the order is checked, found unpaid, and the result says failed. */
    @Test
    public void unpaidWechatOrderShowsFailure() {
        ActivityController<RechargeActivity> c = openRecharge();
        RechargeActivity act = c.get();
        // Selecting WeChat gives the order pay_type "1". The package is picked after the payment
        // method.
        act.findViewById(R.id.rl_wx).performClick();
        pick(act, 0);
        act.findViewById(R.id.bt_recharge).performClick();
        assertTrue(Pump.until(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", store().list("pay_orders").get(0).get("pay_type").getAsString());

        // Pausing and resuming stands for returning from the payment app. On resume the order is
        // checked and PayResultActivity is started with the failed result.
        c.pause().resume();
        Intent[] next = new Intent[1];
        assertTrue(Pump.until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null));
        assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
        PayResultActivity result = open(PayResultActivity.class, next[0]);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_stutas)).getText().toString());
        assertEquals("0", store().find("users", "userid", "3").get("bg_coin").getAsString());
    }

    /** Paid (the test marks the pay order paid): the result says paid and the screen shows the new balance. */
    @Test
    public void paidRechargeCreditsCoins() {
        ActivityController<RechargeActivity> c = openRecharge();
        RechargeActivity act = c.get();
        act.findViewById(R.id.rl_wx).performClick();
        pick(act, 0);
        act.findViewById(R.id.bt_recharge).performClick();
        assertTrue(Pump.until(() -> !store().list("pay_orders").isEmpty()));
        // The order is marked paid as soon as it appears, so the check on resume finds it paid.
        // Row 0 credits 60 coins.
        store().list("pay_orders").get(0).addProperty("status", "1");
        assertTrue(Pump.until(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()))); // the pay order's reply is in

        c.pause().resume();
        Intent[] next = new Intent[1];
        // WeChat can't be opened here, so a failure result may come first; the check on resume then finds the order paid
        assertTrue(Pump.until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null
                && "1".equals(next[0].getStringExtra("paystatus"))));
        assertEquals("60", next[0].getStringExtra("coin"));
        TextView coin = act.findViewById(R.id.tv_coin);
        // The recharge screen refreshes its own balance to 60, which matches user 3's bg_coin in
        // the store.
        assertTrue(Pump.until(() -> "60币".contentEquals(coin.getText())));
        assertEquals("60", store().find("users", "userid", "3").get("bg_coin").getAsString());
    }
}
