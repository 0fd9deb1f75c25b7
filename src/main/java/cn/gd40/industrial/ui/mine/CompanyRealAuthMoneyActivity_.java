/*
 * Subclass of CompanyRealAuthMoneyActivity that binds moneyEdit and the mComplete click, calls
 * afterViews once the layout is set, and builds intents to start the screen. onCreate registers
 * the activity with its own view-change notifier and then sets the layout. Each setContentView
 * variant fires that notifier, which calls onViewChanged to do the binding. IntentBuilder_ starts
 * the screen from a Context, a platform Fragment or a support Fragment.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

public final class CompanyRealAuthMoneyActivity_ extends CompanyRealAuthMoneyActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier only around init_ and super.onCreate makes the registration go to
        // this activity's notifier; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the override below binds the views and calls afterViews.
        setContentView(R.layout.activity_company_real_auth_money);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notifying after the view is in place means every setContentView call rebinds the field and
     * reruns afterViews.
     */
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

    /**
     * The three overloads share one builder; the chosen source decides where startForResult
     * delivers a result.
     */
    public static CompanyRealAuthMoneyActivity_.IntentBuilder_ intent(Context context) {
        return new CompanyRealAuthMoneyActivity_.IntentBuilder_(context);
    }

    public static CompanyRealAuthMoneyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CompanyRealAuthMoneyActivity_.IntentBuilder_(fragment);
    }

    public static CompanyRealAuthMoneyActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CompanyRealAuthMoneyActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Per-activity store keyed by class; a class never passed to putBean yields null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is filled by layout ID and stays null if the layout has no such view.
        moneyEdit = (EditText) hasViews.internalFindViewById(R.id.moneyEdit);
        // The click handler is attached only when the button exists in the layout.
        View view_mComplete = hasViews.internalFindViewById(R.id.mComplete);
        if (view_mComplete != null) {
            view_mComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompanyRealAuthMoneyActivity_.this.mComplete();
                }
            });
        }
        // Called last so that moneyEdit is assigned before afterViews runs.
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<CompanyRealAuthMoneyActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CompanyRealAuthMoneyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CompanyRealAuthMoneyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CompanyRealAuthMoneyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support Fragment, then the platform Fragment, then an Activity context. A
         * non-Activity context starts the screen with no result and ignores requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
