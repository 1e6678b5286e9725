/*
 * Blocks two users through the Working request, then checks that BlackListActivity lists them. It
 * also checks that unblocking one row updates both the adapter data and the store's "blacklist"
 * records. block turns the asynchronous callback into a wait: doneSuccess sets a flag that
 * Pump.until polls, while either failure callback throws so the test stops at once. The order of
 * the returned rows isn't assumed, so the index of the wanted nickname is looked up.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.bean.BlackListBean;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.Working;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The blacklist shows the users one has blocked, and unblocking one removes it there and on the server. */
public class BlackListActivityTest extends AppTest {
    private static void block(String userid) {
        // A one-element array lets the anonymous callback set the flag, because locals it captures
        // must be effectively final.
        boolean[] done = new boolean[1];
        Working.getUserSetBlackListRequest(RuntimeEnvironment.getApplication(), 1, userid, new CallBackInterface() {
            @Override
            public void doneSuccess(int requestId, String result) {
                done[0] = true;
            }

            @Override
            public void doneFailed(int requestId, String error, String result) {
                throw new AssertionError(error);
            }

            @Override
            public void networkError(int requestId) {
                throw new AssertionError("network");
            }
        });
        assertTrue(Pump.until(() -> done[0], 60000));
    }

    @Test
    public void blockedUsersAreListedAndCanBeUnblocked() {
        signIn("13800000003");
        block("4");
        block("2");
        BlackListActivity screen = open(BlackListActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv_black_list);
        @SuppressWarnings("unchecked")
        List<BlackListBean.DataBean> rows = ((BaseQuickAdapter<BlackListBean.DataBean, ?>) list.getAdapter()).getData();
        assertTrue(Pump.until(() -> rows.size() == 2, 60000));
        // Picks the index of the wanted nickname, since the two rows may come back in either
        // order; the next line confirms it is really there.
        int row = "越野老张".equals(rows.get(0).getUser_nickname()) ? 0 : 1;
        assertEquals("越野老张", rows.get(row).getUser_nickname());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without this explicit measure and layout at 1080x1920, no view holders are bound and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_relieve_black).performClick();
        assertTrue(Pump.until(() -> rows.size() == 1, 60000));
        assertEquals("改装小王", rows.get(0).getUser_nickname());
        assertEquals(1, store().filter("blacklist", "userid", "3").size());
        // After the unblock, the only record left for user 3 is the one for user "2".
        assertEquals("2", store().filter("blacklist", "userid", "3").get(0).get("black_userid").getAsString());
    }
}
