/*
 * Reaches DDDVideoPageActivity the way a user does. openFromFeed opens MainActivity, waits for the
 * feed, finds article "a102" in its adapter data, taps that row and launches the Intent it
 * started. currentPage waits until the pager adapter has built the page for the current item and
 * returns its view group, which the like, follow and comment tests tap. The paging tests add
 * twelve copies of article "a105", with ids "v0" to "v11", to the store. They then check how
 * onLoadMore and onRefresh grow the page count and which video lands at position 10. comments
 * reads the comment list's live adapter data.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.adapter.DDDMyPagerAdapter;
import com.jz.bincar.bean.ArticledetailBean;
import com.jz.bincar.bean.DDDCarFriendBean.DataBean.ArticleBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/** The swipe video pager reached from a video in the home feed: like, follow, comments and paging. */
public class DDDVideoPageActivityTest extends AppTest {

    /** Liking the video on screen is counted by the server and the page shows the new count. */
    @Test
    public void likeTheVideo() {
        signIn("13800000002");
        DDDVideoPageActivity pager = openFromFeed();
        View page = currentPage(pager);
        page.findViewById(R.id.likeButton).performClick();
        // The on-screen count is checked right after the tap, without waiting. The store is then
        // polled for the second like.
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_zan)).getText().toString());
        assertTrue(Pump.until(() -> store().filter("likes", "article_uuid", "a102").size() == 2));
    }

    /** The follow button follows the video's author. */
    @Test
    public void followTheAuthor() {
        signIn("13800000002");
        DDDVideoPageActivity pager = openFromFeed();
        currentPage(pager).findViewById(R.id.lb_follow).performClick();
        // The follow shows up as a store record from user 2 whose follow_userid is "4".
        assertTrue(Pump.until(() -> store().filter("follows", "userid", "2").stream()
                .anyMatch(f -> "4".equals(f.get("follow_userid").getAsString()))));
    }

    /** The comment button opens the video's comments; a new comment is kept and the list shows it. */
    @Test
    public void commentsOpenAndANewCommentIsAdded() {
        signIn("13800000002");
        DDDVideoPageActivity pager = openFromFeed();
        currentPage(pager).findViewById(R.id.tv_comment).performClick();
        assertTrue(Pump.until(() -> comments(pager).size() == 1));
        // The cast is needed because comments returns the list as plain Object.
        assertEquals("c303", ((ArticledetailBean.DataBean.CommentBean) comments(pager).get(0)).getComment_uuid());
        assertEquals("全部评论(1)", ((TextView) pager.findViewById(R.id.tv_comment_all_num)).getText().toString());

        // The bottom send bar is opened first; the text is then typed into et_context and sent.
        pager.findViewById(R.id.ll_bottom_send).performClick();
        ((EditText) pager.findViewById(R.id.et_context)).setText("这段脱困真精彩");
        pager.findViewById(R.id.tv_send_content).performClick();
        assertTrue(Pump.until(() -> comments(pager).size() == 2));
        assertTrue(store().filter("comments", "article_uuid", "a102").stream()
                .anyMatch(c -> "这段脱困真精彩".equals(c.get("content").getAsString()) && "2".equals(c.get("userid").getAsString())));
        // The header count follows the new size of the list.
        assertEquals("全部评论(2)", ((TextView) pager.findViewById(R.id.tv_comment_all_num)).getText().toString());
    }

    /** An empty comment is refused, and a signed-out user is sent to log in; neither reaches the server. */
    @Test
    public void emptyOrSignedOutCommentIsNotSent() {
        signIn("13800000002");
        DDDVideoPageActivity pager = openFromFeed();
        currentPage(pager).findViewById(R.id.tv_comment).performClick();
        pager.findViewById(R.id.tv_send_content).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // Removing the stored user id makes the next send behave as signed out.
        com.jz.bincar.utils.SPUtil.remove(com.jz.bincar.constant.SpKey.KEY_USERID);
        ((EditText) pager.findViewById(R.id.et_context)).setText("没登录也想评论");
        pager.findViewById(R.id.tv_send_content).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        // The store's comment count stays at 4, so neither send added a record.
        assertEquals(4, store().list("comments").size());
        // The typed text stays in the field after the redirect to login.
        assertEquals("没登录也想评论", ((EditText) pager.findViewById(R.id.et_context)).getText().toString());
    }

    /** At the last video, loading more asks for the videos after it and moves on to the first new one. */
    @Test
    public void loadMoreContinuesAfterTheLastVideo() {
        // Twelve extra copies give more videos than the first load of 10 shows, so there is
        // something left to load.
        for (int i = 0; i < 12; i++) {
            JsonObject extra = store().find("articles", "article_uuid", "a105").deepCopy();
            extra.addProperty("article_uuid", "v" + i);
            store().list("articles").add(extra);
        }
        DDDVideoPageActivity pager = openFromFeed();
        VerticalViewPager pages = pager.findViewById(R.id.vertical_view_pager);
        PagerAdapter adapter = pages.getAdapter();
        // The first load yields 10 pages.
        assertEquals(10, adapter.getCount());
        pages.setCurrentItem(9);
        shadowOf(Looper.getMainLooper()).idle();

        // onLoadMore is called directly with the layout instead of simulating a pull-up gesture.
        pager.onLoadMore((SmartRefreshLayout) pager.findViewById(R.id.smart_refresh_layout));
        assertTrue(Pump.until(() -> adapter.getCount() > 10));
        assertEquals(19, adapter.getCount());
        // The pager moves from page 9 to page 10, the first page added by the load.
        assertEquals(10, pages.getCurrentItem());
        DDDMyPagerAdapter videos = (DDDMyPagerAdapter) adapter;
        assertTrue(Pump.until(() -> videos.findPlayerInfo(10) != null));
        // The first appended page holds "v3", which follows the videos already on the first 10
        // pages.
        assertEquals("v3", videos.findPlayerInfo(10).article_uuid);
    }

    /** After a pull to refresh, the videos loaded next can still be liked (the screen and the pager share one list). */
    @Test
    public void refreshThenLoadMoreKeepsThePagesUsable() {
        signIn("13800000002");
        for (int i = 0; i < 12; i++) {
            JsonObject extra = store().find("articles", "article_uuid", "a105").deepCopy();
            extra.addProperty("article_uuid", "v" + i);
            store().list("articles").add(extra);
        }
        DDDVideoPageActivity pager = openFromFeed();
        VerticalViewPager pages = pager.findViewById(R.id.vertical_view_pager);
        DDDMyPagerAdapter videos = (DDDMyPagerAdapter) pages.getAdapter();
        SmartRefreshLayout refresh = pager.findViewById(R.id.smart_refresh_layout);
        pages.setCurrentItem(0);
        // Refreshing from page 0 must rebuild that page with "a102" and bring the count back to
        // 10.
        pager.onRefresh(refresh);
        assertTrue(Pump.until(() -> videos.findPlayerInfo(0) != null && "a102".equals(videos.findPlayerInfo(0).article_uuid)
                && videos.getCount() == 10));

        pages.setCurrentItem(9);
        shadowOf(Looper.getMainLooper()).idle();
        pager.onLoadMore(refresh);
        // This load brings the count to 14, and page 10 must be built before it is used.
        assertTrue(Pump.until(() -> videos.getCount() == 14 && videos.findPlayerInfo(10) != null));
        assertEquals("v8", videos.findPlayerInfo(10).article_uuid);
        // The like is tapped on the new page's own view group, and the store must then record it
        // for "v8".
        videos.findPlayerInfo(10).viewGroup.findViewById(R.id.likeButton).performClick();
        assertTrue(Pump.until(() -> store().filter("likes", "article_uuid", "v8").size() == 1));
    }

    /** Opens the home feed and taps its first video, the way the user reaches the pager. */
    private static DDDVideoPageActivity openFromFeed() {
        MainActivity main = open(MainActivity.class);
        assertTrue(Pump.until(() -> main.findViewById(R.id.rv_car_friend) != null)); // the feed's page comes with the home tabs
        RecyclerView feed = main.findViewById(R.id.rv_car_friend);
        // The feed must hold more than one item before the video row is searched for.
        assertTrue(Pump.until(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1));
        @SuppressWarnings("unchecked")
        List<ArticleBean> items = ((BaseQuickAdapter<ArticleBean, ?>) feed.getAdapter()).getData();
        int video = -1;
        // The loop stops at the first match. If "a102" isn't listed, video stays -1 and the scroll
        // and lookup below fail.
        for (int i = 0; i < items.size() && video < 0; i++) {
            if ("a102".equals(items.get(i).getArticle_uuid())) {
                video = i;
            }
        }
        feed.scrollToPosition(video);
        // 100 ms lets the scroll and binding finish so that the row's holder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        feed.findViewHolderForAdapterPosition(video).itemView.findViewById(R.id.ll_video_root).performClick();
        // The click only records a start request, and the pager is then opened with that Intent so
        // it gets the feed's extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DDDVideoPageActivity.class.getName(), started.getComponent().getClassName());
        DDDVideoPageActivity pager = open(DDDVideoPageActivity.class, started);
        assertFalse(pager.isFinishing());
        return pager;
    }

    private static View currentPage(DDDVideoPageActivity pager) {
        VerticalViewPager pages = pager.findViewById(R.id.vertical_view_pager);
        DDDMyPagerAdapter adapter = (DDDMyPagerAdapter) pages.getAdapter();
        // Pages are built asynchronously, so the current item may have no page at first; polling
        // avoids returning from a null lookup.
        assertTrue(Pump.until(() -> adapter.findPlayerInfo(pages.getCurrentItem()) != null));
        return adapter.findPlayerInfo(pages.getCurrentItem()).viewGroup;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> comments(DDDVideoPageActivity pager) {
        RecyclerView list = pager.findViewById(R.id.rv_commit);
        return ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData();
    }
}
