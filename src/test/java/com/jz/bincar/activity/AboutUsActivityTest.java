/*
 * Checks the about-us screen. Feedback goes from the about row, through a dialog, to
 * AppFeedbackActivity, which checks the content and the phone number on the device before the
 * entry is stored on the in-process backend. Each agreement row starts a web page whose URL sits
 * under MyUrl.H5_BASE_URL.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.net.MyUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About us: the agreement pages and feedback (AppFeedBackDialog -> AppFeedbackActivity -> idea_add). */
public class AboutUsActivityTest extends AppTest {
    @Test
    public void feedbackFromAboutUsIsStored() {
        // Signing in as the seed user with this phone is why the stored feedback must carry userid
        // 3.
        signIn("13800000003");
        AboutUsActivity about = open(AboutUsActivity.class, new Intent());
        about.findViewById(R.id.rl_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_feedback).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(AppFeedbackActivity.class.getName(), next.getComponent().getClassName());

        // The recorded intent is opened by hand, because Robolectric records started activities
        // but does not launch them.
        AppFeedbackActivity feedback = open(AppFeedbackActivity.class, next);
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        // Submitting with no content is refused with a toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("夜间模式字太小");
        ((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("1380000");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        // A seven-digit phone is also refused on the device, so nothing reaches the feedback
        // table.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(store().list("feedback").isEmpty());

        ((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("13800000003");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        // The screen finishes only after the server's reply is handled, so waiting on isFinishing
        // also waits for the stored row.
        assertTrue(Pump.until(feedback::isFinishing, 60000));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject stored = store().list("feedback").get(0);
        assertEquals("夜间模式字太小", stored.get("content").getAsString());
        assertEquals("13800000003", stored.get("phone").getAsString());
        assertEquals("3", stored.get("userid").getAsString());
    }

    @Test
    public void agreementRowsOpenTheirPages() {
        AboutUsActivity about = open(AboutUsActivity.class, new Intent());
        about.findViewById(R.id.rl_user_agreement).performClick();
        // getNextStartedActivity consumes the intent it returns, so the second click's intent is
        // read on its own and not mixed up with the first.
        assertEquals(MyUrl.H5_BASE_URL + "readme/userAgreement", shadowOf(about).getNextStartedActivity().getStringExtra("weburl"));
        about.findViewById(R.id.rl_privacy_policy).performClick();
        assertEquals(MyUrl.H5_BASE_URL + "readme/privacyPolicy", shadowOf(about).getNextStartedActivity().getStringExtra("weburl"));
    }
}
