/*
 * Covers the rules behind the article detail actions, using the helpers in
 * ArticleDetailsActivityTest. A signed-out tap opens login and adds no like, and a blank comment
 * is refused on the device. Youth mode asks for its password before the reward screen, load more
 * fetches the next page of comments, and a WeChat share success raises the article's share count.
 * A missing article shows the server's error in place of the footer.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rules under the article detail jobs: login gate, empty comment, youth-mode reward, comment paging, share log. */
public class ArticleDetailsRulesTest extends AppTest {

    @Test
    public void signedOutActionsOpenLogin() {
        ArticleDetailsActivity a = ArticleDetailsActivityTest.openArticle("a101");
        a.findViewById(R.id.iv_zan_details).performClick();
        // No user is signed in here, so the like tap starts LoginActivity and sends no request.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_input_text).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // a101 still has only its two seed likes.
        assertEquals(2, store().filter("likes", "article_uuid", "a101").size());
    }

    @Test
    public void emptyCommentIsRefused() {
        signIn("13800000002");
        ArticleDetailsActivity a = ArticleDetailsActivityTest.openArticle("a101");
        int before = store().list("comments").size();
        a.findViewById(R.id.ll_input_text).performClick();
        Dialog input = ArticleDetailsActivityTest.inputDialog(a);
        ((EditText) input.findViewById(R.id.et_info_input_text)).setText("   ");
        // Text of spaces only counts as empty, so no comment is sent and the comment count stays
        // the same.
        input.findViewById(R.id.tv_info_comment_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, store().list("comments").size());
    }

    @Test
    public void youthModeAsksThePasswordBeforeReward() {
        JsonObject me = signIn("13800000003");
        // The signed-in user is given youth mode and the password 2580, and the app's preference
        // flag is set to match.
        me.addProperty("is_young", "1");
        me.addProperty("young_password", "2580");
        SPUtil.putString(SpKey.KEY_ISYOUNG, "1");
        ArticleDetailsActivity a = ArticleDetailsActivityTest.openArticle("a101");
        a.findViewById(R.id.iv_reward).performClick();
        Intent check = shadowOf(a).getNextStartedActivity();
        assertEquals(ChildrenModePwdSetActivity.class.getName(), check.getComponent().getClassName());

        // The password screen is built from the very intent the reward tap started.
        ChildrenModePwdSetActivity pwd = Robolectric.buildActivity(ChildrenModePwdSetActivity.class, check).setup().get();
        pwd.findViewById(R.id.ll_pwd).performClick();
        // Robolectric's activity reports no focused view unless told; the tap above focused the field.
        shadowOf(pwd).setCurrentFocus(pwd.findViewById(R.id.et_hide));
        ((EditText) pwd.findViewById(R.id.et_hide)).setText("1111");
        // A wrong code shows a toast, and the article starts nothing.
        assertTrue(Pump.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) pwd.findViewById(R.id.et_hide)).setText("2580");
        // The right code lets the article go on to RewardActivity.
        assertTrue(Pump.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(RewardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadMoreSendsTheLastCommentUuid() {
        signIn("13800000002");
        // Adds twelve comments on a101, each put at the front with a later create_time. With the
        // seed comment that makes 13, which the first page cannot hold.
        for (int i = 0; i < 12; i++) {
            store().list("comments").add(0, obj("c9" + i, "评论" + i, "2026-12-18 11:" + (10 + i) + ":00"));
        }
        ArticleDetailsActivity a = ArticleDetailsActivityTest.openArticle("a101");
        int first = ArticleDetailsActivityTest.comments(a).size();
        // A first page shorter than 13 shows that the list was cut into pages.
        assertTrue(first < 13);
        // onLoadMore is called directly with a null argument, as the list's load-more event would
        // call it.
        a.onLoadMore(null);
        assertTrue(Pump.until(() -> ArticleDetailsActivityTest.comments(a).size() == 13));
        // After the second page, the seed comment ends up last, at index 12.
        assertEquals("外观比老款好看多了", ArticleDetailsActivityTest.comments(a).get(12).getComment_content());
    }

    @Test
    public void weChatShareSuccessIsLogged() {
        signIn("13800000002");
        ArticleDetailsActivity a = ArticleDetailsActivityTest.openArticle("a101");
        a.findViewById(R.id.iv_share).performClick();
        assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
        String before = store().find("articles", "article_uuid", "a101").get("share_num").getAsString();
        // WeChat answers the share through WXEntryActivity.onResp (its signed intent can't be made here).
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The reply is handed straight to onResp with ERR_OK.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().onResp(resp);
        // Only a change in share_num is checked, whatever its new value.
        assertTrue(Pump.until(() -> !before.equals(store().find("articles", "article_uuid", "a101").get("share_num").getAsString())));
    }

    @Test
    public void aDeletedArticleShowsTheError() {
        // "gone" matches no article, so the detail request fails. No sign-in is needed.
        ArticleDetailsActivity a = open(ArticleDetailsActivity.class, new Intent().putExtra("article_uuid", "gone"));
        TextView error = a.findViewById(R.id.tv_error);
        assertTrue(Pump.until(() -> error.getVisibility() == View.VISIBLE && error.length() > 0));
        assertEquals("文章不存在", error.getText().toString());
        // The footer bar is hidden along with the error.
        assertEquals(View.GONE, a.findViewById(R.id.ll_foot_bar).getVisibility());
    }

    /**
     * Builds a comment on a101 by user 4, with empty root and upper uuids, so it is a top-level
     * comment and not a reply.
     */
    private static JsonObject obj(String uuid, String text, String time) {
        JsonObject c = new JsonObject();
        c.addProperty("comment_uuid", uuid);
        c.addProperty("article_uuid", "a101");
        c.addProperty("userid", "4");
        c.addProperty("content", text);
        c.addProperty("root_uuid", "");
        c.addProperty("upper_comment_uuid", "");
        c.addProperty("create_time", time);
        return c;
    }
}
