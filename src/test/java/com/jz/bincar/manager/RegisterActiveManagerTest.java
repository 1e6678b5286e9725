package com.jz.bincar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.LoginActivity;
import com.jz.bincar.activity.MainActivity;
import com.jz.bincar.view.InviteCodeDialog;
import com.jz.bincar.view.InviteSuccessDialog;
import com.jz.bincar.view.SignUserDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The new-user invite code offer and the daily check-in, both shown by MainActivity. */
public class RegisterActiveManagerTest extends AppTest {
    @SuppressWarnings("unchecked")
    private static <D extends Dialog> D shown(Class<D> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return (D) d;
            }
        }
        return null;
    }

    /** Logged out on first start: the invite code leads to login, and the login claims it for the new account. */
    @Test
    public void anInviteCodeIsClaimedByTheLoginItLeadsTo() {
        MainActivity main = open(MainActivity.class, new Intent());
        assertTrue(Pump.until(() -> shown(InviteCodeDialog.class) != null));
        InviteCodeDialog invite = shown(InviteCodeDialog.class);
        invite.findViewById(R.id.bt_ok).performClick();
        assertEquals("推广码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.et_messge)).setText("BC1");
        invite.findViewById(R.id.bt_ok).performClick();
        assertTrue(Pump.until(() -> shown(InviteSuccessDialog.class) != null));
        assertTrue(!invite.isShowing());
        shown(InviteSuccessDialog.class).findViewById(R.id.bt_ok).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("BC1", login.getStringExtra("invite_code"));

        LoginActivity screen = open(LoginActivity.class, login);
        ((EditText) screen.findViewById(R.id.et_phone_login_pop)).setText("13900000007");
        screen.findViewById(R.id.tv_send_code_pop).performClick();
        assertTrue(Pump.until(() -> store().find("sms", "phone", "13900000007") != null));
        ((EditText) screen.findViewById(R.id.et_code_login_pop))
                .setText(store().find("sms", "phone", "13900000007").get("code").getAsString());
        screen.findViewById(R.id.tv_login_pop).performClick();
        assertTrue(Pump.until(() -> store().find("users", "phone", "13900000007") != null
                && "1".equals(store().find("users", "phone", "13900000007").get("invited_by").getAsString())));
    }

    /** The offer is made once: a second start shows no invite dialog, and a signed-in start shows none either. */
    @Test
    public void theInviteOfferIsMadeOnlyOnce() {
        open(MainActivity.class, new Intent());
        assertTrue(Pump.until(() -> shown(InviteCodeDialog.class) != null));
        shown(InviteCodeDialog.class).dismiss();
        MainActivity again = open(MainActivity.class, new Intent());
        assertTrue(Pump.until(() -> homeFed(again))); // the offer's and the check-in's replies are in
        assertNull(shown(InviteCodeDialog.class));
    }

    /** Signed in and not yet checked in today: the check-in dialog adds the day's coins once. */
    @Test
    public void dailyCheckInAddsCoinsOncePerDay() {
        signIn("13800000003");
        open(MainActivity.class, new Intent());
        assertTrue(Pump.until(() -> shown(SignUserDialog.class) != null));
        assertNull(shown(InviteCodeDialog.class));
        View ok = shown(SignUserDialog.class).findViewById(R.id.bt_ok);
        assertTrue(ok.getHeight() > 0 && ok.getBottom() <= ((View) ok.getParent()).getHeight()); // 签到 inside the dialog
        ok.performClick();
        assertTrue(Pump.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("40", store().find("users", "userid", "3").get("coin").getAsString());
        assertEquals("1", store().find("users", "userid", "3").get("sign_days").getAsString());

        shown(SignUserDialog.class).dismiss();
        MainActivity again = open(MainActivity.class, new Intent());
        assertTrue(Pump.until(() -> homeFed(again))); // the offer's and the check-in's replies are in
        assertNull(shown(SignUserDialog.class));
        assertNotNull(store().find("users", "userid", "3").get("sign_date"));
    }
}
