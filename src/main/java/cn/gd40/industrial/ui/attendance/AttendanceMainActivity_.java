/*
 * Completes AttendanceMainActivity with view binding and click wiring. onCreate installs this
 * instance's view notifier around the parent's onCreate and then sets the layout. Setting content
 * triggers onViewChanged, which looks up each view by id, attaches the two click handlers and
 * finally calls afterViews. Static intent methods build starters from a Context, a framework
 * Fragment or a support Fragment.
 */
package cn.gd40.industrial.ui.attendance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class AttendanceMainActivity_
    extends AttendanceMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It fires only from the setContentView overrides below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store. putBean replaces any earlier value for the same class, and getBean
     * returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that listeners registered during init_ and the
        // parent's onCreate go to this instance. It is restored afterwards so that other instances
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so binding and afterViews run after the
        // base setup.
        setContentView(R.layout.activity_attendance_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies, so any way of setting content rebinds the fields and runs
     * afterViews again.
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

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * A field stays null if the layout lacks its id. Listeners are attached only to views that
     * exist. afterViews runs last so that it sees every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        companyNameText = ((TextView) hasViews.internalFindViewById(R.id.companyNameText));
        userNameText = ((TextView) hasViews.internalFindViewById(R.id.userNameText));
        userPostText = ((TextView) hasViews.internalFindViewById(R.id.userPostText));
        clockFrequencyTimeText = ((TextView) hasViews.internalFindViewById(R.id.clockFrequencyTimeText));
        clockFrequencyText = ((TextView) hasViews.internalFindViewById(R.id.clockFrequencyText));
        locationText = ((TextView) hasViews.internalFindViewById(R.id.locationText));
        userAvatarImage = ((ImageView) hasViews.internalFindViewById(R.id.userAvatarImage));
        clockFrequencyLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.clockFrequencyLayout));
        View view_moreImage = hasViews.internalFindViewById(R.id.moreImage);
        if (view_moreImage != null) {
            view_moreImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    moreImage();
                }
            });
        }
        if (clockFrequencyLayout!= null) {
            clockFrequencyLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clockFrequencyLayout();
                }
            });
        }
        afterViews();
    }

    /**
     * The three overloads choose how startForResult delivers its result: through an activity
     * context, a framework fragment or a support fragment.
     */
    public static AttendanceMainActivity_.IntentBuilder_ intent(Context context) {
        return new AttendanceMainActivity_.IntentBuilder_(context);
    }

    public static AttendanceMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AttendanceMainActivity_.IntentBuilder_(fragment);
    }

    public static AttendanceMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AttendanceMainActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Lets the notifier look up views through this activity's findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AttendanceMainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AttendanceMainActivity_.class);
        }

        /**
         * The fragment's activity becomes the launch context, and the fragment is kept so that a
         * result can be routed back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AttendanceMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AttendanceMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is checked first so the result returns to it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
