/*
 * Exercises MyArticleActivity's published and draft tabs and the more-menu popup on each row,
 * against articles held in store(). list finds a tab's RecyclerView, uuids reads the article uuids
 * from its adapter, and rowView lays the list out so a row's view holder exists before one of its
 * child views is picked by uuid. Each action goes through a popup button and is checked twice:
 * first the change in the store, then the list catching up. The currentTab extra opens the draft
 * tab, and editing hands off to WriteArticleActivity through the intent the activity started.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.fragment.MArticleDraftFragment;
import com.jz.bincar.fragment.MArticleSuccessFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** My works: the tabs list the user's published articles and drafts; the more-menu deletes, edits or publishes them. */
public class MyArticleActivityTest extends AppTest {

    /**
     * Finds the list in the first fragment of the given tab class that has a view. Returns null
     * until that fragment has created its view.
     */
    static RecyclerView list(MyArticleActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_atricele);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<String> uuids(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Guards against both a missing list and a list that has no adapter yet, returning an
        // empty list in either case.
        if (rv != null && rv.getAdapter() != null) {
            for (MeArticleBean.DataBean.ArticleBean b : ((BaseQuickAdapter<MeArticleBean.DataBean.ArticleBean, ?>) rv.getAdapter()).getData()) {
                out.add(b.getArticle_uuid());
            }
        }
        return out;
    }

    /**
     * The 6000-pixel-tall layout gives every row a view holder. Rows are found by uuid, and the
     * header count shifts the data index to an adapter position. If the uuid is absent, indexOf
     * gives -1, so with no header the lookup is at position -1, returns no holder, and the call
     * throws.
     */
    static View rowView(RecyclerView rv, String uuid, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        int pos = uuids(rv).indexOf(uuid) + adapter.getHeaderLayoutCount();
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    @Test
    public void publishedArticleIsDeleted() {
        signIn("13800000001");
        MyArticleActivity a = open(MyArticleActivity.class, new Intent());
        RecyclerView rv = list(a, MArticleSuccessFragment.class);
        // In the store, user 1 has three published articles, one of them a104.
        assertTrue(Pump.until(() -> uuids(rv).size() == 3));
        assertTrue(uuids(rv).contains("a104"));

        rowView(rv, "a104", R.id.iv_head_more).performClick();
        // The popup is taken as the application's latest PopupWindow, so it is read straight after
        // the more tap.
        PopupWindow more = shadowOf(a.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.tv_del_no_pass).performClick();
        // Deleting removes the article from the store entirely, so find returns null.
        assertTrue(Pump.until(() -> store().find("articles", "article_uuid", "a104") == null));
        assertTrue(Pump.until(() -> uuids(rv).size() == 2 && !uuids(rv).contains("a104")));
    }

    @Test
    public void draftIsListedAndPublished() {
        signIn("13800000001");
        // Marking a107 as a draft in the store before the screen opens makes it the single row on
        // the draft tab.
        store().find("articles", "article_uuid", "a107").addProperty("is_draft", "1");
        MyArticleActivity a = open(MyArticleActivity.class, new Intent().putExtra("currentTab", 1));
        RecyclerView drafts = list(a, MArticleDraftFragment.class);
        assertTrue(Pump.until(() -> uuids(drafts).size() == 1));
        assertEquals("a107", uuids(drafts).get(0));

        rowView(drafts, "a107", R.id.iv_head_more).performClick();
        PopupWindow more = shadowOf(a.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.tv_publish_no_pass).performClick();
        // Publishing sets is_draft to "0" in the store, after which the draft list must become
        // empty.
        assertTrue(Pump.until(() -> "0".equals(store().find("articles", "article_uuid", "a107").get("is_draft").getAsString())));
        assertTrue(Pump.until(() -> uuids(drafts).isEmpty()));
    }

    @Test
    public void articleWithImagesIsEditedAndSaved() {
        // User 2 owns a103. The edit action starts WriteArticleActivity, which is opened from that
        // started intent so it receives whatever extras the list passed.
        signIn("13800000002");
        MyArticleActivity a = open(MyArticleActivity.class, new Intent());
        RecyclerView rv = list(a, MArticleSuccessFragment.class);
        assertTrue(Pump.until(() -> uuids(rv).contains("a103")));
        rowView(rv, "a103", R.id.iv_head_more).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit_no_pass).performClick();
        WriteArticleActivity w = open(WriteArticleActivity.class, shadowOf(a).getNextStartedActivity());
        EditText title = w.findViewById(R.id.et_title);
        // The title arrives asynchronously, so the test waits for it to be filled before replacing
        // it.
        assertTrue(Pump.until(() -> title.length() > 0));
        title.setText("轮毂升级的三点建议（更新）");
        // Saving through tv_draft must finish the writer and store the new title under the same
        // uuid, a103.
        w.findViewById(R.id.tv_draft).performClick();
        assertTrue(Pump.until(w::isFinishing));
        assertEquals("轮毂升级的三点建议（更新）", store().find("articles", "article_uuid", "a103").get("title").getAsString());
    }
}
