/*
 * Adds view binding, click wiring, result routing and a launch builder on top of
 * ProductAddActivity. onCreate makes this activity's own change notifier current while the
 * parent's onCreate runs, then sets the product-add layout. Each setContentView overload fires
 * that notifier, which calls onViewChanged to look up the form views, attach click handlers and
 * finally call afterViews. Results from child screens arrive in onActivityResult and are unpacked
 * from the returned extras before they reach the parent's handlers. IntentBuilder_ starts this
 * screen from an activity, a platform fragment or a support fragment.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.widgets.NiceImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductAddActivity_ extends ProductAddActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys read back from a result intent under request code 1: the parameter list and
     * whether it was an add.
     */
    public static final String PARAMETER_LIST_EXTRA = "parameterList";
    public static final String IS_ADD_EXTRA = "isAdd";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry for this instance, keyed by class, backing getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this activity's own while init_ and the parent
        // onCreate run, so the registration in init_ lands on onViewChangedNotifier_; the previous
        // notifier is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires notifyViewChanged, which runs onViewChanged; the views
        // only exist from this point, so afterViews cannot run earlier.
        setContentView(R.layout.activity_product_add);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller assigns; an id missing from the layout
        // gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static ProductAddActivity_.IntentBuilder_ intent(Context context) {
        return new ProductAddActivity_.IntentBuilder_(context);
    }

    public static ProductAddActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ProductAddActivity_.IntentBuilder_(fragment);
    }

    public static ProductAddActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ProductAddActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for that class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the first.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id; the listeners below are attached
        // only to views that were found.
        productImage = (NiceImageView) hasViews.internalFindViewById(R.id.productImage);
        parametersText = (TextView) hasViews.internalFindViewById(R.id.parametersText);
        imagesText = (TextView) hasViews.internalFindViewById(R.id.imagesText);
        productNameEdit = (EditText) hasViews.internalFindViewById(R.id.productNameEdit);
        productDescEdit = (EditText) hasViews.internalFindViewById(R.id.productDescEdit);
        productInventoryEdit = (EditText) hasViews.internalFindViewById(R.id.productInventoryEdit);
        productPriceEdit = (EditText) hasViews.internalFindViewById(R.id.productPriceEdit);
        mSave = (Button) hasViews.internalFindViewById(R.id.mSave);
        View view_param = hasViews.internalFindViewById(R.id.parametersLayout);
        View view_images = hasViews.internalFindViewById(R.id.imagesLayout);
        if (view_param != null) {
            view_param.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductAddActivity_.this.parametersLayout();
                }
            });
        }
        if (view_images != null) {
            view_images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductAddActivity_.this.imagesLayout();
                }
            });
        }
        if (productImage != null) {
            productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductAddActivity_.this.productImage();
                }
            });
        }
        if (mSave != null) {
            mSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductAddActivity_.this.mSave();
                }
            });
        }
        // Called after all fields are bound and all listeners attached, so the parent's setup code
        // can use every view found above.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                Bundle bundle;
                // A result with no intent or no extras falls back to an empty Bundle, where
                // getBoolean yields false and getSerializable yields null. onParamResult still
                // runs in that case, for instance with false and null after a cancelled child
                // screen.
                if (data != null && data.getExtras() != null) {
                    bundle = data.getExtras();
                } else {
                    bundle = new Bundle();
                }
                onParamResult(resultCode, bundle.getBoolean(IS_ADD_EXTRA), (ArrayList) bundle.getSerializable(PARAMETER_LIST_EXTRA));
                break;
            case 2:
                // Request code 2 carries no extras to unpack; only the result code is passed on.
                onImagesResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the launch intent for this activity; the constructor used decides which component
     * later receives the result.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ProductAddActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProductAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the intent's context, and the fragment itself
            // is kept so that it, rather than the activity, gets onActivityResult.
            super(fragment.getActivity(), ProductAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProductAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, then platform fragment, then an Activity
            // context; at most one of the two fragment fields is set, by the matching constructor.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context has no startActivityForResult, so the request code is
                        // dropped and the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
