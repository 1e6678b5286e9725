/*
 * Drives OrderDetailsActivity under Robolectric through four order actions: cancelling an unpaid
 * order, confirming receipt and then opening the review screen, paying with Alipay, and paying
 * with WeChat. Each test signs in user 3 and puts an order into store() with addOrder. It then
 * opens the page with openOrder, which waits until the state label shows the expected text, and
 * clicks an action button. Where a confirm dialog appears, confirmDialog clicks its OK. Results
 * are checked both on the page and in the order's status field in store().
 */
package com.jz.bincar.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.pay.AliPay;

import com.jz.bincar.pay.WeixinPay;
import com.jz.bincar.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailsActivityTest extends AppTest {

    /**
     * Runs before each test. AliPay.destroy and clearing WeixinPay's static weixinPay field
     * through reflection make the next payment build new instances for this test's activity. The
     * field name must match the class, or getDeclaredField throws NoSuchFieldException.
     */
    @Before
    public void freshPay() throws Exception {
        AliPay.destroy();
        Field held = WeixinPay.class.getDeclaredField("weixinPay"); // singletons keep the screen they were made for
        held.setAccessible(true);
        held.set(null, null);
    }

    /** An order of user 3 for one g1 "白色", in the shape ordertodo.php stores it; the shop moves it on from 1 (unpaid). */
    static String addOrder(String number, String status) {
        // Total, price and total_money are all 129.00, the amount the pay tests later expect in
        // the pay order and the success intent. Status is a string, and the assertions read it
        // back with getAsString.
        JsonObject o = JsonParser.parseString("{\"id\":\"o" + number + "\",\"number\":\"" + number + "\",\"userid\":\"3\","
                + "\"status\":\"" + status + "\",\"storeid\":\"s1\",\"total_price\":\"129.00\",\"freight\":\"0.00\","
                + "\"total_money\":\"129.00\",\"goods\":[{\"goodsid\":\"g1\",\"goodstitle\":\"车载吸尘器 大吸力\",\"picture\":\"\","
                + "\"showimg\":\"\",\"speci\":\"白色\",\"price\":\"129.00\",\"num\":\"1\"}],"
                + "\"address\":[\"李明\",\"13800000003\",\"北京市北京市东城区\",\"东长安街1号\"],\"remarks\":\"\","
                + "\"retail_userid\":\"\",\"create_time\":\"2026-12-18 10:00:00\",\"pay_time\":\"\"}").getAsJsonObject();
        // Inserted at index 0, so the newest order added is the first entry in the orders list.
        store().list("orders").add(0, o);
        return number;
    }

    /**
     * Passes the number as the orderNo extra. It asserts that the state label reaches stateText,
     * so a test only goes on once the order's reply has filled the page. contentEquals is used
     * because getText returns a CharSequence.
     */
    private static OrderDetailsActivity openOrder(String number, String stateText) {
        OrderDetailsActivity act = open(OrderDetailsActivity.class, new Intent().putExtra("orderNo", number));
        TextView state = act.findViewById(R.id.tv_order_state);
        assertTrue(Pump.until(() -> stateText.contentEquals(state.getText())));
        return act;
    }

    /**
     * Takes the last dialog Robolectric recorded, so it must be called right after the click that
     * shows the confirm dialog. It fails unless that dialog is showing, then clicks its tv_ok.
     */
    private static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_ok).performClick();
    }

    /** An unpaid order is cancelled after confirming; the server and the page both say cancelled. */
    @Test
    public void cancelUnpaidOrder() {
        signIn("13800000003");
        String no = addOrder("M1", "1");
        OrderDetailsActivity act = openOrder(no, "等待买家付款");
        assertEquals("李明", ((TextView) act.findViewById(R.id.tv_address_name)).getText().toString());
        TextView middle = act.findViewById(R.id.tv_middle_aciton);
        assertEquals("取消订单", middle.getText().toString());
        middle.performClick();
        confirmDialog();
        TextView state = act.findViewById(R.id.tv_order_state);
        assertTrue(Pump.until(() -> "交易已取消".contentEquals(state.getText())));
        // Status goes from 1 to 6. The page text is awaited first, so the reply has arrived before
        // the store is read.
        assertEquals("6", store().find("orders", "number", no).get("status").getAsString());
    }

    /** A sent order: confirming receipt makes it received, and its "评价" button opens the review screen. */
    @Test
    public void confirmReceiptThenReview() {
        signIn("13800000003");
        String no = addOrder("M2", "3");
        OrderDetailsActivity act = openOrder(no, "卖家已发货");
        TextView right = act.findViewById(R.id.tv_right_aciton);
        assertEquals("确认收货", right.getText().toString());
        right.performClick();
        confirmDialog();
        // The same right-hand TextView is relabelled rather than replaced, so the reference taken
        // before the click sees the new text. Status goes from 3 to 4.
        assertTrue(Pump.until(() -> "评价".contentEquals(right.getText())));
        assertEquals("4", store().find("orders", "number", no).get("status").getAsString());

        // A second click on the relabelled button starts the review activity, which is read with
        // getNextStartedActivity.
        right.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(GoodsCommentPublishActivity.class.getName(), next.getComponent().getClassName());
    }

    /** "付款" opens the pay-type sheet; Alipay gets a payment order for the amount, and the order stays unpaid. */
    @Test
    public void payFromDetailLeavesOrderUnpaid() {
        signIn("13800000003");
        String no = addOrder("M3", "1");
        OrderDetailsActivity act = openOrder(no, "等待买家付款");
        act.findViewById(R.id.tv_right_aciton).performClick();
        // The pay-type sheet is a PopupWindow, taken as the latest one recorded by the
        // application's shadow. Clicking tv_goto_buy without picking a type pays with Alipay in
        // this test.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.tv_goto_buy).performClick();
        assertTrue(Pump.until(() -> !store().list("pay_orders").isEmpty()));
        JsonObject pay = store().list("pay_orders").get(0);
        assertEquals("mall", pay.get("kind").getAsString());
        assertEquals("129.00", pay.get("total_amount").getAsString());
        assertTrue(Pump.until(() -> !act.loadingDialog.isShowing())); // Alipay has answered
        // Nothing marks the pay order paid here, so the order stays at 1 and the pay order at 0.
        assertEquals("1", store().find("orders", "number", no).get("status").getAsString());
        assertEquals("0", pay.get("status").getAsString());
    }

    /** Paid with WeChat (the test marks the pay order paid and answers as WeChat does): the check finds it paid -> PaySuccessActivity, order paid. */
    @Test
    public void wechatPaidOrderShowsSuccess() {
        signIn("13800000003");
        String no = addOrder("M8", "1");
        OrderDetailsActivity act = openOrder(no, "等待买家付款");
        act.findViewById(R.id.tv_right_aciton).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // rl_wx selects WeChat before tv_goto_buy is clicked.
        sheet.getContentView().findViewById(R.id.rl_wx).performClick();
        sheet.getContentView().findViewById(R.id.tv_goto_buy).performClick();
        assertTrue(Pump.until(() -> !store().list("pay_orders").isEmpty()));
        assertTrue(Pump.until(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()))); // the pay order's reply is in
        assertEquals("1", store().find("orders", "number", no).get("status").getAsString());

        // Sets the pay order's status to 1 directly. An ERR_OK PayResp is then handed to a
        // WXPayEntryActivity built through Robolectric, which is what sends the detail page to
        // check the pay order again.
        store().list("pay_orders").get(0).addProperty("status", "1");
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(resp);

        // A one-element array lets the lambda keep the started intent, since locals captured by a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(Pump.until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null));
        assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(no, next[0].getStringExtra("orderNo"));
        assertEquals("129.00", next[0].getStringExtra("money"));
        // The check moves the order from 1 to 2 and passes orderNo and money 129.00 to
        // PaySuccessActivity.
        assertEquals("2", store().find("orders", "number", no).get("status").getAsString());
    }
}
