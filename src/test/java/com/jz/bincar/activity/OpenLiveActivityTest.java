/*
 * Tests the live-streaming application flow: the Me tab's routing by the stored live state, the
 * refusal for a user who misses the requirements, and a qualified user's application. The value
 * saved through SPUtil under SpKey.KEY_LIVE_AUTH decides where rl_open_live leads, and "2" sends
 * the user to OpenLiveActivity. button reads the bt_open_live label, which shows either the
 * refusal text or the apply text once the requirements are known. Fans and articles are added to
 * store() before the form opens so that the requirements are met, and the waits allow up to 60000.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.SPUtil;

import org.junit.Test;

/** Applying for live streaming: refused while a requirement is unmet, otherwise sent for review. */
public class OpenLiveActivityTest extends AppTest {
    private static String button(Activity screen) {
        return ((TextView) screen.findViewById(R.id.bt_open_live)).getText().toString();
    }

    /** The Me tab sends a user who never applied to the application form, and anyone else to the result (a granted one: the Android download). */
    @Test
    public void theMeTabRoutesByTheApplicationState() {
        // The Me tab's request must store "2" as user 3's live state before the row is tapped.
        signIn("13800000003");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_main_me).performClick();
        assertTrue(Pump.until(() -> "2".equals(SPUtil.getString(SpKey.KEY_LIVE_AUTH)), 60000));
        main.findViewById(R.id.rl_open_live).performClick();
        assertEquals(OpenLiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Switching to another tab and back makes the Me tab fetch the state again, now for user
        // 1, whose value must be anything but "2".
        signIn("13800000001");
        main.findViewById(R.id.ll_main_carfriend).performClick();
        main.findViewById(R.id.ll_main_me).performClick();
        assertTrue(Pump.until(() -> !"2".equals(SPUtil.getString(SpKey.KEY_LIVE_AUTH)), 60000));
        main.findViewById(R.id.rl_open_live).performClick();
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenLiveResultActivity.class.getName(), result.getComponent().getClassName());
        OpenLiveResultActivity state = open(OpenLiveResultActivity.class, result);
        // User 1's granted application shows the granted title and a visible Android download
        // button.
        assertTrue(Pump.until(() -> "您已开通直播权限".equals(
                ((TextView) state.findViewById(R.id.tv_status_title)).getText().toString()), 60000));
        TextView android = state.findViewById(R.id.tv_bt_2); // the download of the anchor app
        assertTrue(android.isShown());
        assertEquals("Android版", android.getText().toString());
    }

    @Test
    public void unmetRequirementsBlockTheApplication() {
        signIn("13800000003");
        OpenLiveActivity open = open(OpenLiveActivity.class, new Intent());
        // The refusal label appears once the requirements have been checked, and the fans line
        // reads as unmet.
        assertTrue(Pump.until(() -> "未满足开通条件".equals(button(open)), 60000));
        assertEquals("未满足", ((TextView) open.findViewById(R.id.tv_fans_already)).getText().toString());
        // A click while requirements are unmet changes nothing: live_auth stays "0" in the store
        // and no screen starts.
        open.findViewById(R.id.bt_open_live).performClick();
        assertEquals("0", store().find("users", "userid", "3").get("live_auth").getAsString());
        assertNull(shadowOf(open).getNextStartedActivity());
        // tv_no_auth leads to UserAuthActivity.
        open.findViewById(R.id.tv_no_auth).performClick();
        assertEquals(UserAuthActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQualifiedUserAppliesAndWaitsForReview() {
        signIn("13800000002");
        // Ten follows with follow_userid 2 give user 2 ten fans, and five articles with status "1"
        // give five works. These counts are enough for the apply label to appear.
        for (int i = 0; i < 10; i++) {
            JsonObject fan = new JsonObject();
            fan.addProperty("userid", "f" + i);
            fan.addProperty("follow_userid", "2");
            store().list("follows").add(fan);
        }
        for (int i = 0; i < 5; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("article_uuid", "live" + i);
            a.addProperty("userid", "2");
            a.addProperty("status", "1");
            a.addProperty("title", "作品" + i);
            store().list("articles").add(a);
        }
        OpenLiveActivity open = open(OpenLiveActivity.class, new Intent());
        assertTrue(Pump.until(() -> "开通直播".equals(button(open)), 60000));
        // Applying finishes the form, sets live_auth to "1" in the store and starts the result
        // screen, which then shows the waiting-for-review title.
        open.findViewById(R.id.bt_open_live).performClick();
        assertTrue(Pump.until(open::isFinishing, 60000));
        assertEquals("1", store().find("users", "userid", "2").get("live_auth").getAsString());
        Intent result = shadowOf(open).getNextStartedActivity();
        assertEquals(OpenLiveResultActivity.class.getName(), result.getComponent().getClassName());

        OpenLiveResultActivity state = open(OpenLiveResultActivity.class, result);
        assertTrue(Pump.until(() -> "申请成功，请等待审核".equals(
                ((TextView) state.findViewById(R.id.tv_status_title)).getText().toString()), 60000));
    }
}
