/*
 * Tests EditVideoActivity on article a105, which the account with phone 13800000002 may edit and
 * the one with 13800000001 may not. Screens are shown through SendVideoActivityTest.show and
 * closed after each test by closeAll. Saving a draft runs through the cover picker result (request
 * 188) and an upload, then checks the stored fields. Publishing passes through
 * VideoSelectClassActivity before the same record is read. Both paths compare the article count to
 * show the record was updated, not added.
 */
package com.jz.bincar.activity;

import static com.jz.bincar.activity.SendVideoActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** Editing a video article of one's own (from "my works"): the draft loads, a new cover is uploaded, the edit is saved in place. */
public class EditVideoActivityTest extends AppTest {

    /**
     * Shown screens are closed after every test so none carries over into the next.
     */
    @After
    public void closeScreens() {
        SendVideoActivityTest.closeAll();
    }

    /**
     * The article to edit travels as the "article_uuid" extra.
     */
    private static EditVideoActivity edit(String article) {
        return show(EditVideoActivity.class, new Intent().putExtra("article_uuid", article));
    }

    @Test
    public void editedVideoIsSavedInPlaceWithTheNewCover() throws Exception {
        signIn("13800000002");
        // The article count is recorded here to prove later that saving did not create a new
        // article.
        int articles = store().list("articles").size();
        EditVideoActivity screen = edit("a105");
        EditText title = screen.findViewById(R.id.et_title);
        // The draft loads asynchronously; the title appearing means the form is filled before it
        // is changed.
        assertTrue(Pump.until(() -> "一分钟学会贴膜".equals(title.getText().toString())));

        screen.findViewById(R.id.tv_cover).performClick();
        // The cover click starts the picker for a result, and the request code must be 188 for the
        // result below to be delivered to it.
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(188, gallery.requestCode);
        LocalMedia picked = new LocalMedia();
        // The picked item is marked compressed and its compress path points at the generated PNG.
        picked.setCompressed(true);
        picked.setCompressPath(bluePicture().getAbsolutePath());
        // receiveResult hands the PictureSelector-format list back to the screen as RESULT_OK for
        // the captured request.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        // The test expects the upload to land as a .jpg from the PNG input, and the loading dialog
        // to be closed, before it edits further.
        assertTrue(Pump.until(() -> SendVideoActivityTest.uploaded(".jpg") != null && !screen.loadingDialog.isShowing()));

        title.setText("一分钟学会贴隐形车衣");
        // The draft button saves with is_draft "1" while keeping the original video path and
        // replacing the first titleimg entry with the uploaded file.
        screen.findViewById(R.id.bt_draft).performClick();
        assertTrue(Pump.until(screen::isFinishing));
        JsonObject article = store().find("articles", "article_uuid", "a105");
        assertEquals("一分钟学会贴隐形车衣", article.get("title").getAsString());
        assertEquals("1", article.get("is_draft").getAsString());
        assertTrue(article.get("video").getAsString().endsWith("/video/v2.mp4"));
        String cover = article.getAsJsonArray("titleimg").get(0).getAsString();
        // The cover URL is passed as the message so a failure shows the actual value.
        assertTrue(cover, cover.contains("/files/up") && cover.endsWith(".jpg"));
        assertEquals(articles, store().list("articles").size());
    }

    /** Publishing the edit goes through the class screen, which starts at the video's class, and updates the same article. */
    @Test
    public void publishedEditUpdatesTheSameArticle() {
        signIn("13800000002");
        int articles = store().list("articles").size();
        EditVideoActivity screen = edit("a105");
        EditText title = screen.findViewById(R.id.et_title);
        assertTrue(Pump.until(() -> title.getText().length() > 0));
        // Publishing first starts the class screen, carrying the same article_uuid.
        screen.findViewById(R.id.bt_publisher).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("a105", next.getStringExtra("article_uuid"));
        VideoSelectClassActivity classes = show(VideoSelectClassActivity.class, next);
        TextView className = classes.findViewById(R.id.tv_class_name);
        // The class screen starts on the video's current subclass name before any choice is made.
        assertTrue(Pump.until(() -> "视频子分类".equals(className.getText().toString())));

        // A first-level pick refills the second list, which must show three items before "保养" can
        // be clicked.
        SendVideoActivityTest.clickItemNamed((RecyclerView) classes.findViewById(R.id.rv_one), "用车");
        RecyclerView two = classes.findViewById(R.id.rv_two);
        Pump.until(() -> two.getChildCount() == 3);
        SendVideoActivityTest.clickItemNamed(two, "保养");
        // Confirming finishes both the class screen and the editor, stores classifyid "3,31" and
        // clears is_draft to "0".
        classes.findViewById(R.id.tv_right_text).performClick();
        assertTrue(Pump.until(classes::isFinishing));
        assertTrue(screen.isFinishing());
        JsonObject article = store().find("articles", "article_uuid", "a105");
        assertEquals("3,31", article.get("classifyid").getAsString());
        assertEquals("0", article.get("is_draft").getAsString());
        assertEquals(articles, store().list("articles").size());
    }

    /** Someone else's video is not handed out for editing. */
    @Test
    public void someoneElsesVideoIsNotLoaded() {
        // Signed in as another user, the same article is refused.
        signIn("13800000001");
        EditVideoActivity screen = edit("a105");
        // The toast arrives asynchronously, so the test waits for any toast first and then checks
        // its text. The title stays empty because nothing loads.
        assertTrue(Pump.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("无权编辑", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_title)).getText().toString());
    }

    /**
     * Writes a 64×64 solid blue PNG to cover.png in the cache dir, overwriting it on each call.
     * try-with-resources closes the stream even if compress fails.
     */
    private static File bluePicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
