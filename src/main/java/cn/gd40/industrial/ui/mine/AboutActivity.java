/*
 * Shows the about screen: once views are bound, it sets the toolbar title and fills versionText
 * with the app's version name.
 */
package cn.gd40.industrial.ui.mine;

import android.widget.TextView;

import cn.gd40.industrial.BuildConfig;
import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们
 */
@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewById
    TextView versionText;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.screen_about);
        // The format string resource receives BuildConfig.VERSION_NAME as its argument, so the
        // shown text follows the build's version name.
        versionText.setText(getString(R.string.screen_about_version, BuildConfig.VERSION_NAME));
    }
}
