/*
 * Subclass of ProductParametersActivity that performs the wiring its annotations request: it
 * copies intent extras into the fields, binds views, hooks the add button, routes activity results
 * and offers a builder for launching the screen. The order in onCreate matters. Extras are
 * injected before super.onCreate, and the final setContentView notifies onViewChanged, which binds
 * the views and only then calls afterViews, so afterViews sees both extras and views. Callers
 * start the screen through intent(...) and the IntentBuilder_ setters, whose keys are the ones
 * injectExtras_ reads.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ProductParametersModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductParametersActivity_ extends ProductParametersActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys. "isAdd" and "parameterList" are the same strings the parent writes into its
     * result intent, and "parameters" is the key the add screen uses for the returned model.
     */
    public final static String PRODUCT_ID_EXTRA = "productId";
    public final static String CAN_EDIT_EXTRA = "canEdit";
    public final static String IS_ADD_EXTRA = "isAdd";
    public final static String PARAMETERS_EXTRA = "parameters";
    public final static String PARAMETER_LIST_EXTRA = "parameterList";
    /**
     * Per-instance notifier; the listener registered in init_ is attached to it and fired on each
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, filled only through putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier as the current one makes the registration inside
        // init_ land on it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers notifyViewChanged, so views are bound and afterViews runs as the last
        // step of onCreate.
        setContentView(R.layout.activity_product_parameters);
    }

    /**
     * Lookup that onViewChanged reaches through the HasViews interface.
     */
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration has to come before setContentView; otherwise the notification would reach
        // no listener and the view fields would stay null.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload re-notifies, so the fields are rebound and afterViews runs
        // again after any layout change.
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

    public static ProductParametersActivity_.IntentBuilder_ intent(Context context) {
        return new ProductParametersActivity_.IntentBuilder_(context);
    }

    public static ProductParametersActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ProductParametersActivity_.IntentBuilder_(fragment);
    }

    public static ProductParametersActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ProductParametersActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked cast from the map; returns null for a class that was never put.
     */
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Looks up the three views by id; the add click is hooked only if baseRightText exists in the
     * layout. afterViews runs last, when all fields are set.
     */
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        baseRightText = ((TextView) hasViews.internalFindViewById(R.id.baseRightText));
        if (baseRightText!= null)  {
            baseRightText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductParametersActivity_.this.baseRightText();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Only keys that are present are copied, so missing extras leave the defaults (null or false),
     * and an intent with no extras changes nothing. The "parameters" key is not read here; it only
     * labels the model in results.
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
            if (extras_.containsKey(IS_ADD_EXTRA)) {
                isAdd = extras_.getBoolean(IS_ADD_EXTRA);
            }
            if (extras_.containsKey(PARAMETER_LIST_EXTRA)) {
                parameterList = ((ArrayList) extras_.getSerializable(PARAMETER_LIST_EXTRA));
            }
        }
    }

    /**
     * Re-injecting keeps the fields in step with a replaced intent; views and the list are not
     * refreshed by this.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A missing result intent, or one without extras, becomes an empty Bundle, so the
                // model passed on is null instead of causing an exception.
                Bundle _extras = ((data!= null)&&(data.getExtras()!= null))?data.getExtras(): new Bundle();
                ProductParametersModel _extrasParameters = ((ProductParametersModel) _extras.getSerializable(PARAMETERS_EXTRA));
                onAddParametersResult(resultCode, _extrasParameters);
                break;
            default:
                break;
        }
    }

    /**
     * Collects extras into an intent for ProductParametersActivity_ and starts it from an
     * activity, a platform fragment or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProductParametersActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProductParametersActivity_.class);
        }

        /**
         * The fragment's activity supplies the context, and the fragment is kept so the result is
         * delivered to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProductParametersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProductParametersActivity_.class);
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
         * Each setter stores its value under the key injectExtras_ reads back, and returns the
         * builder for chaining.
         */
        public ProductParametersActivity_.IntentBuilder_ productId(String productId) {
            return super.extra(PRODUCT_ID_EXTRA, productId);
        }

        public ProductParametersActivity_.IntentBuilder_ canEdit(boolean canEdit) {
            return super.extra(CAN_EDIT_EXTRA, canEdit);
        }

        public ProductParametersActivity_.IntentBuilder_ isAdd(boolean isAdd) {
            return super.extra(IS_ADD_EXTRA, isAdd);
        }

        public ProductParametersActivity_.IntentBuilder_ parameterList(ArrayList<ProductParametersModel> parameterList) {
            return super.extra(PARAMETER_LIST_EXTRA, parameterList);
        }

    }

}
