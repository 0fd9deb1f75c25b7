/*
 * Extends BiddingTenderActivity to bind its tab layout and view pager and to offer intent builders
 * for launching it. onCreate installs this activity's own OnViewChangedNotifier while init_
 * registers the listener and the parent's onCreate runs, then restores the previous notifier and
 * sets the layout. Each setContentView override notifies the listeners, so onViewChanged looks up
 * mTabLayout and mViewPager and then calls afterViews. IntentBuilder_ can start from a Context, a
 * platform Fragment or an androidx Fragment, and startForResult picks the matching launcher.
 */
package cn.gd40.industrial.ui.trade;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BiddingTenderActivity_ extends BiddingTenderActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier swap makes registerOnViewChangedListener in init_ attach this
        // activity to onViewChangedNotifier_. Restoring the previous notifier afterwards leaves
        // the global one as it was for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so the parent's onCreate runs
        // before mTabLayout and mViewPager are bound. Notification goes through the field, not the
        // static notifier, so the earlier restore does not stop it.
        setContentView(R.layout.activity_bidding_tender);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks in the activity's current content view and yields null when the id is not in it.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView lets the lookups in onViewChanged see the new view
        // hierarchy; the other two overloads follow the same order.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast keyed by class; returns null when nothing was put for that class, and
        // putBean replaces any earlier bean for the same class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before afterViews, so afterViews can use them. This runs on
        // every setContentView call, so setting the content again rebinds the views and reruns
        // afterViews.
        mTabLayout = hasViews.internalFindViewById(R.id.mTabLayout);
        mViewPager = hasViews.internalFindViewById(R.id.mViewPager);
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BiddingTenderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // startForResult launches through it and the result returns to the fragment.
            super(fragment.getActivity(), BiddingTenderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BiddingTenderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The androidx fragment is tried first, then the platform fragment; each constructor
            // sets at most one of them. With neither set, an Activity context launches through
            // ActivityCompat for a result, while any other context can only start the activity
            // plainly and requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
