/*
 * Subclass of CompanyRealAuthBankCardActivity that binds its views, wires its two click handlers
 * and routes activity results. onCreate puts its own notifier in place while super.onCreate runs,
 * so init_ registers this activity. Setting the layout then notifies it, which runs onViewChanged:
 * the two fields are looked up, the click listeners are attached and afterViews is called last.
 * onActivityResult sends request code 1 to onResult. The static intent methods return an
 * IntentBuilder_ for a context, a platform fragment or a support fragment.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

public final class CompanyRealAuthBankCardActivity_
    extends CompanyRealAuthBankCardActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean registry for getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made in init_ go to this activity's notifier. The previous notifier is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override triggers onViewChanged, so fields are bound before
        // afterViews.
        setContentView(R.layout.activity_company_real_auth_bank_card);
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

    public static CompanyRealAuthBankCardActivity_.IntentBuilder_ intent(Context context) {
        return new CompanyRealAuthBankCardActivity_.IntentBuilder_(context);
    }

    public static CompanyRealAuthBankCardActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CompanyRealAuthBankCardActivity_.IntentBuilder_(fragment);
    }

    public static CompanyRealAuthBankCardActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CompanyRealAuthBankCardActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast. A class that was never put returns null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without one of these ids leaves the matching field null.
        realNameText = ((TextView) hasViews.internalFindViewById(R.id.realNameText));
        cardNumEdit = ((EditText) hasViews.internalFindViewById(R.id.cardNumEdit));
        // These views are fetched only to attach click handlers, and each one is skipped if it is
        // missing.
        View view_openingBank = hasViews.internalFindViewById(R.id.openingBank);
        View view_mSubmit = hasViews.internalFindViewById(R.id.mSubmit);
        if (view_openingBank!= null) {
            view_openingBank.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openingBank();
                }

            }
            );
        }
        if (view_mSubmit!= null) {
            view_mSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mSubmit();
                }

            }
            );
        }
        // Called after binding, so the toolbar and fields exist. A later setContentView call runs
        // it again.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. Only request code 1 reaches onResult, and every
        // other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // request code used when opening the bank selection
            case 1:
                onResult(resultCode, data);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CompanyRealAuthBankCardActivity_.IntentBuilder_>
    {

        /**
         * One of these is set, depending on the constructor, and startForResult tries the support
         * fragment before the platform one.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CompanyRealAuthBankCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached when the builder is created, because its activity
            // becomes the context.
            super(fragment.getActivity(), CompanyRealAuthBankCardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The support fragment is stored so that the result returns to it rather than to its
            // activity.
            super(fragment.getActivity(), CompanyRealAuthBankCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers a support fragment, then a platform fragment, then an Activity context. A
         * non-Activity context only starts the screen and cannot get a result back.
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
            // Returned on every branch and built from the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
