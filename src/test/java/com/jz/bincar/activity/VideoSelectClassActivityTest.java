/*
 * Covers VideoSelectClassActivity, the class picker of video publishing. openLoaded signs in,
 * shows the screen with the send screen's extras and waits until the first-level grid has loaded;
 * clickItemNamed picks grid items by their text. The first test checks the layout and that
 * publishing with only a first-level class is refused. The second adds a class at each level
 * through the name dialog, which typeClass fills and confirms. It then checks that the
 * confirmation dialog holds the article back, and that the store records both names with the
 * article in status 0.
 */
package com.jz.bincar.activity;

import static com.jz.bincar.activity.SendVideoActivityTest.clickItemNamed;
import static com.jz.bincar.activity.SendVideoActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class screen of video publishing: a sub-class is required, new classes go out by name after a confirmation. */
public class VideoSelectClassActivityTest extends AppTest {

    @After
    public void closeScreens() {
        // JUnit runs this after failed tests too, so screens opened through show are closed even
        // when an assertion stops a test early.
        SendVideoActivityTest.closeAll();
    }

    /** The extras SendVideoActivity passes for an uploaded 12 s video. */
    private static Intent fromSendScreen(String title) {
        // These are the extras the send screen passes for a 12-second 720*1280 video. Only the
        // title varies, so each test can find its article by title.
        return new Intent().putExtra("title", title).putExtra("content", "").putExtra("videoUrl", "http://v/1.mp4")
                .putExtra("round", "12").putExtra("coverURL", "").putExtra("is_draft", "0").putExtra("imgAll", "")
                .putExtra("video_size", "720*1280");
    }

    private VideoSelectClassActivity openLoaded(String title) {
        signIn("13800000001");
        VideoSelectClassActivity screen = show(VideoSelectClassActivity.class, fromSendScreen(title));
        RecyclerView one = screen.findViewById(R.id.rv_one);
        // More than one child in the first-level grid means the class list has arrived from the
        // server.
        assertTrue(Pump.until(() -> one.getChildCount() > 1));
        return screen;
    }

    /** The class and sub-class grids each span the screen, one above the other; publishing needs a sub-class. */
    @Test
    public void publishingNeedsASubClass() {
        VideoSelectClassActivity screen = openLoaded("没有子分类的视频");
        View one = screen.findViewById(R.id.rv_one);
        View two = screen.findViewById(R.id.rv_two);
        int width = screen.getWindow().getDecorView().getWidth();
        // Each grid spans the full decor width, and the sub-class grid starts at or below the
        // class grid's bottom edge.
        assertTrue(one.getWidth() == width && two.getWidth() == width && two.getTop() >= one.getBottom());
        // The name dialog's confirm button is not part of the screen's own layout.
        assertNull(screen.findViewById(R.id.bt_ok_class));
        clickItemNamed((RecyclerView) screen.findViewById(R.id.rv_one), "改装");
        screen.findViewById(R.id.tv_right_text).performClick();
        assertEquals("请选择二级分类", ShadowToast.getTextOfLatestToast());
        // The refusal stores no article and keeps the screen open.
        assertNull(store().find("articles", "title", "没有子分类的视频"));
        assertFalse(screen.isFinishing());
    }

    /** A typed-in class and sub-class: confirmed first, then sent by name; the article waits for their review. */
    @Test
    public void newClassesAreConfirmedAndSentForReview() {
        VideoSelectClassActivity screen = openLoaded("自建分类的视频");
        RecyclerView one = screen.findViewById(R.id.rv_one);
        RecyclerView two = screen.findViewById(R.id.rv_two);
        clickItemNamed(one, "+新增");
        typeClass("露营");
        // These waits are not asserted. The sub-class grid goes from 1 child after the new class
        // to 2 after the new sub-class, which is then selected.
        Pump.until(() -> two.getChildCount() == 1);
        clickItemNamed(two, "+新增");
        typeClass("装备");
        Pump.until(() -> two.getChildCount() == 2);
        clickItemNamed(two, "装备");
        screen.findViewById(R.id.tv_right_text).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Showing the confirmation stores nothing; only its OK button sends the article.
        assertNull(store().find("articles", "title", "自建分类的视频"));
        confirm.findViewById(R.id.tv_ok).performClick();
        assertTrue(Pump.until(screen::isFinishing));

        JsonObject article = store().find("articles", "title", "自建分类的视频");
        // Status "0" keeps the article waiting while its new classes are reviewed.
        assertEquals("0", article.get("status").getAsString());
        // The new classes are sent by name in a classify_requests record keyed by the article's
        // uuid, not as existing class ids.
        JsonObject request = store().find("classify_requests", "article_uuid", article.get("article_uuid").getAsString());
        assertEquals("露营", request.get("new_yiji").getAsString());
        assertEquals("装备", request.get("new_erji").getAsString());
    }

    /**
     * Fills the last shown dialog with the class name and confirms it. The dialog must close on
     * confirm, so a refused name fails here.
     */
    private static void typeClass(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_class_name)).setText(name);
        dialog.findViewById(R.id.bt_ok_class).performClick();
        assertFalse(dialog.isShowing());
    }
}
