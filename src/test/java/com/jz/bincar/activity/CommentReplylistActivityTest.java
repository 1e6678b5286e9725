/*
 * Covers CommentReplylistActivity in three ways. It is opened from the first comment row of
 * article "a101", opened directly for comment id "c999", which the store lacks, and opened
 * directly for comment "c301" to like it. The first test checks the loaded reply, the row layout,
 * and posting a reply through the "custom" dialog fragment. It also checks the result set by
 * onBackPressed, which is fed back to the article with receiveResult so the article reloads its
 * comment count. replies reads the reply list's live adapter data, so conditions over it can be
 * polled.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.CommentListBean;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The reply list of a comment, opened from the article detail: replies listed, a reply added, result 1121 back. */
public class CommentReplylistActivityTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static List<CommentListBean.DataBean.ReplyBean> replies(CommentReplylistActivity r) {
        RecyclerView rv = r.findViewById(R.id.rv_replylist);
        return ((BaseQuickAdapter<CommentListBean.DataBean.ReplyBean, ?>) rv.getAdapter()).getData();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void replyIsAddedAndTheArticleReloads() {
        signIn("13800000004");
        ArticleDetailsActivity a = ArticleDetailsActivityTest.openArticle("a101");
        // Tapping row 0's reply count should start the reply list. The Intent is captured rather
        // than launched, and is reused both to open the activity and to deliver its result later.
        ArticleDetailsActivityTest.row(a, 0, R.id.tv_comment_num).performClick();
        Intent start = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentReplylistActivity.class.getName(), start.getComponent().getClassName());

        CommentReplylistActivity r = open(CommentReplylistActivity.class, start);
        assertTrue(Pump.until(() -> replies(r).size() == 1));
        assertEquals("是的，前脸改动很大", replies(r).get(0).getComment_content());
        assertEquals("外观比老款好看多了", ((TextView) r.findViewById(R.id.tv_content_head)).getText().toString());
        // Runs pending main-looper work so the RecyclerView has laid out its rows before any
        // widths are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) r.findViewById(R.id.rv_replylist)).findViewHolderForAdapterPosition(1).itemView;
        View likes = row.findViewById(R.id.ll_zan_item_reply_list);
        TextView text = row.findViewById(R.id.tv_comment_content);
        // The like block's right edge equals its parent's width, so it ends flush with the row.
        assertEquals(((View) likes.getParent()).getWidth(), likes.getRight()); // like count at the row's right end
        assertEquals("是的，前脸改动很大 //@新手小李: 外观比老款好看多了", text.getText().toString());
        // Two lines, with the right edge inside the parent, mean the long text wraps instead of
        // running past the row.
        assertTrue(text.getLineCount() == 2 && text.getRight() <= ((View) text.getParent()).getWidth()); // wraps inside the row

        r.findViewById(R.id.ll_input_text_reply).performClick();
        // The dialog fragment is added asynchronously, so this wait must come before the lookup by
        // tag.
        Pump.until(() -> r.getSupportFragmentManager().findFragmentByTag("custom") != null);
        Dialog input = ((DialogFragment) r.getSupportFragmentManager().findFragmentByTag("custom")).getDialog();
        ((EditText) input.findViewById(R.id.et_info_input_text)).setText("同感");
        input.findViewById(R.id.tv_info_comment_send).performClick();
        assertTrue(Pump.until(() -> replies(r).size() == 2));
        // The new reply sits at index 0. Its store record's root_uuid ties it to comment "c301".
        assertEquals("同感", replies(r).get(0).getComment_content());
        assertEquals("c301", store().find("comments", "content", "同感").get("root_uuid").getAsString());

        r.onBackPressed();
        ShadowActivity sr = shadowOf(r);
        // Code 1121 and the isRefshResutl extra are what the article screen receives on the next
        // steps.
        assertEquals(1121, sr.getResultCode());
        assertTrue(sr.getResultIntent().getBooleanExtra("isRefshResutl", false));

        shadowOf(a).receiveResult(start, sr.getResultCode(), sr.getResultIntent());
        // Once the article has the result, its first comment's count reaches "2", one more than
        // the single reply seen earlier.
        assertTrue(Pump.until(() -> "2".equals(ArticleDetailsActivityTest.comments(a).get(0).getComment_num())));
    }

    /** A comment that can't be loaded: the bottom bar's reply and like taps do nothing. */
    @Test
    public void bottomBarWaitsForTheComment() {
        signIn("13800000004");
        Intent start = new Intent().putExtra("comment_uuid", "c999").putExtra("article_uuid", "a101");
        CommentReplylistActivity r = open(CommentReplylistActivity.class, start);
        // The toast for the missing comment shows that loading has ended before the bottom bar is
        // tapped.
        assertTrue(Pump.until(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast())));
        r.findViewById(R.id.ll_input_text_reply).performClick();
        r.findViewById(R.id.iv_zan_bottom).performClick();
        // Idling lets any dialog or request queued by the taps run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(r.getSupportFragmentManager().findFragmentByTag("custom"));
        // The like tap must not have created any like record for "c999".
        assertTrue(store().filter("comment_likes", "comment_uuid", "c999").isEmpty());
    }

    @Test
    public void likingTheCommentFromTheReplyList() {
        signIn("13800000004");
        Intent start = new Intent().putExtra("comment_uuid", "c301").putExtra("article_uuid", "a101");
        CommentReplylistActivity r = open(CommentReplylistActivity.class, start);
        TextView likes = r.findViewById(R.id.tv_like_num_head);
        // Comment "c301" starts with one like, and the tap should raise it to two both on screen
        // and in "comment_likes".
        assertTrue(Pump.until(() -> "1人赞过".contentEquals(likes.getText())));
        r.findViewById(R.id.iv_zan_bottom).performClick();
        assertTrue(Pump.until(() -> "2人赞过".contentEquals(likes.getText())));
        assertEquals(2, store().filter("comment_likes", "comment_uuid", "c301").size());
    }
}
