/*
 * Follows playback from VideoDetailsActivity into SuperPlayFullScreenActcivty.
 * VideoDetailsActivityTest.openVideo opens the detail screen, and the replay button starts the
 * small player. The player's full-screen button must then start the full-screen activity and stop
 * the small player. The full-screen screen, built from that started intent, must ask for landscape
 * and play on its own player, and a tap on its top bar finishes it.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.SuperPlayerViewFull;

import org.junit.Test;

/** Full screen from the video detail: the player's full-screen button opens the full-screen screen, which plays the same video. */
public class SuperPlayFullScreenActcivtyTest extends AppTest {

    @Test
    public void fullScreenPlaysTheVideoAndReturns() {
        VideoDetailsActivity v = VideoDetailsActivityTest.openVideo();
        SuperPlayerView small = v.findViewById(R.id.main_super_player_view);
        // The small player does not start by itself here; the replay tap on the no-Wi-Fi view
        // starts it.
        v.findViewById(R.id.iv_nowifi_replay).performClick();
        assertTrue(Pump.until(small::isPlaying));

        small.findViewById(R.id.iv_fullscreen).performClick();
        Intent start = shadowOf(v).getNextStartedActivity();
        assertEquals(SuperPlayFullScreenActcivty.class.getName(), start.getComponent().getClassName());
        // The small player stops once full screen is requested, so the two players never play
        // together.
        assertTrue(Pump.until(() -> !small.isPlaying()));

        SuperPlayFullScreenActcivty full = open(SuperPlayFullScreenActcivty.class, start);
        // The requested orientation is checked on the activity itself, not on a device rotation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.getRequestedOrientation());
        SuperPlayerViewFull player = full.findViewById(R.id.main_super_player_view);
        assertTrue(Pump.until(player::isPlaying));

        player.findViewById(R.id.layout_top).performClick();
        assertTrue(full.isFinishing());
    }
}
