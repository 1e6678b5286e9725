/*
 * Robolectric tests drive the promotion request screen for a signed-in user and check its effects
 * both in the UI and in the backing store from AppTest. Each test first waits in openFor until the
 * price label has loaded. Paying with coins must start the success screen, lower the user's stored
 * coin balance, add a pushes record and finish the screen; the promotion history then lists the
 * article. A balance that is too low must leave the store unchanged and show a dialog tagged
 * "custom". That dialog survives recreating the activity, and its recharge button starts
 * RechargeActivity.
 */
package com.jz.bincar.promote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.RechargeActivity;
import com.jz.bincar.bean.MeArticleBean;

import org.junit.Test;

public class PromoteRequestActivityTest extends AppTest {

    /**
     * Opens the screen with the article id in the "articleId" extra and blocks until the
     * gold-price label contains "100", so callers only tap once the price has been filled in.
     */
    private static PromoteRequestActivity openFor(String article) {
        PromoteRequestActivity act = open(PromoteRequestActivity.class, new Intent().putExtra("articleId", article));
        TextView price = act.findViewById(R.id.tv_select_gold);
        assertTrue(Pump.until(() -> price.getText().toString().contains("100")));
        return act;
    }

    /** The first package tells its time limit; paying it with gold coins spends them, records the promotion and confirms it. */
    @Test
    public void payWithCoinsPromotesArticle() {
        signIn("13800000001");
        PromoteRequestActivity act = openFor("a101");
        assertTrue(((TextView) act.findViewById(R.id.tv_promote_request_time)).getText().toString().contains("在24小时内达到指定展示次数"));
        act.findViewById(R.id.tv_pay_promote).performClick();

        Intent[] next = new Intent[1];
        // The one-element array carries the polled intent out of the lambda.
        // getNextStartedActivity removes the intent it returns, so the first non-null value has to
        // be kept rather than fetched again.
        assertTrue(Pump.until(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null));
        assertEquals(PromoteSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // The stored balance and the first pushes record show that the payment reached the store,
        // not just the UI.
        assertEquals("400", store().find("users", "userid", "1").get("coin").getAsString());
        assertEquals("a101", store().list("pushes").get(0).get("article_uuid").getAsString());
        assertTrue(act.isFinishing());

        PromoteActivity history = open(PromoteActivity.class); // my promotions now list it as running
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The history loads asynchronously, so its adapter data is polled. Both the uuid and a
        // times value of "1000" must match, so an entry for the article with another count does
        // not pass.
        assertTrue(Pump.until(() -> {
            for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                MeArticleBean.DataBean.ArticleBean a = (MeArticleBean.DataBean.ArticleBean) o;
                if ("a101".equals(a.getArticle_uuid()) && "1000".equals(a.getTimes())) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** The picked package shows as chosen; short of 滨果币 ("204"): nothing is spent and the dialog, kept through a turn, offers a recharge. */
    @Test
    public void shortBalanceOffersRecharge() {
        signIn("13800000002");
        PromoteRequestActivity act = openFor("a103");
        RecyclerView sets = act.findViewById(R.id.recycler_view);
        // Row 1's colour is recorded before the click. Afterwards row 1 must differ from it and
        // row 0 must equal it, which shows the selection moved onto row 1 without assuming row 0's
        // starting colour.
        int plain = fill(sets, 1);
        row(sets, 1).performClick();
        assertTrue(Pump.until(() -> fill(sets, 1) != plain && fill(sets, 0) == plain));
        // Switches to the other payment type before paying, so the balance check runs against that
        // currency.
        act.findViewById(R.id.rl_paytype_bingobi).performClick();
        act.findViewById(R.id.tv_pay_promote).performClick();

        // The dialog appears, yet no pushes record exists and user 2's coin stays "120", so a
        // refused payment writes nothing.
        assertTrue(Pump.until(() -> act.getSupportFragmentManager().findFragmentByTag("custom") != null));
        assertTrue(store().list("pushes").isEmpty());
        assertEquals("120", store().find("users", "userid", "2").get("coin").getAsString());

        // recreate hands back a new instance. The restored dialog must be looked up through that
        // instance's fragment manager under the same "custom" tag.
        PromoteRequestActivity turned = recreate(act); // the phone is turned while the dialog shows
        DialogFragment dialog = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("custom");
        // A restored dialog fragment gets its view only after it is laid out again.
        Pump.until(() -> dialog.getView() != null);
        assertEquals("您的滨果币余额不足", ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
        dialog.getView().findViewById(R.id.tv_goto_buy).performClick();
        // Read without polling, because tapping the recharge button starts the activity in the
        // same call.
        Intent next = shadowOf(turned).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Waits until the view holder at pos is bound, then returns its count label, whose background
     * is the package box that fill inspects.
     */
    private static TextView row(RecyclerView list, int pos) {
        Pump.until(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_promote_count);
    }

    /** The fill colour that the package's box shows now. */
    private static int fill(RecyclerView list, int pos) {
        // getCurrent resolves the drawable for the label's current state, and that drawable is
        // cast to GradientDrawable. Its fill is read as the default colour of its ColorStateList,
        // so two states can be compared as plain ints.
        return ((GradientDrawable) row(list, pos).getBackground().getCurrent()).getColor().getDefaultColor();
    }
}
