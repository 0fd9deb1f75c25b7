/*
 * Subclass of ProductManageActivity that binds the annotated views once the layout is set and
 * routes clicks on the add text to baseRightText(). It then calls afterViews, so the list is set
 * up only after the views exist. onActivityResult maps request codes to the parent's onAddResult
 * and onDetailsResult. IntentBuilder_ starts this screen from a Context or from either kind of
 * Fragment. Unlike the images screen, it takes no extras.
 */
package cn.gd40.industrial.ui.mine;

import android.annotation.SuppressLint;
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

public final class ProductManageActivity_
    extends ProductManageActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listener registry used only while this activity sets its layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed during init_ and super.onCreate, so the registration lands on
        // it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and then runs
        // afterViews.
        setContentView(R.layout.activity_product_manage);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so a view of another type fails where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Only listener registration happens here, because this screen reads no extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies the listener, so a new layout binds the views again
     * and reruns afterViews.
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

    public static ProductManageActivity_.IntentBuilder_ intent(Context context) {
        return new ProductManageActivity_.IntentBuilder_(context);
    }

    public static ProductManageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ProductManageActivity_.IntentBuilder_(fragment);
    }

    public static ProductManageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ProductManageActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        baseRightText = hasViews.internalFindViewById(R.id.baseRightText);
        if (baseRightText!= null) {
            baseRightText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Opens ProductAddActivity_ for a result through the parent's click handler.
                    ProductManageActivity_.this.baseRightText();
                }
            });
        }
        // Called last, after all three views are assigned, because afterViews uses them directly.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first, then the request code picks the handler.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1 is RC_ADD and 2 is RC_DETAILS in the parent. Any other code is ignored here.
            case 1:
                onAddResult(resultCode);
                break;
            case 2:
                onDetailsResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the launch intent for this screen, with no extras of its own.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProductManageActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProductManageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProductManageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProductManageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers an androidx Fragment, then a platform Fragment, then an Activity context, so
            // the result goes back to whoever asked.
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
                        // A context that is not an Activity cannot get a result, so requestCode is
                        // dropped and the screen is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned in every branch, including the one where no result can arrive.
            return new PostActivityStarter(context);
        }

    }

}
