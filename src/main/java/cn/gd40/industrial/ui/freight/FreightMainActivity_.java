/*
 * Subclass of FreightMainActivity that inflates the list layout, binds the refresh layout,
 * recycler view and two click entries, and then calls afterViews. onCreate installs its own view
 * notifier while the base onCreate runs and sets the content view last, which triggers
 * onViewChanged. onActivityResult routes request code 1 to onPickUpResult. The nested
 * IntentBuilder_ opens this screen, with or without a result, from a context or a fragment.
 */
package cn.gd40.industrial.ui.freight;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * @description 物流管理
 */
public final class FreightMainActivity_ extends FreightMainActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Receives the callbacks for this activity only, because init_ registers with it while it is
     * the installed notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ reaches it, and restores
        // the previous one after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view last leads to onViewChanged and so to afterViews, after the
        // base onCreate has finished.
        setContentView(R.layout.activity_freight_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the binding code search this activity's own views. Unknown ids give null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Only registers the listener. This screen reads no intent extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the fields and calls afterViews again.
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

    public static FreightMainActivity_.IntentBuilder_ intent(Context context) {
        return new FreightMainActivity_.IntentBuilder_(context);
    }

    public static FreightMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FreightMainActivity_.IntentBuilder_(fragment);
    }

    public static FreightMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FreightMainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // This is an unchecked cast, and it returns null for classes that were never stored.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are needed by initRecyclerView, which afterViews calls.
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        {
            View view = hasViews.internalFindViewById(R.id.appointmentPickupLayout);
            // A layout without this id gets no pickup handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FreightMainActivity_.this.appointmentPickupLayout();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.addressLayout);
            // Same rule for the address entry: it gets a handler only if present.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FreightMainActivity_.this.addressLayout();
                    }
                });
            }
        }
        // Runs last so that the listeners and adapter are set up on views that already exist.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. Here only request code 1 is acted on, other
        // codes fall through, and the data intent is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // 1 is the value of RC_PICKUP, so a result from the pickup screen reaches
                // onPickUpResult.
                onPickUpResult(resultCode);
                break;
        }
    }

    /**
     * Builds the intent that opens FreightMainActivity_ and carries no extras of its own.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<FreightMainActivity_.IntentBuilder_>
    {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FreightMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A fragment is started from its host activity, so it must be attached when the
            // builder is created.
            super(fragment.getActivity(), FreightMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FreightMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
