package com.jz.bincar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.manager.AppStatusManager;
import com.jz.bincar.okhttp.OkHttpClientManager;
import com.jz.bincar.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.BackendServer;
import server.Store;

/**
 * Base of the job tests: the backend stand-in runs in-process (AppTestRunner starts it before any
 * app class reads MyUrl) and goes back to its seed data before each test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    private static final List<ActivityController<?>> sScreens = new ArrayList<>();

    @Before
    public void resetBackend() {
        store().reset();
    }

    /**
     * Screens opened by a test are closed after it, so no EventBus subscriber of theirs answers a later test's events;
     * the replies to its requests are run before and after, within the test, not in the next one.
     */
    @After
    public void closeOpened() {
        deliverReplies();
        for (ActivityController<?> c : sScreens) {
            c.pause().stop().destroy();
        }
        sScreens.clear();
        deliverReplies();
    }

    /** Waits until OkHttpClientManager's client has no call queued or running, and runs what the main looper then holds. */
    private static void deliverReplies() {
        Dispatcher calls = ReflectionHelpers.<OkHttpClient>getField(OkHttpClientManager.getInstance(), "mOkHttpClient").dispatcher();
        Pump.until(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static Store store() {
        return BackendServer.start().store();
    }

    /** Signs a seed user in the way LoginActivity leaves it: userid and token in the app's preferences. */
    protected static JsonObject signIn(String phone) {
        JsonObject user = store().find("users", "phone", phone);
        String token = store().login(user);
        SPUtil.putString(SpKey.KEY_USERID, user.get("userid").getAsString());
        SPUtil.putString(SpKey.KEY_TOKEN, token);
        return user;
    }

    /** Opens a screen past the splash check (a started app has status 1); tests wait for its replies with Pump.until. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        AppStatusManager.getInstance().setAppStatus(1);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        sScreens.add(controller);
        return controller.get();
    }

    /** The home feed's first page is shown; it is asked for after the home screen's start-up requests, so their replies are in. */
    protected static boolean homeFed(Activity main) {
        RecyclerView feed = main.findViewById(R.id.rv_car_friend);
        return feed != null && feed.getAdapter() != null && !((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().isEmpty();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    /** Destroys and recreates an opened screen from its saved state, as a rotation does; returns the new one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> c : sScreens) {
            if (c.get() == screen) {
                return (T) c.recreate().get();
            }
        }
        throw new IllegalArgumentException("not opened by the test");
    }

    /** The fragments of a screen's manager and, in turn, of each one's child manager. */
    protected static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            out.add(f);
            if (f.isAdded()) {
                out.addAll(fragments(f.getChildFragmentManager()));
            }
        }
        return out;
    }
}
