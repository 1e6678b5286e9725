/*
 * Runs the app from its launcher intent to the home feed under Robolectric. The permissions are
 * granted first, and the intent resolved from the package manager must name SplashActivity. The
 * test accepts the agreement dialog, moves the guide pager to index 2 and taps next, which must
 * start MainActivity. MainActivity is built from that started intent, and feed() reads the home
 * list's adapter data until it is non-empty. Every title shown there must be one of the backend
 * store's article titles.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.DDDCarFriendBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StartTest extends AppTest {

    /** The launcher activity, through the first-run guide and agreement, to the home feed's first page. */
    @Test
    public void launcherReachesTheHomeFeed() {
        // The permissions are granted before SplashActivity is built, so the splash finds them
        // already held when it starts.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        // This is the intent the system would use for the app's launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog agreement = null;
        // The loop scans every dialog shown so far and keeps the last one still showing that
        // contains tv_ok. If none matches, agreement stays null and the click below throws, which
        // fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_ok) != null) {
                agreement = d;
            }
        }
        agreement.findViewById(R.id.tv_ok).performClick();
        ViewPager guide = splash.findViewById(R.id.mViewPager);
        // Index 2 is the third guide page; its next button hands over to MainActivity.
        guide.setCurrentItem(2);
        splash.findViewById(R.id.bt_next).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // feed returns null until the list and its adapter exist, so the wait covers both the
        // layout and the first page's arrival.
        assertTrue(Pump.until(() -> feed(main) != null && !feed(main).isEmpty()));

        Set<String> titles = new HashSet<>();
        // The titles are collected into a set so each feed item can be checked by membership,
        // whatever the order.
        for (JsonObject a : store().list("articles")) {
            titles.add(a.get("title").getAsString());
        }
        for (DDDCarFriendBean.DataBean.ArticleBean item : feed(main)) {
            // The item's title is the assertion message, so a failure names the unknown item.
            assertTrue(item.getTitle(), titles.contains(item.getTitle()));
        }
        assertTrue(splash.isFinishing());
    }

    /**
     * The cast is unchecked because the adapter's generic types are lost at runtime. getData is
     * the list the adapter is currently showing.
     */
    @SuppressWarnings("unchecked")
    private static List<DDDCarFriendBean.DataBean.ArticleBean> feed(Activity main) {
        RecyclerView list = main.findViewById(R.id.rv_car_friend);
        // Null, rather than an exception, when the RecyclerView is not in the layout yet or has no
        // adapter, so callers can poll.
        return list == null || list.getAdapter() == null ? null
                : ((BaseQuickAdapter<DDDCarFriendBean.DataBean.ArticleBean, ?>) list.getAdapter()).getData();
    }
}
