/*
 * Subclass of RegisterActivity that binds its views, click and focus handlers and the isRegister
 * extra, and offers a builder for launching the screen. onCreate first sends listener registration
 * to this instance's notifier and reads the extras. It then runs the parent's creation and sets
 * the register layout. Setting any content view fires onViewChanged, which looks up the view
 * fields, attaches handlers and finally calls afterViews. The nested IntentBuilder_ writes the
 * isRegister extra under the same key and starts the activity from a context, a platform fragment
 * or a support fragment.
 */
package cn.gd40.industrial.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class RegisterActivity_
    extends RegisterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's isRegister method and injectExtras_, so the writer and the
     * reader of the flag must both use this constant.
     */
    public final static String IS_REGISTER_EXTRA = "isRegister";
    /**
     * Notifier owned by this instance; it holds the listeners registered during creation and fires
     * them each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class, so each class maps to at most
     * one bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener calls made in init_ and during the parent's
        // onCreate land on this instance's notifier; the previous notifier is restored afterwards
        // so other instances are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below then notifies the listener
        // registered in init_, which binds views and calls afterViews.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registers this activity as its own view-changed listener and copies intent extras into
     * fields, both before the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after the view is in place, so setting content a second time
        // re-binds every field and runs afterViews again.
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

    public static RegisterActivity_.IntentBuilder_ intent(Context context) {
        return new RegisterActivity_.IntentBuilder_(context);
    }

    public static RegisterActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RegisterActivity_.IntentBuilder_(fragment);
    }

    public static RegisterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RegisterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T>  T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T>  void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the current layout has no view with that id, which is why the
        // listener blocks below test for null before attaching.
        getAuthCodeLayout = hasViews.internalFindViewById(R.id.getAuthCodeLayout);
        registerDescLayout = hasViews.internalFindViewById(R.id.registerDescLayout);
        topImage = hasViews.internalFindViewById(R.id.topImage);
        registerAndLogin = hasViews.internalFindViewById(R.id.registerAndLogin);
        getAuthCodeText = hasViews.internalFindViewById(R.id.getAuthCodeText);
        topText = hasViews.internalFindViewById(R.id.topText);
        phoneNumberEdit = hasViews.internalFindViewById(R.id.phoneNumberEdit);
        authCodeEditText = hasViews.internalFindViewById(R.id.authCodeEditText);
        passwordEdit = hasViews.internalFindViewById(R.id.passwordEdit);
        affirmPasswordEdit = hasViews.internalFindViewById(R.id.affirmPasswordEdit);
        // These three views are needed only for their click handlers, so they stay local instead
        // of being stored in fields.
        View viewCloseImage = hasViews.internalFindViewById(R.id.closeImage);
        View viewUserAgreementText = hasViews.internalFindViewById(R.id.userAgreementText);
        View viewPrivacyPolicyText = hasViews.internalFindViewById(R.id.privacyPolicyText);
        if (viewCloseImage!= null) {
            viewCloseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeImage();
                }
            });
        }
        if (viewUserAgreementText!= null) {
            viewUserAgreementText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userAgreementText();
                }
            });
        }
        if (viewPrivacyPolicyText!= null) {
            viewPrivacyPolicyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    privacyPolicyText();
                }
            });
        }
        if (getAuthCodeText!= null) {
            getAuthCodeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAuthCodeText();
                }
            });
        }
        if (registerAndLogin!= null) {
            registerAndLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    registerAndLogin();
                }
            });
        }
        if (authCodeEditText!= null) {
            authCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Passes both the view and its new focus state, so the parent method is called
                    // on gaining and on losing focus.
                    focusChangedOnAuthCode(view, hasFocus);
                }
            });
        }
        // Runs last so afterViews sees every bound field and attached listener.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no isRegister key, the field keeps the value it already had instead
        // of being reset to false.
        if (extras_ != null) {
            if (extras_.containsKey(IS_REGISTER_EXTRA)) {
                isRegister = extras_.getBoolean(IS_REGISTER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras here keeps isRegister in step with the intent most recently passed
        // to setIntent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisterActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity at construction time becomes the builder's context, and
            // the fragment is kept so the result is delivered to it.
            super(fragment.getActivity(), RegisterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order: support fragment, then platform fragment, then the context. A context that
         * is not an Activity cannot get a result back, so it falls back to a plain start and the
         * request code goes unused.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context, even when the launch went through
            // a fragment.
            return new PostActivityStarter(context);
        }

        public RegisterActivity_.IntentBuilder_ isRegister(boolean isRegister) {
            // For example, isRegister(true) stores true under "isRegister", which injectExtras_
            // reads back in the launched activity; the builder is returned for chaining.
            return super.extra(IS_REGISTER_EXTRA, isRegister);
        }

    }

}
