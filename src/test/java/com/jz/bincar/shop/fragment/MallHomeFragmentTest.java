/*
 * Tests the mall tab of MainActivity. Clicking ll_main_show shows the fragment tagged "shopping",
 * whose goods list must hold three titles in a fixed order. Its category list must start
 * GoodsSortActivity with sortId m1. A goods row then starts GoodsDetailActivity, and a search from
 * et_key starts GoodsSearchActivity with the typed key. Each started intent is read with
 * getNextStartedActivity right after its click, so the clicks and reads must stay paired in this
 * order.
 */
package com.jz.bincar.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.MainActivity;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.shop.activity.GoodsSearchActivity;
import com.jz.bincar.shop.activity.GoodsSortActivity;
import com.jz.bincar.shop.bean.GoodsBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MallHomeFragmentTest extends AppTest {

    /** The mall tab shows mallindex: recommended goods (best sellers first) and the categories, which open their goods. */
    @Test
    public void mallTabShowsGoodsAndCategories() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.ll_main_show).performClick();
        // Waits for the fragment and its view to exist, since the next line reads the view
        // directly.
        Pump.until(() -> main.getSupportFragmentManager().findFragmentByTag("shopping") != null
                && main.getSupportFragmentManager().findFragmentByTag("shopping").getView() != null);
        View page = main.getSupportFragmentManager().findFragmentByTag("shopping").getView();
        RecyclerView goods = page.findViewById(R.id.rv_video);
        assertTrue(Pump.until(() -> titles(goods).size() == 3));
        // Only the size is awaited; the order is then checked exactly as the adapter holds it.
        assertEquals(List.of("车载吸尘器 大吸力", "行车记录仪 高清夜视", "冬季加厚座垫"), titles(goods));

        RecyclerView sorts = page.findViewById(R.id.rv_goods_sort);
        assertTrue(Pump.until(() -> sorts.getAdapter() != null && sorts.findViewHolderForAdapterPosition(0) != null));
        // Position 0 of the category list is expected to be category m1.
        sorts.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsSortActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("sortId"));

        // scrollToPosition gets the row laid out so findViewHolderForAdapterPosition can return
        // it. The click goes to ll_video_root inside the row, not to the row's itemView.
        goods.scrollToPosition(1);
        Pump.until(() -> goods.findViewHolderForAdapterPosition(1) != null); // position 0 is the header
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_video_root).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());

        EditText key = page.findViewById(R.id.et_key);
        shadowOf(main).setCurrentFocus(key); // the user types into it
        key.setText("记录仪");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsSearchActivity.class.getName(), next.getComponent().getClassName());
        // The key travels under the extra serach_key, the same extra used to open
        // GoodsSearchActivity directly in the mall search test.
        assertEquals("记录仪", next.getStringExtra("serach_key"));
    }

    /**
     * Returns titles in adapter order, or empty while the adapter is unset, so waiting on the size
     * works before data arrives. The RecyclerView itself must not be null.
     */
    @SuppressWarnings("unchecked")
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (GoodsBean g : ((BaseQuickAdapter<GoodsBean, ?>) list.getAdapter()).getData()) {
                out.add(g.getTitle());
            }
        }
        return out;
    }
}
