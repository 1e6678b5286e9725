/*
 * A Robolectric test follows a distribution application by user 3 for goods g1. The goods page's
 * distribute entry opens the request form. The form rejects a malformed phone without writing
 * anything, and a valid phone stores a retail record with status "1" and opens the state screen.
 * That screen and a second visit to the goods page both show that the application is pending for
 * the same record id.
 */
package com.jz.bincar.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FenxiaoRequestActivityTest extends AppTest {

    /** Goods detail -> "分销" -> apply with a phone: the application waits for the shop, and the goods page then leads to its state. */
    @Test
    public void applyThenWaitForShop() {
        signIn("13800000003");
        GoodsDetailActivity goods = open(GoodsDetailActivity.class, new Intent().putExtra("GoodsId", "g1"));
        TextView name = goods.findViewById(R.id.tv_goods_name);
        // The goods name is filled by the detail reply, so waiting for it means the tap happens on
        // a loaded page.
        assertTrue(Pump.until(() -> name.getText().length() > 0));
        goods.findViewById(R.id.ll_fenxiao).performClick();
        Intent apply = shadowOf(goods).getNextStartedActivity();
        assertEquals(FenxiaoRequestActivity.class.getName(), apply.getComponent().getClassName());

        FenxiaoRequestActivity act = open(FenxiaoRequestActivity.class, apply);
        EditText phone = act.findViewById(R.id.et_phone);
        // A five-digit number fails the phone check, and the empty retails list shows that no
        // request was stored.
        phone.setText("12345");
        act.findViewById(R.id.tv_reqeust).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(store().list("retails").isEmpty());

        phone.setText("13800000003");
        act.findViewById(R.id.tv_reqeust).performClick();
        Intent[] next = new Intent[1];
        // Polled because the valid application is sent asynchronously before the state screen
        // starts.
        assertTrue(Pump.until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null));
        assertEquals(FenxiaoStateActivity.class.getName(), next[0].getComponent().getClassName());
        JsonObject retail = store().list("retails").get(0);
        assertEquals("g1", retail.get("goodsid").getAsString());
        assertEquals("1", retail.get("status").getAsString());
        // The "fenxiaoId" extra must be the id the store gave the new record, and the state screen
        // loads it by that id.
        assertEquals(retail.get("id").getAsString(), next[0].getStringExtra("fenxiaoId"));

        FenxiaoStateActivity state = open(FenxiaoStateActivity.class, next[0]);
        TextView title = state.findViewById(R.id.tv_title);
        assertTrue(Pump.until(() -> "等待审核".contentEquals(title.getText())));
        assertEquals(View.VISIBLE, state.findViewById(R.id.ll_state_1).getVisibility());

        // With the application stored, the same tap on a fresh goods page now leads to the state
        // screen for that record instead of the request form.
        GoodsDetailActivity again = open(GoodsDetailActivity.class, new Intent().putExtra("GoodsId", "g1"));
        TextView name2 = again.findViewById(R.id.tv_goods_name);
        assertTrue(Pump.until(() -> name2.getText().length() > 0));
        again.findViewById(R.id.ll_fenxiao).performClick();
        Intent toState = shadowOf(again).getNextStartedActivity();
        assertEquals(FenxiaoStateActivity.class.getName(), toState.getComponent().getClassName());
        assertEquals(retail.get("id").getAsString(), toState.getStringExtra("fenxiaoId"));
    }
}
