/*
 * Subclass of CompanyRealAuthInfoActivity that binds its views and clicks, runs afterViews once
 * the layout is set, and builds intents that start it. onCreate registers this object with its own
 * view-change notifier. Each setContentView override then fires that notifier, which calls
 * onViewChanged to look up every view, attach the businessLicense and mNext click handlers, and
 * finally call afterViews. IntentBuilder_ starts the screen from a Context, a platform Fragment or
 * a support Fragment, and routes results back to whichever one started it.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.widgets.NiceImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyRealAuthInfoActivity_ extends CompanyRealAuthInfoActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // lands in this activity's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, triggers view binding and afterViews
        // through the override below.
        setContentView(R.layout.activity_company_real_auth_info);
    }

    /**
     * Lookup used by onViewChanged; it searches this activity's current content view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView variant notifies listeners after the view is in place, so the fields are
     * rebound and afterViews runs again on every call.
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
     * Entry points for starting this screen; the three overloads differ only in where a result
     * would be delivered.
     */
    public static CompanyRealAuthInfoActivity_.IntentBuilder_ intent(Context context) {
        return new CompanyRealAuthInfoActivity_.IntentBuilder_(context);
    }

    public static CompanyRealAuthInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CompanyRealAuthInfoActivity_.IntentBuilder_(fragment);
    }

    public static CompanyRealAuthInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CompanyRealAuthInfoActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for any class never stored with putBean.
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
        // Fields are filled by layout ID; an ID absent from the layout leaves its field null.
        picImage = (NiceImageView) hasViews.internalFindViewById(R.id.picImage);
        legalNameEdit = (EditText) hasViews.internalFindViewById(R.id.legalNameEdit);
        companyNameEdit = (EditText) hasViews.internalFindViewById(R.id.companyNameEdit);
        creditCodeEdit = (EditText) hasViews.internalFindViewById(R.id.creditCodeEdit);
        bankNameText = (TextView) hasViews.internalFindViewById(R.id.bankNameText);
        cardNumText = (TextView) hasViews.internalFindViewById(R.id.cardNumText);
        bankNameLayout = (LinearLayout) hasViews.internalFindViewById(R.id.bankNameLayout);
        cardNumLayout = (LinearLayout) hasViews.internalFindViewById(R.id.cardNumLayout);
        mNext = (Button) hasViews.internalFindViewById(R.id.mNext);
        // Click handlers are attached only to views found in the layout, so a missing button
        // simply has no handler.
        View view_businessLicense = hasViews.internalFindViewById(R.id.businessLicense);
        if (view_businessLicense != null) {
            view_businessLicense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompanyRealAuthInfoActivity_.this.businessLicense();
                }
            });
        }
        if (mNext != null) {
            mNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompanyRealAuthInfoActivity_.this.mNext();
                }
            });
        }
        // afterViews runs last, once every field has been assigned, because it reads and writes
        // these views.
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<CompanyRealAuthInfoActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CompanyRealAuthInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CompanyRealAuthInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CompanyRealAuthInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the most specific starter: the support Fragment first, then the platform Fragment,
         * then an Activity context. A plain Context cannot receive results, so it starts the
         * screen without the request code.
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
