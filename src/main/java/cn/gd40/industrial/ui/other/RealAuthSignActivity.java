/*
 * Shows a web page for an identity check or document signing, loading url with JavaScript and DOM
 * storage turned on. The client keeps two pieces of state across loads: the first URL that
 * finished, and whether the current load reported an error. From these it sets RESULT_OK when a
 * later page finishes cleanly.
 */
package cn.gd40.industrial.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.utils.LogUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 实名认证 / 文件签署 网页
 */
@EActivity(R.layout.activity_real_auth_sign)
public class RealAuthSignActivity extends BaseActivity {
    @Extra
    String url;
    @Extra
    String title;
    @ViewById
    WebView mWebView;

    @AfterViews
    public void afterViews() {
        // A null or empty title yields a blank toolbar title.
        setToolbarTitle(TextUtils.isEmpty(title) ? "" : title);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.loadUrl(url);
    }

    /**
     * Once the signing page has moved on from the first page it finished loading, the signing is done and
     * the caller gets RESULT_OK. Links that are not http(s) (e.g. the face-auth app) go to the system.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        private String mFirstUrl;
        private boolean mLoadFailed;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String target) {
            if (target.startsWith("http://") || target.startsWith("https://")) {
                // Returning false lets the WebView load http and https links itself.
                return false;
            }
            try {
                // If no app handles the scheme, the exception is caught and logged. Returning true
                // still keeps the WebView from trying the link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
            } catch (Exception e) {
                LogUtils.e(e);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mLoadFailed = true;
        }

        @Override
        public void onPageFinished(WebView view, String finishedUrl) {
            super.onPageFinished(view, finishedUrl);
            // The flag is read and cleared so that one error spoils only the finish that follows
            // it. Example: A finishes and becomes mFirstUrl; B errors and finishes, so no result
            // is set; C then finishes and RESULT_OK is set.
            boolean failed = mLoadFailed;
            mLoadFailed = false;
            if (mFirstUrl == null) {
                // The first finish is recorded even if that load failed.
                mFirstUrl = finishedUrl;
            } else if (!failed && !TextUtils.equals(mFirstUrl, finishedUrl)) {
                // Only the result is set; the screen stays open until the user leaves it.
                setResult(Activity.RESULT_OK);
            }
        }
    };

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
