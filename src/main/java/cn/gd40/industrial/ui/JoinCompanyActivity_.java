/*
 * Subclass that carries out the annotations of JoinCompanyActivity. It reads the currentItem
 * extra, sets the layout, binds the pager and radio buttons by id, wires their clicks and then
 * runs afterViews. Each setContentView overload fires the notifier, which calls onViewChanged, so
 * binding and afterViews follow whichever layout was set. IntentBuilder_ builds the launching
 * intent with the same extra key that the activity reads back.
 */
package cn.gd40.industrial.ui;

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

public final class JoinCompanyActivity_
    extends JoinCompanyActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Intent extra key shared by the builder and injectExtras_.
     */
    public final static String CURRENT_ITEM_EXTRA = "currentItem";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes init_ register this activity with onViewChangedNotifier_;
        // the previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so currentItem is ready when afterViews runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, and through it afterViews.
        setContentView(R.layout.activity_join_company);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's content view and returns null if the id is absent.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static JoinCompanyActivity_ .IntentBuilder_ intent(Context context) {
        return new JoinCompanyActivity_ .IntentBuilder_(context);
    }

    public static JoinCompanyActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new JoinCompanyActivity_ .IntentBuilder_(supportFragment);
    }

    public static JoinCompanyActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new JoinCompanyActivity_ .IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewPager = hasViews.internalFindViewById(R.id.mViewPager);
        joinCompany = hasViews.internalFindViewById(R.id.joinCompany);
        creationCompany = hasViews.internalFindViewById(R.id.creationCompany);
        View view_cancelText = hasViews.internalFindViewById(R.id.cancelText);
        if (view_cancelText!= null) {
            view_cancelText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    JoinCompanyActivity_ .this.cancelText();
                }

            }
            );
        }
        if (joinCompany!= null) {
            joinCompany.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    JoinCompanyActivity_ .this.joinCompany();
                }

            }
            );
        }
        if (creationCompany!= null) {
            creationCompany.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    JoinCompanyActivity_ .this.creationCompany();
                }

            }
            );
        }
        // Runs after all views and listeners are bound, and runs again if setContentView is called
        // a second time.
        afterViews();
    }

    private void injectExtras_() {
        // getIntent() is the starting intent, or the one passed to setIntent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without the key, currentItem keeps its current value, which is 0 on a fresh
            // instance.
            if (extras_.containsKey(CURRENT_ITEM_EXTRA)) {
                currentItem = extras_.getInt(CURRENT_ITEM_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the field is updated; the page already shown does not change here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder< JoinCompanyActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, JoinCompanyActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Fragment-based builders use the host activity as the context, and startForResult
            // goes through the fragment so that the fragment receives the result.
            super(fragment.getActivity(), JoinCompanyActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), JoinCompanyActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context; any other context starts the activity plainly, with no result delivered.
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
            return new PostActivityStarter(context);
        }

        public JoinCompanyActivity_ .IntentBuilder_ currentItem(int currentItem) {
            // Uses CURRENT_ITEM_EXTRA, the key injectExtras_ reads, so currentItem(1) opens the
            // creation page.
            return super.extra(CURRENT_ITEM_EXTRA, currentItem);
        }

    }

}
