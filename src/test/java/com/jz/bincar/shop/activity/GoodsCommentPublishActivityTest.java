/*
 * Robolectric tests cover the screens that write reviews and complaints and the screen that lists
 * a goods' reviews. Orders are seeded through OrderDetailsActivityTest.addOrder, and results are
 * checked in the store's orders, goods_comments and complaints lists. The filter test finds header
 * tags by their text through tag and hasText and taps them.
 */
package com.jz.bincar.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GoodsCommentPublishActivityTest extends AppTest {

    /** Reviewing a received order: empty text is refused; stars and text are stored for the goods, the order is done, and the goods' reviews show it. */
    @Test
    public void reviewReceivedOrder() {
        signIn("13800000003");
        // addOrder returns the generated order number, and the screen loads the order by that
        // number.
        String no = OrderDetailsActivityTest.addOrder("M4", "4");
        GoodsCommentPublishActivity act = open(GoodsCommentPublishActivity.class, new Intent().putExtra("orderNo", no));
        TextView name = act.findViewById(R.id.tv_goods_name);
        // The goods name comes from the loaded order, so the checks below run only after it is
        // shown.
        assertTrue(Pump.until(() -> "车载吸尘器 大吸力".contentEquals(name.getText())));

        // Nothing has been entered yet, so the empty content triggers the refusal.
        act.findViewById(R.id.bt_submit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // Tapping the fourth star sets the score to 4, which is later stored as "4".
        act.findViewById(R.id.iv_star_4).performClick();
        ((EditText) act.findViewById(R.id.et_complaint_content)).setText("好用，吸力够");
        act.findViewById(R.id.bt_submit).performClick();
        assertTrue(Pump.until(act::isFinishing));
        // Submitting the review moves the order from status "4" to "5".
        assertEquals("5", store().find("orders", "number", no).get("status").getAsString());
        JsonObject c = store().list("goods_comments").get(0);
        assertEquals("g1", c.get("goodsid").getAsString());
        assertEquals("4", c.get("score").getAsString());

        GoodsCommentActivity list = open(GoodsCommentActivity.class, new Intent().putExtra("goodsId", "g1"));
        RecyclerView rv = list.findViewById(R.id.rv_comment_list);
        // At least 2 rather than exactly 2, so other reviews already stored for g1 do not break
        // the check.
        assertTrue(Pump.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 2));
    }

    /** A complaint needs text and a valid phone; then the server keeps it for the order. */
    @Test
    public void complainAboutOrder() {
        signIn("13800000003");
        String no = OrderDetailsActivityTest.addOrder("M5", "2");
        MallComplaintActivity act = open(MallComplaintActivity.class, new Intent().putExtra("orderNo", no));
        ((EditText) act.findViewById(R.id.et_complaint_content)).setText("一直不发货");
        ((EditText) act.findViewById(R.id.et_tel_content)).setText("1380000");
        act.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) act.findViewById(R.id.et_tel_content)).setText("13800000003");
        act.findViewById(R.id.bt_submit).performClick();
        assertTrue(Pump.until(act::isFinishing));
        // The complaint is stored with the order number under "ordernumber" and the entered text
        // under "content".
        JsonObject complaint = store().list("complaints").get(0);
        assertEquals(no, complaint.get("ordernumber").getAsString());
        assertEquals("一直不发货", complaint.get("content").getAsString());
    }

    /** A goods' reviews: "有图" keeps only reviews with pictures, "全部" brings all back. */
    @Test
    public void reviewsFilteredByPictures() {
        // Adds a second review for g1 with an empty img array. The labels below ("有图 ( 1 )" of "全部
        // ( 2 )") then show that the existing review has pictures and the new one does not.
        store().list("goods_comments").add(com.google.gson.JsonParser.parseString("{\"id\":\"2\",\"goodsid\":\"g1\",\"userid\":\"2\","
                + "\"content\":\"还行\",\"score\":\"3\",\"img\":[],\"add_time\":\"2026-12-11 12:00:00\"}").getAsJsonObject());
        GoodsCommentActivity act = open(GoodsCommentActivity.class, new Intent().putExtra("goodsId", "g1"));
        RecyclerView rv = act.findViewById(R.id.rv_comment_list);
        assertTrue(Pump.until(() -> comments(rv) == 2));
        android.view.View header = act.findViewById(R.id.headview_goodscomment);
        // The tag labels carry counts that only exist after the reply, so the test waits for the
        // label before tapping.
        assertTrue(Pump.until(() -> tag(header, "有图 ( 1 )") != null));
        tag(header, "有图 ( 1 )").performClick();
        assertTrue(Pump.until(() -> comments(rv) == 1));
        tag(header, "全部 ( 2 )").performClick();
        assertTrue(Pump.until(() -> comments(rv) == 2));
    }

    /**
     * Returns -1 without an adapter, so a screen that has not loaded never matches the counts
     * waited for.
     */
    private static int comments(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The tag view (the FlowLayout child listening to taps) whose text is name. */
    private static android.view.View tag(android.view.View v, String name) {
        // Walks depth-first and returns the first descendant that both has a click listener and
        // contains the text. It returns the clickable container rather than the inner TextView, so
        // performClick reaches the listener.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View c = g.getChildAt(i);
                if (c.hasOnClickListeners() && hasText(c, name)) {
                    return c;
                }
                android.view.View found = tag(c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A TextView is decided by its own text alone. For a group, any descendant matching is enough.
     */
    private static boolean hasText(android.view.View v, String text) {
        if (v instanceof TextView) {
            return text.contentEquals(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
