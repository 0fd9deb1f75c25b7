/*
 * Subclass of PlaceOrderAddProductActivity that copies position, mProduct and isPickUp from the
 * launching intent into the parent. It then inflates the product form, binds its fields and the
 * save button, and calls afterViews. onCreate swaps in its own notifier while init_ registers this
 * activity and reads extras. The later setContentView fires onViewChanged, so every field is set
 * before afterViews runs. IntentBuilder_ writes the three extra keys and starts the form for a
 * result from a support fragment, a platform fragment or an activity context.
 */
package cn.gd40.industrial.ui.trade;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ProductModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaceOrderAddProductActivity_ extends PlaceOrderAddProductActivity implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Each setContentView overload fires this notifier, which reaches the listener registered in
     * init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while init_ registers the listener; the previous one is
        // restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content last triggers onViewChanged, so the parent's onCreate runs while the
        // view fields are still null.
        setContentView(R.layout.activity_place_order_add_product);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the parent's onCreate, so isPickUp and mProduct are already set
        // by then.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any content change rebinds the fields and runs afterViews again.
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

    /**
     * Keys read by injectExtras_ and written by IntentBuilder_; POSITION_EXTRA shares its value
     * with the key the order screen reads back.
     */
    public final static String POSITION_EXTRA = "position";
    public final static String M_PRODUCT_EXTRA = "mProduct";
    public final static String IS_PICK_UP_EXTRA = "isPickUp";

    public static PlaceOrderAddProductActivity_.IntentBuilder_ intent(Context context) {
        return new PlaceOrderAddProductActivity_.IntentBuilder_(context);
    }

    public static PlaceOrderAddProductActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PlaceOrderAddProductActivity_.IntentBuilder_(fragment);
    }

    public static PlaceOrderAddProductActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PlaceOrderAddProductActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is null when the layout lacks that id; afterViews then dereferences these
        // fields directly.
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.nameEdit));
        materialCodeEdit = ((EditText) hasViews.internalFindViewById(R.id.materialCodeEdit));
        modelEdit = ((EditText) hasViews.internalFindViewById(R.id.modelEdit));
        numEdit = ((EditText) hasViews.internalFindViewById(R.id.numEdit));
        unitEdit = ((EditText) hasViews.internalFindViewById(R.id.unitEdit));
        priceEdit = ((EditText) hasViews.internalFindViewById(R.id.priceEdit));
        weightEdit = ((EditText) hasViews.internalFindViewById(R.id.weightEdit));
        productNameText = ((TextView) hasViews.internalFindViewById(R.id.productNameText));
        numText = ((TextView) hasViews.internalFindViewById(R.id.numText));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.priceText));
        weightText = ((TextView) hasViews.internalFindViewById(R.id.weightText));
        modelLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.modelLayout));
        unitLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.unitLayout));
        weightLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.weightLayout));
        View view_mCreation = hasViews.internalFindViewById(R.id.mCreation);
        {
            View view = view_mCreation;
            // A missing save button is skipped, leaving mCreation unreachable from the UI.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PlaceOrderAddProductActivity_.this.mCreation();
                    }

                });
            }
        }
        // afterViews runs after every field is bound, so its relabelling and prefilling can use
        // them.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only present keys overwrite a field, so an intent without mProduct leaves it null
            // and the form starts empty.
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = extras_.getInt(POSITION_EXTRA);
            }
            if (extras_.containsKey(M_PRODUCT_EXTRA)) {
                // The object comes out of the bundle as a serialized ProductModel, and mCreation
                // edits it in place.
                mProduct = ((ProductModel) extras_.getSerializable(M_PRODUCT_EXTRA));
            }
            if (extras_.containsKey(IS_PICK_UP_EXTRA)) {
                isPickUp = extras_.getBoolean(IS_PICK_UP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is read again; absent keys keep the earlier values.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PlaceOrderAddProductActivity_.IntentBuilder_> {

        /**
         * At most one fragment reference is set, depending on the constructor used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlaceOrderAddProductActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PlaceOrderAddProductActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PlaceOrderAddProductActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then activity; a
            // non-activity context starts without a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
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

        /**
         * Each setter stores its value under the key injectExtras_ reads and returns this builder.
         */
        public PlaceOrderAddProductActivity_.IntentBuilder_ position(int position) {
            return super.extra(POSITION_EXTRA, position);
        }

        public PlaceOrderAddProductActivity_.IntentBuilder_ mProduct(ProductModel mProduct) {
            return super.extra(M_PRODUCT_EXTRA, mProduct);
        }

        public PlaceOrderAddProductActivity_.IntentBuilder_ isPickUp(boolean isPickUp) {
            return super.extra(IS_PICK_UP_EXTRA, isPickUp);
        }

    }

}
