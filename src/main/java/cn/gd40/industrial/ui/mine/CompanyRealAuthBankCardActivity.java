/*
 * First step of company real-name verification: collecting the payout bank account. The user opens
 * SelectBankActivity to choose a bank branch, then enters a card number and submits. The bank's
 * fields and the number are posted to RealNameApi. On success, the screen starts
 * CompanyRealAuthMoneyActivity and closes itself. The selection comes back through onResult under
 * RC_OPENING_BANK.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.RealNameApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.RealNameBankCardModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.other.SelectBankActivity_;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_company_real_auth_bank_card)
public class CompanyRealAuthBankCardActivity extends BaseActivity {

    /**
     * Request code for the bank picker. The case 1 in the subclass's onActivityResult switch must
     * match it.
     */
    private static final int RC_OPENING_BANK = 1;
    @ViewById
    TextView realNameText;
    @ViewById
    EditText cardNumEdit;

    /**
     * Bank chosen on the selection screen. It is null until a RESULT_OK with data arrives, and
     * mSubmit refuses to send while it is null.
     */
    private RealNameBankCardModel mBank;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.company_real_auth_brought_to_account);
    }

    @Click
    void openingBank() {
        SelectBankActivity_.intent(this).startForResult(RC_OPENING_BANK);
    }

    @OnActivityResult(RC_OPENING_BANK)
    void onResult(int resultCode, Intent data) {
        // A cancelled or empty result keeps the previous selection.
        if (Activity.RESULT_OK != resultCode || data == null) {
            return;
        }
        // If the "RealNameBankCard" extra is missing, mBank becomes null and the label is cleared,
        // so an earlier choice is dropped.
        mBank = (RealNameBankCardModel) data.getSerializableExtra("RealNameBankCard");
        realNameText.setText(mBank != null ? mBank.bankName : "");
    }

    @Click
    void mSubmit() {
        if (mBank == null) {
            ToastUtils.showShort(R.string.company_real_auth_name_of_bank_hint);
            return;
        }
        // Only emptiness is checked. The card number is sent exactly as typed.
        if (TextUtils.isEmpty(cardNumEdit.getText().toString())) {
            ToastUtils.showShort(R.string.company_real_auth_credit_card_num_hint);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("card_no", cardNumEdit.getText().toString());
        jsonObject.addProperty("bank", mBank.bank);
        // "subbranch" gets bankName, the same value shown in realNameText.
        jsonObject.addProperty("subbranch", mBank.bankName);
        jsonObject.addProperty("province", mBank.province);
        jsonObject.addProperty("city", mBank.city);
        jsonObject.addProperty("cnaps_code", mBank.cnapsCode);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(RealNameApi.class).submitCompanyRealAuth(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object data) {
                // The next step is started before this screen finishes, so going back from it does
                // not return here.
                CompanyRealAuthMoneyActivity_.intent(CompanyRealAuthBankCardActivity.this.getContext()).start();
                CompanyRealAuthBankCardActivity.this.finish();
            }
        });
    }

}
