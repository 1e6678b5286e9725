package com.jz.bincar.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.pay.AliPay;
import com.jz.bincar.shop.bean.GoodsDetailsBean;
import com.jz.bincar.shop.bean.GoodsSpeci;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderCreateActivityTest extends AppTest {

    @Before
    public void freshPay() {
        AliPay.destroy(); // the singleton keeps the first screen it was made for
    }

    /** The extras GoodsDetailActivity's spec sheet passes for goods g1, spec p2 ("黑色"). */
    static Intent orderIntent(int num) {
        JsonObject g = store().find("goods", "id", "g1");
        Gson gson = new Gson();
        return new Intent().putExtra("goodsnum", num)
                .putExtra("goodsSpeci", gson.fromJson(g.getAsJsonArray("speci").get(1), GoodsSpeci.class))
                .putExtra("goodsDetailsBean", gson.fromJson(g, GoodsDetailsBean.class))
                .putExtra("storeName", "滨果车品旗舰店");
    }

    /** Submitting with the default address creates an unpaid order; the unpaid payment leads to the order's page. */
    @Test
    public void submitCreatesUnpaidOrderAndShowsIt() {
        signIn("13800000003");
        OrderCreateActivity act = open(OrderCreateActivity.class, orderIntent(2));
        TextView name = act.findViewById(R.id.tv_address_name);
        assertTrue(Pump.until(() -> "李明".contentEquals(name.getText())));

        act.findViewById(R.id.tv_submit_order).performClick();
        assertTrue(Pump.until(() -> !store().list("orders").isEmpty()));
        JsonObject order = store().list("orders").get(0);
        assertEquals("1", order.get("status").getAsString());
        assertEquals("278.00", order.get("total_money").getAsString());
        assertEquals("18", store().find("goods", "id", "g1").getAsJsonArray("speci").get(1).getAsJsonObject().get("stock").getAsString());

        Intent[] next = new Intent[1];
        assertTrue(Pump.until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null));
        assertEquals(OrderDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(order.get("number").getAsString(), next[0].getStringExtra("orderNo"));
        assertEquals("1", order.get("status").getAsString());
        assertTrue(act.isFinishing());
    }

    /** A sold-out spec opens the order screen with a count of 0 (the count field's check no longer swaps 1 and 0 for ever). */
    @Test
    public void soldOutSpecShowsNoCount() {
        signIn("13800000003");
        Intent intent = orderIntent(1);
        GoodsSpeci speci = (GoodsSpeci) intent.getSerializableExtra("goodsSpeci");
        speci.setStock("0");
        OrderCreateActivity act = open(OrderCreateActivity.class, intent.putExtra("goodsSpeci", speci));
        assertEquals("0", ((TextView) act.findViewById(R.id.et_count)).getText().toString());
    }

    /** Without an address the order is refused and the address row opens the address book for picking. */
    @Test
    public void noAddressRefusesOrder() {
        signIn("13800000001");
        OrderCreateActivity act = open(OrderCreateActivity.class, orderIntent(1));
        assertTrue(Pump.until(() -> !act.loadingDialog.isShowing())); // the address reply (the no-address row shows by default)
        assertTrue(Pump.until(() -> act.findViewById(R.id.rl_no_address).getVisibility() == View.VISIBLE));
        act.findViewById(R.id.tv_submit_order).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(store().list("orders").isEmpty());

        act.findViewById(R.id.rl_no_address).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(DeliveryAddressActivity.class.getName(), next.getComponent().getClassName());
    }
}
