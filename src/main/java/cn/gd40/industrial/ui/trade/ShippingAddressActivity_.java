/*
 * Subclass that does the injection for ShippingAddressActivity. onCreate reads the isSelect extra
 * and then sets the layout. Every setContentView variant triggers onViewChanged, which binds the
 * three views, hooks the add button's click to baseRightImage() and calls afterViews. It routes
 * request code 1 to onAddResult. Intent builders start the screen from a Context, a platform
 * fragment or a support fragment.
 */
package cn.gd40.industrial.ui.trade;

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

public final class ShippingAddressActivity_
    extends ShippingAddressActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String IS_SELECT_EXTRA = "isSelect";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Looks up in the activity's whole content view, so it returns null before setContentView.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ registers this activity, and the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the extras are injected means afterViews, reached through
        // onViewChanged, already sees isSelect.
        setContentView(R.layout.activity_shipping_address);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds the views and runs afterViews again, which re-creates the
        // adapter and issues another fetch.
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

    public static ShippingAddressActivity_.IntentBuilder_ intent(Context context) {
        return new ShippingAddressActivity_.IntentBuilder_(context);
    }

    public static ShippingAddressActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShippingAddressActivity_.IntentBuilder_(fragment);
    }

    public static ShippingAddressActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ShippingAddressActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings({
        "unchecked",
        "SameParameterValue"
    })
    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        baseRightImage = hasViews.internalFindViewById(R.id.baseRightImage);
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        // The click listener is attached only when the layout contains the view.
        if (baseRightImage!= null) {
            baseRightImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShippingAddressActivity_.this.baseRightImage();
                }

            }
            );
        }
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_SELECT_EXTRA)) {
                // An absent extra leaves isSelect false, so the screen opens in management mode.
                isSelect = extras_.getBoolean(IS_SELECT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads isSelect from the new extras.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches RC_ADD; other request codes are ignored here after the parent has seen them.
            case  1 :
                onAddResult(resultCode);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShippingAddressActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShippingAddressActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context for the intent, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), ShippingAddressActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ShippingAddressActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then platform fragment, then Activity. A context that
            // is not an Activity starts the screen with no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returns a starter bound to the same context, used for any follow-up after launch.
            return new PostActivityStarter(context);
        }

        public ShippingAddressActivity_.IntentBuilder_ isSelect(boolean isSelect) {
            // Stored under the key that injectExtras_ reads back.
            return super.extra(IS_SELECT_EXTRA, isSelect);
        }

    }

}
