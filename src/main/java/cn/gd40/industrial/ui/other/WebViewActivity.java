/*
 * Shows the page at the mUrl extra inside a WebView, with the mTitle extra as toolbar title, and
 * destroys the WebView together with the screen.
 */
package cn.gd40.industrial.ui.other;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 网页
 */
@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {
    @Extra
    String mTitle;
    @Extra
    String mUrl;
    @ViewById
    WebView mWebView;

    @AfterViews
    public void afterViews() {
        // A null or empty title becomes "", so the toolbar never receives null.
        setToolbarTitle(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView is released while the activity is still
        // being torn down.
        mWebView.destroy();
        super.onDestroy();
    }
}
