/*
 * Subclass of RewardMainActivity that binds its views and click handlers once a content view is
 * set, offers intent builders that launch this class, and sends results for request code 1 to
 * onPostResult. onCreate makes this activity's notifier current while init_ registers the activity
 * as a listener and the superclass onCreate runs, then puts the previous notifier back. Setting
 * activity_reward_main afterwards fires notifyViewChanged, which calls onViewChanged. That method
 * fills mSmartRefreshLayout and mRecyclerView, attaches the four click handlers and finally calls
 * afterViews. The bean map stores one object per class key.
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

public final class RewardMainActivity_
    extends RewardMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this activity's
        // notifier, and restoring the previous one afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the superclass onCreate returns, so onViewChanged, and with
        // it afterViews, runs after that onCreate has finished.
        setContentView(R.layout.activity_reward_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged looks up every view through this method, so an id missing from the layout
        // yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after the superclass call, so the view fields are
     * bound again whenever the content is replaced.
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

    public static RewardMainActivity_.IntentBuilder_ intent(Context context) {
        return new RewardMainActivity_.IntentBuilder_(context);
    }

    public static RewardMainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RewardMainActivity_.IntentBuilder_(fragment);
    }

    public static RewardMainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RewardMainActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns null for a class that was never put; putBean ties each stored value to its class
     * key, so the cast matches.
     */
    @SuppressWarnings("unchecked")
    @Override
    public<T extends Object> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These two fields are assigned without a null check, unlike the four clickable views
        // below.
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        View view_postLayout = hasViews.internalFindViewById(R.id.postLayout);
        View view_financeLayout = hasViews.internalFindViewById(R.id.financeLayout);
        View view_getTaskLayout = hasViews.internalFindViewById(R.id.getTaskLayout);
        View view_postedTaskLayout = hasViews.internalFindViewById(R.id.postedTaskLayout);
        if (view_postLayout!= null) {
            view_postLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    postLayout();
                }
            });
        }
        if (view_financeLayout!= null) {
            view_financeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    financeLayout();
                }
            });
        }
        if (view_getTaskLayout!= null) {
            view_getTaskLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    getTaskLayout();
                }
            });
        }
        if (view_postedTaskLayout!= null) {
            view_postedTaskLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    postedTaskLayout();
                }
            });
        }
        // afterViews runs last, so the bound fields and click handlers are already in place when
        // it runs.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here; any other code reaches only the superclass. For
        // example, a child started with startForResult(1) that returns RESULT_OK leads to
        // onPostResult(RESULT_OK).
        switch (requestCode) {
            case  1 :
                onPostResult(resultCode);
                break;
        }
    }

    /**
     * The builder always targets RewardMainActivity_, so the subclass with this view binding is
     * launched rather than the base class.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RewardMainActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, RewardMainActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RewardMainActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RewardMainActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Senders are tried in this order: support fragment, platform fragment, Activity context,
         * plain context. The last path uses startActivity, which drops requestCode, so no result
         * comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

    }

}
