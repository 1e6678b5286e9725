/*
 * Checks the guards SendVideoActivity applies before it publishes a video and before it uploads
 * one. The first test drives the screen's views under Robolectric. With no video chosen, publish
 * only shows a toast. The cover button shows a toast while no upload has finished. With an
 * uploaded video, a four-character title is refused by both the draft and publish buttons, and the
 * backend store's article list does not grow. The second test logs the token out on the store
 * before a UGCKitResult is posted, and expects the upload to fail with a login toast and no
 * signature record.
 */
package com.jz.bincar.activity;

import static com.jz.bincar.activity.SendVideoActivityTest.show;
import static com.jz.bincar.activity.SendVideoActivityTest.uploaded;
import static com.jz.bincar.activity.SendVideoActivityTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.videoedit.interfaces.UGCKitResult;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules video publishing rests on: a finished upload and a title before publishing, a live session for the upload. (The centre button's login gate: MainActivityTest.) */
public class SendVideoRulesTest extends AppTest {

    @After
    public void closeScreens() {
        // JUnit runs @After methods after failed tests too, so screens opened through show and
        // uploaded are closed even when an assertion stops a test early.
        SendVideoActivityTest.closeAll();
    }

    /** Without a video, before its upload ends and with a short title, nothing is published. */
    @Test
    public void publishingNeedsAnUploadedVideoAndAFiveCharacterTitle() throws Exception {
        signIn("13800000001");
        SendVideoActivity send = show(SendVideoActivity.class, new Intent());
        ((EditText) send.findViewById(R.id.et_title)).setText("一段够长的标题");
        send.findViewById(R.id.bt_publisher).performClick();
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.tv_cover).performClick();
        assertEquals("请等待视频上传完成", ShadowToast.getTextOfLatestToast());
        // Neither tap may start another screen; getNextStartedActivity returns null when nothing
        // was started.
        assertNull(shadowOf(send).getNextStartedActivity());
        send.finish();

        // The article count taken here is compared at the end, which proves that neither the
        // refused draft tap nor the refused publish tap stored anything.
        int articles = store().list("articles").size();
        SendVideoActivity ready = uploaded();
        ((EditText) ready.findViewById(R.id.et_title)).setText(" 四个字啊 ");
        // The draft button applies the same title rule as publish, with the same toast.
        ready.findViewById(R.id.bt_draft).performClick();
        assertEquals("标题请输入5-100个字", ShadowToast.getTextOfLatestToast());
        ready.findViewById(R.id.bt_publisher).performClick();
        assertEquals("标题请输入5-100个字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ready).getNextStartedActivity());
        assertEquals(articles, store().list("articles").size());
    }

    /** A session that ended before the upload: the signature is refused and the upload never starts. */
    @Test
    public void expiredSessionStopsTheUpload() throws Exception {
        signIn("13800000001");
        // The token is ended on the backend store only, while SPUtil still holds it, so the app
        // still acts as signed in when the upload asks for its signature.
        store().logout(SPUtil.getString(SpKey.KEY_TOKEN));
        SendVideoActivity send = show(SendVideoActivity.class, new Intent());
        // The screen takes the edited video from a UGCKitResult on the default EventBus. Posting
        // one with a generated file's path sends the screen into its upload path.
        UGCKitResult result = new UGCKitResult();
        result.outputPath = video("late.mp4", 8000).getAbsolutePath();
        EventBus.getDefault().post(result);

        TextView progress = send.findViewById(R.id.tv_progress);
        // The progress label turns to the failure text once the signature request is refused.
        assertTrue(Pump.until(() -> "上传失败".equals(progress.getText().toString())));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // The refused signature leaves no record in the store's upload_signs list.
        assertTrue(store().list("upload_signs").isEmpty());
        // The lookup for an uploaded .mp4 finds none, so no video file reached the backend.
        assertEquals(null, SendVideoActivityTest.uploaded(".mp4"));
    }
}
