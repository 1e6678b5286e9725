/*
 * Exercises the writing flow end to end against the test store. write opens the editor and types a
 * title and body; each test then presses a button and follows the started intent into the next
 * screen. Publishing goes through SelectClassActivity, where both a first-level and a second-level
 * class must be chosen before the store gets an article with is_draft 0. Saving a draft stores
 * is_draft 1; that draft is listed in the drafts tab of My works and reopens in the editor with
 * isEdit "1". Pump.until waits out the asynchronous loads and store writes before each check.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.fragment.MArticleDraftFragment;
import com.jz.bincar.view.ClassifyDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing an article: title + body -> Next -> pick a class -> articleadd stores it; drafts save, show in My works and load back. */
public class WriteArticleActivityTest extends AppTest {

    /**
     * An empty intent starts the editor on a new article; both fields are filled before the caller
     * presses any button, so the editor's checks see this text.
     */
    private static WriteArticleActivity write(String title, String body) {
        WriteArticleActivity w = open(WriteArticleActivity.class, new Intent());
        ((EditText) w.findViewById(R.id.et_title)).setText(title);
        ((EditText) w.findViewById(R.id.richEditor)).setText(body);
        return w;
    }

    /**
     * RecyclerView makes no view holders until it is measured and laid out, so a fixed 720 x 2000
     * box is used; findViewHolderForAdapterPosition gives null for a row that was not laid out,
     * and reading itemView from it then throws.
     */
    private static View item(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void articleIsPublishedThroughSelectClass() {
        signIn("13800000002");
        WriteArticleActivity w = write("冬季胎压怎么调才合适", "气温低了胎压会下降，记得补气。");
        // tv_right_text is the Next button here, and the done button on the class screen.
        w.findViewById(R.id.tv_right_text).performClick();
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(SelectClassActivity.class.getName(), next.getComponent().getClassName());

        // Starts SelectClassActivity from the very intent the editor built, so all of the editor's
        // extras reach it.
        SelectClassActivity s = open(SelectClassActivity.class, next);
        RecyclerView yiji = s.findViewById(R.id.rv_one);
        // Waits until the first-level list holds the five classes loaded from the store.
        assertTrue(Pump.until(() -> yiji.getAdapter().getItemCount() == 5));
        // Done with no second-level class picked is refused with a toast and stores nothing.
        s.findViewById(R.id.tv_right_text).performClick();
        assertEquals("请选择二级分类", ShadowToast.getTextOfLatestToast());

        // Picking first-level row 1 fills tv_class_name and the second-level list (rv_two) that is
        // tapped next.
        item(yiji, 1).performClick();
        assertEquals("用车子分类", ((TextView) s.findViewById(R.id.tv_class_name)).getText().toString());
        item(s.findViewById(R.id.rv_two), 0).performClick();
        s.findViewById(R.id.tv_right_text).performClick();
        assertTrue(Pump.until(() -> store().find("articles", "title", "冬季胎压怎么调才合适") != null));
        JsonObject a = store().find("articles", "title", "冬季胎压怎么调才合适");
        assertEquals("2", a.get("userid").getAsString());
        assertEquals("0", a.get("is_draft").getAsString());
        // The two chosen class ids are joined with a comma, first level then second: here 3 and
        // 31.
        assertEquals("3,31", a.get("classifyid").getAsString());
        // Content is stored as HTML; Html.fromHtml drops the markup, so only the visible text is
        // checked.
        assertTrue(Html.fromHtml(a.get("content").getAsString(), 0).toString().contains("记得补气"));
        // Both the class screen and the editor close once the article is stored.
        assertTrue(Pump.until(s::isFinishing));
        assertTrue(w.isFinishing());
    }

    @Test
    public void shortTitleIsRefused() {
        signIn("13800000002");
        // A two-character title is below the five-character minimum named in the toast.
        WriteArticleActivity w = write("胎压", "正文");
        w.findViewById(R.id.tv_right_text).performClick();
        assertEquals("标题最少5个字", ShadowToast.getTextOfLatestToast());
        // Null: the refusal started no screen.
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    @Test
    public void draftIsSavedAndLoadsBack() {
        signIn("13800000002");
        WriteArticleActivity w = write("改装排气前要知道的事", "先了解当地法规。");
        // tv_draft saves without going through the class screen.
        w.findViewById(R.id.tv_draft).performClick();
        assertTrue(Pump.until(() -> store().find("articles", "title", "改装排气前要知道的事") != null));
        JsonObject a = store().find("articles", "title", "改装排气前要知道的事");
        assertEquals("1", a.get("is_draft").getAsString());
        assertTrue(Pump.until(w::isFinishing));
        // currentTab 1 opens My works on its drafts tab.
        MyArticleActivity works = open(MyArticleActivity.class, new Intent().putExtra("currentTab", 1));
        RecyclerView drafts = MyArticleActivityTest.list(works, MArticleDraftFragment.class);
        assertTrue(Pump.until(() -> MyArticleActivityTest.uuids(drafts).contains(a.get("article_uuid").getAsString())));
        TextView intro = (TextView) MyArticleActivityTest.rowView(drafts, a.get("article_uuid").getAsString(), R.id.text_short_content);
        assertEquals("先了解当地法规。", intro.getText().toString());

        // isEdit "1" with the uuid reopens the editor on that draft; the fields fill
        // asynchronously, hence the wait on the title length.
        Intent edit = new Intent().putExtra("isEdit", "1").putExtra("article_uuid", a.get("article_uuid").getAsString());
        WriteArticleActivity again = open(WriteArticleActivity.class, edit);
        EditText title = again.findViewById(R.id.et_title);
        assertTrue(Pump.until(() -> title.length() > 0));
        assertEquals("改装排气前要知道的事", title.getText().toString());
        assertTrue(((EditText) again.findViewById(R.id.richEditor)).getText().toString().contains("先了解当地法规"));

        // the class row opens the class list and keeps what was typed since
        title.setText("改装排气前要知道的三件事");
        // rl_classify shows ClassifyDialog; the title typed just before it opens must still be
        // there afterwards.
        again.findViewById(R.id.rl_classify).performClick();
        assertTrue(Pump.until(() -> ShadowDialog.getLatestDialog() instanceof ClassifyDialog && ShadowDialog.getLatestDialog().isShowing()));
        RecyclerView classes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_classify);
        assertTrue(classes.getAdapter().getItemCount() > 0);
        assertEquals("改装排气前要知道的三件事", title.getText().toString());
    }
}
