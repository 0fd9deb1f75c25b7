/*
 * Extends SearchActivity so that it binds views and handlers from the activity_search layout and
 * builds launch intents for it. onCreate installs this activity's own view-change notifier and
 * registers the activity with it. It then runs the parent's onCreate, restores the earlier
 * notifier and sets the content view. Each setContentView overload notifies listeners once the
 * layout is attached, which leads to onViewChanged: it looks up the views, wires the clicks and
 * the editor action, and calls afterViews last. IntentBuilder_ chooses how to start for a result:
 * a support fragment first, then a platform fragment, then an activity context.
 */
package cn.gd40.industrial.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.widgets.MaxRecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_ extends SearchActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier returned here is the one installed before. It is put back after
        // super.onCreate, so registrations made while this activity is created go to this
        // activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so view lookup and afterViews run once creation
        // has finished. The setContentView override below starts that chain.
        setContentView(cn.gd40.industrial.R.layout.activity_search);
    }

    /**
     * onViewChanged uses this for every lookup. It returns whatever findViewById gives, which is
     * null for an id that is not in the current layout.
     */
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified only after the layout is attached, so lookups see the new views.
        // Calling any overload again rebinds the fields and runs afterViews again.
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

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Keyed by class, so a second putBean with the same class replaces the first bean, and getBean
     * returns null for a class that was never put.
     */
    final private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Returns a builder for launching this activity from a plain context. Options are chained on
     * it before it is started.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts can leave a field null if the layout lacks the id. Only the cancel view, the
        // changeSearchText view and the search field are null-checked before listeners are
        // attached.
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        historyRecyclerView = ((MaxRecyclerView) hasViews.internalFindViewById(R.id.historyRecyclerView));
        hotRecyclerView = ((MaxRecyclerView) hasViews.internalFindViewById(R.id.hotRecyclerView));
        searchEdit = ((EditText) hasViews.internalFindViewById(R.id.searchEdit));
        View cancelView = hasViews.internalFindViewById(R.id.cancel);
        View changeSearchTextView = hasViews.internalFindViewById(R.id.changeSearchText);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchActivity_.this.cancel();
                }
            });
        }
        if (changeSearchTextView != null) {
            changeSearchTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchActivity_.this.changeSearchText();
                }
            });
        }
        if (searchEdit != null) {
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // Every keyboard action id is passed on. Returning true marks the event
                    // handled, so the editor's default handling for that action does not also run.
                    SearchActivity_.this.searchEditActions(view, actionId);
                    return true;
                }
            });
        }
        // Runs only after all fields and listeners are set, so afterViews can rely on them.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the launch context. The fragment is kept so
            // that a result is delivered to the fragment rather than to the activity.
            super(fragment.getActivity(), SearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A plain Context, one that is not an Activity, cannot receive a result. In that last
            // branch the activity is only started and requestCode is dropped.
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
