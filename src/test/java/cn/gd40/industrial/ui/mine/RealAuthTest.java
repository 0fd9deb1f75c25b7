/*
 * Walks a company through real-name auth on three screens in order: licence info, receiving bank
 * card, then the deposited amount. Each screen finishes and starts the next, which next() picks
 * up. The corp row is fetched once and the server updates it in place, so each step's stored
 * values show on that same object. A fresh info screen at the end shows the finished state read
 * back.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.R;
import cn.gd40.industrial.ui.other.SelectBankActivity_;

/** Company real-name auth: licence with OCR, receiving bank card, the deposited amount. */
public class RealAuthTest extends PickerTest {

    @Test
    public void licenceBankCardAndAmount() throws Exception {
        JsonObject boss = newCompanyUser("Ann", "Acme Works");
        useInApp(boss);
        // Fetched once; the assertions rely on the server changing this object in place.
        JsonObject corp = server.db.where("corps", c -> "Acme Works".equals(c.get("name").getAsString())).get(0);

        CompanyRealAuthInfoActivity_ info = start(CompanyRealAuthInfoActivity_.class,
                CompanyRealAuthInfoActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The bank rows are hidden while auth is not done, and waiting for that shows the screen
        // has loaded.
        waitFor(() -> info.findViewById(R.id.bankNameLayout).getVisibility() == View.GONE);
        View infoRoot = info.getWindow().getDecorView();
        openPicker(infoRoot, R.id.businessLicense);
        pick(png("licence.png"));
        // Once the licence upload answers, the company and legal name fields are filled and the
        // picture shows.
        waitFor(() -> text(info, R.id.companyNameEdit).equals("Acme Works"));
        assertEquals("Ann", text(info, R.id.legalNameEdit));
        assertEquals(View.VISIBLE, info.findViewById(R.id.picImage).getVisibility());

        // With the credit code empty, the next step is refused with the input prompt and starts
        // nothing.
        click(infoRoot, R.id.mNext);
        assertEquals(str(R.string.please_input), toast());
        assertNull(shadowOf(info).getNextStartedActivity());
        ((EditText) info.findViewById(R.id.creditCodeEdit)).setText("91440101MA5ABCDE12");
        click(infoRoot, R.id.mNext);
        waitFor(info::isFinishing);
        // The submitted credit code and legal name are saved on the corp row.
        assertEquals("91440101MA5ABCDE12", corp.get("cert_no").getAsString());
        assertEquals("Ann", corp.get("legal_name").getAsString());

        CompanyRealAuthBankCardActivity_ card = next(info, CompanyRealAuthBankCardActivity_.class);
        View cardRoot = card.getWindow().getDecorView();
        click(cardRoot, R.id.mSubmit);
        assertEquals(str(R.string.company_real_auth_name_of_bank_hint), toast());
        click(cardRoot, R.id.openingBank);
        SelectBankActivity_ banks = next(card, SelectBankActivity_.class);
        // The bank list has five rows; row 1 is chosen and its result handed back with answer.
        waitFor(() -> count(banks, R.id.mRecyclerView) == 5);
        clickRow(banks, R.id.mRecyclerView, 1, 0);
        answer(card, banks);
        // The chosen bank's name appears on the card screen.
        assertEquals("中国工商银行深圳南山支行", text(card, R.id.realNameText));
        ((EditText) card.findViewById(R.id.cardNumEdit)).setText("6222020000001234567");
        click(cardRoot, R.id.mSubmit);
        waitFor(card::isFinishing);
        JsonObject bank = corp.getAsJsonObject("bank");
        assertEquals("6222020000001234567", bank.get("card_no").getAsString());
        // The chosen bank's code is stored with the card number in the corp's bank object.
        assertEquals("102584000002", bank.get("cnaps_code").getAsString());

        CompanyRealAuthMoneyActivity_ money = next(card, CompanyRealAuthMoneyActivity_.class);
        // Completing with no amount is refused with the amount hint.
        click(money.getWindow().getDecorView(), R.id.mComplete);
        assertEquals(str(R.string.company_real_auth_money_hint), toast());
        // a lone decimal point is no amount: the hint again, and the screen stays
        ((EditText) money.findViewById(R.id.moneyEdit)).setText(".");
        click(money.getWindow().getDecorView(), R.id.mComplete);
        assertEquals(str(R.string.company_real_auth_money_hint), toast());
        assertFalse(money.isFinishing());
        ((EditText) money.findViewById(R.id.moneyEdit)).setText(corp.get("verify_amount").getAsString());
        // The correct amount is read from the corp row itself, so the test never fixes its value.
        click(money.getWindow().getDecorView(), R.id.mComplete);
        waitFor(money::isFinishing);
        // A matching amount sets realname to 1.
        assertEquals(1, corp.get("realname").getAsInt());

        CompanyRealAuthInfoActivity_ done = start(CompanyRealAuthInfoActivity_.class,
                CompanyRealAuthInfoActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // With auth done, the next button hides, and the saved card number, bank name and credit
        // code read back.
        waitFor(() -> done.findViewById(R.id.mNext).getVisibility() == View.GONE);
        assertEquals("6222020000001234567", text(done, R.id.cardNumText));
        assertEquals("中国工商银行", text(done, R.id.bankNameText));
        assertEquals("91440101MA5ABCDE12", text(done, R.id.creditCodeEdit));
    }
}
