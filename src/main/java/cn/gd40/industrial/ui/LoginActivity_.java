/*
 * Concrete LoginActivity subclass that sets the activity_login layout, binds views and clicks,
 * routes result extras and builds launch intents. onCreate registers this instance on its own
 * notifier and then sets the content view. Every setContentView overload notifies, so
 * onViewChanged fills the two EditText fields, attaches the six click handlers and finally calls
 * afterViews. onActivityResult turns request code 1 into an onResult call with the phoneNumber and
 * passWord extras. IntentBuilder_ starts the activity from a context, a framework fragment or an
 * AndroidX fragment.
 */
package cn.gd40.industrial.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class LoginActivity_
    extends LoginActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Extra keys read from the returned intent; they match the names in onResult's annotations.
     */
    public static final String PHONE_NUMBER_EXTRA = "phoneNumber";
    public static final String PASS_WORD_EXTRA = "passWord";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap wraps init_ so that the registration goes to this instance's notifier;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set after the previous notifier is restored, but this instance's notifier
        // still holds the registration, so this call still reaches onViewChanged.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to the activity's own lookup, which gives null if the id is not in the layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so the fields and clicks are bound again
        // whenever the content changes.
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

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneNumberEdit = ((EditText) hasViews.internalFindViewById(R.id.phoneNumberEdit));
        passwordEdit = ((EditText) hasViews.internalFindViewById(R.id.passwordEdit));
        View view_closeImage = hasViews.internalFindViewById(R.id.closeImage);
        View view_mRegister = hasViews.internalFindViewById(R.id.mRegister);
        View view_forgotPassText = hasViews.internalFindViewById(R.id.forgotPassText);
        View view_userAgreementText = hasViews.internalFindViewById(R.id.userAgreementText);
        View view_privacyPolicyText = hasViews.internalFindViewById(R.id.privacyPolicyText);
        View view_mLogin = hasViews.internalFindViewById(R.id.mLogin);
        // A view that is missing from the layout simply gets no handler.
        if (view_closeImage!= null) {
            view_closeImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeImage();
                }

            }
            );
        }
        if (view_mRegister!= null) {
            view_mRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mRegister();
                }

            }
            );
        }
        if (view_forgotPassText!= null) {
            view_forgotPassText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    forgotPassText();
                }

            }
            );
        }
        if (view_userAgreementText!= null) {
            view_userAgreementText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    userAgreementText();
                }

            }
            );
        }
        if (view_privacyPolicyText!= null) {
            view_privacyPolicyText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    privacyPolicyText();
                }

            }
            );
        }
        if (view_mLogin!= null) {
            view_mLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mLogin();
                }

            }
            );
        }
        // afterViews runs last, so both EditText fields are bound before it prefills the phone
        // number.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1 is the value of RC_REGISTER.
            case 1 :
                // A null intent, or one without extras, becomes an empty Bundle, so onResult gets
                // two nulls and does nothing.
                Bundle data_extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onResult(data_extras_.getString(PHONE_NUMBER_EXTRA),data_extras_.getString(PASS_WORD_EXTRA));
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the intent.
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to a fragment when one was given, the AndroidX one first; otherwise
            // it goes to the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that isn't an activity cannot receive a result, so the intent
                        // is started plainly and the request code is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
