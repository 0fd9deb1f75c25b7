/*
 * Extends EnterpriseCreditActivity to bind its views and to start it. onCreate registers this
 * instance for view-change notices and then inflates activity_enterprise_credit. The notice
 * reaches onViewChanged, which assigns mSmartRefreshLayout and mRecyclerView and only then calls
 * afterViews, so the base class's list setup sees both fields set. The static intent methods
 * return a builder without extras that launches this screen from a Context, a platform Fragment or
 * a support Fragment, and it holds a per-instance bean map for BeanHolder.
 */
package cn.gd40.industrial.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnterpriseCreditActivity_
    extends EnterpriseCreditActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers this activity on it while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier before init_ makes the registration attach to it; restoring the
        // previous one afterwards keeps other registrations out.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation triggers onViewChanged through the override below, so afterViews runs from
        // inside this call.
        setContentView(R.layout.activity_enterprise_credit);
    }

    /**
     * Lookup that onViewChanged uses through HasViews; the result takes the type the caller
     * assigns it to.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Any setContentView call re-runs onViewChanged and therefore afterViews, which creates a
        // new adapter and sends the list request again.
        super.setContentView(layoutResID);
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

    public static EnterpriseCreditActivity_ .IntentBuilder_ intent(Context context) {
        return new EnterpriseCreditActivity_ .IntentBuilder_(context);
    }

    public static EnterpriseCreditActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EnterpriseCreditActivity_ .IntentBuilder_(fragment);
    }

    public static EnterpriseCreditActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new EnterpriseCreditActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Builds the Intent for this screen; the fragment constructors use fragment.getActivity() as
     * the context and keep the fragment so results are delivered to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EnterpriseCreditActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EnterpriseCreditActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), EnterpriseCreditActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EnterpriseCreditActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then an Activity context; a
            // non-Activity context gets a plain startActivity, dropping requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean is stored for the class; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews uses both fields without null checks, so the layout must contain both ids.
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        afterViews();
    }

}
