/*
 * Drives BindPhoneActivity in edit mode through three cases: no number entered, a number already
 * held by another user, and a free number. enterCode fills the phone field and taps send. It then
 * waits for an "sms" record for that phone to appear in the store and copies its code into the
 * code field, so each bind attempt carries a real code.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone to an account that has none (from the account screen). */
public class BindPhoneActivityTest extends AppTest {
    private static void enterCode(BindPhoneActivity bind, String phone) {
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.tv_send_code).performClick();
        // Polls until the send tap has produced an "sms" record for this phone; reading the code
        // any earlier would find no record.
        assertTrue(Pump.until(() -> store().find("sms", "phone", phone) != null, 60000));
        ((EditText) bind.findViewById(R.id.et_code)).setText(store().find("sms", "phone", phone).get("code").getAsString());
    }

    @Test
    public void aFreePhoneIsBoundAndATakenOneRefused() {
        signIn("13800000003");
        // Blanks user 3's phone in the store before the screen opens, so the account starts with
        // no bound number.
        store().find("users", "userid", "3").addProperty("phone", "");
        BindPhoneActivity bind = open(BindPhoneActivity.class, new Intent().putExtra("isEdit", true));
        bind.findViewById(R.id.tv_bind).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        enterCode(bind, "13800000002");
        bind.findViewById(R.id.tv_bind).performClick();
        assertTrue(Pump.until(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()), 60000));
        // The refused attempt must leave the stored phone empty.
        assertEquals("", store().find("users", "userid", "3").get("phone").getAsString());

        enterCode(bind, "13900000005");
        bind.findViewById(R.id.tv_bind).performClick();
        // Success shows as the activity finishing. After that, both the store and the SPUtil
        // KEY_PHONE value hold the new number.
        assertTrue(Pump.until(bind::isFinishing, 60000));
        assertEquals("13900000005", store().find("users", "userid", "3").get("phone").getAsString());
        assertEquals("13900000005", SPUtil.getString(SpKey.KEY_PHONE));
    }
}
