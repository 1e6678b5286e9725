/*
 * Checks the two pages of the user's circle list, joined and managed, each shown by a
 * MyGroupFragment in a ViewPager. page finds a fragment whose tag ends in ":" plus the page index
 * and that has a view, or returns null. names reads circle names from that fragment's list adapter
 * and returns an empty list for null, so polling can start before a page exists.
 */
package com.jz.bincar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.GroupAllListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;


public class MyGroupActivityTest extends AppTest {

    /** "我加入的" lists every circle the user is in, "我管理的" only the one the user owns; a row opens its circle. */
    @Test
    public void joinedAndManagedCircles() {
        // A copy of membership 2 makes user 2 a member of a second circle, so the joined page
        // should list two.
        com.google.gson.JsonObject m = store().find("group_users", "id", "2").deepCopy();
        m.addProperty("id", "99");
        m.addProperty("userid", "2");
        store().list("group_users").add(m);
        signIn("13800000002");
        MyGroupActivity act = open(MyGroupActivity.class);
        assertTrue(Pump.until(() -> names(page(act, 0)).size() == 2));
        // Only the presence of both names is checked, not their order.
        assertTrue(names(page(act, 0)).containsAll(List.of("越野俱乐部", "改装交流圈")));

        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The managed page may not exist until the pager moves to it, so page can be null for a
        // while.
        assertTrue(Pump.until(() -> page(act, 1) != null && names(page(act, 1)).equals(List.of("改装交流圈"))));

        RecyclerView rv = page(act, 1).getView().findViewById(R.id.rv_my_group);
        // The list is measured and laid out by hand so that its first row's view exists to be
        // clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root_my_group).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("groupId"));
    }

    private static Fragment page(MyGroupActivity act, int index) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // This relies on the pager tagging each page fragment with a name that ends in ":" and
            // the page index.
            if (f instanceof MyGroupFragment && f.getTag() != null && f.getTag().endsWith(":" + index) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(Fragment f) {
        List<String> out = new ArrayList<>();
        if (f == null) {
            return out;
        }
        RecyclerView rv = f.getView().findViewById(R.id.rv_my_group);
        for (GroupAllListBean.DataBean g : ((BaseQuickAdapter<GroupAllListBean.DataBean, ?>) rv.getAdapter()).getData()) {
            out.add(g.getName());
        }
        return out;
    }
}
