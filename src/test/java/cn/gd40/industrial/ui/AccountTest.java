/*
 * Drives the login, registration and password-reset screens through their views against the
 * server. It checks the validation toasts, the login the app stores, the values stored on the
 * server, and which activity each screen starts next. Accounts are made with newUser before the
 * screens are opened. Because answers arrive on another thread, each asynchronous step waits until
 * a condition holds. One case keeps the server's database locked while the login screen is torn
 * down, to check that the late answer is dropped.
 */
package cn.gd40.industrial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.gd40.industrial.R;
import cn.gd40.industrial.ui.other.WebViewActivity_;
import cn.gd40.industrial.utils.LoginUtils;

/** Logging in, registering / resetting the password, the agreement pages. */
public class AccountTest extends AppTest {

    @Test
    public void loginChecksInputThenLogsIn() {
        // The user exists only on the server; the app holds no login until the button succeeds.
        JsonObject user = newUser("Wang");
        LoginActivity_ login = start(LoginActivity_.class, new Intent());
        // A five-digit number fails the phone check, so the password prompt appears only once a
        // valid number is typed.
        type(login.getWindow().getDecorView(), R.id.phoneNumberEdit, "12345");
        click(login.getWindow().getDecorView(), R.id.mLogin);
        assertEquals(str(R.string.please_input_phone_number), toast());
        type(login.getWindow().getDecorView(), R.id.phoneNumberEdit, mobile(user));
        click(login.getWindow().getDecorView(), R.id.mLogin);
        assertEquals(str(R.string.please_input_login_password), toast());
        type(login.getWindow().getDecorView(), R.id.passwordEdit, "secret1");
        click(login.getWindow().getDecorView(), R.id.mLogin);
        // The login answer arrives asynchronously, so the test waits until the app has stored it.
        waitFor(LoginUtils::isLogined);
        assertEquals("Wang", LoginUtils.getUserInfo().name);
        Intent main = startedBy(login, MainActivity_.class);
        // The default of true makes the check fail if the extra is missing; a plain password login
        // must pass false.
        assertFalse(main.getBooleanExtra("isJoinCompany", true));
        assertTrue(login.isFinishing());
    }

    @Test
    public void leavingWhileLoggingInDropsTheAnswer() throws Exception {
        JsonObject user = newUser("Wu");
        // The activity is built through a controller rather than with start, so the test can drive
        // its lifecycle through to destroy.
        ActivityController<LoginActivity_> c = Robolectric.buildActivity(LoginActivity_.class, new Intent()).setup();
        type(c.get().getWindow().getDecorView(), R.id.phoneNumberEdit, mobile(user));
        type(c.get().getWindow().getDecorView(), R.id.passwordEdit, "secret1");
        // the server answers only after the screen is gone
        synchronized (server.db) {
            // The click and the whole teardown both happen while the database is locked.
            click(c.get().getWindow().getDecorView(), R.id.mLogin);
            c.pause().stop().destroy();
        }
        // Waits until no call is running or queued, so the late answer has already been delivered
        // before the checks below.
        settleCalls();
        // The dropped answer must neither store a login nor start an activity.
        assertFalse(LoginUtils.isLogined());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void registerThenResetPassword() {
        String phone = "13912345678";
        LoginActivity_ login = start(LoginActivity_.class, new Intent());
        click(login.getWindow().getDecorView(), R.id.mRegister);
        Intent i = startedBy(login, RegisterActivity_.class);
        // The register link opens the screen in register mode. The reset flow below reaches the
        // same activity through the forgot-password link.
        assertTrue(i.getBooleanExtra("isRegister", false));
        RegisterActivity_ reg = start(RegisterActivity_.class, i);
        android.view.View v = reg.getWindow().getDecorView();
        type(v, R.id.phoneNumberEdit, phone);
        click(v, R.id.getAuthCodeText);
        // The code is read from the server only after the sent toast shows that the request has
        // finished.
        waitFor(() -> str(R.string.screen_auth_code_sent).equals(toast()));
        type(v, R.id.authCodeEditText, server.lastSmsCode(phone));
        type(v, R.id.passwordEdit, "pass123");
        // A confirmation that differs by one character must be rejected with a toast before any
        // call is made.
        type(v, R.id.affirmPasswordEdit, "pass124");
        click(v, R.id.registerAndLogin);
        assertEquals(str(R.string.please_input_the_same_login_password), toast());
        type(v, R.id.affirmPasswordEdit, "pass123");
        click(v, R.id.registerAndLogin);
        waitFor(reg::isFinishing);
        // Registration finishes with RESULT_OK and hands the phone number back instead of logging
        // in itself.
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        Intent result = shadowOf(reg).getResultIntent();
        assertEquals(phone, result.getStringExtra("phoneNumber"));
        // LoginActivity logs in with what came back, then asks to join a company
        shadowOf(login).receiveResult(i, Activity.RESULT_OK, result);
        waitFor(LoginUtils::isLogined);
        Intent main = startedBy(login, MainActivity_.class);
        // Unlike the password login, this path must ask to join a company. The default of false
        // ensures the extra is really true.
        assertTrue(main.getBooleanExtra("isJoinCompany", false));
        // Starting MainActivity with that intent must in turn start JoinCompanyActivity.
        startedBy(start(MainActivity_.class, main), JoinCompanyActivity_.class);

        // forgotten password: a new SMS code, the new password stored
        LoginActivity_ login2 = start(LoginActivity_.class, new Intent());
        click(login2.getWindow().getDecorView(), R.id.forgotPassText);
        Intent j = startedBy(login2, RegisterActivity_.class);
        RegisterActivity_ reset = start(RegisterActivity_.class, j);
        v = reset.getWindow().getDecorView();
        type(v, R.id.phoneNumberEdit, phone);
        // The registration's sent toast would still be the latest one, so the wait below could
        // pass before the new code is sent. It is cleared first to prevent that.
        org.robolectric.shadows.ShadowToast.reset();
        click(v, R.id.getAuthCodeText);
        waitFor(() -> str(R.string.screen_auth_code_sent).equals(toast()));
        type(v, R.id.authCodeEditText, server.lastSmsCode(phone));
        type(v, R.id.passwordEdit, "newpass9");
        type(v, R.id.affirmPasswordEdit, "newpass9");
        click(v, R.id.registerAndLogin);
        waitFor(reset::isFinishing);
        // The reset screen only finishes, so the new password is checked by reading the digest the
        // server stored for that phone.
        JsonObject u = server.db.where("users", x -> phone.equals(x.get("mobile").getAsString())).get(0);
        assertEquals(md5("newpass9"), u.get("password").getAsString());
    }

    @Test
    public void agreementAndPrivacyPages() {
        LoginActivity_ login = start(LoginActivity_.class, new Intent());
        click(login.getWindow().getDecorView(), R.id.userAgreementText);
        WebViewActivity_ web = start(WebViewActivity_.class, startedBy(login, WebViewActivity_.class));
        // Each link opens the web screen with its own address and title; both are started from the
        // same login screen.
        assertEquals("https://api.app.example/v1/cgi/user/agreement",
                shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertEquals(str(R.string.user_agreement), text(web, R.id.mToolbarTitleText));
        click(login.getWindow().getDecorView(), R.id.privacyPolicyText);
        web = start(WebViewActivity_.class, startedBy(login, WebViewActivity_.class));
        assertEquals("https://api.app.example/v1/cgi/privacy/policy",
                shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }
}
