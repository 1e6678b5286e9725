/*
 * Exercises EditTagsActivity as WriteArticleActivity's tags view starts it, with the result read
 * back from that view. The tag helper finds a tag by its text within a tag group. parcelled
 * round-trips the start intent through a Parcel, so the screen receives copied extras, as it would
 * from the system. One test starts with six tags to check the cap of six. The other picks a
 * recommended tag, writes a second one in WriteTagsDialog, confirms, and reads "保养,自驾游" back from
 * ArticleTagsView.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.TagBean;
import com.jz.bincar.view.ArticleTagsView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Tags of a new article: a recommended tag (articletags) and a written one (WriteTagsDialog) go back to the editor. */
public class EditTagsActivityTest extends AppTest {

    /** The tag text view with this name inside an EditTagsView. */
    private static TextView tag(ViewGroup tags, String name) {
        // Linear scan that returns the first child whose text view matches, or null if none does;
        // every child must hold a view with id text.
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView t = tags.getChildAt(i).findViewById(R.id.text);
            // contentEquals compares the CharSequence directly, so styled text needs no toString.
            if (name.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    /** The intent as the system delivers it: extras go through a Parcel (the tag list arrives as a copy). */
    private static Intent parcelled(Intent intent) {
        // Parcels come from a pool; the one taken here is recycled once the copy is read.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The position must go back to 0 before reading, because writing leaves it at the end of
        // the data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** With six tags chosen, a recommended tag is not taken as a seventh. */
    @Test
    public void sixTagsAtMost() {
        signIn("13800000002");
        WriteArticleActivity w = open(WriteArticleActivity.class, new Intent());
        w.findViewById(R.id.atv_tags).performClick();
        ArrayList<TagBean> six = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            six.add(TagBean.createTabBean("标签" + i));
        }
        // The six tags are added to the intent WriteArticleActivity started, then parcelled, so
        // the screen opens with a full list.
        EditTagsActivity e = open(EditTagsActivity.class, parcelled(shadowOf(w).getNextStartedActivity().putExtra("tags", six)));
        ViewGroup recommended = e.findViewById(R.id.etv_recommend_tags);
        // The recommended group fills asynchronously; five tags are expected from the store.
        assertTrue(Pump.until(() -> recommended.getChildCount() == 5));
        TextView count = e.findViewById(R.id.tv_tags_count);
        assertEquals("6/6", count.getText().toString());
        // At the cap, clicking a recommended tag leaves the count at "6/6", which means it was not
        // added.
        tag(recommended, "保养").performClick();
        assertEquals("6/6", count.getText().toString());
    }

    @Test
    public void tagsAreChosenAndWritten() {
        signIn("13800000002");
        WriteArticleActivity w = open(WriteArticleActivity.class, new Intent());
        ArticleTagsView atv = w.findViewById(R.id.atv_tags);
        atv.performClick();
        Intent start = shadowOf(w).getNextStartedActivity();
        assertEquals(EditTagsActivity.class.getName(), start.getComponent().getClassName());

        EditTagsActivity e = open(EditTagsActivity.class, parcelled(start));
        ViewGroup recommended = e.findViewById(R.id.etv_recommend_tags);
        assertTrue(Pump.until(() -> recommended.getChildCount() == 5));
        tag(recommended, "保养").performClick();
        TextView count = e.findViewById(R.id.tv_tags_count);
        assertEquals("1/6", count.getText().toString());

        ViewGroup selected = e.findViewById(R.id.etv_select_tags);
        ((TextView) selected.getChildAt(0).findViewById(R.id.text)).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        write.findViewById(R.id.tv_send).performClick();
        // Sending with an empty field toasts and adds nothing.
        assertEquals("标签不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) selected.getChildAt(0).findViewById(R.id.text)).performClick();
        ((EditText) write.findViewById(R.id.et_tag)).setText("自驾游");
        // After the second click the test keeps using the same dialog object; sending "自驾游" adds
        // it, so the count becomes "2/6".
        write.findViewById(R.id.tv_send).performClick();
        assertEquals("2/6", count.getText().toString());

        // The right title text returns the tags to ArticleTagsView joined by commas in selection
        // order and finishes the screen.
        e.findViewById(R.id.tv_right_text).performClick();
        assertEquals("保养,自驾游", atv.getTags());
        assertTrue(e.isFinishing());
    }
}
