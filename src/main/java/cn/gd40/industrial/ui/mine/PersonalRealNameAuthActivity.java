/*
 * Real-name verification screen that collects a name and an ID number. Each of the three buttons
 * stores both values in MMKV and posts them with a face_auth type to the real-name API. The
 * returned URL opens the signing page under RC_SIGN. The screen finishes with RESULT_OK when that
 * page returns OK, or when a resume finds the user's realname flag nonzero. afterViews refills
 * both fields from MMKV, so values typed earlier reappear on the next visit.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.widget.EditText;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.RealNameApi;
import cn.gd40.industrial.api.UsersApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.other.RealAuthSignActivity_;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.NullUtils;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import okhttp3.RequestBody;

/**
 * 实名认证
 */
@SuppressWarnings("all")
public class PersonalRealNameAuthActivity extends BaseActivity {
    public void afterViews() {
        setToolbarTitle(R.string.personal_real_auth);
        // Reads back the values that personRealName saved under the same two keys.
        nameEdit.setText(MMKV.defaultMMKV().decodeString("PersonalRealNameAuthName"));
        idCardNumEdit.setText(MMKV.defaultMMKV().decodeString("PersonalRealNameAuthIdCardNum"));
    }

    EditText nameEdit, idCardNumEdit;

    /**
     * Equals 1, which is the request code the subclass's onActivityResult routes to onResult.
     */
    private static final int RC_SIGN = 0x0001;

    // face_auth: 1 = WeChat, 2 = Alipay, 3 = e-signature
    void wechat() {
        personRealName(1);
    }

    void alipay() {
        personRealName(2);
    }

    void eSigned() {
        personRealName(3);
    }

    private void personRealName(int authType) {
        try {
            // If this check throws, the catch below only logs, and nothing is saved or sent.
            NullUtils.get()
                    .isNull(nameEdit).isNull(idCardNumEdit);
            // Saved before the request is made, so the entries persist even if the call later
            // fails.
            MMKV.defaultMMKV().encode("PersonalRealNameAuthName", nameEdit.getText().toString());
            MMKV.defaultMMKV().encode("PersonalRealNameAuthIdCardNum", idCardNumEdit.getText().toString());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("name", nameEdit.getText().toString());
            jsonObject.addProperty("idno", idCardNumEdit.getText().toString());
            jsonObject.addProperty("face_auth", authType);

            RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
            // Assigned to the shared mObservable, which getPersonalInfo also overwrites. Only the
            // latest request is kept in that field.
            mObservable = RetrofitClient.create(RealNameApi.class).personRealName(requestBody);
            // On success, mRetrofitObserver opens the returned URL on the signing page under
            // RC_SIGN.
            RetrofitClient.subscribe(mObservable, mRetrofitObserver);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    void onResult(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the signing page. An account the server
        // already reports as verified therefore closes this screen with RESULT_OK.
        getPersonalInfo();
    }

    private void getPersonalInfo() {
        mObservable = RetrofitClient.create(UsersApi.class).getUserInfo(LoginUtils.getUserInfo().id);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<UserModel>(getContext()) {
            @Override
            public void onSuccess(UserModel result) {
                // Any nonzero realname counts as verified. Zero leaves the screen open.
                if (result.realname != 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Shared by all three auth buttons. The String result is the URL handed to the signing page.
     */
    private RetrofitObserver mRetrofitObserver = new RetrofitObserver<String>(getContext()) {
        @Override
        public void onSuccess(String result) {
            RealAuthSignActivity_.intent(PersonalRealNameAuthActivity.this.getContext()).url(result).title(getString(R.string.personal_real_auth)).startForResult(RC_SIGN);
        }
    };
}
