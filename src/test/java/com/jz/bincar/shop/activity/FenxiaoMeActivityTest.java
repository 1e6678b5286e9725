/*
 * Robolectric tests cover the distribution centre for user 3, the distributor. sellThroughUser3
 * seeds a retail record for g1 and two orders placed by user 2 through user 3. The tests then
 * check the earnings total, the order counts and the unpaid badge on the centre screen, the single
 * commission row on the earnings detail, and the completed order on the order list's fifth tab.
 * They also check where the centre's entries lead.
 */
package com.jz.bincar.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.RetailDetailListBean;

import org.junit.Test;

public class FenxiaoMeActivityTest extends AppTest {

    /** My distribution: earnings from completed orders through me, order counts by status, my goods; entries to detail pages. */
    @Test
    public void distributionCentreShowsEarnings() {
        sellThroughUser3();
        FenxiaoMeActivity act = open(FenxiaoMeActivity.class);
        // tv_money sits in the list's header, so findViewById returns null until the header has
        // been laid out.
        assertTrue(Pump.until(() -> act.findViewById(R.id.tv_money) != null)); // the list lays out its header
        TextView money = act.findViewById(R.id.tv_money);
        assertTrue(Pump.until(() -> "12.90".contentEquals(money.getText())));
        // The order count includes both seeded orders, while the badge counts only the unpaid one.
        assertEquals("2", ((TextView) act.findViewById(R.id.tv_order_num)).getText().toString());
        TextView unpaid = act.findViewById(R.id.tv_fx_num);
        assertEquals(View.VISIBLE, unpaid.getVisibility());
        assertEquals("1", unpaid.getText().toString());

        RecyclerView list = act.findViewById(R.id.rv_comment_fenxiao);
        // The goods row is polled for because the list fills asynchronously after the header.
        assertTrue(Pump.until(() -> findRow(list) != null));
        findRow(list).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName()); // signed goods open the goods

        // Each click is checked right away, because these entries start their activities within
        // the click.
        act.findViewById(R.id.tv_right_text).performClick();
        next = shadowOf(act).getNextStartedActivity();
        assertEquals(FenxiaoMoneyDetailsActivity.class.getName(), next.getComponent().getClassName());
        act.findViewById(R.id.tv_waitpay_text).performClick();
        next = shadowOf(act).getNextStartedActivity();
        assertEquals(FenxiaoOrderListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The earnings detail lists the settled commission; the distribution orders' 已结算 tab shows the completed order with it. */
    @Test
    public void earningsAndOrdersLists() {
        sellThroughUser3();
        FenxiaoMoneyDetailsActivity money = open(FenxiaoMoneyDetailsActivity.class);
        RecyclerView rows = money.findViewById(R.id.rv_fenxiao_details);
        // The adapter may still be unset before the reply arrives, so its absence is checked
        // before the data is read.
        assertTrue(Pump.until(() -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1));
        RetailDetailListBean.RetailDetailBean row = (RetailDetailListBean.RetailDetailBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0);
        assertEquals("12.90", row.getCommission());

        // "pageIndex" 4 selects the fifth tab, and this is asserted before anything loads.
        FenxiaoOrderListActivity orders = open(FenxiaoOrderListActivity.class, new Intent().putExtra("pageIndex", 4));
        ViewPager pager = orders.findViewById(R.id.vp_orders);
        assertEquals(4, pager.getCurrentItem());
        View[] order = new View[1];
        // ViewPager keeps neighbouring pages alive, so several fragments can hold an rv_video
        // list. getUserVisibleHint picks the page actually shown, and a fragment without a view is
        // skipped.
        assertTrue(Pump.until(() -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
                RecyclerView rv = f.getView() == null || !f.getUserVisibleHint() ? null : f.getView().findViewById(R.id.rv_video);
                if (rv != null && rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1) {
                    // The data can arrive before the first holder is bound, so a null holder keeps
                    // the polling going.
                    order[0] = rv.findViewHolderForAdapterPosition(0) == null ? null : rv.findViewHolderForAdapterPosition(0).itemView;
                    return order[0] != null;
                }
            }
            return false;
        }));
        assertEquals("已结算", ((TextView) order[0].findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals("¥12.90", ((TextView) order[0].findViewById(R.id.tv_retail_money)).getText().toString());
    }

    /** User 3 distributes g1 (signed); two orders by user 2 went through them: one completed, one unpaid. */
    private static void sellThroughUser3() {
        signIn("13800000003");
        // The retail record links user 3 to goods g1 with status "4" and commission settings, and
        // it is what makes the orders count as distributed.
        store().list("retails").add(obj("{\"id\":\"r1\",\"userid\":\"3\",\"goodsid\":\"g1\",\"phone\":\"13800000003\",\"status\":\"4\","
                + "\"commission_type\":\"2\",\"commission\":\"10\",\"sales\":\"1\"}"));
        // Uses OrderDetailsActivityTest's helper to add one order with status "5" and one with
        // status "1".
        OrderDetailsActivityTest.addOrder("F1", "5");
        OrderDetailsActivityTest.addOrder("F2", "1");
        // Runs after the orders are added and rewrites every order in the store, making user 2 the
        // buyer and user 3 the retail user.
        for (JsonObject o : store().list("orders")) {
            o.addProperty("userid", "2");
            o.addProperty("retail_userid", "3");
        }
    }

    /**
     * Returns the first child that contains ll_fenxiao_root, or null while none is laid out, so
     * Pump.until keeps waiting.
     */
    private static View findRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.ll_fenxiao_root);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject obj(String json) {
        return com.google.gson.JsonParser.parseString(json).getAsJsonObject();
    }
}
