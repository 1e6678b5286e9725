/*
 * Tests circle discovery against the test store. The list loads two recommended circles; the tests
 * join an open circle, apply to one that needs review, and search by key. row finds a circle by
 * name in the adapter data and lays the RecyclerView out to get that row's view. status reads a
 * user's group_users record for a circle from the store, showing what the server side recorded.
 * Joining gives status 1 and the label 已加入; applying gives status 2 and the label 待审核.
 */
package com.jz.bincar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.FindGroupBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FindGroupActivityTest extends AppTest {

    /** An open circle is joined at once from the list; the row then reads "已加入". */
    @Test
    public void joiningAnOpenCircleTakesTheUserIn() {
        signIn("13800000003");
        FindGroupActivity act = open(FindGroupActivity.class);
        assertTrue(Pump.until(() -> rows(act).size() == 2));
        View row = row(act, "越野俱乐部");
        ((TextView) row.findViewById(R.id.tv_add_group)).performClick();
        // Polls until the store records user 3 in circle 1 with status 1.
        assertTrue(Pump.until(() -> "1".equals(status("1", "3"))));
        assertTrue(Pump.until(() -> "已加入".equals(((TextView) row(act, "越野俱乐部").findViewById(R.id.tv_add_group)).getText().toString())));
    }

    /** A reviewed circle asks for an application message; an empty one is refused, a written one waits for review. */
    @Test
    public void applyingToAReviewedCircleNeedsAMessage() {
        signIn("13800000001");
        FindGroupActivity act = open(FindGroupActivity.class);
        assertTrue(Pump.until(() -> rows(act).size() == 2));
        row(act, "改装交流圈").findViewById(R.id.tv_add_group).performClick();
        // The reviewed circle opens a dialog instead of joining at once; getLatestDialog returns
        // the one just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入验证信息", ShadowToast.getTextOfLatestToast());
        // Null: the refused empty message left no group_users record for user 1 in circle 2.
        assertNull(status("2", "1"));

        ((EditText) dialog.findViewById(R.id.et_messge)).setText("我也玩改装");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertTrue(Pump.until(() -> "2".equals(status("2", "1"))));
        // The row is looked up again on each poll, since the list may rebind after the change.
        assertTrue(Pump.until(() -> "待审核".equals(((TextView) row(act, "改装交流圈").findViewById(R.id.tv_add_group)).getText().toString())));
        assertTrue(!dialog.isShowing());
    }

    /** A search lists only the circles that match the key. */
    @Test
    public void searchListsMatchingCircles() {
        FindGroupActivity act = open(FindGroupActivity.class);
        assertTrue(Pump.until(() -> rows(act).size() == 2));
        EditText key = act.findViewById(R.id.et_find_group);
        // The search runs from the editor action, so focus is set on the field and recorded in the
        // activity shadow before the action fires.
        key.requestFocus();
        shadowOf(act).setCurrentFocus(key);
        key.setText("改装");
        // Fires the IME search action directly, as the keyboard's search key would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Pump.until(() -> rows(act).size() == 1));
        assertEquals("改装交流圈", rows(act).get(0).getName());
    }

    /**
     * Measures and lays out at a fixed 1080 x 1920 so holders exist for the visible rows; a
     * position outside them gives a null holder and an exception here.
     */
    static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String status(String groupid, String userid) {
        // Linear scan; the first record matching both ids gives the status, so any later duplicate
        // is not seen.
        for (JsonObject m : store().list("group_users")) {
            if (m.get("groupid").getAsString().equals(groupid) && m.get("userid").getAsString().equals(userid)) {
                return m.get("status").getAsString();
            }
        }
        // Null when the user has no record for that circle.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<FindGroupBean.DataBean.RecommendBean> rows(FindGroupActivity act) {
        // Pump.until calls this again on each poll, so each call reads whatever the adapter holds
        // at that moment.
        RecyclerView rv = act.findViewById(R.id.rv_find);
        return ((BaseQuickAdapter<FindGroupBean.DataBean.RecommendBean, ?>) rv.getAdapter()).getData();
    }

    private static View row(FindGroupActivity act, String name) {
        List<FindGroupBean.DataBean.RecommendBean> rows = rows(act);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getName().equals(name)) {
                // The name's index in the data is the adapter position used to fetch the laid-out
                // row.
                return item(act.findViewById(R.id.rv_find), i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
