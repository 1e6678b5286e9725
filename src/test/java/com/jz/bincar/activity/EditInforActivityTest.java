/*
 * Drives EditInforActivity against the store reached through store(), signed in by phone
 * 13800000003, which the store holds as userid 3. Each test opens the screen through openLoaded,
 * clicks a row, and then checks the views, the SPUtil keys and the store records. The nickname
 * test works inside a PopupWindow. The logout tests check that both the local login and the server
 * session are gone. The youth-mode test takes the intent the screen starts, opens
 * ChildrenModePwdSetActivity with it, and then watches the first screen finish.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account screen: nickname edit, logout (and its youth-mode password), and its entries. */
public class EditInforActivityTest extends AppTest {

    /**
     * Once the activity is created, the profile still loads asynchronously.
     */
    private EditInforActivity openLoaded() {
        EditInforActivity edit = open(EditInforActivity.class, new Intent());
        // openLoaded returns only after the name view shows text, so the load has finished before
        // any click and a late response cannot overwrite the value being checked.
        assertTrue(Pump.until(() -> ((TextView) edit.findViewById(R.id.tv_name_edit)).getText().length() > 0));
        return edit;
    }

    @Test
    public void nicknameEditIsSavedOnTheServer() {
        signIn("13800000003");
        EditInforActivity edit = openLoaded();
        assertEquals("新手小李", ((TextView) edit.findViewById(R.id.tv_name_edit)).getText().toString());

        edit.findViewById(R.id.rl_name_edit).performClick();
        // The popup is reached through the application's shadow as the latest PopupWindow shown,
        // because the activity exposes no handle to it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Pressing OK with the field untouched takes the empty-nickname branch, which toasts and
        // keeps the popup open for the next attempt.
        pop.getContentView().findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        ((EditText) pop.getContentView().findViewById(R.id.et_nick)).setText("  小李开车  ");
        pop.getContentView().findViewById(R.id.bt_ok).performClick();
        // The popup closing marks the end of the save round trip, so the store can be read right
        // after.
        assertTrue(Pump.until(() -> !pop.isShowing()));
        assertEquals("小李开车", store().find("users", "userid", "3").get("nickname").getAsString());
        assertEquals("小李开车", ((TextView) edit.findViewById(R.id.tv_name_edit)).getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheStoredLogin() {
        signIn("13800000003");
        // The token is read before logout, because logout empties KEY_TOKEN and the token is still
        // needed to look up the server session afterwards.
        String token = SPUtil.getString(SpKey.KEY_TOKEN);
        EditInforActivity edit = openLoaded();
        edit.findViewById(R.id.rl_exit).performClick();
        assertTrue(Pump.until(edit::isFinishing));
        assertEquals("", SPUtil.getString(SpKey.KEY_USERID));
        assertEquals("", SPUtil.getString(SpKey.KEY_TOKEN));
        // A null session shows the server ended it, not only that the local prefs were wiped.
        assertNull(store().session("3", token));
        // The caller receives the extra "isOut" = "1" as the activity result.
        assertEquals("1", shadowOf(edit).getResultIntent().getStringExtra("isOut"));
    }

    /** In youth mode logging out asks for the youth password first; only the right one logs out. */
    @Test
    public void logoutInYouthModeNeedsThePassword() {
        signIn("13800000003");
        // Youth mode is set in the user record and in the local prefs alike, with the password
        // 2580 kept on the server side.
        store().find("users", "userid", "3").addProperty("is_young", "1");
        store().find("users", "userid", "3").addProperty("young_password", "2580");
        SPUtil.putString(SpKey.KEY_ISYOUNG, "1");
        String token = SPUtil.getString(SpKey.KEY_TOKEN);
        EditInforActivity edit = openLoaded();
        edit.findViewById(R.id.rl_exit).performClick();
        // In youth mode the exit click starts the password screen instead of logging out, so the
        // session must still exist at this point.
        Intent check = shadowOf(edit).getNextStartedActivity();
        assertEquals(ChildrenModePwdSetActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(1004, check.getIntExtra("from_where", 0));
        assertTrue(store().session("3", token) != null);

        // The captured intent is replayed as the start intent, so the password screen gets the
        // same extras the app sent.
        ChildrenModePwdSetActivity pwd = open(ChildrenModePwdSetActivity.class, check);
        EditText field = pwd.findViewById(R.id.et_hide);
        // Robolectric's activity reports no focused view unless told; on a device the hidden field has focus
        shadowOf(pwd).setCurrentFocus(field);
        // Typing into the hidden field is enough to trigger the check, with no button press. A
        // wrong four-digit code toasts, empties the field and leaves the session alive.
        field.setText("1111");
        assertTrue(Pump.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", field.getText().toString());
        assertTrue(store().session("3", token) != null);

        // With the right code, the EditInforActivity opened earlier finishes and the logout
        // completes.
        field.setText("2580");
        assertTrue(Pump.until(edit::isFinishing));
        assertNull(store().session("3", token));
        assertEquals("", SPUtil.getString(SpKey.KEY_USERID));
    }

    @Test
    public void entriesOpenAuthBlacklistAndPhoneBinding() {
        signIn("13800000003");
        // The phone is blanked before the screen loads; the phone row is then expected to open
        // BindPhoneActivity with isEdit true.
        store().find("users", "userid", "3").addProperty("phone", "");
        EditInforActivity edit = openLoaded();
        // getNextStartedActivity consumes intents in order, so each click's intent is read right
        // after that click.
        edit.findViewById(R.id.rl_auth).performClick();
        assertEquals(UserAuthActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        edit.findViewById(R.id.rl_black_list).performClick();
        assertEquals(BlackListActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        edit.findViewById(R.id.rl_phone).performClick();
        Intent bind = shadowOf(edit).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isEdit", false));
    }
}
