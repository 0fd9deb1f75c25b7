/*
 * Binds the product-details layout to ProductDetailsActivity's fields, wires its click handlers,
 * injects launch extras and routes sub-screen results. onCreate registers this activity with its
 * own change notifier and reads the productId and canEdit extras before the parent's onCreate
 * runs, then sets the layout. Setting the layout triggers onViewChanged, which looks up the views,
 * attaches listeners and calls afterViews, so afterViews sees both the extras and the views.
 * IntentBuilder_ writes the same extra keys that injectExtras_ reads, and starts the screen from
 * an activity, a platform fragment or a support fragment.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.widgets.NiceImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductDetailsActivity_ extends ProductDetailsActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by the builder setters and injectExtras_; changing one side without the
     * other leaves the fields at their defaults.
     */
    public static final String PRODUCT_ID_EXTRA = "productId";
    public static final String CAN_EDIT_EXTRA = "canEdit";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry for this instance, used by getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while init_ and the parent onCreate run, so the
        // listener registration in init_ attaches to it; the earlier notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last: the notification it fires runs onViewChanged and then
        // afterViews, which loads the product using the productId already injected.
        setContentView(R.layout.activity_product_details);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id missing from the layout; the cast is unchecked.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the parent's onCreate and before any view work, so productId and
        // canEdit are ready for afterViews.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the change, so views are rebound however the
        // layout is replaced.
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

    public static ProductDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new ProductDetailsActivity_.IntentBuilder_(context);
    }

    public static ProductDetailsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ProductDetailsActivity_.IntentBuilder_(fragment);
    }

    public static ProductDetailsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ProductDetailsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Null when nothing was stored for the class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // Replaces any bean already stored for the class.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups for ids missing from the layout yield null; listeners are attached only to views
        // that were found.
        productImage = (NiceImageView) hasViews.internalFindViewById(R.id.productImage);
        productNameEdit = (EditText) hasViews.internalFindViewById(R.id.productNameEdit);
        productDescEdit = (EditText) hasViews.internalFindViewById(R.id.productDescEdit);
        productInventoryEdit = (EditText) hasViews.internalFindViewById(R.id.productInventoryEdit);
        productPriceEdit = (EditText) hasViews.internalFindViewById(R.id.productPriceEdit);
        parametersNumText = (TextView) hasViews.internalFindViewById(R.id.parametersNumText);
        imagesNumText = (TextView) hasViews.internalFindViewById(R.id.imagesNumText);
        operationLayout = (LinearLayout) hasViews.internalFindViewById(R.id.operationLayout);
        purchaseButton = (Button) hasViews.internalFindViewById(R.id.purchaseButton);
        View view_param = hasViews.internalFindViewById(R.id.parametersLayout);
        View view_images = hasViews.internalFindViewById(R.id.imagesLayout);
        // Save and sold-out are only given click listeners and are never stored, so they stay
        // local.
        View mSave = hasViews.internalFindViewById(R.id.mSave);
        View mSoldOut = hasViews.internalFindViewById(R.id.mSoldOut);
        if (view_param != null) {
            view_param.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetailsActivity_.this.parametersLayout();
                }
            });
        }
        if (view_images != null) {
            view_images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetailsActivity_.this.imagesLayout();
                }
            });
        }
        // The purchase button is both a field, for the visibility switch in afterViews, and a
        // click target.
        if (purchaseButton != null) {
            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetailsActivity_.this.purchaseButton();
                }
            });
        }
        if (productImage != null) {
            productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetailsActivity_.this.productImage();
                }
            });
        }
        if (mSave != null) {
            mSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetailsActivity_.this.mSave();
                }
            });
        }
        if (mSoldOut != null) {
            mSoldOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetailsActivity_.this.mSoldOut();
                }
            });
        }
        // Runs after every view field is bound, since afterViews touches the edit fields,
        // operationLayout and purchaseButton directly.
        afterViews();
    }

    private void injectExtras_() {
        // With no extras at all, productId stays null and canEdit false. Each key is read only if
        // present, so a missing key keeps the field's current value rather than resetting it.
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
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A new intent refreshes productId and canEdit, but the views and the loaded product are
        // not reloaded here.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 match RC_PARAMETERS and RC_IMAGES used when starting the sub-screens; any
        // other request code is ignored.
        switch (requestCode) {
            case 1:
                onParametersResult(resultCode);
                break;
            case 2:
                onImagesResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Fluent builder: the setters add extras and return the builder, and startForResult picks the
     * component that receives the result.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ProductDetailsActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProductDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity comes from the fragment's getActivity, which is null for a
            // detached fragment, so the fragment should be attached when this runs.
            super(fragment.getActivity(), ProductDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProductDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then an Activity context; the
            // result returns to whichever one starts the screen.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context has no result channel, so the request code is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * For example, intent(this).productId("42").canEdit(true) puts productId="42" and
         * canEdit=true, which injectExtras_ then copies into the fields.
         */
        public ProductDetailsActivity_.IntentBuilder_ productId(String productId) {
            return super.extra(PRODUCT_ID_EXTRA, productId);
        }

        public ProductDetailsActivity_.IntentBuilder_ canEdit(boolean canEdit) {
            return super.extra(CAN_EDIT_EXTRA, canEdit);
        }

    }

}
