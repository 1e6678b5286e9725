/*
 * Drives MainActivity through Robolectric to check tab switching, the login gate on the centre
 * button, deep-link routing from the splash, and the upgrade prompt. Each test opens screens with
 * AppTest's open, reads the activities they started through Robolectric's shadows, and waits on
 * asynchronous replies with Pump.until. The helper next drains every started intent, so a tap's
 * target is found even when start-up jobs launch other screens first. upgradeDialog scans every
 * dialog ShadowDialog has recorded, so ShadowDialog is reset before a second MainActivity is
 * opened. Server data comes from store(), which the upgrade test edits before it reopens the
 * screen.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.fragment.CarFriendFragment;
import com.jz.bincar.fragment.MeFragment;
import com.jz.bincar.live.LiveFragment;
import com.jz.bincar.shop.fragment.MallHomeFragment;
import com.jz.bincar.service.UpdateService;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.view.UpgradeDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


public class MainActivityTest extends AppTest {

    /** Each bottom tab shows its own fragment and takes the previous one off the screen. */
    @Test
    public void bottomTabsShowTheirFragments() {
        // The home screen starts on the car-friend tab, so that fragment must already be attached
        // and visible before any tap.
        MainActivity main = open(MainActivity.class);
        FragmentManager fm = main.getSupportFragmentManager();
        assertShown(fm, "carFriend", CarFriendFragment.class);

        // After each tap the previous tab's fragment can still be found by its tag but is
        // detached, while assertShown checks that the new one is added, attached, not hidden and
        // has a view.
        tap(main, R.id.ll_main_group);
        assertShown(fm, "show", LiveFragment.class);
        assertTrue(fm.findFragmentByTag("carFriend").isDetached());

        tap(main, R.id.ll_main_show);
        assertShown(fm, "shopping", MallHomeFragment.class);
        assertTrue(fm.findFragmentByTag("show").isDetached());

        tap(main, R.id.ll_main_me);
        assertShown(fm, "me", MeFragment.class);

        tap(main, R.id.ll_main_carfriend);
        assertShown(fm, "carFriend", CarFriendFragment.class);
        assertTrue(fm.findFragmentByTag("me").isDetached());
        assertTrue(main.findViewById(R.id.rg_bottom_bt) != null);
    }

    /** The centre button publishes a video, but only for a signed-in user. */
    @Test
    public void centreButtonNeedsLogin() {
        MainActivity main = open(MainActivity.class);
        // Before signIn the tap must lead to LoginActivity. next returns the last non-service
        // intent started, so launches made at start-up cannot hide it.
        main.findViewById(R.id.ll_main_follow).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        // The same activity instance now goes to SendVideoActivity, so the login state is read
        // when the view is tapped, not when the screen is created.
        signIn("13800000001");
        main.findViewById(R.id.ll_main_follow).performClick();
        assertEquals(SendVideoActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** A shared link reaches the splash, which hands it on: it opens the article or the video it names. */
    @Test
    public void deepLinksOpenTheDetailScreens() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bincar://share?type=1&article_uuid=a101"));
        ResolveInfo found = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(SplashActivity.class.getName(), found.activityInfo.name);
        SPUtil.putBoolean("isFrist", false); // a returning user: the splash counts down to home
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = open(SplashActivity.class, link.setClassName(app, found.activityInfo.name));
        // Each pass moves the main looper on by one second of virtual time, letting the splash
        // countdown run until the splash has started its next screen.
        assertTrue(Pump.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(splash).peekNextStartedActivity() != null;
        }));
        // MainActivity is opened with the intent the splash started, and it must start the article
        // screen with the link's uuid carried through.
        MainActivity main = open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        Intent started = next(main);
        assertEquals(ArticleDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a101", started.getStringExtra("article_uuid"));

        // This intent goes straight to MainActivity without the splash. The video URL is sent as
        // video_url but must arrive under the key videoUrl.
        Intent video = new Intent().putExtra("type", "2").putExtra("article_uuid", "a102")
                .putExtra("video_url", "http://v/a102.mp4");
        main = open(MainActivity.class, video);
        started = next(main);
        assertEquals(VideoDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a102", started.getStringExtra("article_uuid"));
        assertEquals("http://v/a102.mp4", started.getStringExtra("videoUrl"));
    }

    /** A newer release on the server brings up the upgrade dialog, its notes whole above the button that downloads it; the current one does not. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text heights
    public void upgradeDialogOnlyForANewerVersion() {
        // The first open must show no UpgradeDialog once its version check has answered.
        MainActivity current = open(MainActivity.class);
        assertTrue(Pump.until(() -> homeFed(current))); // the version check's reply is in
        assertNull(upgradeDialog());

        // A release with version_code 2 is inserted at the head of the store's releases list, so
        // the next version check sees a newer version.
        JsonObject release = new JsonObject();
        release.addProperty("version_code", "2");
        release.addProperty("version_name", "1.1");
        release.addProperty("intro", "更快更稳\n修复问题");
        release.addProperty("url", "{host}/apk/bincar2.apk");
        release.addProperty("is_force", "0");
        store().list("releases").add(0, release);
        // Clears the dialogs recorded for the first screen, so upgradeDialog can only find one
        // shown by the reopened screen.
        ShadowDialog.reset();
        open(MainActivity.class);
        Pump.until(() -> upgradeDialog() != null);
        Dialog dialog = upgradeDialog();
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_intor)).getText().toString().contains("更快更稳"));
        assertTrue(((TextView) dialog.findViewById(R.id.tv_version)).getText().toString().contains("1.1"));

        View ok = dialog.findViewById(R.id.tv_ok);
        assertTrue(ok.getHeight() > 0 && ok.getBottom() <= ((View) ok.getParent()).getHeight()); // 立即升级 inside the dialog
        TextView notes = dialog.findViewById(R.id.tv_intor);
        // The newline in the intro splits it into exactly two lines. The view's height must cover
        // its text layout's height, and the view must end at or above the button's top.
        assertEquals(2, notes.getLineCount());
        assertTrue(notes.getHeight() >= notes.getLayout().getHeight() && notes.getBottom() <= ok.getTop()); // both lines whole
        // The tap starts UpdateService rather than an activity, with the release url in the url
        // extra. Only the path suffix is compared, so the {host} part is left unchecked.
        ok.performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("url").endsWith("/apk/bincar2.apk"));
    }

    /**
     * Idles the main looper after the click so that fragment transactions posted by the click have
     * run before the caller checks them.
     */
    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first UpgradeDialog among all recorded dialogs that is still showing, or null.
     * Dialogs that were dismissed are skipped.
     */
    private static Dialog upgradeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpgradeDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Drains every started-activity intent and keeps the last one whose component is set and whose
     * class name lacks "Service". Returns null if none qualify. After a call, later calls see only
     * intents started after it.
     */
    private static Intent next(MainActivity main) {
        Intent i;
        Intent last = null;
        // other start-up jobs may start screens first; the last one started is the tap's
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && !i.getComponent().getClassName().contains("Service")) {
                last = i;
            }
        }
        return last;
    }

    /**
     * Passes only if the tagged fragment exists, is an instance of the given class, is added, is
     * not detached, is not hidden and has a view.
     */
    private static void assertShown(FragmentManager fm, String tag, Class<? extends Fragment> cls) {
        Fragment f = fm.findFragmentByTag(tag);
        assertNotNull(tag, f);
        assertTrue(cls.isInstance(f));
        assertTrue(f.isAdded() && !f.isDetached());
        assertFalse(f.isHidden());
        assertNotNull(f.getView());
    }
}
