/*
 * Tests the first home feed page against the test store. Helpers find the page's RecyclerView
 * through R.id.rv_car_friend, read the adapter's data list and scroll a row into place to get its
 * laid-out view. The tests call the page's load-more and refresh handlers, or click views inside a
 * row. They then check the started intents, the row's text, and the likes and follows records the
 * store gained. Text-width checks run in native graphics mode, so ellipsis counts come from real
 * font measurement.
 */
package com.jz.bincar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.ArticleDetailsActivity;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.activity.DDDVideoPageActivity;
import com.jz.bincar.activity.LoginActivity;
import com.jz.bincar.activity.MainActivity;
import com.jz.bincar.bean.DDDCarFriendBean.DataBean.ArticleBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home feed page: paging, an article row's text, taps and like, follow from an item, and the video pager.
 */
public class DDDCarFriendBaseFragmentTest extends AppTest {

    /** Load more continues after the last article of the page; pull to refresh starts again from the top. */
    @Test
    public void loadMoreContinuesAfterTheLastArticleAndRefreshStartsOver() {
        // Adds twelve copies of article a107 under uuids x0 to x11 with their own titles, so the
        // store holds more than one page; deepCopy keeps the edits off the a107 record itself.
        for (int i = 0; i < 12; i++) {
            JsonObject extra = store().find("articles", "article_uuid", "a107").deepCopy();
            extra.addProperty("article_uuid", "x" + i);
            extra.addProperty("title", "更多文章" + i);
            store().list("articles").add(extra);
        }
        MainActivity main = open(MainActivity.class);
        DDDCarFriendBaseFragment page = firstPage(main);
        // The first page holds ten articles.
        assertTrue(Pump.until(() -> feed(main).size() == 10));

        SmartRefreshLayout refresh = main.findViewById(R.id.refresh_car_friend);
        // The handlers are called directly instead of by gesture; the layout is passed in as the
        // refresh argument.
        page.onLoadMore(refresh);
        assertTrue(Pump.until(() -> feed(main).size() > 10));
        Set<String> uuids = new HashSet<>();
        for (ArticleBean a : feed(main)) {
            // HashSet.add returns false on a repeat, which fails the test with that uuid.
            assertTrue("no article twice: " + a.getArticle_uuid(), uuids.add(a.getArticle_uuid()));
        }
        // 19 distinct uuids: load more appended articles after the first ten without repeating
        // any.
        assertEquals(19, uuids.size());

        // Refresh replaces the list rather than appending to it: back to ten items, starting again
        // at a101.
        page.onRefresh(refresh);
        assertTrue(Pump.until(() -> feed(main).size() == 10));
        assertEquals("a101", feed(main).get(0).getArticle_uuid());
    }

    /** An article row shows its title, intro, author on one line and counts; its content opens the article, its head the author. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void articleRowShowsItsTextAndOpensTheArticle() {
        signIn("13800000004");
        MainActivity main = open(MainActivity.class);
        assertTrue(Pump.until(() -> !feed(main).isEmpty()));
        // The index is looked up in the adapter data rather than assumed, as the order comes from
        // the server.
        int pos = position(main, "a101");
        View row = itemView(main, pos);
        assertEquals("2027款紧凑型SUV到店实拍", text(row, R.id.tv_content));
        assertEquals("新款在外观和内饰上都有不少变化，一起来看看。", text(row, R.id.text_short_content));
        assertEquals("老司机阿强", text(row, R.id.tv_name_six));
        assertTrue(drawn(row, R.id.tv_name_six) >= 3); // one line, at least "老司机" before the ellipsis
        assertTrue(drawn(row, R.id.tv_time_auth_six) >= 3);
        // tv_follow must not wrap to a second line beside the name and time.
        assertEquals(1, ((TextView) row.findViewById(R.id.tv_follow)).getLineCount());
        assertEquals("2", text(row, R.id.tv_comment_num_six));
        assertEquals("2", text(row, R.id.tv_like_num_six));

        row.findViewById(R.id.ll_conent_six).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a101", article.getStringExtra("article_uuid"));
        row.findViewById(R.id.iv_head_six).performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorDetailsActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1", author.getStringExtra("authorid"));

        // The row's count moves from 2 to 3 at once; the store is then polled for a likes record
        // by user 4.
        row.findViewById(R.id.ll_like_six).performClick();
        assertEquals("3", text(row, R.id.tv_like_num_six));
        assertTrue(Pump.until(() -> store().filter("likes", "article_uuid", "a101").stream()
                .anyMatch(l -> "4".equals(l.get("userid").getAsString()))));
    }

    /** The follow button on an item follows its author on the server and every item of that author shows it, the name still readable. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void followFromTheFeed() {
        signIn("13800000004");
        MainActivity main = open(MainActivity.class);
        assertTrue(Pump.until(() -> !feed(main).isEmpty()));
        int pos = position(main, "a101");
        TextView follow = itemView(main, pos).findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label changes only after the server replies, hence the wait.
        assertTrue(Pump.until(() -> "已关注".equals(follow.getText().toString())));
        // The row is fetched and laid out again so the widths below are measured with the 已关注
        // label in place.
        View row = itemView(main, pos);
        assertTrue(drawn(row, R.id.tv_name_six) >= 3 && drawn(row, R.id.tv_time_auth_six) >= 3);
        assertEquals(1, ((TextView) row.findViewById(R.id.tv_follow)).getLineCount());
        assertTrue(store().filter("follows", "userid", "4").stream()
                .anyMatch(f -> "1".equals(f.get("follow_userid").getAsString())));
        // Every loaded item by author 1 must show is_follow 1, not only the tapped one.
        for (ArticleBean a : feed(main)) {
            if ("1".equals(a.getUserid())) {
                assertEquals("1", a.getIs_follow());
            }
        }
    }

    /** Following needs a login: a signed-out tap opens the login screen and sends nothing. */
    @Test
    public void followNeedsLogin() {
        MainActivity main = open(MainActivity.class);
        assertTrue(Pump.until(() -> !feed(main).isEmpty()));
        itemView(main, position(main, "a101")).findViewById(R.id.tv_follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The follows list still holds only its four seeded records, so nothing was stored.
        assertEquals(4, store().list("follows").size());
    }

    /** A video item opens the swipe video pager at that video, handing it the feed's list. */
    @Test
    public void videoItemOpensTheVideoPager() {
        MainActivity main = open(MainActivity.class);
        assertTrue(Pump.until(() -> !feed(main).isEmpty()));
        int video = position(main, "a102");
        itemView(main, video).findViewById(R.id.ll_video_root).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DDDVideoPageActivity.class.getName(), started.getComponent().getClassName());
        // The position extra is the feed index; -1 is the default when it is missing.
        assertEquals(video, started.getIntExtra("position", -1));
        // transList is read as a static field of DDDVideoPageActivity; the same index in it must
        // hold a102.
        assertEquals("a102", DDDVideoPageActivity.transList.get(video).getArticle_uuid());
    }

    /**
     * Several DDDCarFriendBaseFragment pages can be attached; the one wanted is whose view holds
     * the very RecyclerView that findViewById on the activity returns, compared by reference.
     */
    static DDDCarFriendBaseFragment firstPage(MainActivity main) {
        // Waits until the activity's layout holds a feed list at all.
        assertTrue(Pump.until(() -> feedList(main) != null));
        for (Fragment f : fragments(main.getSupportFragmentManager())) {
            if (f instanceof DDDCarFriendBaseFragment && f.getView() != null
                    && f.getView().findViewById(R.id.rv_car_friend) == feedList(main)) {
                return (DDDCarFriendBaseFragment) f;
            }
        }
        throw new AssertionError("no feed page");
    }

    static RecyclerView feedList(MainActivity main) {
        return main.findViewById(R.id.rv_car_friend);
    }

    @SuppressWarnings("unchecked")
    static List<ArticleBean> feed(MainActivity main) {
        RecyclerView list = feedList(main);
        // An empty list, not null, while the list or its adapter is missing, so predicates such as
        // size() == 10 can be polled from the start.
        return list == null || list.getAdapter() == null ? java.util.Collections.emptyList()
                : ((BaseQuickAdapter<ArticleBean, ?>) list.getAdapter()).getData();
    }

    private static int position(MainActivity main, String uuid) {
        List<ArticleBean> items = feed(main);
        for (int i = 0; i < items.size(); i++) {
            if (uuid.equals(items.get(i).getArticle_uuid())) {
                return i;
            }
        }
        // Fails with the missing uuid instead of returning -1.
        throw new AssertionError(uuid + " not in the feed");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Characters a one-line text draws before its ellipsis. */
    private static int drawn(View row, int id) {
        TextView text = row.findViewById(id);
        assertEquals(1, text.getLineCount());
        // Drawn characters = length minus the ellipsized count: for example a 5-character name
        // with 2 ellipsized gives 3.
        return text.length() - text.getLayout().getEllipsisCount(0);
    }

    /** The item's view, scrolled into place and laid out. */
    private static View itemView(MainActivity main, int pos) {
        RecyclerView list = feedList(main);
        // scrollToPosition only requests the scroll; idling the main looper for 100 ms lets the
        // layout pass run so the holder exists.
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        // The holder is null for a position that was not laid out; this turns that into a named
        // failure.
        assertNotNull("item " + pos + " laid out", holder);
        return holder.itemView;
    }
}
