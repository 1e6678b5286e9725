/*
 * Drives the web-page host screen under Robolectric. openTasks signs a user in and starts the
 * screen with a task-page address in the weburl extra. The tests then find the platform WebView
 * inside R.id.webview, check the address it last loaded and take the AndroidTaskInterface object
 * the screen registered on it. callFromPage calls bridge methods by reflection, as a page script
 * would. After each call the test reads the next started intent from the activity shadow. That
 * queue is consumed in start order, so each read matches the call just before it.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.jz.bincar.AppTest;
import com.jz.bincar.R;
import com.jz.bincar.net.MyUrl;

import org.junit.Test;

import java.lang.reflect.Method;

/** The H5 host: it loads the page it is given, and the page's AndroidTaskInterface calls open the app's screens. */
public class WebViewActivityTest extends AppTest {

    /** The system WebView the X5 WebView draws through (Robolectric's shadow records loads and JS interfaces). */
    private static android.webkit.WebView systemWebView(View v) {
        // Depth-first search: the view itself is checked first, then each child in order, so a
        // WebView nested in an earlier child wins over a later sibling.
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        // Null for a leaf that is not a WebView, or for a group with none in its subtree; the loop
        // above relies on this to move on to the next child.
        return null;
    }

    /** Calls a bridge method the way a page script can: only methods marked @JavascriptInterface are reachable. */
    private static void callFromPage(Object bridge, String name) throws Exception {
        // No parameter types are passed, so only a zero-argument method declared on the bridge's
        // own class is found; any other name throws NoSuchMethodException and fails the test.
        Method m = bridge.getClass().getDeclaredMethod(name);
        assertNotNull(name + " is not reachable from the page", m.getAnnotation(JavascriptInterface.class));
        // Lets invoke reach the method even when the bridge class or the method is not public.
        m.setAccessible(true);
        m.invoke(bridge);
    }

    private static WebViewActivity openTasks() {
        // The user is signed in before the activity is created, so the screen starts with that
        // user present.
        signIn("13800000002");
        // MeFragment's task entry.
        String url = MyUrl.PAY_BASE_URL + "my/task/index?origintype=2&macid=m&token=t";
        return open(WebViewActivity.class, new Intent().putExtra("weburl", url));
    }

    @Test
    public void pageLoadsAndBridgeOpensScreens() throws Exception {
        WebViewActivity w = openTasks();
        android.webkit.WebView web = systemWebView(w.findViewById(R.id.webview));
        // Only the base path is pinned with startsWith; the query part of the loaded address is
        // not compared.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(MyUrl.PAY_BASE_URL + "my/task/index"));
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidTaskInterface");

        callFromPage(bridge, "sendArticle");
        Intent write = shadowOf(w).getNextStartedActivity();
        assertEquals(WriteArticleActivity.class.getName(), write.getComponent().getClassName());
        // "0" is the new-article mode; WriteArticleActivityTest reopens the editor with "1" plus
        // an article_uuid to edit a draft.
        assertEquals("0", write.getStringExtra("isEdit"));

        callFromPage(bridge, "readArticleTask");
        assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void go2MianFromThePageOpensHome() throws Exception {
        WebViewActivity w = openTasks();
        Object bridge = shadowOf(systemWebView(w.findViewById(R.id.webview))).getJavascriptInterface("AndroidTaskInterface");
        callFromPage(bridge, "go2Mian");
        Intent main = shadowOf(w).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Bit test: the intent may carry other flags as well, but FLAG_ACTIVITY_CLEAR_TASK must be
        // among them.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
