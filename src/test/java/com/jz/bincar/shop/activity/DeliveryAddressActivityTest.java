/*
 * A Robolectric test runs the whole address flow across four screens. The order form has no
 * address, so it opens the address book for a result; the book opens the create form. The form
 * rejects a save without a region, fills the region through a three-level popup picker and stores
 * the address. Back in the book, tapping the new row finishes it with a result intent. The test
 * hands that intent to the order form by hand, and the form then shows the address. tapRow and
 * hasText locate list rows by their visible text.
 */
package com.jz.bincar.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DeliveryAddressActivityTest extends AppTest {

    /** Order form without an address -> address book -> new address (region picker) -> picked -> the order form shows it. */
    @Test
    public void addAndPickAddressForOrder() {
        signIn("13800000001");
        OrderCreateActivity order = open(OrderCreateActivity.class, OrderCreateActivityTest.orderIntent(1));
        // The no-address row is visible before the reply arrives, so its visibility alone would
        // prove nothing. Waiting for the loading dialog to close makes sure the reply has been
        // applied.
        assertTrue(Pump.until(() -> !order.loadingDialog.isShowing())); // the address reply (the no-address row shows by default)
        assertTrue(Pump.until(() -> order.findViewById(R.id.rl_no_address).getVisibility() == View.VISIBLE));
        order.findViewById(R.id.rl_no_address).performClick();
        // The pending request is kept so that its intent can be reused when the result is
        // delivered back to the order form.
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();

        DeliveryAddressActivity book = open(DeliveryAddressActivity.class, pick.intent);
        book.findViewById(R.id.btn_create_address).performClick();
        Intent create = shadowOf(book).getNextStartedActivity();
        assertEquals(CreateAddressActivity.class.getName(), create.getComponent().getClassName());

        CreateAddressActivity form = open(CreateAddressActivity.class, create);
        ((EditText) form.findViewById(R.id.name_et)).setText("王五");
        ((EditText) form.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) form.findViewById(R.id.detail_address_et)).setText("建国路8号");
        // Name, phone and detail are filled in, so only the missing region can be the cause of the
        // toast.
        form.findViewById(R.id.btn_save_address).performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.address_rl).performClick();
        // The region picker is a PopupWindow, not an activity, so it is fetched from the
        // application shadow as the latest popup.
        PopupWindow regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rv = regions.getContentView().findViewById(R.id.rv_address);
        // The three taps pick province, city and district. After each tap the next level loads
        // behind the form's loading dialog, and the wait keeps tapRow from matching a row in the
        // list that is being replaced.
        for (String name : new String[]{"北京市", "北京市", "朝阳区"}) {
            tapRow(rv, name, R.id.rl_area);
            assertTrue(Pump.until(() -> !form.loadingDialog.isShowing())); // the next level's list arrives (a city may share its province's name)
        }
        // The three picked names are shown joined by single spaces.
        assertEquals("北京市 北京市 朝阳区", ((TextView) form.findViewById(R.id.tv_all_addr)).getText().toString());
        form.findViewById(R.id.btn_save_address).performClick();
        assertTrue(Pump.until(form::isFinishing));
        // The stored row for user 1 proves the save reached the store and was not just accepted by
        // the form.
        JsonObject saved = store().find("addresses", "userid", "1");
        assertEquals("建国路8号", saved.get("detail").getAsString());

        // The book stays open while the form runs and its list has to show the new entry, so
        // tapRow polls for it.
        RecyclerView list = book.findViewById(R.id.recycler_view);
        tapRow(list, "王五", R.id.ll_addr_item);
        assertTrue(book.isFinishing());
        Intent result = shadowOf(book).getResultIntent();
        // Robolectric does not pass results between activities, so the book's result intent is
        // delivered to the order form together with the original request intent.
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, result);
        TextView name = order.findViewById(R.id.tv_address_name);
        assertTrue(Pump.until(() -> "王五".contentEquals(name.getText())));
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_has_address).getVisibility());
    }

    /** Waits for a row showing text and taps its child view (the adapters listen to child clicks). */
    private static void tapRow(RecyclerView rv, String text, int child) {
        // The index found inside the polling lambda is carried out through a one-element array.
        // The text is used as the assertion message, so a failure names the row that never
        // appeared.
        int[] row = {-1};
        assertTrue(text, Pump.until(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (hasText(rv.getChildAt(i), text)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        }));
        // The index refers to laid-out children, not adapter positions. The row is clicked
        // directly if it has the child id itself, otherwise its descendant with that id is
        // clicked.
        View v = rv.getChildAt(row[0]);
        (v.getId() == child ? v : v.findViewById(child)).performClick();
    }

    /**
     * Searches depth-first through a view and its descendants. contentEquals compares against any
     * CharSequence, including styled text.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
