/*
 * Last step of company verification: the entered amount is parsed as a float and sent to
 * verifyMoney. On success a refresh signal is posted for the mine page and the screen closes.
 */
package cn.gd40.industrial.ui.mine;

import android.text.TextUtils;
import android.widget.EditText;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.RealNameApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_company_real_auth_money)
public class CompanyRealAuthMoneyActivity extends BaseActivity {

    @ViewById
    EditText moneyEdit;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.company_real_auth_write_back_money);
    }

    @Click
    void mComplete() {
        // Empty and unparsable input show the same hint. For example, "0.35" becomes 0.35f and is
        // sent, while "abc" throws NumberFormatException and stops before any request.
        if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
            ToastUtils.showShort(R.string.company_real_auth_money_hint);
        } else {
            JsonObject params = new JsonObject();
            float amount;
            try {
                amount = Float.parseFloat(moneyEdit.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.showShort(R.string.company_real_auth_money_hint);
                return;
            }
            params.addProperty("amount", amount);
            RequestBody body = RetrofitClient.createJsonBody(params);
            mObservable = RetrofitClient.create(RealNameApi.class).verifyMoney(body);
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
                @Override
                public void onSuccess(Object models) {
                    // Observers of "LIVE_REFRESH_MINE_MAIN" receive true so they can reload before
                    // this screen closes.
                    LiveEventBus.get("LIVE_REFRESH_MINE_MAIN").post(true);
                    finish();
                }
            });
        }
    }

}
