/*
 * Subclass of ShippingAddressAddActivity that sets the form layout, reads an optional AddressModel
 * extra into mAddress, finds the form views, attaches their click handlers and provides a builder
 * for starting the screen. In onCreate, init_ registers this instance as the view-change listener
 * and reads the extras, and then the parent onCreate runs. The later setContentView call fires
 * notifyViewChanged, which runs onViewChanged to assign the view fields, hook the clicks and
 * finally call afterViews. setIntent reads the extra again, so a newer intent replaces mAddress.
 * IntentBuilder_ stores the address under M_ADDRESS_EXTRA and can start the screen from an
 * activity, a framework fragment or an androidx fragment.
 */
package cn.gd40.industrial.ui.trade;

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
import cn.gd40.industrial.model.AddressModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShippingAddressAddActivity_ extends ShippingAddressAddActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key that IntentBuilder_.mAddress writes and injectExtras_ reads; the two sides only meet
     * because both use this constant.
     */
    public final static String M_ADDRESS_EXTRA = "mAddress";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean registry. getBean returns null for a class that was never put, and putBean
     * with the same class replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so the parent's onCreate can already see
        // mAddress.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. The setContentView override below then
        // fires notifyViewChanged, and that call is what binds the views and runs afterViews.
        setContentView(R.layout.activity_shipping_address_add);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify after setting content, so the views are bound
        // again whichever overload is used.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no entry under the key, mAddress keeps whatever value it already had.
        if (extras_!= null) {
            if (extras_.containsKey(M_ADDRESS_EXTRA)) {
                // A value of another type stored under this key would fail the cast with a
                // ClassCastException.
                mAddress = (AddressModel) extras_.getSerializable(M_ADDRESS_EXTRA);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contactEdit = hasViews.internalFindViewById(R.id.contactEdit);
        telEdit = hasViews.internalFindViewById(R.id.telEdit);
        addressEdit = hasViews.internalFindViewById(R.id.addressEdit);
        mConfirm = hasViews.internalFindViewById(R.id.mConfirm);
        provincesText = hasViews.internalFindViewById(R.id.provincesText);
        // The area layout is needed only to hook its click, so it stays a local variable and is
        // not stored in a field.
        View view_addressAreaLayout = hasViews.internalFindViewById(R.id.addressAreaLayout);
        if (view_addressAreaLayout!= null) {
            view_addressAreaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShippingAddressAddActivity_.this.addressAreaLayout();
                }
            });
        }
        if (mConfirm!= null) {
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShippingAddressAddActivity_.this.mConfirm();
                }
            });
        }
        // afterViews runs only after every field above is assigned and both listeners are set.
        // Views missing from the layout remain null at that point.
        afterViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the extras are read again from the new intent. The views are not looked up again
        // and afterViews does not run again.
        injectExtras_();
    }

    public static ShippingAddressAddActivity_.IntentBuilder_ intent(Context context) {
        return new ShippingAddressAddActivity_.IntentBuilder_(context);
    }

    public static ShippingAddressAddActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShippingAddressAddActivity_.IntentBuilder_(fragment);
    }

    public static ShippingAddressAddActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ShippingAddressAddActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged reaches views through this method, which simply delegates to
        // Activity.findViewById.
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ShippingAddressAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, so a fragment that is
            // not attached passes a null context here.
            super(fragment.getActivity(), ShippingAddressAddActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ShippingAddressAddActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Stores the address under M_ADDRESS_EXTRA and returns the builder so calls can be
         * chained.
         */
        public IntentBuilder_ mAddress(AddressModel mAddress) {
            return super.extra(M_ADDRESS_EXTRA, mAddress);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in order: androidx fragment, then framework fragment,
            // then an Activity context, so the result goes back to the fragment that built the
            // intent. A context that is not an Activity falls to startActivity, which drops
            // requestCode, so no result is returned.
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
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
