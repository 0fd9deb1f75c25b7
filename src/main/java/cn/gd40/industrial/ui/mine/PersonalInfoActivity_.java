/*
 * Subclass of PersonalInfoActivity that binds the personal-info layout to the parent's fields and
 * handlers. onCreate registers this activity with its own notifier, runs the parent's onCreate,
 * and then sets the layout. Every setContentView overload fires onViewChanged, which looks up the
 * parent's views by id and attaches click listeners that forward to realNameAuth, logoLayout and
 * baseRightText. It then calls afterViews. A result for request code 1 goes to onResult, and the
 * nested IntentBuilder_ starts this screen from a context, a framework fragment or a support
 * fragment.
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
import android.widget.ImageView;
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

public final class PersonalInfoActivity_
    extends PersonalInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the view-change notifications. onCreate makes it the current notifier, so the
     * registration in init_ attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance registry keyed by class. It is written by putBean and read by getBean, and
     * nothing in this class fills it on its own.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ and the parent's onCreate run. The previous
        // one is put back afterwards so that later registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set after the parent's onCreate, no view field is bound while that
        // onCreate runs. This call triggers onViewChanged and, through it, afterViews.
        setContentView(R.layout.activity_personal_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface instead of the activity
        // type.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, and onCreate has just made that
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the content is replaced. Setting a new layout therefore rebinds the
        // fields and listeners and runs afterViews again.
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
        // Returns null when nothing was stored for the class. The cast is unchecked, so a wrongly
        // typed bean fails only where the caller uses it.
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned without null checks, so an id missing from the layout leaves its
        // field null. The click listeners below are attached only to views that were found.
        baseRightText = hasViews.internalFindViewById(R.id.baseRightText);
        realNameText = ((TextView) hasViews.internalFindViewById(R.id.realNameText));
        logoImage = ((ImageView) hasViews.internalFindViewById(R.id.logoImage));
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.nameEdit));
        postEdit = ((EditText) hasViews.internalFindViewById(R.id.postEdit));
        emailEdit = ((EditText) hasViews.internalFindViewById(R.id.emailEdit));
        {
            View view = hasViews.internalFindViewById(R.id.realNameAuth);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalInfoActivity_.this.realNameAuth();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.logoLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalInfoActivity_.this.logoLayout();
                    }

                }
                );
            }
        }
        if (baseRightText!= null) {
            baseRightText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalInfoActivity_.this.baseRightText();
                }

            }
            );
        }
        // Runs last, so afterViews sees every field and click handler already in place.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first. Only request code 1 is then routed to onResult, and
        // every other code ends here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the Intent for this activity and records which fragment, if any, should receive the
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonalInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent.
            super(fragment.getActivity(), PersonalInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence and receives the result itself.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity can receive a result. Any other context starts the screen
                    // plainly, and the request code is dropped.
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
