/*
 * Sets its toolbar title once views are bound and opens ChangPasswordActivity_ when the
 * changePassword view is clicked.
 */
package cn.gd40.industrial.ui.mine;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 账号与安全
 */
@EActivity(R.layout.activity_security_settings)
public class SecuritySettingsActivity extends BaseActivity {

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.screen_security_settings);
    }

    @Click
    void changePassword() {
        // A plain start with no request code, so no result comes back to this screen.
        ChangPasswordActivity_.intent(this).start();
    }
}
