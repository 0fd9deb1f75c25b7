/*
 * Completes DataStatisticsActivity with view binding. onCreate puts this instance's notifier in
 * place while the parent's onCreate runs, restores the previous one and then sets the layout.
 * Setting content calls onViewChanged, which binds the tab layout and pager by id and then runs
 * afterViews. Static intent methods and IntentBuilder_ start the screen from a Context, a
 * framework Fragment or a support Fragment.
 */
package cn.gd40.industrial.ui.attendance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataStatisticsActivity_
    extends DataStatisticsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fires only when content is set through the overrides below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class. A second put for the same class overwrites the first, and a lookup for
     * a class never put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during init_ and the parent's onCreate go to this instance's
        // notifier. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last makes binding and afterViews follow the base setup.
        setContentView(R.layout.activity_data_statistics);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies, so replacing content rebinds the fields and runs afterViews again.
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
     * Both views must exist in the layout, because afterViews uses them without null checks.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.mTabLayout));
        mViewPager = ((ViewPager2) hasViews.internalFindViewById(R.id.mViewPager));
        afterViews();
    }

    /**
     * The overload used decides where startForResult sends its result.
     */
    public static DataStatisticsActivity_.IntentBuilder_ intent(Context context) {
        return new DataStatisticsActivity_.IntentBuilder_(context);
    }

    public static DataStatisticsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DataStatisticsActivity_.IntentBuilder_(fragment);
    }

    public static DataStatisticsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DataStatisticsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * View lookup used by the notifier during binding.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DataStatisticsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DataStatisticsActivity_.class);
        }

        /**
         * The fragment's activity is the launch context, and the fragment is kept for result
         * routing.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DataStatisticsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DataStatisticsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority so it receives the result.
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
