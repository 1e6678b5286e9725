/*
 * Exercises the search screen against the backend store: discovery words load into a grid, seeded
 * search_history rows show in a flow layout, and a typed keyword plus a tap on a SlidingTabLayout
 * tab loads that tab's fragment list. The helpers seed history rows for user 1, find the shown
 * fragment of a given class and pull the data list out of its rv_search adapter. That list is the
 * adapter's own, so the tests poll it with Pump.until until the reply fills it. They then check
 * both the list and the store rows the action changed.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.SearchAllTabBean;
import com.jz.bincar.bean.SearchUserBean;
import com.jz.bincar.bean.FindGroupBean;
import com.jz.bincar.bean.LiveBean;
import com.jz.bincar.fragment.SearchAllFragment;
import com.jz.bincar.fragment.SearchGroupFragment;
import com.jz.bincar.fragment.SearchLiveFragment;
import com.jz.bincar.fragment.SearchUserFragment;
import com.jz.bincar.view.flowlayout.FlowLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** Search: discovery words, the local history, the result tabs and following from the user results. */
public class SearchActivityTest extends AppTest {

    /** The discovery words (all their rows) and the user's history show; tapping a word searches everything for it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text heights, as the screenshots have them
    public void discoveryWordSearchesEverything() {
        signIn("13800000001");
        // History rows go into the store before the screen opens, so the screen's first load
        // already sees them.
        history("h1", "保养");
        history("h2", "贴膜");
        SearchActivity search = open(SearchActivity.class);
        GridView words = search.findViewById(R.id.gv_search_discovery_body);
        assertTrue(Pump.until(() -> words.getAdapter() != null));
        // With three words and index 2 on the second row, that child's bottom lying within the
        // grid's height shows the grid is tall enough for both rows.
        assertEquals(3, words.getAdapter().getCount());
        // Idling the main looper finishes layout, so child bottoms and the grid height are real
        // values.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(words.getChildAt(2).getBottom() <= words.getHeight()); // the second row shows whole
        FlowLayout flow = search.findViewById(R.id.fl_bottum_history);
        assertEquals(2, flow.getChildCount());

        // performItemClick goes through the grid's item click listener as a tap would: the word
        // fills the search box and a search over everything starts.
        words.performItemClick(words.getChildAt(0), 0, 0); // "SUV"
        assertEquals("SUV", ((EditText) search.findViewById(R.id.et_search_text)).getText().toString());
        // The list is taken before the reply lands; since it is the adapter's live list, the poll
        // below sees the rows as they arrive.
        List<SearchAllTabBean.DataBean> all = data(fragment(search, SearchAllFragment.class));
        assertTrue(Pump.until(() -> all.stream().anyMatch(r -> "a101".equals(r.getArticle_uuid()))));
        // User 1 already had two seeded rows, and the first row the store returns for that user is
        // now the searched word.
        assertEquals("SUV", store().filter("search_history", "userid", "1").get(0).get("keyword").getAsString());
    }

    /** The user tab lists the matching users with name and intro, and following one there is kept by the server and shown. */
    @Test
    public void userTabAndFollowFromTheResults() {
        signIn("13800000001");
        SearchActivity search = open(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_text)).setText("小");
        // Titles are clicked through their parent view, which is the tab that takes the click;
        // index 3 is the user tab here.
        SlidingTabLayout tabs = search.findViewById(R.id.slidingTabLayout);
        ((View) tabs.getTitleView(3).getParent()).performClick();
        // Idling lets the tab's fragment attach and create its view, which the fragment helper
        // requires.
        shadowOf(Looper.getMainLooper()).idle();

        SearchUserFragment userTab = fragment(search, SearchUserFragment.class);
        List<SearchUserBean.DataBean> users = data(userTab);
        assertTrue(Pump.until(() -> users.size() == 2));
        assertEquals("改装小王", users.get(0).getNickname());
        // is_follow is a string flag: "0" before following, "1" after.
        assertEquals("0", users.get(0).getIs_follow());

        RecyclerView list = userTab.getView().findViewById(R.id.rv_search);
        // Letting 100 ms of main-looper time pass binds and lays out the rows, so the width checks
        // below show name and intro take real space.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.findViewById(R.id.tv_nickname).getWidth() > 0);
        assertEquals("1粉丝  改装达人", ((TextView) row.findViewById(R.id.tv_intro)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_intro).getWidth() > 0);
        // Following updates row 0 of the same list, so the poll checks size and flag together; the
        // store must then hold a follows row from user 1 to user 2.
        row.findViewById(R.id.iv_follow_search_user).performClick();
        assertTrue(Pump.until(() -> users.size() == 2 && "1".equals(users.get(0).getIs_follow())));
        assertTrue(store().filter("follows", "userid", "1").stream()
                .anyMatch(f -> "2".equals(f.get("follow_userid").getAsString())));
    }

    /** Reached from the home tab (which learns that circles exist), the live and circle tabs list their matches. */
    @Test
    public void liveAndCircleTabs() {
        // The home screen's tab load is awaited before searching; the search screen opened from it
        // then has six tabs, live at index 4 and circles at 5.
        MainActivity main = open(MainActivity.class);
        com.flyco.tablayout.SlidingTabLayout homeTabs = main.findViewById(R.id.slidingTabLayout);
        assertTrue(Pump.until(() -> homeTabs.getTabCount() > 0));
        main.findViewById(R.id.iv_news_search).performClick();
        // The search screen is built from the intent the home search icon started.
        SearchActivity search = open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_search_text)).setText("越野");
        SlidingTabLayout tabs = search.findViewById(R.id.slidingTabLayout);
        assertEquals(6, tabs.getTabCount());

        ((View) tabs.getTitleView(4).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<LiveBean.DataBean> lives = data(fragment(search, SearchLiveFragment.class));
        assertTrue(Pump.until(() -> lives.size() == 1));
        assertEquals("雪地越野直播", lives.get(0).getTitle());

        ((View) tabs.getTitleView(5).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<FindGroupBean.DataBean.RecommendBean> circles = data(fragment(search, SearchGroupFragment.class));
        assertTrue(Pump.until(() -> circles.size() == 1));
        assertEquals("越野俱乐部", circles.get(0).getName());
    }

    /** In edit mode a tapped history word is deleted on the server and from the screen. */
    @Test
    public void deleteOneHistoryWord() {
        signIn("13800000001");
        history("h1", "保养");
        history("h2", "贴膜");
        SearchActivity search = open(SearchActivity.class);
        FlowLayout flow = search.findViewById(R.id.fl_bottum_history);
        // The flow is polled here because the history reaches it through the screen's own load.
        assertTrue(Pump.until(() -> flow.getChildCount() == 2));
        // iv_search_laiji puts the history into edit mode, where a tap on a word deletes it
        // instead of searching.
        search.findViewById(R.id.iv_search_laiji).performClick();
        flow.getChildAt(0).performClick();
        assertTrue(Pump.until(() -> flow.getChildCount() == 1));
        assertEquals(1, store().filter("search_history", "userid", "1").size());
        // The row left is h2, so the first child stood for h1, the first one seeded.
        assertEquals("h2", store().filter("search_history", "userid", "1").get(0).get("id").getAsString());
    }

    /** "Delete all" clears the history on the server and shows the empty text. */
    @Test
    public void clearTheHistory() {
        signIn("13800000001");
        history("h1", "保养");
        history("h2", "贴膜");
        SearchActivity search = open(SearchActivity.class);
        FlowLayout flow = search.findViewById(R.id.fl_bottum_history);
        assertTrue(Pump.until(() -> flow.getChildCount() == 2));
        search.findViewById(R.id.iv_search_laiji).performClick();
        // With edit mode on, the delete-all control clears every row for user 1 and the flow
        // empties.
        search.findViewById(R.id.tv_search_history_delete).performClick();
        assertTrue(Pump.until(() -> flow.getChildCount() == 0));
        assertTrue(store().filter("search_history", "userid", "1").isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty_layout).getVisibility());
    }

    /**
     * Adds a history row straight to the store under userid 1, the id the assertions read for the
     * signed-in phone.
     */
    private static void history(String id, String keyword) {
        JsonObject h = new JsonObject();
        h.addProperty("id", id);
        h.addProperty("userid", "1");
        h.addProperty("keyword", keyword);
        store().list("search_history").add(h);
    }

    /**
     * Returns the first fragment of that class that has a view; a tab's fragment that has not yet
     * created its view is skipped. An AssertionError naming the class fails the test when none
     * fits.
     */
    private static <F extends Fragment> F fragment(SearchActivity search, Class<F> cls) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(Fragment f) {
        RecyclerView list = f.getView().findViewById(R.id.rv_search);
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }
}
