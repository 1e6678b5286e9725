package com.jz.bincar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/**
 * Starts the app as a user would, against the backend stand-in: the manifest's launcher activity,
 * the first-run guide and agreement, the home screen; then a second start through the splash
 * countdown. Saves a PNG of each screen under target/screens. Not a *Test: run it with
 * `mvn -q test-compile exec:java@start` (Launch) or `mvn test -Dtest=AppLauncher`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);

        // first run: the guide pager under the agreement dialog
        Activity splash = start(launch);
        Screenshots.save(splash, "1-guide-agreement");
        Dialog agreement = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_ok) != null) {
                agreement = d;
            }
        }
        assertNotNull("no agreement dialog: " + ShadowDialog.getShownDialogs(), agreement);
        agreement.findViewById(R.id.tv_ok).performClick();
        ViewPager guide = splash.findViewById(R.id.mViewPager);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Screenshots.save(splash, "2-guide-last-page");
        splash.findViewById(R.id.bt_next).performClick();
        Activity main = follow(splash);
        assertTrue(Pump.until(() -> AppTest.homeFed(main)));
        Screenshots.save(main, "3-home");

        // second run: the splash image and its skip countdown
        Activity second = start(launch);
        assertTrue(Pump.until(() -> second.findViewById(R.id.tv_jump).isShown())); // the ad's countdown
        Screenshots.save(second, "4-splash");
        assertTrue(Pump.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(second).peekNextStartedActivity() != null;
        }));
        Activity again = follow(second);
        assertTrue(Pump.until(() -> AppTest.homeFed(again)));
        Screenshots.save(again, "5-home-again");
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that the given one started, as the system would. */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        Activity activity = start(next);
        View content = activity.findViewById(android.R.id.content);
        assertTrue(content.isShown());
        return activity;
    }
}
