/*
 * Tests the owner's circle management screens: member actions through a popup, the blacklist,
 * application review, renaming and dismissal. Tests add membership rows with addMembership, sign
 * in as the circle's owner or manager, and open a screen with the group intent. They act through
 * item, latestPopup and the latest dialog, then wait with rows and status until the list and the
 * store agree.
 */
package com.jz.bincar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

public class GroupManagementActivityTest extends AppTest {

    /**
     * Every screen here reads the circle id from the extra "groupid".
     */
    private static Intent group(String id) {
        return new Intent().putExtra("groupid", id);
    }

    private static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts the adapter data, so the result reflects the loaded list even when no row has been
     * laid out.
     */
    private static int rows(RecyclerView rv) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /**
     * Popups are tracked on the application's shadow, so this finds the latest one whichever
     * screen showed it.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Adds a copy of the seed membership row fromId (same circle and status) for another user. */
    private static void addMembership(String fromId, String id, String userid) {
        JsonObject m = store().find("group_users", "id", fromId).deepCopy();
        m.addProperty("id", id);
        m.addProperty("userid", userid);
        store().list("group_users").add(m);
    }

    /**
     * Returns the first matching row's status, or null once that row has been deleted.
     */
    private static String status(String groupid, String userid) {
        for (JsonObject m : store().list("group_users")) {
            if (m.get("groupid").getAsString().equals(groupid) && m.get("userid").getAsString().equals(userid)) {
                return m.get("status").getAsString();
            }
        }
        return null;
    }

    /** The owner blacklists a member with a reason, then lifts it on the circle's blacklist screen. */
    @Test
    public void blacklistMemberWithReasonThenUnblock() {
        signIn("13800000004");
        GroupManagementActivity manage = open(GroupManagementActivity.class, group("1"));
        // The header is expected to read two members while the user list below holds a single row.
        assertTrue(Pump.until(() -> "2名成员".equals(((TextView) manage.findViewById(R.id.tv_user_num)).getText().toString())));
        manage.findViewById(R.id.rl_user_manage).performClick();
        UserManagementActivity users = open(UserManagementActivity.class, shadowOf(manage).getNextStartedActivity());
        RecyclerView rv = users.findViewById(R.id.rv_user);
        assertTrue(Pump.until(() -> rows(rv) == 1));

        // The row's more icon opens a popup, its blacklist entry opens a reason dialog, and the
        // block is sent only when that dialog's OK is clicked.
        item(rv, 0).findViewById(R.id.iv_more_manage).performClick();
        PopupWindow pop = latestPopup();
        pop.getContentView().findViewById(R.id.tv_black_pop).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_messge)).setText("发广告");
        reason.findViewById(R.id.bt_ok).performClick();
        // Blacklisting removes the membership row and adds a group_black row carrying the typed
        // reason.
        assertTrue(Pump.until(() -> rows(rv) == 0));
        assertNull(status("1", "1"));
        assertEquals("发广告", store().find("group_black", "userid", "1").get("reason").getAsString());

        // The blacklist entry on the management screen starts GroupBlackActivity, whose single row
        // is the user just blocked.
        manage.findViewById(R.id.rl_black_new).performClick();
        GroupBlackActivity black = open(GroupBlackActivity.class, shadowOf(manage).getNextStartedActivity());
        RecyclerView blackList = black.findViewById(R.id.rv_black);
        assertTrue(Pump.until(() -> rows(blackList) == 1));
        item(blackList, 0).findViewById(R.id.tv_unblock).performClick();
        // An empty group_black list shows the single block was lifted.
        assertTrue(Pump.until(() -> store().list("group_black").isEmpty()));
    }

    /** Kicking a member takes effect only after the owner confirms. */
    @Test
    public void kickMemberAfterConfirming() {
        signIn("13800000004");
        UserManagementActivity users = open(UserManagementActivity.class, group("1"));
        RecyclerView rv = users.findViewById(R.id.rv_user);
        assertTrue(Pump.until(() -> rows(rv) == 1));
        item(rv, 0).findViewById(R.id.iv_more_manage).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_kick_pop).performClick();
        // Before the dialog's OK the membership is still there with status "1", so the popup entry
        // alone does not kick.
        assertEquals("1", status("1", "1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(Pump.until(() -> rows(rv) == 0));
        assertNull(status("1", "1"));
    }

    /** A search that answers while a kick is being confirmed does not change who is kicked: the member named in the dialog. */
    @Test
    public void kickTakesTheMemberNamedInTheDialog() {
        // Membership 2 is copied for user 2, so circle 1's user list has two rows to choose
        // between.
        addMembership("2", "97", "2");
        signIn("13800000004");
        UserManagementActivity users = open(UserManagementActivity.class, group("1"));
        RecyclerView rv = users.findViewById(R.id.rv_user);
        assertTrue(Pump.until(() -> rows(rv) == 2));
        EditText search = users.findViewById(R.id.et_search_user);
        // The search for another member's name changes the list while the kick for row 0 is still
        // open.
        search.setText("改装小王");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        item(rv, 0).findViewById(R.id.iv_more_manage).performClick(); // 老司机阿强, before the search answers
        latestPopup().getContentView().findViewById(R.id.tv_kick_pop).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The search answer arrives before the kick is confirmed, so the list now shows only the
        // searched member while the dialog still belongs to the row tapped earlier.
        assertTrue(Pump.until(() -> rows(rv) == 1));
        confirm.findViewById(R.id.tv_ok).performClick();
        // Only user 1 loses the membership, while user 2, the one listed when the kick was
        // confirmed, keeps status "1".
        assertTrue(Pump.until(() -> status("1", "1") == null));
        assertEquals("1", status("1", "2"));
    }

    /** The badge counts the waiting application; approving it makes the applicant a member. */
    @Test
    public void approveAJoinApplication() {
        signIn("13800000002");
        GroupManagementActivity manage = open(GroupManagementActivity.class, group("2"));
        TextView badge = manage.findViewById(R.id.tv_user_new);
        // Account 2 is expected to manage circle 2, whose one waiting application shows as a
        // visible badge reading "1".
        assertTrue(Pump.until(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString())));
        manage.findViewById(R.id.rl_user_new).performClick();
        NewUserReviewActivity review = open(NewUserReviewActivity.class, shadowOf(manage).getNextStartedActivity());
        RecyclerView rv = review.findViewById(R.id.rv_new_user);
        assertTrue(Pump.until(() -> rows(rv) == 1));
        // tv_refuse_agree on a row approves that applicant, which sets the row's status to "1" and
        // removes it from the review list.
        item(rv, 0).findViewById(R.id.tv_refuse_agree).performClick();
        assertTrue(Pump.until(() -> "1".equals(status("2", "3"))));
        assertTrue(Pump.until(() -> rows(rv) == 0));
    }

    /** Batch refusal needs a selection; select-all then refuses every waiting applicant. */
    @Test
    public void refuseAllSelectedApplications() {
        // Membership 4 is copied for user 1, so circle 2 has two waiting applications.
        addMembership("4", "98", "1");
        signIn("13800000002");
        NewUserReviewActivity review = open(NewUserReviewActivity.class, group("2"));
        RecyclerView rv = review.findViewById(R.id.rv_new_user);
        assertTrue(Pump.until(() -> rows(rv) == 2));
        // With nothing selected, the batch refusal only shows a toast and changes no row.
        review.findViewById(R.id.tv_refuse_all).performClick();
        assertEquals("请选择用户", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The title bar button turns on selection mode, which select-all needs before the batch
        // refusal can act on both rows.
        review.findViewById(R.id.tv_right_text).performClick();
        review.findViewById(R.id.ll_select_all).performClick();
        review.findViewById(R.id.tv_refuse_all).performClick();
        // Refused rows stay in the store with status "3", unlike leaving or kicking, which delete
        // the row.
        assertTrue(Pump.until(() -> "3".equals(status("2", "1")) && "3".equals(status("2", "3"))));
        assertTrue(Pump.until(() -> rows(rv) == 0));
    }

    /** Renaming the circle on its info screen saves the new name and shows it. */
    @Test
    public void renameCircle() {
        signIn("13800000004");
        GroupBeasInfoActivity info = open(GroupBeasInfoActivity.class, group("1"));
        TextView name = info.findViewById(R.id.tv_name_group);
        assertTrue(Pump.until(() -> "越野俱乐部".equals(name.getText().toString())));
        info.findViewById(R.id.rl_name_group).performClick();
        // The name editor is a popup, and the saved value must appear both on screen and in the
        // circle's groups row.
        View pop = latestPopup().getContentView();
        ((EditText) pop.findViewById(R.id.et_nick)).setText("越野俱乐部北京站");
        pop.findViewById(R.id.bt_ok).performClick();
        assertTrue(Pump.until(() -> "越野俱乐部北京站".equals(name.getText().toString())));
        assertEquals("越野俱乐部北京站", store().find("groups", "id", "1").get("name").getAsString());
    }

    /** Dismissing after confirmation removes the circle and closes both management and the circle page. */
    @Test
    public void dismissCircleClosesItsScreens() {
        signIn("13800000004");
        // The circle page is opened first so the test can check that dismissing from management
        // also finishes it.
        GroupDetailActivity detail = open(GroupDetailActivity.class, new Intent().putExtra("groupId", "1"));
        GroupManagementActivity manage = open(GroupManagementActivity.class, group("1"));
        manage.findViewById(R.id.rl_dis_group).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(Pump.until(manage::isFinishing));
        // No wait is used here, because the circle page is expected to be finishing by the time
        // management is.
        assertTrue(detail.isFinishing());
        // Dismissal deletes the circle's row from groups.
        assertNull(store().find("groups", "id", "1"));
    }
}
