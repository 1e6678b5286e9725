package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.manager.YoungModeManager;
import com.jz.bincar.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Youth mode: turning it on with a password, off only with that password, and its gate on recharge. */
public class ChildrenModeActivityTest extends AppTest {
    /** Types the four digits into the hidden field the way the soft keyboard does. */
    private static void type(ChildrenModePwdSetActivity pwd, String digits) {
        EditText field = pwd.findViewById(R.id.et_hide);
        // Robolectric's activity reports no focused view unless told; on a device the hidden field has focus
        shadowOf(pwd).setCurrentFocus(field);
        field.setText(digits);
    }

    private static String young() {
        return store().find("users", "userid", "3").get("is_young").getAsString();
    }

    @Test
    public void setThenCloseWithTheSamePassword() {
        signIn("13800000003");
        ChildrenModeActivity mode = open(ChildrenModeActivity.class, new Intent());
        assertTrue(Pump.until(() -> "0".equals(SPUtil.getString(SpKey.KEY_ISYOUNG)))); // the server's state is in
        assertEquals("开启青少年模式", ((TextView) mode.findViewById(R.id.tv_enable_pwdset)).getText().toString());
        mode.findViewById(R.id.tv_enable_pwdset).performClick();
        Intent set = shadowOf(mode).getNextStartedActivity();
        assertEquals(ChildrenModePwdSetActivity.PWD_SET_TYPE, set.getIntExtra("pwd_type", 0));
        // keep the check-in of the youth timers away from the 22:00-06:00 curfew whatever the clock says
        SPUtil.putLong("young_mode3", Long.MAX_VALUE);

        ChildrenModePwdSetActivity pwd = open(ChildrenModePwdSetActivity.class, set);
        type(pwd, "4321");
        assertTrue(Pump.until(pwd::isFinishing));
        assertEquals("1", young());
        assertEquals("1", SPUtil.getString(SpKey.KEY_ISYOUNG));
        shadowOf(mode).receiveResult(set, Activity.RESULT_CANCELED, null);
        assertEquals("关闭青少年模式", ((TextView) mode.findViewById(R.id.tv_enable_pwdset)).getText().toString());

        mode.findViewById(R.id.tv_enable_pwdset).performClick();
        Intent close = shadowOf(mode).getNextStartedActivity();
        assertEquals(ChildrenModePwdSetActivity.PWD_CANCEL_TYPE, close.getIntExtra("pwd_type", 0));
        ChildrenModePwdSetActivity check = open(ChildrenModePwdSetActivity.class, close);
        type(check, "1234");
        assertTrue(Pump.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", young());
        assertTrue(!check.isFinishing());

        type(check, "4321");
        assertTrue(Pump.until(check::isFinishing));
        assertEquals("0", young());
        assertEquals("0", SPUtil.getString(SpKey.KEY_ISYOUNG));
    }

    /** In youth mode the wallet's recharge first asks for the password; a wrong one never reaches RechargeActivity. */
    @Test
    public void rechargeWaitsForTheYouthPassword() {
        signIn("13800000003");
        store().find("users", "userid", "3").addProperty("is_young", "1");
        store().find("users", "userid", "3").addProperty("young_password", "1357");
        SPUtil.putString(SpKey.KEY_ISYOUNG, "1");
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        wallet.findViewById(R.id.tv_Recharge).performClick();
        Intent gate = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ChildrenModePwdSetActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(ChildrenModePwdSetActivity.PWD_CHECK_RECHARGE, gate.getIntExtra("from_where", 0));

        ChildrenModePwdSetActivity pwd = open(ChildrenModePwdSetActivity.class, gate);
        type(pwd, "0000");
        assertTrue(Pump.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(wallet).getNextStartedActivity());

        type(pwd, "1357");
        assertTrue(Pump.until(pwd::isFinishing));
        assertEquals(RechargeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /** When the server says today's youth-mode time is used up, the app locks itself behind the password. */
    @Test
    public void usedUpTimeLocksTheAppUntilThePassword() {
        signIn("13800000003");
        JsonObject user = store().find("users", "userid", "3");
        user.addProperty("is_young", "1");
        user.addProperty("young_password", "1357");
        // the day the server was told the time ran out: today
        user.addProperty("young_time_enough", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        SPUtil.putString(SpKey.KEY_ISYOUNG, "1");
        // keep the 22:00-06:00 curfew out of the way whatever the clock says
        SPUtil.putLong("young_mode3", Long.MAX_VALUE);
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        YoungModeManager.getInstance().start(true);
        Intent[] lock = new Intent[1];
        assertTrue(Pump.until(() -> (lock[0] = shadowOf(wallet).getNextStartedActivity()) != null));
        assertEquals(ChildrenModePwdSetActivity.class.getName(), lock[0].getComponent().getClassName());
        assertEquals(ChildrenModePwdSetActivity.PWD_TIMEOUT_CHECK_TYPE, lock[0].getIntExtra("pwd_type", 0));

        ChildrenModePwdSetActivity pwd = open(ChildrenModePwdSetActivity.class, lock[0]);
        pwd.findViewById(R.id.iv_back).performClick();
        assertTrue(!pwd.isFinishing());
        type(pwd, "1357");
        assertTrue(Pump.until(pwd::isFinishing));
    }

    @Test
    public void rechargeOpensAtOnceOutsideYouthMode() {
        signIn("13800000003");
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        wallet.findViewById(R.id.tv_Recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
