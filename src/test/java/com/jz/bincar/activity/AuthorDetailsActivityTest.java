/*
 * Checks the author page, opened by authorid either through openAuthor or from the intent a tap on
 * an article header starts. titles reads the main list. tabTitles reads the list of the
 * AuthorArticleFragment whose "type" argument is the tab index plus one. findFollow looks for a
 * follow row in the store. A follow made here is checked both in the store and through the result
 * the page hands back to the article.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.fragment.AuthorArticleFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Author page: the author's articles, follow, block, private message. */
public class AuthorDetailsActivityTest extends AppTest {

    private static AuthorDetailsActivity openAuthor(String id) {
        AuthorDetailsActivity a = open(AuthorDetailsActivity.class, new Intent().putExtra("authorid", id));
        // Waits for the author name in the title. The Pump result is not asserted, so a timeout
        // surfaces in the test's own asserts.
        Pump.until(() -> ((TextView) a.findViewById(R.id.tv_title)).length() > 0);
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(AuthorDetailsActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_author);
        // Returns an empty list while the list or its adapter is missing, so size checks just keep
        // waiting.
        List<String> out = new ArrayList<>();
        if (rv != null && rv.getAdapter() != null) {
            for (MeArticleBean.DataBean.ArticleBean b : ((BaseQuickAdapter<MeArticleBean.DataBean.ArticleBean, ?>) rv.getAdapter()).getData()) {
                out.add(b.getTitle());
            }
        }
        return out;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void authorFromArticleListsTheirArticles() {
        ArticleDetailsActivity article = ArticleDetailsActivityTest.openArticle("a101");
        article.findViewById(R.id.rl_top_article).performClick();
        Intent start = shadowOf(article).getNextStartedActivity();
        // The header tap on a101 passes author id 1.
        assertEquals("1", start.getStringExtra("authorid"));
        AuthorDetailsActivity a = open(AuthorDetailsActivity.class, start);
        // Author 1 has three articles in the seed data.
        assertTrue(Pump.until(() -> titles(a).size() == 3));
        assertEquals("老司机阿强", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(titles(a).contains("冬季保养清单"));
        TextView name = ((RecyclerView) a.findViewById(R.id.rv_author)).getChildAt(0).findViewById(R.id.tv_name_six);
        assertEquals(0, name.getLayout().getEllipsisCount(0)); // the whole name in the one-column list
    }

    @Test
    public void videoTabListsOnlyVideos() {
        AuthorDetailsActivity a = openAuthor("4");
        ViewPager pager = a.findViewById(R.id.vp_author);
        // Index 2 is the third page, whose fragment has type "3".
        pager.setCurrentItem(2);
        // Only one of author 4's items is listed under that tab.
        assertTrue(Pump.until(() -> tabTitles(a, 2).size() == 1));
        assertEquals("雪地越野实测：四驱系统表现如何", tabTitles(a, 2).get(0));
    }

    @SuppressWarnings("unchecked")
    private static List<String> tabTitles(AuthorDetailsActivity a, int tab) {
        List<String> out = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only AuthorArticleFragments that have a view are read, so fragments whose view has
            // not been created yet are skipped.
            if (f instanceof AuthorArticleFragment && f.getView() != null
                    && String.valueOf(tab + 1).equals(f.getArguments().getString("type"))) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_author);
                for (MeArticleBean.DataBean.ArticleBean b : ((BaseQuickAdapter<MeArticleBean.DataBean.ArticleBean, ?>) rv.getAdapter()).getData()) {
                    out.add(b.getTitle());
                }
            }
        }
        return out;
    }

    @Test
    public void followIsStoredAndReportedBack() {
        signIn("13800000004");
        ArticleDetailsActivity article = ArticleDetailsActivityTest.openArticle("a103");
        article.findViewById(R.id.rl_top_article).performClick();
        Intent start = shadowOf(article).getNextStartedActivity();
        AuthorDetailsActivity a = open(AuthorDetailsActivity.class, start);
        TextView follow = a.findViewById(R.id.tv_is_follow);
        // The button shows the not-followed label once the author's details have loaded.
        assertTrue(Pump.until(() -> "关注".contentEquals(follow.getText())));
        follow.performClick();
        assertTrue(Pump.until(() -> "已关注".contentEquals(follow.getText())));
        // A follow row from user 4 to user 2, the author of a103, must now exist.
        assertNotNull(findFollow("4", "2"));
        a.findViewById(R.id.iv_back).performClick();
        // Back ends the page with result code 121 and isRefershResult set to true.
        assertEquals(121, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isRefershResult", false));

        // The article reloads and shows the author as followed.
        shadowOf(article).receiveResult(start, 121, shadowOf(a).getResultIntent());
        // Once that result is handed back, the article reloads and its own follow button shows the
        // followed label.
        TextView articleFollow = article.findViewById(R.id.tv_follow_article);
        assertTrue(Pump.until(() -> "已关注".contentEquals(articleFollow.getText())));
    }

    @Test
    public void blockGoesToTheBlacklist() {
        signIn("13800000004");
        AuthorDetailsActivity a = openAuthor("2");
        a.findViewById(R.id.iv_report).performClick();
        PopupWindow menu = shadowOf(a.getApplication()).getLatestPopupWindow();
        // Blocking from the menu is expected to store a row for user 4 whose black_userid is 2.
        menu.getContentView().findViewById(R.id.tv_black_pop).performClick();
        assertTrue(Pump.until(() -> store().find("blacklist", "userid", "4") != null));
        assertEquals("2", store().find("blacklist", "userid", "4").get("black_userid").getAsString());
    }

    @Test
    public void privateMessageNeedsAFollowFirst() {
        signIn("13800000004");
        AuthorDetailsActivity a = openAuthor("2");
        a.findViewById(R.id.iv_right_image).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // With no follow yet, the message button shows a confirmation dialog instead of opening
        // the chat.
        assertEquals("只能给关注的用户发私信", ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        // Confirming follows the author and then starts ChatActivity for user 2 once the follow
        // reply is in.
        ask.findViewById(R.id.tv_ok).performClick();
        assertTrue(Pump.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("other_userid"));
        assertNotNull(findFollow("4", "2"));

        // Now followed, the button opens the chat at once.
        a.findViewById(R.id.iv_right_image).performClick();
        // No dialog step this time, so the intent is read straight after the click.
        assertEquals(ChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Scans this user's follows for one whose follow_userid equals other, and returns null when
     * there is none. The tests only check whether it is present.
     */
    private static Object findFollow(String user, String other) {
        for (com.google.gson.JsonObject f : store().filter("follows", "userid", user)) {
            if (other.equals(f.get("follow_userid").getAsString())) {
                return f;
            }
        }
        return null;
    }
}
