/*
 * Subclass of ProductImagesActivity that does the wiring the parent's annotations depend on. It
 * reads the productId and canEdit extras from the launching intent before super.onCreate runs.
 * Once a layout is set, it binds the three views, routes clicks on the upload text to
 * baseRightText(), and then calls afterViews. IntentBuilder_ starts this screen with those extras,
 * for a result, from a Context, a platform Fragment or an androidx Fragment.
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

public final class ProductImagesActivity_
    extends ProductImagesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These bundle keys are shared by injectExtras_ and IntentBuilder_, so both sides must use the
     * same names for the extras to arrive.
     */
    public static final String CAN_EDIT_EXTRA = "canEdit";
    public static final String PRODUCT_ID_EXTRA = "productId";
    /**
     * Listener registry used only while this activity sets its layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed while init_ and super.onCreate run, so
        // registerOnViewChangedListener attaches to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, and through onViewChanged it also runs
        // afterViews. By then the extras are already injected.
        setContentView(R.layout.activity_product_images);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so a view of another type fails with a ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies the listener, so replacing the layout binds the views
     * again and reruns afterViews.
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

    public static ProductImagesActivity_.IntentBuilder_ intent(Context context) {
        return new ProductImagesActivity_.IntentBuilder_(context);
    }

    public static ProductImagesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ProductImagesActivity_.IntentBuilder_(fragment);
    }

    public static ProductImagesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ProductImagesActivity_.IntentBuilder_(fragment);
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
                    // Forwards the click to the parent's baseRightText(), which opens the picker.
                    ProductImagesActivity_.this.baseRightText();
                }
            });
        }
        // Runs only after all three views are assigned, because afterViews uses them directly.
        afterViews();
    }

    /**
     * An extra missing from the bundle leaves its field unchanged. On first creation that means
     * productId stays null and canEdit stays false.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PRODUCT_ID_EXTRA)) {
                productId = extras_.getString(PRODUCT_ID_EXTRA);
            }
            if (extras_.containsKey(CAN_EDIT_EXTRA)) {
                canEdit = extras_.getBoolean(CAN_EDIT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so productId and canEdit follow a replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProductImagesActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProductImagesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProductImagesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProductImagesActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers an androidx Fragment, then a platform Fragment, then an Activity context, so the
         * result returns to whichever object asked for it.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the screen is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Typed setters that store the value under the same key injectExtras_ reads.
         */
        public ProductImagesActivity_.IntentBuilder_ productId(String productId) {
            return super.extra(PRODUCT_ID_EXTRA, productId);
        }

        public ProductImagesActivity_.IntentBuilder_ canEdit(boolean canEdit) {
            return super.extra(CAN_EDIT_EXTRA, canEdit);
        }

    }

}
