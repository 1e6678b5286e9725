package com.jz.bincar.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.LoginActivity;
import com.jz.bincar.activity.MainActivity;
import com.jz.bincar.live.audience.TCAudienceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LiveFragmentTest extends AppTest {

    /** The live tab lists the rooms on air; tapping one logs into the live room service and opens the audience screen. */
    @Test
    public void tappingARoomOpensTheAudienceScreen() {
        signIn("13800000003");
        Intent room = tapFirstRoom(open(MainActivity.class));
        assertEquals(TCAudienceActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("room_4", room.getStringExtra("group_id"));
        assertEquals("im_4", room.getStringExtra("pusher_id"));
        assertEquals("l401", room.getStringExtra("Live_uuid"));
        assertEquals("4", room.getStringExtra("pusher_userid"));
        assertTrue(room.getStringExtra("cover_pic").endsWith("/img/live1.jpg"));
    }

    /** A guest's tap goes to the login screen instead. */
    @Test
    public void guestTapNeedsLogin() {
        Intent next = tapFirstRoom(open(MainActivity.class));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the live tab, taps the first room and returns the screen it started (passing a non-WiFi warning). */
    public static Intent tapFirstRoom(MainActivity main) {
        main.findViewById(R.id.ll_main_group).performClick();
        // the rooms, not the empty view that the list shows until they arrive
        assertTrue(Pump.until(() -> list(main) != null && !((BaseQuickAdapter<?, ?>) list(main).getAdapter()).getData().isEmpty()));
        RecyclerView rv = list(main);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] next = new Intent[1];
        assertTrue(Pump.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) { // the home screen's own dialogs may come later
                if (d.isShowing() && d.findViewById(R.id.tv_ok) != null && d.findViewById(R.id.iv_close) != null) {
                    d.findViewById(R.id.tv_ok).performClick();
                }
            }
            next[0] = shadowOf(main).getNextStartedActivity();
            return next[0] != null;
        }));
        return next[0];
    }

    private static RecyclerView list(MainActivity main) {
        LiveFragment f = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag("show");
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rv_live);
    }
}
