/*
 * Subclass of ProductParametersAddActivity that reads the productId and isNeedReturn extras, binds
 * the two edit fields and the toolbar text, sends taps on mAdd to the parent's mAdd and then calls
 * afterViews. onCreate injects the extras and runs super.onCreate with this instance's notifier
 * installed. It then sets the layout, whose change notification does the view binding.
 * IntentBuilder_ builds the launch intent with the same keys injectExtras_ reads.
 */
package cn.gd40.industrial.ui.mine;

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

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductParametersAddActivity_ extends ProductParametersAddActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder setters and injectExtras_; the list screen sets both through the
     * builder.
     */
    public final static String PRODUCT_ID_EXTRA = "productId";
    public final static String IS_NEED_RETURN_EXTRA = "isNeedReturn";
    /**
     * Notifier that the listener registered in init_ is attached to; each setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, filled only through putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier must be current while init_ registers the listener; the
        // previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires the notification, so views are bound and afterViews runs
        // at the end of onCreate.
        setContentView(R.layout.activity_product_parameters_add);
    }

    /**
     * Lookup that onViewChanged reaches through HasViews.
     */
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Must happen before setContentView, or the notification finds no listener and the edit
        // fields stay null.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload re-notifies, so any layout change rebinds the fields and runs afterViews
        // again.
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

    public static ProductParametersAddActivity_.IntentBuilder_ intent(Context context) {
        return new ProductParametersAddActivity_.IntentBuilder_(context);
    }

    public static ProductParametersAddActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ProductParametersAddActivity_.IntentBuilder_(fragment);
    }

    public static ProductParametersAddActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ProductParametersAddActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked cast from the map; returns null for a class never put.
     */
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Binds the fields by id. The submit handler is attached only if a view with id mAdd exists,
     * and afterViews runs after all fields are assigned.
     */
    public void onViewChanged(HasViews hasViews) {
        baseRightText = ((TextView) hasViews.internalFindViewById(R.id.baseRightText));
        paramNameEdit = ((EditText) hasViews.internalFindViewById(R.id.paramNameEdit));
        paramDescEdit = ((EditText) hasViews.internalFindViewById(R.id.paramDescEdit));
        View view;
        view = hasViews.internalFindViewById(R.id.mAdd);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductParametersAddActivity_.this.mAdd();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Only keys that are present are copied; missing ones leave productId null and isNeedReturn
     * false, which selects the server-save path.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PRODUCT_ID_EXTRA)) {
                productId = extras_.getString(PRODUCT_ID_EXTRA);
            }
            if (extras_.containsKey(IS_NEED_RETURN_EXTRA)) {
                isNeedReturn = extras_.getBoolean(IS_NEED_RETURN_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras when the intent is replaced, so a new isNeedReturn takes effect on the
     * next submit.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for ProductParametersAddActivity_ from an activity, a platform
     * fragment or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProductParametersAddActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProductParametersAddActivity_.class);
        }

        /**
         * The fragment's activity is the context, and the fragment is kept so the result returns
         * to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProductParametersAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProductParametersAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context 
 instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores under the key injectExtras_ reads and returns the builder for
         * chaining.
         */
        public ProductParametersAddActivity_.IntentBuilder_ productId(String productId) {
            return super.extra(PRODUCT_ID_EXTRA, productId);
        }

        public ProductParametersAddActivity_.IntentBuilder_ isNeedReturn(boolean isNeedReturn) {
            return super.extra(IS_NEED_RETURN_EXTRA, isNeedReturn);
        }

    }

}
