/*
 * Checks that, on the page of an author who is live, tapping the avatar starts the audience screen
 * with that author's room extras. Any warning dialog with ok and close buttons is confirmed on the
 * way.
 */
package com.jz.bincar.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.live.audience.TCAudienceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GoLiveRoomManagerTest extends AppTest {

    /** On the page of an author who is live, the avatar leads into the author's live room. */
    @Test
    public void authorAvatarOpensTheirLiveRoom() {
        signIn("13800000003");
        AuthorDetailsActivity author = open(AuthorDetailsActivity.class, new Intent().putExtra("authorid", "4"));
        // The tap waits for the live marker, so the page's author data has loaded before the
        // avatar is used.
        assertTrue(Pump.until(() -> author.findViewById(R.id.rl_is_live).getVisibility() == View.VISIBLE));
        author.findViewById(R.id.iv_head_author).performClick();
        Intent[] next = new Intent[1];
        assertTrue(Pump.until(() -> {
            // Each round confirms any showing dialog that has both an ok and a close button, then
            // checks whether an activity was started.
            for (Dialog d : ShadowDialog.getShownDialogs()) { // a later dialog may cover the warning
                if (d.isShowing() && d.findViewById(R.id.tv_ok) != null && d.findViewById(R.id.iv_close) != null) {
                    d.findViewById(R.id.tv_ok).performClick();
                }
            }
            return (next[0] = shadowOf(author).getNextStartedActivity()) != null;
        }));
        // The extras must name room_4, live l401 and user 4, the same room the live tab opens.
        assertEquals(TCAudienceActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("room_4", next[0].getStringExtra("group_id"));
        assertEquals("l401", next[0].getStringExtra("Live_uuid"));
        assertEquals("4", next[0].getStringExtra("pusher_userid"));
    }
}
