/*
 * Drives the audience screen against the shared test store and follows it to the end screen it
 * starts. The store's live record is edited before opening, so the figures the end screen shows
 * can be traced back to those edits.
 */
package com.jz.bincar.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.live.audience.TCAudienceActivity;

import org.junit.Test;

public class LiveEndActivityTest extends AppTest {

    /** A room whose live has ended sends the viewer to the end screen, which shows the live's figures. */
    @Test
    public void endedLiveShowsTheEndScreen() {
        signIn("13800000003");
        // The edits must come before the audience screen opens, because what it reads while
        // starting decides where it goes. The maxnum of 12 is the figure later expected in the
        // members field.
        store().find("lives", "live_uuid", "l401").addProperty("status", "2");
        store().find("lives", "live_uuid", "l401").addProperty("maxnum", "12");
        Intent room = new Intent().putExtra("group_id", "room_4").putExtra("pusher_id", "im_4")
                .putExtra("Live_uuid", "l401").putExtra("pusher_userid", "4").putExtra("cover_pic", "");
        TCAudienceActivity act = open(TCAudienceActivity.class, room);
        // A one-slot array lets the lambda hand the started intent back out, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(Pump.until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null));
        assertEquals(LiveEndActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("越野老张", next[0].getStringExtra("name"));

        LiveEndActivity end = open(LiveEndActivity.class, next[0]);
        // The test waits for the members text instead of asserting at once, because it may be
        // filled in after the screen opens. The duration and nickname are checked only once it has
        // appeared.
        assertTrue(Pump.until(() -> "12".equals(((TextView) end.findViewById(R.id.tv_members)).getText().toString())));
        assertEquals("直播时长: 01:20:00", ((TextView) end.findViewById(R.id.tv_live_time)).getText().toString());
        assertEquals("越野老张", ((TextView) end.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
