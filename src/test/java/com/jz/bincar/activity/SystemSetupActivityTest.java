/*
 * Covers parts of SystemSetupActivity and the PushSetupActivity it leads to. Popup choices are
 * reached through latestPopup, so each test taps a row first and reads the popup afterwards. The
 * cache test writes a file before the screen opens. The reminder test checks the label, the SPUtil
 * value and a freshly opened screen. The push tests sign in as phone 13800000003, edit that user's
 * record in the test backend's store, and compare the toggles with the record's push fields.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.manager.NoWifyNotifyManager;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.view.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Settings: clearing the cache, the no-Wi-Fi reminder mode and the push switches. */
public class SystemSetupActivityTest extends AppTest {
    /**
     * Returns the PopupWindow that Robolectric last recorded for the application, or null if none
     * has been shown yet. Callers must read it only after the tap that shows it.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws IOException {
        // The file sits in a subfolder, so clearing must reach nested files. It holds 300 × 1024 =
        // 307200 bytes.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/cover.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        // The screen is opened after the file is written, because the size label is checked right
        // after opening.
        SystemSetupActivity setup = open(SystemSetupActivity.class, new Intent());
        TextView size = setup.findViewById(R.id.tv_huancun_select);
        assertFalse(size.getText().toString().startsWith("0"));
        setup.findViewById(R.id.ll_huancun).performClick();
        // The popup's confirm button does the clearing; tapping the row alone only asks.
        latestPopup().getContentView().findViewById(R.id.tv_sure).performClick();
        assertFalse(cached.exists());
        // After clearing, the label is rewritten to exactly "0MB".
        assertEquals("0MB", size.getText().toString());
    }

    @Test
    public void noWifiReminderModeIsStored() {
        SystemSetupActivity setup = open(SystemSetupActivity.class, new Intent());
        TextView label = setup.findViewById(R.id.tv_unnet_select);
        // This is the label shown before any mode has been chosen.
        assertEquals("每次提醒", label.getText().toString());
        setup.findViewById(R.id.ll_unnet).performClick();
        PopupWindow pop = latestPopup();
        pop.getContentView().findViewById(R.id.tv_no_notify).performClick();
        assertFalse(pop.isShowing());
        assertEquals("不提醒", label.getText().toString());
        // The default of -1 makes the check fail if nothing was stored under notify_no_wify.
        assertEquals(NoWifyNotifyManager.NOTIFY_NOT_NO_WIFI, SPUtil.getInt("notify_no_wify", -1));
        // A second, new screen shows the stored mode, proving the label is read back from SPUtil
        // rather than kept only in the first screen.
        assertEquals("不提醒", ((TextView) open(SystemSetupActivity.class, new Intent())
                .findViewById(R.id.tv_unnet_select)).getText().toString());
    }

    @Test
    public void pushSettingsNeedLogin() {
        SystemSetupActivity setup = open(SystemSetupActivity.class, new Intent());
        setup.findViewById(R.id.ll_tuisong).performClick();
        // Signed out, the push row starts LoginActivity instead of the settings screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        signIn("13800000003");
        setup.findViewById(R.id.ll_tuisong).performClick();
        assertEquals(PushSetupActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    /** The switches show the server's settings; a tap flips one there; with the master switch off the others are refused. */
    @Test
    public void pushSwitchesFollowTheServer() {
        signIn("13800000003");
        // The test edits this object and later reads the server's changes from it, so it must be
        // the live record the backend serves for user 3.
        JsonObject user = store().find("users", "userid", "3");
        // With push3 set to "0" before the screen loads, the letters switch must show off while
        // the master and system switches show on.
        user.addProperty("push3", "0");
        PushSetupActivity push = open(PushSetupActivity.class, new Intent());
        ToggleButton all = push.findViewById(R.id.tb_tuisong_all_btn);
        ToggleButton letters = push.findViewById(R.id.tb_tuisong_sixin_btn);
        ToggleButton system = push.findViewById(R.id.tb_tuisong_comment_btn);
        // The master switch turns on only once the server's settings have arrived; the other two
        // are read after that.
        assertTrue(Pump.until(all::ToggleIsOpen, 60000));
        assertFalse(letters.ToggleIsOpen());
        assertTrue(system.ToggleIsOpen());

        push.findViewById(R.id.ll_tuisong_xitong).performClick();
        assertTrue(Pump.until(() -> !system.ToggleIsOpen(), 60000));
        // Tapping the system row changes push2 on the server, not only the toggle.
        assertEquals("0", user.get("push2").getAsString());

        push.findViewById(R.id.ll_tuisong_all).performClick();
        assertTrue(Pump.until(() -> !all.ToggleIsOpen(), 60000));
        assertEquals("0", user.get("push1").getAsString());
        // With push1 at "0", the letters row is refused with a toast, and push3 stays "0" on the
        // server.
        push.findViewById(R.id.ll_sixin).performClick();
        assertEquals("请先开启总开关", ShadowToast.getTextOfLatestToast());
        assertEquals("0", user.get("push3").getAsString());
    }
}
