/*
 * Checks MeFollowFanActivity's two tabs against store data. Signed in as user 3, the follow tab
 * lists users 1 and 2, and tapping a row's follow button unfollows that user. Signed in as user 1,
 * the fans tab lists users 2 and 3. The selectPostion extra picks the opening tab. list finds the
 * tab fragment's RecyclerView, ids reads the user ids from its adapter data, and each check waits
 * with Pump.until because the lists fill from asynchronous replies.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.MeFansBean;
import com.jz.bincar.fragment.MeFansFragment;
import com.jz.bincar.fragment.MeFollowFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** My follows and fans: the lists come from the server; the follow button in the list unfollows. */
public class MeFollowFanActivityTest extends AppTest {

    /**
     * Returns the list from the first fragment of the given class that has a view, or null if no
     * such fragment has created one yet.
     */
    private static RecyclerView list(MeFollowFanActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_fans_follow);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // A null list gives an empty result instead of an exception, so a size check simply keeps
        // failing.
        if (rv != null) {
            for (MeFansBean.DataBean b : ((BaseQuickAdapter<MeFansBean.DataBean, ?>) rv.getAdapter()).getData()) {
                out.add(b.getUser_id());
            }
        }
        return out;
    }

    @Test
    public void followListUnfollowFromTheList() {
        signIn("13800000003");
        MeFollowFanActivity a = open(MeFollowFanActivity.class, new Intent().putExtra("selectPostion", 0));
        RecyclerView rv = list(a, MeFollowFragment.class);
        assertTrue(Pump.until(() -> ids(rv).size() == 2));
        assertTrue(ids(rv).contains("1") && ids(rv).contains("2"));

        // Measuring and laying the list out at 720 by 3000 pixels creates the rows' view holders,
        // which findViewHolderForAdapterPosition needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 3000);
        // Adapter positions count header views first, so the data index is shifted by the header
        // count. For example, with one header, data index 0 becomes position 1.
        int pos = ids(rv).indexOf("1") + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_follow_fans_me).performClick();
        // The follows for userid 3 in the store must fall to a single row before the list itself
        // is checked for the one remaining user, 2.
        assertTrue(Pump.until(() -> store().filter("follows", "userid", "3").size() == 1));
        assertTrue(Pump.until(() -> ids(rv).size() == 1));
        assertEquals("2", ids(rv).get(0));
    }

    @Test
    public void fansList() {
        signIn("13800000001");
        MeFollowFanActivity a = open(MeFollowFanActivity.class, new Intent().putExtra("selectPostion", 1));
        RecyclerView rv = list(a, MeFansFragment.class);
        assertTrue(Pump.until(() -> ids(rv).size() == 2));
        assertTrue(ids(rv).contains("2") && ids(rv).contains("3"));
    }
}
