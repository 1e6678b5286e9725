/*
 * Likes, collects and comments on article "a103" through ArticleDetailsActivityTest's helpers. It
 * then opens CommentCollectionZanActivity three times, with selectPostion 0, 1 and 2, and waits
 * for the matching fragment's list to show exactly that article. items searches the activity's
 * fragments for an instance of the requested class that already has a view, and returns its
 * adapter's data. It returns null while no such fragment has a view. listed builds on items so
 * that Pump.until can keep polling until the list holds the single expected entry.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.SixItemBean;
import com.jz.bincar.fragment.MeCollectFragment;
import com.jz.bincar.fragment.MeCommentFragment;
import com.jz.bincar.fragment.MeZanFragment;

import org.junit.Test;

import java.util.List;

/** My collections / comments / likes show what the user just did on an article. */
public class CommentCollectionZanActivityTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static List<SixItemBean.DataBean> items(CommentCollectionZanActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A fragment without a view has no RecyclerView yet, so it is skipped instead of being
            // dereferenced.
            if (tab.isInstance(f) && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_comment_collect_zan);
                return ((BaseQuickAdapter<SixItemBean.DataBean, ?>) rv.getAdapter()).getData();
            }
        }
        // Null means the tab isn't ready yet; listed treats it as "not yet", not as an empty list.
        return null;
    }

    private static boolean listed(CommentCollectionZanActivity a, Class<? extends Fragment> tab) {
        List<SixItemBean.DataBean> items = items(a, tab);
        // Exactly one item is required, so duplicates or extra entries also fail the check.
        return items != null && items.size() == 1 && "a103".equals(items.get(0).getArticle_uuid());
    }

    @Test
    public void myListsReflectWhatIDid() {
        signIn("13800000004");
        ArticleDetailsActivity article = ArticleDetailsActivityTest.openArticle("a103");
        article.findViewById(R.id.iv_zan_details).performClick();
        article.findViewById(R.id.iv_collection).performClick();
        article.findViewById(R.id.ll_input_text).performClick();
        Dialog input = ArticleDetailsActivityTest.inputDialog(article);
        ((EditText) input.findViewById(R.id.et_info_input_text)).setText("学到了");
        input.findViewById(R.id.tv_info_comment_send).performClick();
        // Waits for the comment to appear on the article before the lists open, so the comments
        // tab has something to load.
        assertTrue(Pump.until(() -> ArticleDetailsActivityTest.comments(article).size() == 1));

        CommentCollectionZanActivity collect = open(CommentCollectionZanActivity.class, new Intent().putExtra("selectPostion", 0));
        assertTrue(Pump.until(() -> listed(collect, MeCollectFragment.class)));

        CommentCollectionZanActivity comment = open(CommentCollectionZanActivity.class, new Intent().putExtra("selectPostion", 1));
        assertTrue(Pump.until(() -> listed(comment, MeCommentFragment.class)));
        assertEquals("学到了", items(comment, MeCommentFragment.class).get(0).getComment_content());

        CommentCollectionZanActivity zan = open(CommentCollectionZanActivity.class, new Intent().putExtra("selectPostion", 2));
        assertTrue(Pump.until(() -> listed(zan, MeZanFragment.class)));
    }
}
