/*
 * One screen serves both sign-up and password reset, chosen by isRegister. The flag picks the
 * texts, shows registerDescLayout only for sign-up, and picks register or resetPassword.
 * Requesting a code checks the phone, posts it, and on success locks the button for 60 seconds.
 * Submitting checks every field, posts the phone, the code and the hashed password, and on success
 * returns the phone and plain password as the result.
 */
package cn.gd40.industrial.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.UsersApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.net.Urls;
import cn.gd40.industrial.ui.other.WebViewActivity_;
import cn.gd40.industrial.utils.Hash;
import cn.gd40.industrial.utils.StringUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;

/**
 * 注册 / 忘记密码: on success the phone number and password go back to LoginActivity, which logs in.
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    /**
     * False selects reset mode: forget-password title, reset button text, description hidden.
     */
    @Extra
    boolean isRegister;

    @ViewById
    LinearLayout getAuthCodeLayout, registerDescLayout;
    @ViewById
    ImageView topImage;
    @ViewById
    Button registerAndLogin;
    @ViewById
    TextView getAuthCodeText, topText;
    @ViewById
    EditText phoneNumberEdit, authCodeEditText, passwordEdit, affirmPasswordEdit;

    private CountDownTimer mCountDownTimer;

    @AfterViews
    public void afterViews() {
        topText.setText(isRegister ? R.string.screen_register : R.string.screen_forget_password);
        registerAndLogin.setText(isRegister ? R.string.screen_register_and_login : R.string.screen_reset_and_login);
        registerDescLayout.setVisibility(isRegister ? View.VISIBLE : View.GONE);
    }

    @Click
    void closeImage() {
        finish();
    }

    @Click
    void userAgreementText() {
        WebViewActivity_.intent(this).mTitle(getString(R.string.user_agreement)).mUrl(Urls.USER_AGREEMENT).start();
    }

    @Click
    void privacyPolicyText() {
        WebViewActivity_.intent(this).mTitle(getString(R.string.privacy_policy)).mUrl(Urls.PRIVACY_POLICY).start();
    }

    /**
     * The layout's selected state follows the code field's focus, so drawables keyed on selection
     * track focus.
     */
    @FocusChange(R.id.authCodeEditText)
    void focusChangedOnAuthCode(View view, boolean hasFocus) {
        getAuthCodeLayout.setSelected(hasFocus);
    }

    @Click
    void getAuthCodeText() {
        String phoneNumber = phoneNumberEdit.getText().toString();
        // Checked locally; no request is sent for an invalid number.
        if (!StringUtils.isMobile(phoneNumber)) {
            ToastUtils.showShort(R.string.please_input_phone_number);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", phoneNumber);
        // Kept in mObservable, the key RetrofitClient.dispose uses to find this subscription.
        mObservable = RetrofitClient.create(UsersApi.class).getSmsAuthCode(RetrofitClient.createJsonBody(jsonObject));
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showShort(R.string.screen_auth_code_sent);
                // The countdown starts only when the server accepts the request; otherwise the
                // button stays enabled.
                startCountDown();
            }
        });
    }

    private void startCountDown() {
        // Disabled for the whole countdown, so no new code can be requested until onFinish
        // re-enables it.
        getAuthCodeText.setEnabled(false);
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time: at 59,400 ms left the label shows
                // 59.
                getAuthCodeText.setText(getString(R.string.screen_auth_code_n_seconds, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getAuthCodeText.setEnabled(true);
                getAuthCodeText.setText(R.string.screen_get_auth_code);
            }
        }.start();
    }

    @Click
    void registerAndLogin() {
        String phoneNumber = phoneNumberEdit.getText().toString();
        String passWord = passwordEdit.getText().toString();
        // Checks run in this order and stop at the first failure with its own toast; e.g. a valid
        // phone with an empty code reports only the code.
        if (!StringUtils.isMobile(phoneNumber)) {
            ToastUtils.showShort(R.string.please_input_phone_number);
        } else if (TextUtils.isEmpty(authCodeEditText.getText().toString())) {
            ToastUtils.showShort(R.string.screen_please_input_auth_code);
        } else if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showShort(R.string.please_input_login_password);
        } else if (!passWord.equals(affirmPasswordEdit.getText().toString())) {
            ToastUtils.showShort(R.string.please_input_the_same_login_password);
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mobile", phoneNumber);
            jsonObject.addProperty("code", authCodeEditText.getText().toString());
            // Only the upper-cased MD5 of the password is sent.
            jsonObject.addProperty("password", Hash.md5(passWord).toUpperCase());
            RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
            UsersApi usersApi = RetrofitClient.create(UsersApi.class);
            // The same body goes to register or resetPassword, depending on isRegister.
            mObservable = isRegister ? usersApi.register(requestBody) : usersApi.resetPassword(requestBody);
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(this) {
                @Override
                public void onSuccess(Object o) {
                    Intent intent = new Intent();
                    intent.putExtra("phoneNumber", phoneNumber);
                    // The plain password, not the hash, is returned under passWord next to
                    // phoneNumber.
                    intent.putExtra("passWord", passWord);
                    // RESULT_OK is set only here; leaving through closeImage keeps the default
                    // result.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so no pending tick touches getAuthCodeText after the activity
        // is gone.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        super.onDestroy();
    }
}
