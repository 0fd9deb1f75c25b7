/*
 * Binds the purchase-order screen. onCreate registers this activity as a view listener on a
 * per-instance notifier, and setting the layout then fires onViewChanged. That finds the tab
 * layout and the pager, then calls afterViews to build the tabs. No extras are read. The nested
 * IntentBuilder_ launches the screen from a Context, a framework fragment or a support fragment,
 * and startForResult chooses which of them receives the result.
 */
package cn.gd40.industrial.ui.trade;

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

public final class PurchaseOrderActivity_
    extends PurchaseOrderActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ lands on this instance's notifier while the swap is
        // in place; restoring previousNotifier afterwards leaves the global notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the superclass is created fires onViewChanged through the
        // override below.
        setContentView(R.layout.activity_purchase_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the super call lets listeners find views in the content just set.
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

    public static PurchaseOrderActivity_ .IntentBuilder_ intent(Context context) {
        return new PurchaseOrderActivity_ .IntentBuilder_(context);
    }

    public static PurchaseOrderActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PurchaseOrderActivity_ .IntentBuilder_(fragment);
    }

    public static PurchaseOrderActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PurchaseOrderActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: the caller's expected type decides the cast, and a missing id
        // yields null.
        return ((T) findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored through putBean; storing the same class again
        // replaces the earlier bean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups must succeed, because afterViews uses mViewPager and mTabLayout without
        // null checks.
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.mTabLayout));
        mViewPager = ((ViewPager2) hasViews.internalFindViewById(R.id.mViewPager));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PurchaseOrderActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PurchaseOrderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity of the fragment becomes the context; the fragment is kept so it
            // can receive the result.
            super(fragment.getActivity(), PurchaseOrderActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PurchaseOrderActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then framework fragment, then an Activity
            // context. A Context that is not an Activity just starts the activity, and requestCode
            // is dropped.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
