/*
 * Extends the schedule list screen with its runtime wiring. It reads the isChoice extra before the
 * parent's onCreate and inflates the layout. It binds the add icon, refresh layout and list, sends
 * clicks on the add icon to the parent's baseRightImage, and then calls afterViews. Activity
 * results with request code 1 go to onAddResult with only the result code. The nested
 * IntentBuilder_ opens the screen from an activity, a fragment or a plain context, optionally in
 * picker mode.
 */
package cn.gd40.industrial.ui.attendance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchedulingManageActivity_ extends SchedulingManageActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key read by injectExtras_ and written by the builder's isChoice method.
     */
    public final static String IS_CHOICE_EXTRA = "isChoice";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current for the registration in init_, keeping the old
        // one to restore after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injects isChoice before the parent's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation notifies the listener, so views are bound and afterViews runs here, after the
        // previous notifier is restored.
        setContentView(R.layout.activity_scheduling_manage);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null for ids not in the current content view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies afterwards, so swapping the layout rebinds fields
        // and runs afterViews again.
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

    public static SchedulingManageActivity_.IntentBuilder_ intent(Context context) {
        return new SchedulingManageActivity_.IntentBuilder_(context);
    }

    public static SchedulingManageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SchedulingManageActivity_.IntentBuilder_(fragment);
    }

    public static SchedulingManageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SchedulingManageActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Null when nothing was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even if lookup fails; only the add icon gets a click listener here,
        // since row clicks go through the adapter's child listener.
        baseRightImage = ((ImageView) hasViews.internalFindViewById(R.id.baseRightImage));
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        if (baseRightImage!= null) {
            baseRightImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SchedulingManageActivity_.this.baseRightImage();
                }

            }
            );
        }
        // Runs after all three fields are bound and the listener is attached.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without the key, isChoice keeps its default of false.
            if (extras_.containsKey(IS_CHOICE_EXTRA)) {
                isChoice = extras_.getBoolean(IS_CHOICE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent can switch picker mode.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first. Request code 1, the same value as RC_ADD, then goes to
        // onAddResult without the result intent, and other codes get only the parent's handling.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onAddResult(resultCode);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SchedulingManageActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SchedulingManageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the intent's context; the fragment is kept so
            // results are delivered to it.
            super(fragment.getActivity(), SchedulingManageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SchedulingManageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in order: support fragment, platform fragment, activity context. A
            // context that is not an activity can only use startActivity, so the request code and
            // any result are lost.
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

        public SchedulingManageActivity_.IntentBuilder_ isChoice(boolean isChoice) {
            // Stores the flag as a boolean extra under IS_CHOICE_EXTRA; passing true makes a row
            // tap return the chosen schedule as the SCHEDULE extra.
            return super.extra(IS_CHOICE_EXTRA, isChoice);
        }

    }

}
