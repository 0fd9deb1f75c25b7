/*
 * Subclass of AttendanceGroupActivity that sets its layout, binds the six view fields, wires the
 * add button, routes results for request code 1 to onAddResult and provides a launch builder.
 * onCreate sends listener registration made during creation to this instance's notifier, restores
 * the previous notifier and then sets the layout. The setContentView override fires the notifier,
 * so onViewChanged binds views and calls afterViews, which sets up the list and loads data.
 * Results reach onAddResult through onActivityResult after the parent's own handling.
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
import android.widget.TextView;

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

public final class AttendanceGroupActivity_
    extends AttendanceGroupActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier holding the listener registered in init_; each setContentView overload
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store for getBean and putBean, with at most one bean per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made in init_ and in the parent's onCreate go to this instance's notifier,
        // and the previous notifier is restored once creation is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the restore, so the notification reaches this activity's onViewChanged and,
        // through it, afterViews.
        setContentView(R.layout.activity_attendance_group);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is attached, so a repeated setContentView re-binds
        // the fields and runs afterViews again, which reloads the list.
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

    public static AttendanceGroupActivity_.IntentBuilder_ intent(Context context) {
        return new AttendanceGroupActivity_.IntentBuilder_(context);
    }

    public static AttendanceGroupActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AttendanceGroupActivity_.IntentBuilder_(fragment);
    }

    public static AttendanceGroupActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AttendanceGroupActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T>  T getBean(Class<T> beanClass) {
        // Unchecked cast that returns null when no bean is stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T>  void putBean(Class<T> beanClass, T bean) {
        // Putting a bean for a class that already has one replaces it.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before afterViews runs, because afterViews uses baseRightImage, the
        // refresh layout and the recycler view directly; an id missing from the layout leaves its
        // field null.
        baseRightImage = hasViews.internalFindViewById(R.id.baseRightImage);
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        employeesText = hasViews.internalFindViewById(R.id.employeesText);
        inNumText = hasViews.internalFindViewById(R.id.inNumText);
        groupNumText = hasViews.internalFindViewById(R.id.groupNumText);
        // The click handler is attached only when the view exists in the layout.
        if (baseRightImage!= null) {
            baseRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baseRightImage();
                }
            });
        }
        // Called last, after every field is bound and the click listener is attached.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first, and then the request code is matched.
        super.onActivityResult(requestCode, resultCode, data);
        // 1 equals RC_ADD, so results from both the add and the edit screens reach onAddResult;
        // for example, a RESULT_OK result reloads the list, while other codes are left to the
        // parent alone.
        if (requestCode == 1) {
            onAddResult(resultCode);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AttendanceGroupActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AttendanceGroupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity at construction time is the context, and the fragment
            // is kept so it receives the result.
            super(fragment.getActivity(), AttendanceGroupActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AttendanceGroupActivity_.class);
            // The cast changes nothing, since the parameter already has the support fragment type.
            fragmentSupport_ = (androidx.fragment.app.Fragment) fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, and both win over the context; a
            // context that is not an Activity gets a plain start with no result, so requestCode
            // has no effect.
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
            // The starter wraps the builder's context regardless of which path launched the
            // intent.
            return new PostActivityStarter(context);
        }

    }

}
