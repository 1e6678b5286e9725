/*
 * Drives the article detail screen against the in-process backend. openArticle opens an article by
 * uuid and waits until its title and comment list are bound; each test then taps a control and
 * waits with Pump.until for the store or the screen to change. comments and row read the comment
 * adapter, and inputDialog finds the comment input fragment. ArticleDetailsRulesTest and
 * AuthorDetailsActivityTest reuse these helpers.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.ArticledetailBean;
import com.jz.bincar.manager.YoungModeManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Article detail: the detail fills the screen; like, collect, follow, comment, comment like, report, reward. */
public class ArticleDetailsActivityTest extends AppTest {

    static ArticleDetailsActivity openArticle(String uuid) {
        Intent intent = new Intent().putExtra("article_uuid", uuid);
        ArticleDetailsActivity a = open(ArticleDetailsActivity.class, intent);
        // Waits for both the adapter and a non-empty title, since either can be in place before
        // the other. The Pump result is not asserted here, so a timeout shows up in the caller's
        // asserts.
        Pump.until(() -> comments(a) != null && ((TextView) a.findViewById(R.id.tv_artice_title)).length() > 0);
        return a;
    }

    @SuppressWarnings("unchecked")
    static List<ArticledetailBean.DataBean.CommentBean> comments(ArticleDetailsActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_commentList);
        // Returns null while no adapter is attached, and openArticle keeps waiting on that.
        return rv.getAdapter() == null ? null
                : ((BaseQuickAdapter<ArticledetailBean.DataBean.CommentBean, ?>) rv.getAdapter()).getData();
    }

    /** The view of a comment row (the adapter has a header, so the row sits one below its index). */
    static View row(ArticleDetailsActivity a, int index, int id) {
        RecyclerView rv = a.findViewById(R.id.rv_commentList);
        // An exact 720x4000 measure and layout makes the RecyclerView bind its rows, since no
        // window lays it out here. Without it, findViewHolderForAdapterPosition returns no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        // index + 1 steps over the header, so comment 0 is at adapter position 1.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(index + 1);
        return h.itemView.findViewById(id);
    }

    @Test
    public void detailFillsTheScreen() {
        signIn("13800000004");
        ArticleDetailsActivity a = openArticle("a101");
        assertEquals("2027款紧凑型SUV到店实拍", ((TextView) a.findViewById(R.id.tv_artice_title)).getText().toString());
        assertEquals("老司机阿强", ((TextView) a.findViewById(R.id.tv_name_article)).getText().toString());
        assertEquals("#新车 #SUV ", ((TextView) a.findViewById(R.id.tv_tags_video)).getText().toString());
        // The seed data holds exactly one comment on a101.
        assertEquals(1, comments(a).size());
        assertEquals("外观比老款好看多了", comments(a).get(0).getComment_content());
        assertEquals("关注", ((TextView) a.findViewById(R.id.tv_follow_article)).getText().toString());
    }

    @Test
    public void likeIsCountedByTheServer() {
        JsonObject me = signIn("13800000004");
        ArticleDetailsActivity a = openArticle("a101");
        // User 4 has no like before the tap, so the row found afterwards was made by this click.
        assertNull(store().find("likes", "userid", "4"));
        a.findViewById(R.id.iv_zan_details).performClick();
        assertTrue(Pump.until(() -> store().find("likes", "userid", "4") != null));
        assertEquals("a101", store().find("likes", "userid", "4").get("article_uuid").getAsString());
        ImageView icon = a.findViewById(R.id.iv_zan_details);
        // The icon swap is checked through the resource the drawable was created from, not through
        // its pixels.
        assertEquals(R.mipmap.artice_zan_ture, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void collectAndFollow() {
        JsonObject me = signIn("13800000004");
        ArticleDetailsActivity a = openArticle("a101");
        a.findViewById(R.id.iv_collection).performClick();
        assertTrue(Pump.until(() -> store().find("collections", "article_uuid", "a101") != null));

        TextView follow = a.findViewById(R.id.tv_follow_article);
        follow.performClick();
        // The button text changes only after the follow reply, so the store is read after this
        // wait.
        assertTrue(Pump.until(() -> "已关注".contentEquals(follow.getText())));
        boolean found = false;
        // found becomes true once any follow by this user targets user 1, the author of a101.
        for (JsonObject f : store().filter("follows", "userid", me.get("userid").getAsString())) {
            found |= "1".equals(f.get("follow_userid").getAsString());
        }
        assertTrue(found);
    }

    @Test
    public void commentIsPostedAndListed() {
        signIn("13800000002");
        ArticleDetailsActivity a = openArticle("a101");
        a.findViewById(R.id.ll_input_text).performClick();
        Dialog input = inputDialog(a);
        ((EditText) input.findViewById(R.id.et_info_input_text)).setText("配置很有诚意");
        input.findViewById(R.id.tv_info_comment_send).performClick();
        // The count goes from the seed's one comment to two, and the new comment is listed first.
        assertTrue(Pump.until(() -> comments(a).size() == 2));
        assertEquals("配置很有诚意", comments(a).get(0).getComment_content());
        assertNotNull(store().find("comments", "content", "配置很有诚意"));
    }

    @Test
    public void commentLikeIsCounted() {
        signIn("13800000002");
        ArticleDetailsActivity a = openArticle("a101");
        row(a, 0, R.id.ll_zan).performClick();
        // The seed already holds one like on c301, so two stored likes means this tap added one.
        assertTrue(Pump.until(() -> store().filter("comment_likes", "comment_uuid", "c301").size() == 2));
        assertTrue(Pump.until(() -> "2".equals(comments(a).get(0).getLike_num())));
        assertEquals("1", comments(a).get(0).getIs_like());

        // The first reply under the comment has its own like.
        row(a, 0, R.id.ll_like_reply).performClick();
        // c302 is the first reply under c301, and its count must read 1 once its like is handled.
        assertTrue(Pump.until(() -> store().find("comment_likes", "comment_uuid", "c302") != null));
        assertTrue(Pump.until(() -> "1".equals(comments(a).get(0).getList().get(0).getLike_num())));
    }

    @Test
    public void reportGoesToTheServer() {
        signIn("13800000002");
        ArticleDetailsActivity a = openArticle("a101");
        a.findViewById(R.id.iv_more).performClick();
        PopupWindow menu = shadowOf(a.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_report_pop).performClick();
        PopupWindow report = shadowOf(a.getApplication()).getLatestPopupWindow();
        RecyclerView reasons = report.getContentView().findViewById(R.id.rv_report);
        // The report reasons come from a request, so the list is awaited before OK is tapped.
        assertTrue(Pump.until(() -> reasons.getAdapter().getItemCount() > 0));
        View ok = report.getContentView().findViewById(R.id.tv_ok);
        ok.performClick();
        // OK with no reason picked only shows a toast.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        // The popup's list is laid out by hand, as in row, so that position 1 has a holder.
        // Picking it is expected to store report type 2.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 720, 2000);
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        ok.performClick();
        assertTrue(Pump.until(() -> !store().list("reports").isEmpty()));
        JsonObject r = store().list("reports").get(0);
        assertEquals("a101", r.get("article_uuid").getAsString());
        assertEquals("2", r.get("type").getAsString());
        // The popup closes only after the report reply arrives.
        assertTrue(Pump.until(() -> !report.isShowing()));
    }

    @Test
    public void rewardOpensRewardScreen() {
        signIn("13800000004");
        ArticleDetailsActivity a = openArticle("a101");
        a.findViewById(R.id.iv_reward).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), next.getComponent().getClassName());
        // The reward screen receives the article uuid and author id 1 as string extras.
        assertEquals("a101", next.getStringExtra("article_uuid"));
        assertEquals("1", next.getStringExtra("authorid"));
    }

    static Dialog inputDialog(ArticleDetailsActivity a) {
        // The input dialog is a DialogFragment added under the tag "custom". Its commit runs on
        // the main looper, so the fragment is awaited before getDialog is called.
        Pump.until(() -> a.getSupportFragmentManager().findFragmentByTag("custom") != null);
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("custom");
        return ((DialogFragment) f).getDialog();
    }
}
