/*
 * Extends the scheduling add screen with its runtime wiring. It reads the optional schedule extra
 * into mSchedule before the parent's onCreate runs, then inflates the layout. It binds the name
 * and time views, sends clicks on the two time rows and the save button to the parent's handlers,
 * and only then calls afterViews. View binding happens inside setContentView through the notifier,
 * so afterViews runs after the lookups. The nested IntentBuilder_ is how other screens open it,
 * optionally passing a schedule to edit.
 */
package cn.gd40.industrial.ui.attendance;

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
import cn.gd40.industrial.model.AttendanceScheduleModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchedulingAddActivity_ extends SchedulingAddActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's mSchedule method and injectExtras_; both sides must use this
     * exact string or the schedule is not received.
     */
    public final static String M_SCHEDULE_EXTRA = "mSchedule";
    /**
     * Notifier owned by this instance; it is made current during onCreate so this activity
     * registers on it, and it fires after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class; a later putBean for the same class replaces the earlier
     * object.
     */
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one and keeps the old one, so the
        // registration in init_ lands here and not on another screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so mSchedule is already filled from the intent when the
        // parent's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere are not attached to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation triggers notifyViewChanged, which calls onViewChanged to bind views, set click
        // listeners and finally call afterViews.
        setContentView(R.layout.activity_scheduling_add);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches the current content view, so it returns null before setContentView or for ids
        // absent from the layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view overload notifies afterwards, so replacing the layout rebinds fields
        // and listeners and calls afterViews again.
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

    public static SchedulingAddActivity_.IntentBuilder_ intent(Context context) {
        return new SchedulingAddActivity_.IntentBuilder_(context);
    }

    public static SchedulingAddActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SchedulingAddActivity_.IntentBuilder_(fragment);
    }

    public static SchedulingAddActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SchedulingAddActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for the class; the cast holds because putBean keys
        // each value by its own class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when a lookup returns null, so an id missing from the layout
        // leaves its field null.
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.nameEdit));
        onWorkText = ((TextView) hasViews.internalFindViewById(R.id.onWorkText));
        offWorkText = ((TextView) hasViews.internalFindViewById(R.id.offWorkText));
        View view_onWorkLayout = hasViews.internalFindViewById(R.id.onWorkLayout);
        View view_offWorkLayout = hasViews.internalFindViewById(R.id.offWorkLayout);
        View view_saveButton = hasViews.internalFindViewById(R.id.saveButton);
        // Each listener is attached only if its view exists; the handlers are the parent's
        // onWorkLayout, offWorkLayout and saveButton methods.
        if (view_onWorkLayout!= null) {
            view_onWorkLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SchedulingAddActivity_.this.onWorkLayout();
                }

            }
            );
        }
        if (view_offWorkLayout!= null) {
            view_offWorkLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SchedulingAddActivity_.this.offWorkLayout();
                }

            }
            );
        }
        if (view_saveButton!= null) {
            view_saveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SchedulingAddActivity_.this.saveButton();
                }

            }
            );
        }
        // Called last, after every field and listener above is in place.
        afterViews();
    }

    private void injectExtras_() {
        // An intent without extras or without the mSchedule key leaves mSchedule untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_SCHEDULE_EXTRA)) {
                // The builder stores the schedule as a Serializable extra, so it is read back with
                // getSerializable and cast.
                mSchedule = ((AttendanceScheduleModel) extras_.getSerializable(M_SCHEDULE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so a replacement intent can swap the schedule being shown.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SchedulingAddActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SchedulingAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context for building the intent; the fragment
            // itself is kept so results return to it.
            super(fragment.getActivity(), SchedulingAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SchedulingAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an activity context,
            // so onActivityResult reaches whoever started the screen. A context that is not an
            // activity falls back to plain startActivity, and the request code is dropped.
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

        public SchedulingAddActivity_.IntentBuilder_ mSchedule(AttendanceScheduleModel mSchedule) {
            // Omitting this call means the opened screen receives no schedule.
            return super.extra(M_SCHEDULE_EXTRA, mSchedule);
        }

    }

}
