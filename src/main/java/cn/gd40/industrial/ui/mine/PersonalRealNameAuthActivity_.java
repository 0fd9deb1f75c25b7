/*
 * Subclass of PersonalRealNameAuthActivity that binds its layout. onCreate registers this activity
 * with its own notifier, runs the parent's onCreate, and then sets the real-name layout. Every
 * setContentView overload fires onViewChanged, which fills nameEdit and idCardNumEdit by id and
 * wires the three auth buttons to wechat, alipay and eSigned. It finishes by calling afterViews,
 * which restores the saved input. Results are passed through to the parent's onResult, and
 * IntentBuilder_ starts this screen from a context, a framework fragment or a support fragment.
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

public final class PersonalRealNameAuthActivity_
    extends PersonalRealNameAuthActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Becomes the current notifier during onCreate, so init_ registers this activity with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean registry used only through getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier while init_ and the parent's onCreate run, then restores the
        // previous one so that registrations elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent's onCreate. The fields are therefore still null while that runs,
        // and afterViews fires only from this call.
        setContentView(R.layout.activity_personal_real_name_auth);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives onViewChanged id lookup through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Attaches to the notifier that onCreate has just made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content changes. Replacing the layout rebinds the
        // fields and calls afterViews again, which reloads the MMKV values into the new fields.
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

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored. The unchecked cast means a type mismatch
        // fails only at the caller.
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned without null checks. afterViews calls setText on both fields, so both ids must
        // be present in the layout.
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.nameEdit));
        idCardNumEdit = ((EditText) hasViews.internalFindViewById(R.id.idCardNumEdit));
        {
            View view = hasViews.internalFindViewById(R.id.wechat);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalRealNameAuthActivity_.this.wechat();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.alipay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalRealNameAuthActivity_.this.alipay();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.eSigned);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalRealNameAuthActivity_.this.eSigned();
                    }

                }
                );
            }
        }
        // Runs after the fields are bound, so restoring the saved name and ID number writes into
        // the real EditTexts.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Parent handling runs before the request code is inspected.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1 is RC_SIGN, the signing page's request code, so its result goes to onResult.
            case 1:
                onResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the Intent for this activity and remembers which fragment, if any, should receive the
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonalRealNameAuthActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalRealNameAuthActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context for the intent.
            super(fragment.getActivity(), PersonalRealNameAuthActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalRealNameAuthActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then the context. The
            // first one present starts the activity and receives the result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity can deliver a result back. Any other context starts the
                    // screen without one, and the request code is lost.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
