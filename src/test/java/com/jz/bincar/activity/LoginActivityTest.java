/*
 * Covers LoginActivity's phone-and-SMS sign-in and what it stores, a refused bad phone or wrong
 * code, and registration of a new phone. It also covers WeChat login fed by posting a
 * ThirdLoginBean on EventBus, and the login gates on MainActivity. requestCode types a phone, taps
 * send and reads the issued code from the store's sms table. The first test subscribes the test
 * object itself to EventBus so mRefreshes counts RefreshInfoBean posts. The WeChat test logs in
 * twice with one unionid and clears the local login in between, to show the second login reaches
 * the same user.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.RefreshInfoBean;
import com.jz.bincar.bean.ThirdLoginBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.GTCKey;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Phone + SMS code sign-in, what it leaves behind, and the login gates. */
public class LoginActivityTest extends AppTest {

    /**
     * This count only grows while the test object is registered on the default bus, which happens
     * only in the first test.
     */
    private int mRefreshes;

    @Subscribe
    public void onRefresh(RefreshInfoBean bean) {
        mRefreshes++;
    }

    /**
     * Returns the code the store recorded for this phone after the send button is tapped, waiting
     * until an sms record for the phone exists.
     */
    private static String requestCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone_login_pop)).setText(phone);
        login.findViewById(R.id.tv_send_code_pop).performClick();
        assertTrue(Pump.until(() -> store().find("sms", "phone", phone) != null));
        return store().find("sms", "phone", phone).get("code").getAsString();
    }

    @Test
    public void phoneAndSmsCodeSignInLeavesTheSessionAndProfile() {
        // Registration is undone in finally, so the shared default bus never keeps this test
        // object, even when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            LoginActivity login = open(LoginActivity.class);
            String code = requestCode(login, "13800000001");
            ((EditText) login.findViewById(R.id.et_code_login_pop)).setText(code);
            login.findViewById(R.id.tv_login_pop).performClick();

            // The nickname in prefs is awaited first; the other keys are then read without
            // waiting.
            assertTrue(Pump.until(() -> "老司机阿强".equals(SPUtil.getString(SpKey.KEY_NICKNAME))));
            assertEquals("1", SPUtil.getString(SpKey.KEY_USERID));
            assertNotNull(store().session("1", SPUtil.getString(SpKey.KEY_TOKEN)));
            assertEquals("13800000001", SPUtil.getString(SpKey.KEY_PHONE));
            assertEquals("500", SPUtil.getString(SpKey.KEY_COIN));
            // At least one RefreshInfoBean must have been posted during sign-in.
            assertTrue(mRefreshes > 0);
            assertTrue(Pump.until(login::isFinishing));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aWrongCodeOrBadPhoneIsRefused() {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_login_pop)).setText("12345");
        login.findViewById(R.id.tv_send_code_pop).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String code = requestCode(login, "13800000002");
        // The wrong code is always different from the real one: a real "0000" gives "1111", and
        // any other code, for example "4821", gives "0000".
        String wrong = code.equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.et_code_login_pop)).setText(wrong);
        login.findViewById(R.id.tv_login_pop).performClick();
        assertTrue(Pump.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal, no user id is stored and the screen stays open.
        assertEquals("", SPUtil.getString(SpKey.KEY_USERID));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aNewPhoneIsRegisteredAndSentToBindItsHead() {
        LoginActivity login = open(LoginActivity.class);
        String code = requestCode(login, "13900000009");
        ((EditText) login.findViewById(R.id.et_code_login_pop)).setText(code);
        login.findViewById(R.id.tv_login_pop).performClick();
        // A one-element array lets the lambda keep the found intent, since captured locals must be
        // effectively final.
        Intent[] bind = new Intent[1];
        // Each poll takes one started intent and skips any that is not BindHeadActivity, until
        // that one appears.
        assertTrue(Pump.until(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && BindHeadActivity.class.getName().equals(next.getComponent().getClassName())) {
                bind[0] = next;
            }
            return bind[0] != null;
        }));
        assertNotNull(store().find("users", "phone", "13900000009"));
        Intent next = bind[0];
        assertEquals("13900000009", next.getStringExtra("phoneNum"));
    }

    /** WeChat's answer as WXEntryActivity posts it (WeChat and its user info API can't be reached here). */
    private static void weChatAnswers(String unionid) throws Exception {
        // WXEntryActivity.currentPage is set to the login screen's simple name before the bean is
        // posted.
        WXEntryActivity.currentPage = LoginActivity.class.getSimpleName();
        ThirdLoginBean bean = new ThirdLoginBean();
        bean.setStatus("1");
        bean.setType("2");
        // The uid is the GTCKey-encrypted JSON of uid, time and openid; System.nanoTime makes
        // every payload differ, and the openid is "o" plus the unionid.
        bean.setUid(GTCKey.encryptParams(new JSONObject().put("uid", unionid).put("time", System.nanoTime()).put("openid", "o" + unionid).toString()));
        bean.setUsername("微信车友");
        bean.setApp_type("1");
        bean.setHeadUrl("");
        EventBus.getDefault().post(bean);
    }

    /** A new WeChat account is made and sent to bind a phone; the next WeChat log in reaches the same account. */
    @Test
    public void newWeChatAccountBindsAPhoneAndLogsInAgain() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        weChatAnswers("wx-union-1");
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the last polled intent, so next[0] holds the
        // BindPhoneActivity intent once the condition is met.
        assertTrue(Pump.until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && BindPhoneActivity.class.getName().equals(next[0].getComponent().getClassName())));
        String userid = SPUtil.getString(SpKey.KEY_USERID);
        // The new account is saved with the unionid in its weixin field.
        assertEquals("wx-union-1", store().find("users", "userid", userid).get("weixin").getAsString());

        BindPhoneActivity bind = open(BindPhoneActivity.class, next[0]);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000007");
        bind.findViewById(R.id.tv_send_code).performClick();
        assertTrue(Pump.until(() -> store().find("sms", "phone", "13900000007") != null));
        ((EditText) bind.findViewById(R.id.et_code)).setText(store().find("sms", "phone", "13900000007").get("code").getAsString());
        bind.findViewById(R.id.tv_bind).performClick();
        assertTrue(Pump.until(bind::isFinishing));
        assertEquals("13900000007", store().find("users", "userid", userid).get("phone").getAsString());

        // Only the local login is wiped, and earlier started intents are dropped, so the loop
        // below sees only what the second WeChat login starts.
        SPUtil.putString(SpKey.KEY_USERID, "");
        SPUtil.putString(SpKey.KEY_PHONE, "");
        shadowOf(login).clearNextStartedActivities();
        weChatAnswers("wx-union-1");
        // The second login must find the same user, with the phone now bound, and the drain loop
        // asserts that BindPhoneActivity is not started again.
        assertTrue(Pump.until(() -> "13900000007".equals(SPUtil.getString(SpKey.KEY_PHONE))));
        assertEquals(userid, SPUtil.getString(SpKey.KEY_USERID));
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertTrue(!BindPhoneActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    /** Logged out, the publish tab and the Me rows that need an account open LoginActivity instead. */
    @Test
    public void gatedActionsOpenLoginWhenLoggedOut() {
        // There is no signIn, so the app is logged out.
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.ll_main_follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.ll_main_me).performClick();
        // The Me tab's views appear only after the tab loads, so findViewById can return null
        // until then.
        assertTrue(Pump.until(() -> main.findViewById(R.id.rl_login_flase) != null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_login_flase).getVisibility());
        main.findViewById(R.id.iv_news).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_login_me).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signed in, the Me tab shows the profile numbers from userdetail; a session the server no longer knows ("208") falls back to logged out. */
    @Test
    public void meTabShowsTheProfileAndDropsAnExpiredSession() {
        signIn("13800000001");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.ll_main_me).performClick();
        assertTrue(Pump.until(() -> main.findViewById(R.id.tv_nickname) != null
                && "老司机阿强".equals(((TextView) main.findViewById(R.id.tv_nickname)).getText().toString())));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_login_ture).getVisibility());
        assertEquals("已认证", ((TextView) main.findViewById(R.id.tv_is_renzheng)).getText().toString());
        // The expected fan count is the number of follows rows whose follow_userid is "1".
        int fans = store().filter("follows", "follow_userid", "1").size();
        assertEquals(String.valueOf(fans), ((TextView) main.findViewById(R.id.tv_user_fans_num)).getText().toString());
        // Published articles count those with status "1" that are not drafts; a row with no
        // is_draft field counts as not a draft.
        long articles = store().filter("articles", "userid", "1").stream()
                .filter(a -> "1".equals(a.get("status").getAsString())
                        && !(a.has("is_draft") && "1".equals(a.get("is_draft").getAsString()))).count();
        assertEquals(String.valueOf(articles), ((TextView) main.findViewById(R.id.tv_user_fabiao_num)).getText().toString());

        // Ending the session on the server alone, then switching tabs and back, makes the Me tab
        // reload and show the logged-out layout.
        store().logout(SPUtil.getString(SpKey.KEY_TOKEN));
        main.findViewById(R.id.ll_main_carfriend).performClick();
        main.findViewById(R.id.ll_main_me).performClick();
        assertTrue(Pump.until(() -> main.findViewById(R.id.rl_login_flase).getVisibility() == View.VISIBLE));
    }
}
