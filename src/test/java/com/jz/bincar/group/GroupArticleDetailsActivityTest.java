/*
 * Opens circle post g201 and tests commenting on it. openPost waits until the comment list shows
 * its one seeded comment, then checks the post title and the circle name. Each test then taps the
 * comment box. A signed-in reader gets an input dialog held by a DialogFragment: an empty send is
 * refused with a toast, and a written one adds a comments record in the store and a second list
 * entry. A guest is sent to LoginActivity instead.
 */
package com.jz.bincar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GroupArticleDetailsActivityTest extends AppTest {

    private static GroupArticleDetailsActivity openPost() {
        GroupArticleDetailsActivity act = open(GroupArticleDetailsActivity.class, new Intent().putExtra("article_uuid", "g201"));
        assertTrue(Pump.until(() -> comments(act) == 1));
        assertEquals("周末去山里跑一圈？", ((TextView) act.findViewById(R.id.tv_details_title)).getText().toString());
        assertEquals("越野俱乐部", ((TextView) act.findViewById(R.id.tv_group_name)).getText().toString());
        return act;
    }

    private static int comments(GroupArticleDetailsActivity act) {
        RecyclerView rv = act.findViewById(R.id.rv_group_details);
        // -1 while no adapter is set, so the wait for 1 cannot pass before the list is ready;
        // after that the count comes from the activity's commentDataList.
        return rv.getAdapter() == null ? -1 : act.commentDataList.size();
    }

    private static Dialog inputDialog(GroupArticleDetailsActivity act) {
        // Returns the dialog of the first DialogFragment that has one, so views inside it can be
        // found.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no input dialog");
    }

    /** A signed-in reader comments on a circle post; the server keeps it and the list shows it. */
    @Test
    public void commentOnACirclePost() {
        signIn("13800000001");
        GroupArticleDetailsActivity act = openPost();
        act.findViewById(R.id.ll_input_text).performClick();
        // The input fragment is added under the tag "custom"; the test waits for it before looking
        // for its dialog.
        assertTrue(Pump.until(() -> act.getSupportFragmentManager().findFragmentByTag("custom") != null));
        Dialog input = inputDialog(act);

        input.findViewById(R.id.tv_info_comment_send).performClick();
        // An empty send is refused and adds nothing.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) input.findViewById(R.id.et_info_input_text)).setText("算我一个");
        input.findViewById(R.id.tv_info_comment_send).performClick();
        // From the one seeded comment to two.
        assertTrue(Pump.until(() -> comments(act) == 2));
        JsonObject c = store().find("comments", "content", "算我一个");
        assertEquals("g201", c.get("article_uuid").getAsString());
        assertEquals("1", c.get("userid").getAsString());
    }

    /** A guest who taps the comment box is sent to log in. */
    @Test
    public void guestCommentNeedsLogin() {
        GroupArticleDetailsActivity act = openPost();
        act.findViewById(R.id.ll_input_text).performClick();
        // For a guest the tap opens LoginActivity instead of the input dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
