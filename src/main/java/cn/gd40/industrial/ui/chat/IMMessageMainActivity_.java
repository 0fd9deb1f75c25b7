/*
 * Concrete subclass that the @EActivity, @ViewById and @AfterViews annotations on
 * IMMessageMainActivity depend on: it inflates the layout, binds the two view fields and then
 * calls afterViews. onCreate makes this activity's notifier current while init_ registers the
 * activity as a listener, then restores the previous notifier. setContentView then fires
 * onViewChanged, which looks up the views by id before afterViews uses them. The nested
 * IntentBuilder_ builds the intent for this class and decides who launches it.
 */
package cn.gd40.industrial.ui.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class IMMessageMainActivity_
    extends IMMessageMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ attaches to whichever notifier is current. Ours is swapped in
        // first and the previous one put back after super.onCreate, so other objects cannot
        // register on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so afterViews runs during onCreate, before
        // onResume loads the list.
        setContentView(R.layout.activity_im_message_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. A view of another type fails with
        // ClassCastException at the assignment, and an id not in the layout gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the content is set, so any later setContentView call
        // rebinds the fields and runs afterViews again.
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

    public static IMMessageMainActivity_.IntentBuilder_ intent(Context context) {
        return new IMMessageMainActivity_.IntentBuilder_(context);
    }

    public static IMMessageMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IMMessageMainActivity_.IntentBuilder_(fragment);
    }

    public static IMMessageMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IMMessageMainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        // Returns null for a class never passed to putBean. The map holds one instance per class,
        // and a second put replaces the first.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IMMessageMainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IMMessageMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so that it
            // receives the result.
            super(fragment.getActivity(), IMMessageMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), IMMessageMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is androidx fragment, then platform fragment, then an Activity context
            // through ActivityCompat. Any other context can only start the activity without a
            // request code, so no result comes back.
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
