/*
 * Launchable subclass of the task details screen that reads the mID extra, finds each annotated
 * view, attaches the click handlers and then calls afterViews. onCreate first swaps in its own
 * view-change notifier, so init_ registers this instance on it and injects extras, then restores
 * the previous notifier. Only after that does it set the layout. Setting any content view fires
 * onViewChanged, so mID is already in place when afterViews runs. IntentBuilder_ builds the
 * launching intent carrying mID and starts it from a context, a platform fragment or a support
 * fragment.
 */
package cn.gd40.industrial.ui.reward;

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

public final class TaskDetailsActivity_ extends TaskDetailsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key under which the task id travels in the intent extras. The builder writes it and
     * injectExtras_ reads it back.
     */
    public final static String M_ID_EXTRA = "mID";
    /**
     * Notifier that receives this instance as a listener during onCreate and is fired by each
     * setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Store behind getBean and putBean, keyed by class. It holds one bean per class, and a second
     * put replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current. This one is installed
        // around init_ and super.onCreate, and the earlier one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and runs afterViews.
        // Extras were injected before this, so mID is ready by then.
        setContentView(R.layout.activity_task_details);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared view type must match the view with that id, or a
        // ClassCastException occurs at the assignment.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so views are rebound whichever form
        // sets the content.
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

    public static TaskDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new TaskDetailsActivity_.IntentBuilder_(context);
    }

    public static TaskDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TaskDetailsActivity_.IntentBuilder_(fragment);
    }

    public static TaskDetailsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TaskDetailsActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T)beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id on each content change. A view missing from the layout stays
        // null and gets no listener below.
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        companyIconImage = hasViews.internalFindViewById(R.id.companyIconImage);
        acceptsLayout = hasViews.internalFindViewById(R.id.acceptsLayout);
        companyNameText = hasViews.internalFindViewById(R.id.companyNameText);
        companyDescText = hasViews.internalFindViewById(R.id.companyDescText);
        titleText = hasViews.internalFindViewById(R.id.titleText);
        acceptCountText = hasViews.internalFindViewById(R.id.acceptCountText);
        statusText = hasViews.internalFindViewById(R.id.statusText);
        feeText = hasViews.internalFindViewById(R.id.feeText);
        totalUserText = hasViews.internalFindViewById(R.id.totalUserText);
        postDescText = hasViews.internalFindViewById(R.id.postDescText);
        acceptsRecyclerView = hasViews.internalFindViewById(R.id.acceptsRecyclerView);
        imageRecyclerView = hasViews.internalFindViewById(R.id.imageRecyclerView);
        mButton = hasViews.internalFindViewById(R.id.mButton);
        closeButton = hasViews.internalFindViewById(R.id.closeButton);
        chatImage = hasViews.internalFindViewById(R.id.chatImage);
        if (mButton!= null) {
            mButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaskDetailsActivity_.this.mButton();
                }

            }
            );
        }
        if (chatImage!= null) {
            chatImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaskDetailsActivity_.this.chatImage();
                }

            }
            );
        }
        if (totalUserText!= null) {
            totalUserText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaskDetailsActivity_.this.totalUserText();
                }

            }
            );
        }
        if (closeButton!= null) {
            closeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TaskDetailsActivity_.this.closeButton();
                }

            }
            );
        }
        // Runs last so afterViews sees bound views with their listeners attached.
        afterViews();
    }

    private void injectExtras_() {
        // mID is overwritten only when the key is present, so an intent without it leaves the
        // previous value, which is null on first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ID_EXTRA)) {
                mID = extras_.getString(M_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps mID in step with a newly set intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Collects the intent for this screen and starts it from whichever host it was created with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TaskDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TaskDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TaskDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TaskDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order is support fragment, then platform fragment, then activity. A context
            // that is not an activity starts the screen without awaiting a result, so requestCode
            // goes unused there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under M_ID_EXTRA, where injectExtras_ reads it back.
         */
        public TaskDetailsActivity_.IntentBuilder_ mID(String mID) {
            return super.extra(M_ID_EXTRA, mID);
        }

    }

}
