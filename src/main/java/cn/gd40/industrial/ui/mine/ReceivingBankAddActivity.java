/*
 * Form for creating or editing a receiving bank card. When the mBankCard extra is present, the
 * toolbar shows the modify title and the three fields start with the card's values; otherwise the
 * form starts empty. mConfirm checks the fields, sends name, account and number as JSON to
 * BankApi's update or add call, and on success closes with RESULT_OK.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.widget.EditText;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.BankApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.BankCardModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.NullUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 添加 / 修改 收款银行 (mBankCard set = edit).
 */
@EActivity(R.layout.activity_receiving_bank_add)
public class ReceivingBankAddActivity extends BaseActivity {
    @Extra
    BankCardModel mBankCard;

    @ViewById
    EditText nameEdit, accountEdit, noEdit;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(null == mBankCard ? R.string.screen_receiving_bank_add : R.string.screen_receiving_bank_modify);
        if (null != mBankCard) {
            nameEdit.setText(mBankCard.name);
            accountEdit.setText(mBankCard.account);
            noEdit.setText(mBankCard.no);
        }
    }

    @Click
    void mConfirm() {
        try {
            // Each field is checked in turn; any exception from the chain returns before a request
            // is built, so nothing is sent.
            NullUtils.get().isNull(nameEdit).isNull(accountEdit).isNull(noEdit);
        } catch (Exception e) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // The id goes only into the update body; an add body carries just the three fields.
        if (null != mBankCard) jsonObject.addProperty("id", mBankCard.id);
        jsonObject.addProperty("name", nameEdit.getText().toString());
        jsonObject.addProperty("account", accountEdit.getText().toString());
        jsonObject.addProperty("no", noEdit.getText().toString());
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        BankApi bankApi = RetrofitClient.create(BankApi.class);
        mObservable = null == mBankCard ? bankApi.add(requestBody) : bankApi.update(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showShort(R.string.operate_successfully);
                // The caller receives RESULT_OK only after the server accepts the change, and the
                // screen finishes only on this path.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
