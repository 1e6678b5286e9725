/*
 * Exercises the circle page: opening a post's comments, leaving, joining behind a login, the
 * owner's buttons, reporting, and reapplying after a refusal. Each test may edit the shared store,
 * signs in as a given account, opens the page through openGroup, then clicks views and waits with
 * Pump.until for the screen or the store to change. label reads the join button's text, which
 * stands for the membership state the user sees. status reads the same membership from the store
 * and returns null when the pair has no row.
 */
package com.jz.bincar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GroupDetailActivityTest extends AppTest {

    /**
     * Waits until the member-count label has text, which is taken as the sign that the circle's
     * data has loaded before any test reads the page.
     */
    private static GroupDetailActivity openGroup(String id) {
        GroupDetailActivity act = open(GroupDetailActivity.class, new Intent().putExtra("groupId", id));
        assertTrue(Pump.until(() -> ((TextView) act.findViewById(R.id.tv_num)).length() > 0)); // the label has a default text
        return act;
    }

    private static String label(GroupDetailActivity act) {
        return ((TextView) act.findViewById(R.id.tv_add_status)).getText().toString();
    }

    /** A post without images shows in the text layout; opened, its comment reads as written. */
    @Test
    public void textOnlyPostOpensWithItsComment() {
        // Swapping the post's image list for an empty array is what sends it to the text-only row
        // layout.
        store().find("articles", "article_uuid", "g201").add("titleimg", new JsonArray());
        GroupDetailActivity act = openGroup("1");
        RecyclerView posts = act.findViewById(R.id.rv_group_details);
        // The first row and its content view only exist once the list data has arrived and been
        // bound, so the test waits for both.
        assertTrue(Pump.until(() -> posts.findViewHolderForAdapterPosition(0) != null
                && posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content) != null));
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("g201", next.getStringExtra("article_uuid"));

        // The intent the page started is opened directly, so the comment screen gets exactly the
        // extras the page passed.
        RecyclerView comments = open(GroupArticleDetailsActivity.class, next).findViewById(R.id.rv_group_details);
        assertTrue(Pump.until(() -> comments.findViewHolderForAdapterPosition(0) != null
                && comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content) != null));
        TextView text = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        assertEquals("算我一个", text.getText().toString());
    }

    /** A member leaves after confirming; the server drops the membership and the button reads "加入". */
    @Test
    public void memberLeavesAfterConfirming() {
        signIn("13800000001");
        GroupDetailActivity act = openGroup("1");
        // Account 1 starts as a member of circle 1, so the button offers leaving and the post
        // button is visible.
        assertEquals("退出", label(act));
        assertEquals(View.VISIBLE, act.findViewById(R.id.fb_send).getVisibility());
        act.findViewById(R.id.tv_add_status).performClick();
        // The leave tap only opens a confirmation dialog, and nothing changes in the store until
        // its OK button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_alert_ok).performClick();
        assertTrue(Pump.until(() -> "加入".equals(label(act))));
        // Leaving deletes the membership row instead of changing its status, so the lookup returns
        // null.
        assertNull(status("1", "1"));
        assertEquals(View.GONE, act.findViewById(R.id.fb_send).getVisibility());
    }

    /** Joining an open circle from its page needs a login; once signed in it takes the user in. */
    @Test
    public void joiningNeedsLoginThenJoins() {
        // With no one signed in, the join tap starts the login screen and sends no request.
        GroupDetailActivity guest = openGroup("1");
        guest.findViewById(R.id.tv_add_status).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000003");
        GroupDetailActivity act = openGroup("1");
        assertEquals("加入", label(act));
        act.findViewById(R.id.tv_add_status).performClick();
        assertTrue(Pump.until(() -> "退出".equals(label(act))));
        // The new member's row in circle 1 is expected with status "1", the same status account 1
        // has in the leaving test.
        assertEquals("1", status("1", "3"));
    }

    /** The post button hands the circle to the writing screen; the owner's button opens management. */
    @Test
    public void postButtonAndOwnerManagement() {
        // Account 4 acts as circle 1's owner, so the status button opens management rather than
        // joining or leaving.
        signIn("13800000004");
        GroupDetailActivity act = openGroup("1");
        act.findViewById(R.id.fb_send).performClick();
        Intent write = shadowOf(act).getNextStartedActivity();
        // The writing screen gets the circle id and name as extras, and the post is filed under
        // them.
        assertEquals(WriteGrouopActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("1", write.getStringExtra("groupid"));
        assertEquals("越野俱乐部", write.getStringExtra("groupName"));

        act.findViewById(R.id.tv_add_status).performClick();
        Intent manage = shadowOf(act).getNextStartedActivity();
        assertEquals(GroupManagementActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("1", manage.getStringExtra("groupid"));
    }

    /** The ⋯ button reports the circle with a chosen reason. */
    @Test
    public void reportTheCircle() {
        signIn("13800000003");
        GroupDetailActivity act = openGroup("2");
        act.findViewById(R.id.iv_more).performClick();
        // The report menu is a popup window, so it is found through the application's shadow
        // rather than as a dialog.
        PopupWindow report = shadowOf(act.getApplication()).getLatestPopupWindow();
        RecyclerView reasons = report.getContentView().findViewById(R.id.rv_report);
        assertTrue(Pump.until(() -> reasons.getAdapter().getItemCount() > 0));
        // The reason list inside the popup gets no layout pass from the test on its own, so it is
        // measured and laid out by hand before its first row can be found.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 720, 2000);
        // Choosing the first reason and confirming is expected to store a report with type "3" for
        // circle 2 and user 3.
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        report.getContentView().findViewById(R.id.tv_ok).performClick();
        assertTrue(Pump.until(() -> !store().list("reports").isEmpty()));
        JsonObject r = store().list("reports").get(0);
        assertEquals("3", r.get("type").getAsString());
        assertEquals("2", r.get("groupid").getAsString());
        assertEquals("3", r.get("userid").getAsString());
    }

    /** A refused applicant applies again with a message and waits for review once more. */
    @Test
    public void refusedApplicantReapplies() {
        // Membership row 4 is set to status "3", so account 3 starts as a refused applicant to
        // circle 2.
        store().find("group_users", "id", "4").addProperty("status", "3");
        signIn("13800000003");
        GroupDetailActivity act = openGroup("2");
        assertEquals("被拒绝", label(act));
        act.findViewById(R.id.tv_add_status).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) apply.findViewById(R.id.et_messge)).setText("我已经改装好了");
        // Sending the application puts the row back to status "2" and stores the typed message in
        // its intro field.
        apply.findViewById(R.id.bt_ok).performClick();
        assertTrue(Pump.until(() -> "2".equals(status("2", "3"))));
        assertEquals("我已经改装好了", store().find("group_users", "userid", "3").get("intro").getAsString());
    }

    /**
     * Returns null when no row matches, which the leaving test relies on.
     */
    private static String status(String groupid, String userid) {
        for (JsonObject m : store().list("group_users")) {
            if (m.get("groupid").getAsString().equals(groupid) && m.get("userid").getAsString().equals(userid)) {
                return m.get("status").getAsString();
            }
        }
        return null;
    }
}
