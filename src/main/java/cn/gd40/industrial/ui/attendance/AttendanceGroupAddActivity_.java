/*
 * Extends the activity to bind views, click handlers and the mGroupItemId extra, route activity
 * results, and offer an intent builder for launching it. In onCreate, the listener is registered
 * and extras are injected before the layout is set, so the id is known when afterViews runs.
 * Setting the content view notifies onViewChanged, which finds the views, attaches the five click
 * handlers and then calls afterViews.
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
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttendanceGroupAddActivity_ extends AttendanceGroupAddActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that the setContentView overloads fire so onViewChanged runs after
     * each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Intent extra key shared by injectExtras_ and IntentBuilder_.mGroupItemId.
     */
    public final static String M_GROUP_ITEM_ID_EXTRA = "mGroupItemId";
    /**
     * Backs getBean and putBean; an unknown class yields null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so that init_ registers on it, then restores the
        // previous one so other screens are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged and so afterViews; calling any setContentView again repeats the
        // binding and afterViews.
        setContentView(cn.gd40.industrial.R.layout.activity_attendance_group_add);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast moves any type mismatch to the caller's assignment, where it fails
        // with ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the layout exists, so afterViews already sees mGroupItemId.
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

    public static AttendanceGroupAddActivity_ .IntentBuilder_ intent(Context context) {
        return new AttendanceGroupAddActivity_ .IntentBuilder_(context);
    }

    public static AttendanceGroupAddActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AttendanceGroupAddActivity_ .IntentBuilder_(fragment);
    }

    public static AttendanceGroupAddActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AttendanceGroupAddActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // View fields are assigned whether or not the layout has the id; only click wiring below
        // skips absent views.
        mPlaceRecyclerView = ((RecyclerView) hasViews.internalFindViewById(cn.gd40.industrial.R.id.mPlaceRecyclerView));
        participantText = ((TextView) hasViews.internalFindViewById(cn.gd40.industrial.R.id.participantText));
        schedulingText = ((TextView) hasViews.internalFindViewById(cn.gd40.industrial.R.id.schedulingText));
        workdayText = ((TextView) hasViews.internalFindViewById(cn.gd40.industrial.R.id.workdayText));
        nameEdit = ((EditText) hasViews.internalFindViewById(cn.gd40.industrial.R.id.nameEdit));
        View view_participantLayout = hasViews.internalFindViewById(cn.gd40.industrial.R.id.participantLayout);
        View view_schedulingLayout = hasViews.internalFindViewById(cn.gd40.industrial.R.id.schedulingLayout);
        View view_workdayLayout = hasViews.internalFindViewById(cn.gd40.industrial.R.id.workdayLayout);
        View view_addPlaceText = hasViews.internalFindViewById(cn.gd40.industrial.R.id.addPlaceText);
        View view_saveButton = hasViews.internalFindViewById(cn.gd40.industrial.R.id.saveButton);
        if (view_participantLayout!= null) {
            view_participantLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    participantLayout();
                }

            }
            );
        }
        if (view_schedulingLayout!= null) {
            view_schedulingLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    schedulingLayout();
                }

            }
            );
        }
        if (view_workdayLayout!= null) {
            view_workdayLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    workdayLayout();
                }

            }
            );
        }
        if (view_addPlaceText!= null) {
            view_addPlaceText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addPlaceText();
                }

            }
            );
        }
        if (view_saveButton!= null) {
            view_saveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    saveButton();
                }

            }
            );
        }
        // Called last so every view field and click handler is in place when the superclass's
        // setup runs.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, mGroupItemId keeps its value, which is null on a fresh create and so
        // means add mode.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(M_GROUP_ITEM_ID_EXTRA)) {
            mGroupItemId = ((String) extras_.getString(M_GROUP_ITEM_ID_EXTRA));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the id from a new intent but does not run afterViews again, so the title and
        // loaded details stay as they were.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cases 1 and 2 mirror RC_MEMBERS and RC_SCHEDULING in the superclass.
        switch (requestCode) {
            case 1 :
                onMembersResult(resultCode, data);
                break;
            case 2 :
                onSchedulingResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Collects extras and options and starts the activity from a context, framework fragment or
     * support fragment, so the result goes back to the caller.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<AttendanceGroupAddActivity_ .IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AttendanceGroupAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AttendanceGroupAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AttendanceGroupAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then an activity context,
            // so the result reaches whoever built the intent.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot get results, so the request
                        // code is dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Setting this puts the screen in modify mode; leaving it out gives add mode.
         */
        public AttendanceGroupAddActivity_ .IntentBuilder_ mGroupItemId(String mGroupItemId) {
            return ((AttendanceGroupAddActivity_ .IntentBuilder_) super.extra(M_GROUP_ITEM_ID_EXTRA, mGroupItemId));
        }

    }

}
