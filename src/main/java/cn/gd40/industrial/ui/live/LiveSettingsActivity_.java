/*
 * Binds LiveSettingsActivity to the activity_live_settings layout through the AndroidAnnotations
 * runtime and offers an Intent builder to start it. During onCreate, this instance registers as a
 * listener on its own notifier. After the parent onCreate, the layout is set, which fires
 * onViewChanged. That callback looks up the radio group, wires the back, settings and notice
 * clicks to the parent's handlers, then calls afterViews, so the tab fragments are built only once
 * the views exist. Unlike the play screen, it reads no launch extras.
 */
package cn.gd40.industrial.ui.live;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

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

public final class LiveSettingsActivity_
    extends LiveSettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload. It is the only source of onViewChanged for this
     * activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean storage for BeanHolder. It stays empty until putBean is called, so getBean returns null
     * for any unknown class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is the static current one, listener registration in init_ and in the
        // parent onCreate goes to it. The old notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged and then afterViews. Before this call
        // mFragments is still null, but no tab listener is attached yet either.
        setContentView(cn.gd40.industrial.R.layout.activity_live_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks the id up in the activity's window and returns null when it is not in the current
        // layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration is the only setup before the parent onCreate; no extras are injected for
        // this screen.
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

    public static LiveSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new LiveSettingsActivity_.IntentBuilder_(context);
    }

    public static LiveSettingsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LiveSettingsActivity_.IntentBuilder_(supportFragment);
    }

    public static LiveSettingsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LiveSettingsActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stored for the parent class. The cast throws if the id is bound to a view that is not a
        // RadioGroup.
        mTabRadioGroup = ((RadioGroup) hasViews.internalFindViewById(cn.gd40.industrial.R.id.mTabRadioGroup));
        View view_baseBackImage = hasViews.internalFindViewById(cn.gd40.industrial.R.id.baseBackImage);
        View view_settingsRadio = hasViews.internalFindViewById(cn.gd40.industrial.R.id.settingsRadio);
        View view_noticeRadio = hasViews.internalFindViewById(cn.gd40.industrial.R.id.noticeRadio);
        // Each handler is attached only if its view exists in the layout. A missing id leaves that
        // action unbound without any error.
        if (view_baseBackImage!= null) {
            view_baseBackImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveSettingsActivity_.this.baseBackImage();
                }

            });
        }
        if (view_settingsRadio!= null) {
            view_settingsRadio.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // settingsRadio indexes mFragments, which afterViews fills later in this same
                    // onViewChanged call. Clicks arrive on the main thread after the call returns,
                    // so the array is ready by then.
                    LiveSettingsActivity_.this.settingsRadio();
                }

            });
        }
        if (view_noticeRadio!= null) {
            view_noticeRadio.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveSettingsActivity_.this.noticeRadio();
                }

            });
        }
        // afterViews comes after the layout is set and every lookup and listener is done, so the
        // fragments it loads attach into an existing mContainer.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LiveSettingsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LiveSettingsActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity is the context, and it is null if the fragment is
            // detached when the builder is created.
            super(fragment.getActivity(), LiveSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LiveSettingsActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Launch order is support fragment, then platform fragment, then Activity. A plain Context
         * cannot return a result, so requestCode is not used there.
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
            return new PostActivityStarter(context);
        }

    }

}
