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
import com.jz.bincar.shop.activity.GoodsSearchActivity;
import com.jz.bincar.shop.activity.GoodsSortActivity;
import com.jz.bincar.shop.bean.GoodsBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ShopListFragmentTest extends AppTest {

    /** A mall category lists its goods; the sort bar re-sorts by sales, price up, then price down (a second tap). */
    @Test
    public void sortBarReordersCategoryGoods() {
        GoodsSortActivity act = open(GoodsSortActivity.class, new Intent().putExtra("sortId", "m1").putExtra("sortName", "车载电器"));
        RecyclerView list = act.findViewById(R.id.rv_video);
        assertTrue(Pump.until(() -> titles(list).size() == 2));

        List<GoodsBean> first = data(list);
        act.findViewById(R.id.rl_price).performClick();
        assertTrue(Pump.until(() -> data(list) != first)); // the first page is in price order already: wait for the reply itself
        assertTrue(Pump.until(() -> titles(list).equals(List.of("车载吸尘器 大吸力", "行车记录仪 高清夜视"))));
        act.findViewById(R.id.rl_price).performClick();
        assertTrue(Pump.until(() -> titles(list).equals(List.of("行车记录仪 高清夜视", "车载吸尘器 大吸力"))));
        store().find("goods", "id", "g3").addProperty("sales", "999");
        List<GoodsBean> descending = data(list);
        act.findViewById(R.id.rl_saleout).performClick();
        assertTrue(Pump.until(() -> data(list) != descending)); // the sales order is the one shown: wait for the reply itself
        assertTrue(Pump.until(() -> titles(list).equals(List.of("行车记录仪 高清夜视", "车载吸尘器 大吸力"))));
        store().find("goods", "id", "g1").addProperty("sales", "5000");
        act.findViewById(R.id.rl_saleout).performClick();
        assertTrue(Pump.until(() -> titles(list).equals(List.of("车载吸尘器 大吸力", "行车记录仪 高清夜视"))));
    }

    /** Searching the whole mall from the header finds goods by title; a new key replaces the results. */
    @Test
    public void searchWholeMall() {
        GoodsSearchActivity act = open(GoodsSearchActivity.class, new Intent().putExtra("serach_key", "座垫"));
        RecyclerView list = act.findViewById(R.id.rv_video);
        assertTrue(Pump.until(() -> titles(list).equals(List.of("冬季加厚座垫"))));
        EditText key = act.findViewById(R.id.et_key);
        shadowOf(act).setCurrentFocus(key); // the user types into it
        key.setText("车载");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Pump.until(() -> titles(list).equals(List.of("车载吸尘器 大吸力"))));
    }

    /** The adapter's rows: each first-page reply puts in a new list. */
    @SuppressWarnings("unchecked")
    private static List<GoodsBean> data(RecyclerView list) {
        return ((BaseQuickAdapter<GoodsBean, ?>) list.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (GoodsBean g : ((BaseQuickAdapter<GoodsBean, ?>) list.getAdapter()).getData()) {
                out.add(g.getTitle());
            }
        }
        return out;
    }
}
