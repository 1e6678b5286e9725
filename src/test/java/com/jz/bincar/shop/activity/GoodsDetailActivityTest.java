/*
 * Robolectric tests run on the goods detail screen. openGoods opens goods by id and waits for the
 * name to load. The tests cover toggling a collection on and off in the store, sending a guest to
 * log in instead, the spec sheet popup that refuses to buy without a spec and otherwise opens the
 * order form with spec, count and goods, the service chat, and the shelf-off page for goods that
 * are not on sale.
 */
package com.jz.bincar.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.LoginActivity;
import com.jz.bincar.im.IMChatActivity;
import com.jz.bincar.shop.bean.GoodsSpeci;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GoodsDetailActivityTest extends AppTest {

    /**
     * Each caller starts on a page whose detail reply has already been applied, because the name
     * label stays empty until then.
     */
    private static GoodsDetailActivity openGoods(String id) {
        Intent intent = new Intent().putExtra("GoodsId", id);
        GoodsDetailActivity act = open(GoodsDetailActivity.class, intent);
        TextView name = act.findViewById(R.id.tv_goods_name);
        assertTrue(Pump.until(() -> name.getText().length() > 0));
        return act;
    }

    /** Collecting the goods makes the server keep it in the user's collection and the label say so. */
    @Test
    public void collectTogglesTheFavourite() {
        signIn("13800000003");
        GoodsDetailActivity act = openGoods("g1");
        TextView label = act.findViewById(R.id.tv_goods_collect);
        // Before any tap the label shows the uncollected state.
        assertEquals("收藏", label.getText().toString());

        act.findViewById(R.id.ll_collect).performClick();
        assertTrue(Pump.until(() -> "已收藏".contentEquals(label.getText())));
        // The collect record is stored under the signed-in user 3.
        assertEquals("g1", store().find("goods_collect", "userid", "3").get("goodsid").getAsString());

        // A second tap undoes the first: the label goes back and no record for user 3 remains.
        act.findViewById(R.id.ll_collect).performClick();
        assertTrue(Pump.until(() -> "收藏".contentEquals(label.getText())));
        assertTrue(store().filter("goods_collect", "userid", "3").isEmpty());
    }

    /** A guest who taps collect is sent to log in; nothing is stored. */
    @Test
    public void collectNeedsLogin() {
        // No signIn, so the screen runs as a guest.
        GoodsDetailActivity act = openGoods("g1");
        act.findViewById(R.id.ll_collect).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        // The login screen starts within the click, and the empty store shows that nothing was
        // sent.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(store().list("goods_collect").isEmpty());
    }

    /** Buy: the spec sheet asks for a spec; picking one and a count opens the order form with them. */
    @Test
    public void buyPicksSpecAndOpensOrderForm() {
        signIn("13800000003");
        GoodsDetailActivity act = openGoods("g1");
        act.findViewById(R.id.tv_goto_buy).performClick();
        // The spec sheet is a PopupWindow, so its views, including its own tv_goto_buy, are found
        // through its content view and not the activity.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        View content = sheet.getContentView();
        content.findViewById(R.id.tv_goto_buy).performClick();
        // Without a chosen spec the buy tap keeps the sheet open and starts nothing.
        assertTrue(sheet.isShowing()); // no spec yet: "请选择规格"

        // The spec is chosen by its visible text inside fl_goods_spec.
        ViewGroupFinder.byText(content.findViewById(R.id.fl_goods_spec), "黑色").performClick();
        // One tap on the plus button raises the count to the 2 asserted in "goodsnum".
        content.findViewById(R.id.iv_add).performClick();
        content.findViewById(R.id.tv_goto_buy).performClick();

        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(OrderCreateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("goodsnum", 0));
        // The spec passed on is the one picked by its text, and its id is "p2".
        assertEquals("p2", ((GoodsSpeci) next.getSerializableExtra("goodsSpeci")).getId());
        assertNotNull(next.getSerializableExtra("goodsDetailsBean"));
    }

    /** 客服 opens the chat with the store's service account. */
    @Test
    public void serviceOpensTheStoresChat() {
        signIn("13800000003");
        GoodsDetailActivity act = openGoods("g1");
        act.findViewById(R.id.ll_kefu).performClick();
        Intent[] next = new Intent[1];
        // Polled because the chat starts only after the service account is resolved
        // asynchronously.
        assertTrue(Pump.until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null));
        assertEquals(IMChatActivity.class.getName(), next[0].getComponent().getClassName());
        ChatInfo chat = (ChatInfo) next[0].getSerializableExtra("chatInfo");
        // The chat is opened with id "1", the store's service account.
        assertEquals("1", chat.getId());
        assertEquals("老司机阿强", chat.getChatName());
    }

    /** Goods taken off sale ("222") show the shelf-off page instead of the detail. */
    @Test
    public void offSaleGoodsShowShelfOffPage() {
        // g2's "on_sale" is set to "0" in the store before opening. openGoods is not used because
        // the name label is never filled on this path.
        store().find("goods", "id", "g2").addProperty("on_sale", "0");
        GoodsDetailActivity act = open(GoodsDetailActivity.class, new Intent().putExtra("GoodsId", "g2"));
        assertTrue(Pump.until(() -> act.findViewById(R.id.tv_shelf_back) != null));
    }

    /**
     * Finds the first TextView, depth-first, whose text equals the given text, or returns null
     * when none does.
     */
    static final class ViewGroupFinder {
        static View byText(View root, String text) {
            if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
                return root;
            }
            if (root instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) root;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View v = byText(g.getChildAt(i), text);
                    if (v != null) {
                        return v;
                    }
                }
            }
            return null;
        }
    }
}
