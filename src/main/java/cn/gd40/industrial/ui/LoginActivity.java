/*
 * Login screen that checks a phone number and password, then posts the number together with the
 * upper-cased MD5 digest of the password. On success it stores the login info and opens the main
 * screen. Register and forgot-password both open the same screen for a result. When that screen
 * returns a number and password, the form is filled and login runs at once with isJoinCompany set.
 * The last successful number is kept in a JVM system property and prefilled on the next visit
 * within the same process.
 */
package cn.gd40.industrial.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.UsersApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.LoginModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.other.WebViewActivity_;
import cn.gd40.industrial.utils.Hash;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.StringUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.utils.TokenUtils;

import com.google.gson.JsonObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import okhttp3.RequestBody;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    /**
     * Set only after returning from the register screen; passed to MainActivity so it opens the
     * join-company screen.
     */
    private boolean isJoinCompany;

    @ViewById
    EditText phoneNumberEdit;
    @ViewById
    EditText passwordEdit;

    /**
     * One request code serves both register and forgot-password, so onResult handles either.
     */
    private final int RC_REGISTER = 1;

    @Override
    public void afterViews() {
        TokenUtils.applyToken(mObservable, getContext());

        // Null when no login has succeeded in this process, which leaves the field empty.
        String loginPhoneNumber = System.getProperty("LOGIN_PHONE_NUMBER");
        phoneNumberEdit.setText(loginPhoneNumber);
    }

    @Click
    void closeImage() {
        finish();
    }

    @Click
    void mRegister() {
        RegisterActivity_.intent(this)
                .isRegister(true)
                .startForResult(RC_REGISTER);
    }

    @Click
    void forgotPassText() {
        RegisterActivity_.intent(this)
                .isRegister(false)
                .startForResult(RC_REGISTER);
    }

    @Click()
    void userAgreementText() {
        WebViewActivity_.intent(this)
                .mTitle(getString(R.string.user_agreement))
                .mUrl("https://api.app.example/v1/cgi/user/agreement")
                .start();
    }

    @Click()
    void privacyPolicyText() {
        WebViewActivity_.intent(this)
                .mTitle(getString(R.string.privacy_policy))
                .mUrl("https://api.app.example/v1/cgi/privacy/policy")
                .start();
    }

    @Click
    void mLogin() {
        // The phone number is checked first; the password is tested for emptiness only when the
        // number passes.
        if (!StringUtils.isMobile(phoneNumberEdit.getText().toString())) {
            ToastUtils.showShort(R.string.please_input_phone_number);
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtils.showShort(R.string.please_input_login_password);
        } else {
            JsonObject mJsonData = new JsonObject();
            mJsonData.addProperty("mobile", phoneNumberEdit.getText().toString());
            mJsonData.addProperty(
                    "password",
                    Hash.md5(passwordEdit.getText().toString()).toUpperCase()
            );

            RequestBody mRequestBody = RetrofitClient.createJsonBody(mJsonData);
            mObservable = RetrofitClient.create(UsersApi.class).login(mRequestBody);
            RetrofitClient.subscribe(mObservable, loginObserver);
        }
    }

    /**
     * A single observer held in a field and reused by every login attempt.
     */
    private RetrofitObserver loginObserver = new RetrofitObserver<LoginModel>(this) {
        @Override
        public void onSuccess(LoginModel respond) {
            ToastUtils.showShort(R.string.login_succeed);
            LoginUtils.setLoginInfo(respond);

            String phoneNumber = phoneNumberEdit.getText().toString();
            // Saved so that afterViews can prefill the number next time.
            System.setProperty("LOGIN_PHONE_NUMBER", phoneNumber);

            MainActivity_.intent(LoginActivity.this.getContext())
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .isJoinCompany(isJoinCompany)
                    .start();
            LoginActivity.this.finish();
        }
    };

    @OnActivityResult(RC_REGISTER)
    void onResult(
            @OnActivityResult.Extra("phoneNumber") String phoneNumber,
            @OnActivityResult.Extra("passWord") String passWord
    ) {
        // Both extras must be present; an empty or cancelled result leaves the form untouched.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(passWord)) {
            phoneNumberEdit.setText(phoneNumber);
            passwordEdit.setText(passWord);
            isJoinCompany = true;
            mLogin();
        }
    }
}
