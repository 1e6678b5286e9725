/*
 * Exercises CustClassActivity for the store's user "1" in three ways: unchecking rows and saving,
 * dragging a row and saving, and unchecking every row. Each test waits for six rows first.
 * tapCheck scrolls a row into view, idles the looper so its holder is bound, and clicks its check
 * icon. Saving finishes the chooser with result 1188 and writes classify_ids on the user, and the
 * tabs of a freshly opened MainActivity reflect the saved choice. drag calls the ItemTouchHelper
 * callback's onMove directly, and names reads the titles after scrolling each row into view.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Choosing the home classes: the server keeps the choice and the home tabs follow it. */
public class CustClassActivityTest extends AppTest {

    @Test
    public void savedChoiceBecomesTheHomeTabs() {
        signIn("13800000001");
        CustClassActivity chooser = open(CustClassActivity.class);
        RecyclerView rows = chooser.findViewById(R.id.rv_cust);
        assertTrue(Pump.until(() -> rows.getAdapter().getItemCount() == 6));
        // Rows 4 and 5 start checked, so these taps uncheck them; both titles are then missing
        // from the home tabs below.
        tapCheck(rows, 4); // 改装
        tapCheck(rows, 5); // 视频
        chooser.findViewById(R.id.tv_right_text).performClick();

        assertTrue(Pump.until(chooser::isFinishing));
        assertEquals(1188, shadowOf(chooser).getResultCode());
        assertEquals("1", shadowOf(chooser).getResultIntent().getStringExtra("state"));
        // The stored id string is compared verbatim, so both its order and its separators matter.
        assertEquals("0,100,2,3,31,32", store().find("users", "userid", "1").get("classify_ids").getAsString());

        MainActivity main = open(MainActivity.class);
        SlidingTabLayout tabs = main.findViewById(R.id.slidingTabLayout);
        assertTrue(Pump.until(() -> tabs.getTabCount() > 0));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleView(i).getText().toString());
        }
        assertEquals(List.of("推荐", "关注", "新车", "用车", "圈子"), titles);
    }

    /** A row dragged to the top is saved, and the chooser shows that order when it opens again. */
    @Test
    public void reopenedChooserKeepsTheSavedOrder() throws Exception {
        signIn("13800000001");
        CustClassActivity chooser = open(CustClassActivity.class);
        RecyclerView rows = chooser.findViewById(R.id.rv_cust);
        assertTrue(Pump.until(() -> rows.getAdapter().getItemCount() == 6));
        // Moves the row at position 3 to position 0, which shifts the rows above it down one
        // place.
        drag(rows, 3, 0); // 用车 to the top
        assertEquals(List.of("用车", "推荐", "关注", "新车", "改装", "视频"), names(rows));
        chooser.findViewById(R.id.tv_right_text).performClick();
        assertTrue(Pump.until(chooser::isFinishing));

        // A new activity instance must show the order again, so the order has to outlive the first
        // chooser.
        RecyclerView again = open(CustClassActivity.class).findViewById(R.id.rv_cust);
        assertTrue(Pump.until(() -> again.getAdapter().getItemCount() == 6));
        assertEquals(List.of("用车", "推荐", "关注", "新车", "改装", "视频"), names(again));
    }

    /** The move ItemTouchHelper hands the screen while a row is dragged (a finger drag isn't replayed here). */
    private static void drag(RecyclerView rows, int from, int to) throws Exception {
        // ItemTouchHelper keeps its callback in the private field mCallback, which is made
        // accessible through reflection.
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(rows.getItemDecorationAt(0))).onMove(rows,
                rows.findViewHolderForAdapterPosition(from), rows.findViewHolderForAdapterPosition(to));
        // Lets the adapter's move notification settle before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row titles on screen, top to bottom. */
    private static List<String> names(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Positions that are off screen have no view holder, so each one is scrolled to before
            // it is read.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            out.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name_lv0)).getText().toString());
        }
        return out;
    }

    /** Saving with no class chosen is refused and nothing is sent. */
    @Test
    public void savingNothingIsRefused() {
        signIn("13800000001");
        CustClassActivity chooser = open(CustClassActivity.class);
        RecyclerView rows = chooser.findViewById(R.id.rv_cust);
        assertTrue(Pump.until(() -> rows.getAdapter().getItemCount() == 6));
        // All six rows start checked, so tapping each one once leaves no class chosen.
        for (int i = 0; i < 6; i++) {
            tapCheck(rows, i);
        }
        chooser.findViewById(R.id.tv_right_text).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        // The user record has no classify_ids, which shows that nothing was saved.
        assertFalse(store().find("users", "userid", "1").has("classify_ids"));
    }

    private static void tapCheck(RecyclerView rows, int pos) {
        rows.scrollToPosition(pos);
        // 100 ms of looper time lets the scroll settle and the holder bind; assertNotNull fails
        // plainly if it still isn't there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(pos);
        assertNotNull(holder);
        View check = holder.itemView.findViewById(R.id.iv_select_lv0);
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
