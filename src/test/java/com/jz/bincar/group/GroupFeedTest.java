/*
 * Covers the circles pager inside the home feed: posts from the user's own circles, the square
 * with its sorting and paging, and recommendations for a user in no circle. openCircles moves the
 * outer pager to its last tab, waits for the inner circles pager, selects a page and returns the
 * GroupTabFragment that is visible and resumed. titles reads post titles straight from the heat
 * list's adapter data. item measures and lays out a list so a row's view exists to click. The
 * square test adds articles and comments to the store before opening the screen, so page sizes and
 * order by heat can be checked.
 */
package com.jz.bincar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.MainActivity;
import com.jz.bincar.bean.GroupindexBean.DataBean.ArticleBean;

import org.junit.Test;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GroupFeedTest extends AppTest {

    /** The home feed's last tab is the circles pager; its first page lists the posts of the user's circles. */
    @Test
    public void myCirclesFeedShowsPostsOfJoinedCircles() {
        signIn("13800000001");
        MainActivity main = open(MainActivity.class);
        // Page 0 shows the user's own circles, and for account 1 it is expected to hold the single
        // seeded post.
        GroupTabFragment tab = openCircles(main, 0);
        assertTrue(Pump.until(() -> !titles(tab).isEmpty()));
        assertEquals(List.of("周末去山里跑一圈？"), titles(tab));

        // a post opens its detail screen
        item(heat(tab), 0).findViewById(R.id.rl_content).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g201", next.getStringExtra("article_uuid"));
    }

    /** The square lists every circle's posts, sorts by comments on "hot", and the next page follows the last uuid. */
    @Test
    public void squareSortsByHeatAndPagesOnFromTheLastPost() {
        // Eleven copies of post g202 push the square past one page: with the two seeded posts that
        // makes 13, so the first page holds 10 and the next holds 3.
        for (int i = 0; i < 11; i++) {
            JsonObject a = store().find("articles", "article_uuid", "g202").deepCopy();
            a.addProperty("article_uuid", "gx" + i);
            a.addProperty("title", "改装记录" + i);
            store().list("articles").add(a);
        }
        signIn("13800000001");
        MainActivity main = open(MainActivity.class);
        GroupTabFragment tab = openCircles(main, 1);
        assertTrue(Pump.until(() -> titles(tab).size() == 10));
        // In the default order the two seeded posts come first, ahead of the copies.
        assertEquals(List.of("周末去山里跑一圈？", "新到的避震装好了"), titles(tab).subList(0, 2));

        // onLoadMore is called directly with the fragment's refresh layout, and it should fetch
        // the page that follows the last loaded uuid.
        tab.onLoadMore(tab.getView().findViewById(R.id.smart_refresh));
        assertTrue(Pump.until(() -> titles(tab).size() == 13));
        // The 13 titles also form a set of 13, so the second page repeated no post from the first.
        assertEquals(13, new HashSet<>(titles(tab)).size());

        // Two copies of comment c304 are attached to copy gx5, giving it the most comments, so the
        // heat order should put it first and the first seeded post second.
        JsonObject c = store().find("comments", "comment_uuid", "c304").deepCopy();
        c.addProperty("comment_uuid", "cx1");
        c.addProperty("article_uuid", "gx5");
        store().list("comments").add(c);
        c = c.deepCopy();
        c.addProperty("comment_uuid", "cx2");
        store().list("comments").add(c);
        tab.getView().findViewById(R.id.bt_heat).performClick();
        assertTrue(Pump.until(() -> titles(tab).size() == 10 && "改装记录5".equals(titles(tab).get(0))));
        assertEquals("周末去山里跑一圈？", titles(tab).get(1));
    }

    /** A user in no circle is shown every circle as a recommendation, plus a "more" entry to find circles. */
    @Test
    public void userWithoutCirclesGetsRecommendations() {
        signIn("13800000003");
        MainActivity main = open(MainActivity.class);
        GroupTabFragment tab = openCircles(main, 0);
        RecyclerView rv = tab.getView().findViewById(R.id.rv_recommend);
        // Account 3 is in no circle, so three recommendation rows are expected; row 0 opens circle
        // 1 and row 2 holds the view that opens the circle finder.
        assertTrue(Pump.until(() -> rv.getAdapter().getItemCount() == 3));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_recommend_group).getVisibility());

        item(rv, 0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("groupId"));
        item(rv, 2).findViewById(R.id.rl_more_group).performClick();
        assertEquals(FindGroupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The laid-out view of a list row. */
    static View item(RecyclerView rv, int position) {
        // Without a measure and layout pass the list binds no rows and
        // findViewHolderForAdapterPosition returns null, so it is given a fixed 1080x1920 area
        // first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView heat(Fragment f) {
        return f.getView().findViewById(R.id.rv_heat);
    }

    @SuppressWarnings("unchecked")
    static List<String> titles(Fragment f) {
        List<String> out = new ArrayList<>();
        // Reading the adapter data gives every loaded title, including rows that are never laid
        // out.
        for (ArticleBean a : ((BaseQuickAdapter<ArticleBean, ?>) heat(f).getAdapter()).getData()) {
            out.add(a.getTitle());
        }
        return out;
    }

    /** Selects the circles tab of the home feed and then page (0 my circles, 1 square) of its pager. */
    static GroupTabFragment openCircles(FragmentActivity main, int page) {
        // The home pager and its adapter appear asynchronously, so the test waits for more than
        // one page before choosing the last one.
        assertTrue(Pump.until(() -> {
            ViewPager vp = main.findViewById(R.id.vp_carfriend);
            return vp != null && vp.getAdapter() != null && vp.getAdapter().getCount() > 1;
        }));
        ViewPager vp = main.findViewById(R.id.vp_carfriend);
        vp.setCurrentItem(vp.getAdapter().getCount() - 1);
        assertTrue(Pump.until(() -> main.findViewById(R.id.vp_group) != null));
        ViewPager groups = main.findViewById(R.id.vp_group);
        groups.setCurrentItem(page);
        // A one-slot array lets the polling lambda pass out the fragment it finds, because a
        // lambda cannot assign a local variable.
        GroupTabFragment[] shown = new GroupTabFragment[1];
        assertTrue(Pump.until(() -> {
            for (Fragment f : fragments(main.getSupportFragmentManager())) {
                // Several GroupTabFragment instances can exist at once; only one that is visible
                // to the user, resumed and has a view counts, and the last match wins.
                if (f instanceof GroupTabFragment && f.getUserVisibleHint() && f.isResumed() && f.getView() != null) {
                    shown[0] = (GroupTabFragment) f;
                }
            }
            // Checking the current item too keeps the method from returning before the page switch
            // has taken effect.
            return shown[0] != null && groups.getCurrentItem() == page;
        }));
        return shown[0];
    }
}
