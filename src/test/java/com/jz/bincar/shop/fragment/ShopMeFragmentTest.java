/*
 * Follows the mall "me" path for user 3, who is given two orders: M6 with status 1 and M7 with
 * status 4. MainActivity's me tab opens DDDMySoppingActivity through tv_shop_text. The test then
 * checks the unpaid and uncomment counters and that the distribution and address entries open. The
 * unpaid entry must open OrderListActivity on page 1, where cancelling M6 removes it from the list
 * and sets its status to 6. Each started activity is opened from the recorded intent, so its
 * extras reach it.
 */
package com.jz.bincar.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.DDDMySoppingActivity;
import com.jz.bincar.activity.MainActivity;
import com.jz.bincar.shop.activity.DeliveryAddressActivity;
import com.jz.bincar.shop.activity.FenxiaoMeActivity;
import com.jz.bincar.shop.activity.OrderListActivity;
import com.jz.bincar.shop.bean.OrderBean;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopMeFragmentTest extends AppTest {

    /**
     * Same shape as the detail test's order, but for g2 with 10.00 freight, so total_money 99.00
     * is price 89.00 plus freight. Each call inserts at index 0, so the order added last comes
     * first.
     */
    private static void addOrder(String number, String status) {
        store().list("orders").add(0, JsonParser.parseString("{\"id\":\"o" + number + "\",\"number\":\"" + number
                + "\",\"userid\":\"3\",\"status\":\"" + status + "\",\"storeid\":\"s1\",\"total_price\":\"89.00\",\"freight\":\"10.00\","
                + "\"total_money\":\"99.00\",\"goods\":[{\"goodsid\":\"g2\",\"goodstitle\":\"冬季加厚座垫\",\"picture\":\"\",\"showimg\":\"\","
                + "\"speci\":\"五座\",\"price\":\"89.00\",\"num\":\"1\"}],\"address\":[\"李明\",\"13800000003\",\"北京市\",\"东长安街1号\"],"
                + "\"remarks\":\"\",\"retail_userid\":\"\",\"create_time\":\"2026-12-18 10:00:00\",\"pay_time\":\"\"}").getAsJsonObject());
    }

    /** Me -> 我的商城: the unpaid count shows; distribution and addresses open; the unpaid entry opens my orders on that tab, where an order is cancelled. */
    @Test
    public void unpaidOrdersFromMallMe() {
        signIn("13800000003");
        addOrder("M6", "1");
        addOrder("M7", "4");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.ll_main_me).performClick();
        // Waits until the me tab's view holds the tv_shop_text entry before clicking it.
        Pump.until(() -> main.findViewById(R.id.tv_shop_text) != null);
        main.findViewById(R.id.tv_shop_text).performClick();
        // The intent started by the click is handed to open, so the mall page receives it as its
        // launching intent.
        DDDMySoppingActivity mall = open(DDDMySoppingActivity.class, shadowOf(main).getNextStartedActivity());
        TextView unpaid = mall.findViewById(R.id.tv_order_unpay_num);
        // Only M6 has status 1, so the unpaid count is 1. M7, with status 4, gives the uncomment
        // count of 1, which is read once the unpaid count has appeared.
        assertTrue(Pump.until(() -> unpaid.getVisibility() == View.VISIBLE && "1".contentEquals(unpaid.getText())));
        assertEquals("1", ((TextView) mall.findViewById(R.id.tv_order_uncomment_num)).getText().toString());
        mall.findViewById(R.id.rl_shop_me_fenxiao).performClick();
        assertEquals(FenxiaoMeActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        mall.findViewById(R.id.rl_shop_me_address).performClick();
        assertEquals(DeliveryAddressActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());

        mall.findViewById(R.id.ll_order_unpay).performClick();
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        OrderListActivity orders = open(OrderListActivity.class, next);
        ViewPager pager = orders.findViewById(R.id.vp_orders);
        // The unpaid entry's intent puts the pager on page 1, whose list must hold only M6.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView list = tabList(orders, pager);
        assertTrue(Pump.until(() -> numbers(list).equals(List.of("M6"))));

        Pump.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The cancel action is the row's tv_pre_orderstate. Once the confirm dialog's OK is
        // clicked, the row must leave the unpaid list.
        TextView cancel = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pre_orderstate);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_ok).performClick();
        assertTrue(Pump.until(() -> numbers(list).isEmpty()));
        assertEquals("6", store().find("orders", "number", "M6").get("status").getAsString());
    }

    /**
     * Waits until some fragment has a view and a true user-visible hint, and keeps the last such
     * fragment through the one-element array the lambda writes into.
     */
    private static RecyclerView tabList(OrderListActivity act, ViewPager pager) {
        Fragment[] f = new Fragment[1];
        Pump.until(() -> {
            for (Fragment x : act.getSupportFragmentManager().getFragments()) {
                if (x.getUserVisibleHint() && x.getView() != null) {
                    f[0] = x;
                }
            }
            return f[0] != null;
        });
        return f[0].getView().findViewById(R.id.rv_video);
    }

    /**
     * Order numbers in adapter order, or empty while the adapter is null.
     */
    @SuppressWarnings("unchecked")
    private static List<String> numbers(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (OrderBean o : ((BaseQuickAdapter<OrderBean, ?>) list.getAdapter()).getData()) {
                out.add(o.getNumber());
            }
        }
        return out;
    }
}
