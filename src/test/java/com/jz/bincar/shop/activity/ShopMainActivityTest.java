/*
 * Tests a store page and the collection list. storePageListsGoodsByCategory opens ShopMainActivity
 * for store s1 and waits for the store name and a three-page ViewPager. It switches pages, reading
 * the goods titles of the visible fragment through titles, and then checks that searching from the
 * page starts GoodsSearchActivity with the same storeId. collectedGoodsAreListed adds a
 * goods_collect record for user 3 and waits until GoodsCollectActivity lists that goods' title.
 */
package com.jz.bincar.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.GoodsBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ShopMainActivityTest extends AppTest {

    /** A store's page: its name, a "推荐" tab and one tab per store category listing that category's goods; search stays in the store. */
    @Test
    public void storePageListsGoodsByCategory() {
        ShopMainActivity act = open(ShopMainActivity.class, new Intent().putExtra("storeId", "s1"));
        TextView name = act.findViewById(R.id.tv_shop_name);
        assertTrue(Pump.until(() -> "滨果车品旗舰店".contentEquals(name.getText())));
        ViewPager pager = act.findViewById(R.id.vp_orders);
        // Three pages are expected: the recommended tab plus one per category of s1 in the test
        // data.
        assertTrue(Pump.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));

        pager.setCurrentItem(2);
        // Page 2 lists only the seat cushion, while page 1 lists two goods without it, which shows
        // the two pages hold different categories.
        assertTrue(Pump.until(() -> titles(act, pager).equals(List.of("冬季加厚座垫"))));
        pager.setCurrentItem(1);
        assertTrue(Pump.until(() -> titles(act, pager).size() == 2 && !titles(act, pager).contains("冬季加厚座垫")));

        EditText key = act.findViewById(R.id.et_key);
        shadowOf(act).setCurrentFocus(key); // the user types into it
        key.setText("座垫");
        // IME_ACTION_SEARCH fires the field's editor-action listener as the keyboard's search key
        // would. The started intent must carry storeId s1.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(GoodsSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("storeId"));
    }

    /** My collection (mall "me" -> 收藏) lists the goods collected on their detail page. */
    @Test
    public void collectedGoodsAreListed() {
        signIn("13800000003");
        // Links user 3 to goods g3, so the list must show exactly g3's title.
        store().list("goods_collect").add(com.google.gson.JsonParser.parseString(
                "{\"id\":\"c1\",\"userid\":\"3\",\"goodsid\":\"g3\"}").getAsJsonObject());
        GoodsCollectActivity act = open(GoodsCollectActivity.class);
        RecyclerView list = act.findViewById(R.id.rv_video);
        assertTrue(Pump.until(() -> names(list).equals(List.of("行车记录仪 高清夜视"))));
    }

    /**
     * Returns an empty list while the RecyclerView or its adapter is null, so polling conditions
     * can run before the page is built. The cast assumes a BaseQuickAdapter of GoodsBean.
     */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list != null && list.getAdapter() != null) {
            for (GoodsBean g : ((BaseQuickAdapter<GoodsBean, ?>) list.getAdapter()).getData()) {
                out.add(g.getTitle());
            }
        }
        return out;
    }

    /**
     * Reads the first fragment that has a view and a true getUserVisibleHint, taken as the page
     * the pager shows. Returns empty while no such fragment exists yet.
     */
    private static List<String> titles(ShopMainActivity act, ViewPager pager) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getUserVisibleHint()) {
                return names(f.getView().findViewById(R.id.rv_video));
            }
        }
        return List.of();
    }
}
