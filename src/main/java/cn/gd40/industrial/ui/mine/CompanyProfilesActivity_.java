/*
 * Subclass of CompanyProfilesActivity that binds its views and click handlers and provides intent
 * builders for starting it. onCreate installs its own notifier while super.onCreate runs, so init_
 * registers this activity as a listener. It then sets the layout. Each setContentView overload
 * notifies that listener, which leads to onViewChanged: it looks up the views, attaches the click
 * listeners and finally calls afterViews. The static intent methods return an IntentBuilder_ that
 * starts this class from a context, a platform fragment or a support fragment.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.view.CorpLogoView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyProfilesActivity_
    extends CompanyProfilesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity registry of beans keyed by class, used by getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the registration in init_ lands on it. The
        // previous notifier is restored after super.onCreate, so later registrations go back to
        // it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which calls onViewChanged. This is what binds the views
        // before afterViews runs.
        setContentView(R.layout.activity_company_profiles);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static CompanyProfilesActivity_.IntentBuilder_ intent(Context context) {
        return new CompanyProfilesActivity_.IntentBuilder_(context);
    }

    public static CompanyProfilesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CompanyProfilesActivity_.IntentBuilder_(fragment);
    }

    public static CompanyProfilesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CompanyProfilesActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever putBean stored for that class. A class that was never put
        // gives null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is filled from its layout id. An id missing from the layout leaves that field
        // null.
        picImage = ((ImageView) hasViews.internalFindViewById(R.id.picImage));
        logoImage = ((CorpLogoView) hasViews.internalFindViewById(R.id.logoImage));
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.nameEdit));
        descEdit = ((EditText) hasViews.internalFindViewById(R.id.descEdit));
        // The logoLayout and mSave views are not kept in fields. They are looked up only to attach
        // click handlers, and a missing view is skipped by the null checks below.
        View view_logoLayout = hasViews.internalFindViewById(R.id.logoLayout);
        View view_mSave = hasViews.internalFindViewById(R.id.mSave);
        if (view_logoLayout!= null) {
            view_logoLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    logoLayout();
                }

            }
            );
        }
        // The picImage field is both the banner preview and the click target that opens the
        // picker.
        if (picImage!= null) {
            picImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    picImage();
                }

            }
            );
        }
        if (view_mSave!= null) {
            view_mSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mSave();
                }

            }
            );
        }
        // Runs last so every field is bound and every listener attached. Any later setContentView
        // call reaches this method again, which re-runs afterViews and starts another details
        // fetch.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CompanyProfilesActivity_.IntentBuilder_>
    {

        /**
         * Only one of these two fields is set, depending on which constructor was used, and
         * startForResult checks them in order.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CompanyProfilesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must already be
            // attached when the builder is created.
            super(fragment.getActivity(), CompanyProfilesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // Same as the platform fragment case, but the support fragment is kept so that
            // startForResult can deliver the result back to it.
            super(fragment.getActivity(), CompanyProfilesActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context. A
         * plain Context cannot receive results, so in that case the screen is only started.
         */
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
            // Returned whichever branch ran, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
