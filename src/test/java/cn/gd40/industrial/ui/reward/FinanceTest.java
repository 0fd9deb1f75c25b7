/*
 * Checks the reward income, balance, bills and withdrawal screens for a user who earned from two
 * closed tasks. earn builds each income entirely through server calls: post, accept, allot to the
 * taker, close. The test then opens the finance screen from the reward main screen, reads the
 * totals and bills, and withdraws through a dialog whose input is found with a tree search. An
 * empty amount is refused; a valid amount lowers the balance, keeps the income, and adds a bill.
 */
package cn.gd40.industrial.ui.reward;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.gd40.industrial.R;

/** My reward income, balance and bills; withdrawing. */
public class FinanceTest extends RewardBase {

    /** A task of poster's that taker accepted, was assigned and that poster closed: its fee is taker's income. */
    static void earn(JsonObject poster, JsonObject taker, String title, float fee) {
        // The task posted here is the one taker accepts and is then given.
        JsonObject t = task(poster, title, fee, true);
        accept(taker, t);
        JsonObject to = new JsonObject();
        to.addProperty("user_id", userId(taker));
        // Allotting names the taker as the one doing the task.
        ok(server.call("PUT", "v1/reward/allot/" + id(t), token(poster), to));
        // Closing is the last step, after which the fee counts as taker's income.
        ok(server.call("PUT", "v1/reward/close/" + id(t), token(poster), new JsonObject()));
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null if there is
     * none, so the dialog's input can be found without its id.
     */
    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * Opens the withdraw dialog, types the amount into its only field, presses the positive button
     * and idles the main looper so the request's outcome is visible.
     */
    static void withdraw(FinanceActivity_ f, String amount) {
        click(f.findViewById(android.R.id.content), R.id.withdrawDeposit);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(d.getWindow().getDecorView()).setText(amount);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void incomeBillsAndWithdraw() {
        JsonObject poster = newCompanyUser("Payer", "Payer Co"), taker = newCompanyUser("Earner", "Earner Co");
        earn(poster, taker, "Fix gate", 30);
        earn(poster, taker, "Oil chain", 20);
        useInApp(taker);
        RewardMainActivity_ main = start(RewardMainActivity_.class, RewardMainActivity_.intent(RuntimeEnvironment.getApplication()).get());
        click(main.findViewById(android.R.id.content), R.id.financeLayout);
        FinanceActivity_ f = next(main, FinanceActivity_.class);
        // 30 plus 20 gives a balance of 50.0; income shows the same before any withdrawal.
        waitFor(() -> "50.0".equals(text(f, R.id.balanceText)));
        assertEquals("50.0", text(f, R.id.incomeText));
        // One bill for each closed task.
        waitFor(() -> count(f.findViewById(android.R.id.content), R.id.mRecyclerView) == 2);
        clickRow(f.findViewById(android.R.id.content), R.id.mRecyclerView, 0);
        // Tapping a bill toasts a fixed prefix followed by that row's description.
        assertEquals("  sss " + rowText(f, R.id.mRecyclerView, 0, R.id.descText), toast());

        // An empty amount is refused with the hint, and no cashout row is made.
        withdraw(f, "");
        assertEquals(f.getString(R.string.reward_withdraw_deposit_hint), toast());
        assertEquals(0, server.db.all("cashouts").size());

        withdraw(f, "15");
        // Withdrawing 15 leaves 50 minus 15 = 35.0; income stays 50.0, and the withdrawal adds a
        // third bill.
        waitFor(() -> "35.0".equals(text(f, R.id.balanceText)));
        assertEquals(15, server.db.all("cashouts").get(0).get("amount").getAsInt());
        assertEquals("50.0", text(f, R.id.incomeText));
        waitFor(() -> count(f.findViewById(android.R.id.content), R.id.mRecyclerView) == 3);
    }
}
