/*
 * A Robolectric test follows the path from the promotion history's add button to the article
 * picker and on to the request screen for a chosen article. It then posts a PromoteEvent on the
 * default EventBus, as the request screen would after paying, and checks that the same row no
 * longer starts anything. items and stateButton read the picker's adapter data and bound rows.
 */
package com.jz.bincar.promote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.promote.event.PromoteEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.List;

public class PromoteSelectActivityTest extends AppTest {

    /** Promotion history -> "add" -> picking one of my articles opens the package screen for it; once promoted it can't be picked again. */
    @Test
    public void pickArticleToPromote() {
        signIn("13800000001");
        PromoteActivity history = open(PromoteActivity.class);
        history.findViewById(R.id.btn_add_promote).performClick();
        Intent pick = shadowOf(history).getNextStartedActivity();
        assertEquals(PromoteSelectActivity.class.getName(), pick.getComponent().getClassName());

        PromoteSelectActivity act = open(PromoteSelectActivity.class, pick);
        RecyclerView list = act.findViewById(R.id.recycler_view);
        // The picker fills its list asynchronously, so the test waits for any data before
        // searching it.
        assertTrue(Pump.until(() -> !items(list).isEmpty()));
        // row stays -1 when the article is missing, which the assertion below catches. If the uuid
        // appeared twice, the last index would be kept.
        int row = -1;
        for (int i = 0; i < items(list).size(); i++) {
            if ("a101".equals(items(list).get(i).getArticle_uuid())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        TextView state = stateButton(list, row);
        assertTrue(state.isShown());
        assertEquals("推广", state.getText().toString());
        state.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(PromoteRequestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a101", next.getStringExtra("articleId"));

        // The event carries only the article id, which is what identifies the row to update.
        PromoteEvent done = new PromoteEvent();
        done.setArticleId("a101");
        EventBus.getDefault().post(done); // what PromoteRequestActivity posts after paying
        stateButton(list, row).performClick();
        // assertNull is only meaningful because the earlier getNextStartedActivity already removed
        // the first intent. Any intent left now would come from this second tap.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /**
     * The adapter is cast to its element type so that callers can read getArticle_uuid without
     * casting each item.
     */
    @SuppressWarnings("unchecked")
    private static List<MeArticleBean.DataBean.ArticleBean> items(RecyclerView list) {
        return ((BaseQuickAdapter<MeArticleBean.DataBean.ArticleBean, ?>) list.getAdapter()).getData();
    }

    private static TextView stateButton(RecyclerView list, int row) {
        // Holders exist only for laid-out rows, so the list scrolls first and then waits for the
        // holder to be bound.
        list.scrollToPosition(row);
        Pump.until(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_promote_state);
    }
}
