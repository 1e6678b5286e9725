package com.jz.bincar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.CustClassActivity;
import com.jz.bincar.activity.LoginActivity;
import com.jz.bincar.activity.MainActivity;
import com.jz.bincar.activity.SearchActivity;
import com.jz.bincar.bean.DDDCarFriendBean.DataBean.ArticleBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The home tab: one page per class from the server, the follow page, search and the class chooser. */
public class CarFriendFragmentTest extends AppTest {

    /** The tabs are the server's classes, plus the circle page when there are circles. */
    @Test
    public void tabsComeFromTheServersClasses() {
        MainActivity main = open(MainActivity.class);
        SlidingTabLayout tabs = main.findViewById(R.id.slidingTabLayout);
        assertTrue(Pump.until(() -> tabs.getTabCount() > 0));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleView(i).getText().toString());
        }
        assertEquals(List.of("推荐", "关注", "新车", "用车", "改装", "视频", "圈子"), titles);
    }

    /** The second tab is the follow feed: only articles by the users the viewer follows. */
    @Test
    public void followTabShowsFollowedAuthorsOnly() {
        signIn("13800000001");
        MainActivity main = open(MainActivity.class);
        SlidingTabLayout tabs = main.findViewById(R.id.slidingTabLayout);
        assertTrue(Pump.until(() -> tabs.getTabCount() > 1));
        ((View) tabs.getTitleView(1).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<ArticleBean> follow = feedOf(pages(main).get(1));
        assertTrue(Pump.until(() -> !follow.isEmpty()));
        for (ArticleBean a : follow) {
            assertEquals(a.getTitle(), "4", a.getUserid());
        }
        assertEquals(2, follow.size());
    }

    /** The search icon opens the search screen. */
    @Test
    public void searchIconOpensSearch() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.iv_news_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The add icon asks for a login, then opens the class chooser; a saved choice restarts the home screen. */
    @Test
    public void addIconOpensTheClassChooserAndASavedChoiceRestartsHome() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.iv_news_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000001");
        main.findViewById(R.id.iv_news_add).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CustClassActivity.class.getName(), chooser.intent.getComponent().getClassName());

        shadowOf(main).receiveResult(chooser.intent, 1188, new Intent().putExtra("state", "1"));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Backing out of the chooser without saving leaves the home screen as it is. */
    @Test
    public void leavingTheChooserWithoutSavingKeepsHome() {
        signIn("13800000001");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.iv_news_add).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(MainActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        assertFalse(main.isFinishing());
    }

    /** The home feed pages in tab order (the pager adds them in order). */
    static List<DDDCarFriendBaseFragment> pages(MainActivity main) {
        List<DDDCarFriendBaseFragment> out = new ArrayList<>();
        for (Fragment f : fragments(main.getSupportFragmentManager())) {
            if (f instanceof DDDCarFriendBaseFragment) {
                out.add((DDDCarFriendBaseFragment) f);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<ArticleBean> feedOf(DDDCarFriendBaseFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_car_friend);
        return ((BaseQuickAdapter<ArticleBean, ?>) list.getAdapter()).getData();
    }
}
