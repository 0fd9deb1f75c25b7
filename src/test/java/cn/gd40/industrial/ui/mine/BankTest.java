/*
 * Signs in as a company with two receiving bank accounts seeded on the server, then walks the
 * account list through listing, a rejected add, an accepted add, an edit and a delete. Each step
 * is checked against both the rows and the server's "banks" records. The add and edit screens send
 * their results back with answer, and the list reloads from that.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.R;

/** Receiving bank accounts: list, add (with its empty-field check), edit, delete. */
public class BankTest extends PickerTest {

    @Test
    public void manageReceivingBanks() {
        JsonObject me = newCompanyUser("Payee", "Payee Co");
        // Seeded in this order, so ICBC is row 0 and CCB row 1.
        ok(server.call("POST", "v1/corp/bank/add", token(me), body("name", "ICBC Tianhe", "account", "Payee Co", "no", "6222000011112222")));
        ok(server.call("POST", "v1/corp/bank/add", token(me), body("name", "CCB Yuexiu", "account", "Payee Co", "no", "6217000033334444")));
        useInApp(me);

        ReceivingBankActivity_ banks = start(ReceivingBankActivity_.class, ReceivingBankActivity_.intent(RuntimeEnvironment.getApplication()).get());
        waitFor(() -> count(banks, R.id.mRecyclerView) == 2);
        assertEquals("CCB Yuexiu", rowText(banks, R.id.mRecyclerView, 1, R.id.openingBank));
        // The number column shows a fixed prefix plus the last four digits: 6217000033334444 gives
        // 4444.
        assertEquals("尾号4444", rowText(banks, R.id.mRecyclerView, 1, R.id.accountNumber));
        View root = banks.getWindow().getDecorView();

        click(root, R.id.addBankCardLayout);
        ReceivingBankAddActivity_ add = next(banks, ReceivingBankAddActivity_.class);
        // With every field empty, confirm toasts the bank-name hint and the screen stays open.
        click(add.getWindow().getDecorView(), R.id.mConfirm);
        assertEquals(str(R.string.screen_receiving_bank_name_hint), toast());
        ((EditText) add.findViewById(R.id.nameEdit)).setText("CMB Futian");
        ((EditText) add.findViewById(R.id.accountEdit)).setText("Payee Co");
        ((EditText) add.findViewById(R.id.noEdit)).setText("6225880055556666");
        click(add.getWindow().getDecorView(), R.id.mConfirm);
        waitFor(add::isFinishing);
        // answer hands the add screen's result back to the list, which reloads; the new account
        // becomes row 2.
        answer(banks, add);
        waitFor(() -> count(banks, R.id.mRecyclerView) == 3);
        assertEquals("尾号6666", rowText(banks, R.id.mRecyclerView, 2, R.id.accountNumber));

        // Tapping a row's main area opens the same add screen, prefilled for editing.
        clickRow(root, R.id.mRecyclerView, 0, R.id.mainLayout);
        ReceivingBankAddActivity_ edit = next(banks, ReceivingBankAddActivity_.class);
        assertEquals("6222000011112222", text(edit, R.id.noEdit));
        ((EditText) edit.findViewById(R.id.accountEdit)).setText("Payee Trading");
        click(edit.getWindow().getDecorView(), R.id.mConfirm);
        waitFor(edit::isFinishing);
        assertEquals("Payee Trading", server.db.where("banks", b -> "ICBC Tianhe".equals(b.get("name").getAsString())).get(0).get("account").getAsString());
        answer(banks, edit);
        waitFor(() -> rowText(banks, R.id.mRecyclerView, 0, R.id.accountName).equals("Payee Trading"));

        // Deletes row 1, the CCB account.
        clickRow(root, R.id.mRecyclerView, 1, R.id.deleteText);
        waitFor(() -> count(banks, R.id.mRecyclerView) == 2);
        assertEquals(0, server.db.where("banks", b -> "CCB Yuexiu".equals(b.get("name").getAsString())).size());
    }
}
