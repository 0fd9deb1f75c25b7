/*
 * Extends WebViewActivity using the AndroidAnnotations runtime: it binds the activity's WebView,
 * fills the title and URL fields from Intent extras, and builds Intents that start the activity.
 * In onCreate the extras are read before the base onCreate runs, and the layout is set afterwards.
 * Setting the layout fires the notifier, which calls onViewChanged to look up the WebView and then
 * afterViews. So afterViews sees mTitle and mUrl already filled whenever they were present in the
 * extras. IntentBuilder_ writes its extras under the same two keys that injectExtras_ reads.
 */
package cn.gd40.industrial.ui.other;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewActivity_ extends WebViewActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * IntentBuilder_'s setters and injectExtras_ share these key names. Changing one side alone
     * would leave the field unset on arrival.
     */
    public static final String M_TITLE_EXTRA = "mTitle";
    public static final String M_URL_EXTRA = "mUrl";
    /**
     * This is a per-instance notifier. Listeners registered during init_ land here because
     * onCreate installs it as the current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs the BeanHolder methods, keyed by class. A second put for the same class replaces the
     * first bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ attaches to it. The
        // previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored, yet still reaches onViewChanged. The overridden
        // setContentView notifies the instance field directly.
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so a later call rebinds mWebView and runs
        // afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WebViewActivity_.IntentBuilder_ intent(Context context) {
        return new WebViewActivity_.IntentBuilder_(context);
    }

    public static WebViewActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new WebViewActivity_.IntentBuilder_(fragment);
    }

    public static WebViewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new WebViewActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // This is an unchecked cast. It returns null when no bean was stored for that class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves mWebView null. A view of another type under this id throws
        // ClassCastException.
        mWebView = (WebView) hasViews.internalFindViewById(R.id.mWebView);
        afterViews();
    }

    private void injectExtras_() {
        // When the bundle or a key is absent, the field keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(M_TITLE_EXTRA)) {
                mTitle = extras_.getString(M_TITLE_EXTRA);
            }
            if (extras_.containsKey(M_URL_EXTRA)) {
                mUrl = extras_.getString(M_URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps mTitle and mUrl in step with a replacement Intent, but
        // afterViews is not re-run here.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<WebViewActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WebViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WebViewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WebViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start path is chosen in this order: support fragment, then platform fragment,
            // then an Activity context. Any other Context has no result channel, so the request
            // code is dropped and a plain startActivity is made.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public WebViewActivity_.IntentBuilder_ mTitle(String mTitle) {
            // Stored under M_TITLE_EXTRA, which injectExtras_ later reads back with getString.
            return super.extra(WebViewActivity_.M_TITLE_EXTRA, mTitle);
        }

        public WebViewActivity_.IntentBuilder_ mUrl(String mUrl) {
            return super.extra(WebViewActivity_.M_URL_EXTRA, mUrl);
        }
    }
}
