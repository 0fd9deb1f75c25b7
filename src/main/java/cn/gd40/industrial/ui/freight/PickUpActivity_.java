/*
 * Extends PickUpActivity to bind the pickup-order screen. onCreate reads the "mOrder" extra and
 * inflates activity_pick_up, and the view-changed notice this raises lands in onViewChanged. That
 * method looks up the text fields and the list, attaches click handlers that call the base class's
 * methods, and finally calls afterViews. The static intent methods return a builder that can
 * attach an OrderModel and start this screen from a Context or from either kind of Fragment.
 * Results from screens it started come back through onActivityResult, which sends request codes 2
 * to 5 to the base class's product and address handlers.
 */
package cn.gd40.industrial.ui.freight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.OrderModel;
import cn.gd40.industrial.model.ProductModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PickUpActivity_ extends PickUpActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key under which the order travels in the launching intent; injectExtras_ and the builder's
     * mOrder method use the same literal "mOrder".
     */
    public final static String M_ORDER_EXTRA = "mOrder";
    /**
     * Result-extra key for the ProductModel returned with request codes 2 and 3.
     */
    public final static String PRODUCT_BUY_EXTRA = "productBuy";
    /**
     * Result-extra key for the list position returned with request code 3.
     */
    public final static String POSITION_EXTRA = "position";
    /**
     * Per-instance notifier; only listeners registered while it is installed as the current
     * notifier are told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class, so each class maps to at most one bean for
     * this activity.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: installing this instance's notifier first makes the registration inside
        // init_ attach to it, and restoring the previous one afterwards keeps later registrations
        // from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so mOrder is already assigned when the base
        // onCreate and, later, afterViews run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which notifies onViewChanged, so view fields are bound
        // only once this call returns.
        setContentView(R.layout.activity_pick_up);
    }

    /**
     * Lookup that onViewChanged uses through HasViews; the result is cast to whatever type the
     * caller assigns it to.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies again, so calling any of them a second time
        // re-binds every view field, re-attaches the listeners and runs afterViews again.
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

    public static PickUpActivity_.IntentBuilder_ intent(Context context) {
        return new PickUpActivity_.IntentBuilder_(context);
    }

    public static PickUpActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PickUpActivity_.IntentBuilder_(fragment);
    }

    public static PickUpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PickUpActivity_.IntentBuilder_(fragment);
    }

    /**
     * Builds the Intent for this screen; the fragment constructors take fragment.getActivity() as
     * the context and keep the fragment so a result is delivered to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PickUpActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PickUpActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PickUpActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PickUpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks the support fragment first, then the platform fragment, then an Activity
            // context; only a non-Activity context falls through to a plain startActivity, where
            // requestCode is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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

        /**
         * Puts the order into the intent under "mOrder"; injectExtras_ reads it back with
         * getSerializable and casts it to OrderModel.
         */
        public PickUpActivity_.IntentBuilder_ mOrder(OrderModel mOrder) {
            return super.extra("mOrder", mOrder);
        }

    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class; the cast to T is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id; the fields are assigned regardless,
        // but the listeners below are attached only to views that were found.
        logisticsCompanyText = ((TextView) hasViews.internalFindViewById(R.id.logisticsCompanyText));
        associatedOrderText = ((TextView) hasViews.internalFindViewById(R.id.associatedOrderText));
        paymentMethodText = ((TextView) hasViews.internalFindViewById(R.id.paymentMethodText));
        pickupTimeText = ((TextView) hasViews.internalFindViewById(R.id.pickupTimeText));
        shippingLinkmanText = ((TextView) hasViews.internalFindViewById(R.id.shippingLinkmanText));
        shippingPhoneText = ((TextView) hasViews.internalFindViewById(R.id.shippingPhoneText));
        shippingAddressText = ((TextView) hasViews.internalFindViewById(R.id.shippingAddressText));
        receivingLinkmanText = ((TextView) hasViews.internalFindViewById(R.id.receivingLinkmanText));
        receivingPhoneText = ((TextView) hasViews.internalFindViewById(R.id.receivingPhoneText));
        receivingAddressText = ((TextView) hasViews.internalFindViewById(R.id.receivingAddressText));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        View view_logisticsCompanyLayout = hasViews.internalFindViewById(R.id.logisticsCompanyLayout);
        View view_associatedOrderLayout = hasViews.internalFindViewById(R.id.associatedOrderLayout);
        View view_paymentMethodLayout = hasViews.internalFindViewById(R.id.paymentMethodLayout);
        View view_pickupTimeLayout = hasViews.internalFindViewById(R.id.pickupTimeLayout);
        View view_addProductText = hasViews.internalFindViewById(R.id.addProductText);
        View view_chooseShippingAddressText = hasViews.internalFindViewById(R.id.chooseShippingAddressText);
        View view_chooseReceivingAddressText = hasViews.internalFindViewById(R.id.chooseReceivingAddressText);
        View view_mCreation = hasViews.internalFindViewById(R.id.mCreation);
        // Each click listener forwards to the base class method of the same name with no
        // arguments; the clicked View is not passed on.
        if (view_logisticsCompanyLayout!= null) {
            view_logisticsCompanyLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PickUpActivity_.this.logisticsCompanyLayout();
                }

            });
        }
        if (view_associatedOrderLayout!= null) {
            view_associatedOrderLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PickUpActivity_.this.associatedOrderLayout();
                }

            });
        }
        if (view_paymentMethodLayout!= null) {
            view_paymentMethodLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PickUpActivity_.this.paymentMethodLayout();
                }

            });
        }
        if (view_pickupTimeLayout!= null) {
            view_pickupTimeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PickUpActivity_.this.pickupTimeLayout();
                }

            });
        }
        if (view_addProductText!= null) {
            view_addProductText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PickUpActivity_.this.addProductText();
                }

            });
        }
        if (view_chooseShippingAddressText!= null) {
            view_chooseShippingAddressText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PickUpActivity_.this.chooseShippingAddressText();
                }

            });
        }
        if (view_chooseReceivingAddressText!= null) {
            view_chooseReceivingAddressText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PickUpActivity_.this.chooseReceivingAddressText();
                }

            });
        }
        if (view_mCreation!= null) {
            view_mCreation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PickUpActivity_.this.mCreation();
                }

            });
        }
        // Called last so afterViews can rely on every field above being assigned.
        afterViews();
    }

    private void injectExtras_() {
        // Called from init_ and from setIntent; getExtras is null when the intent carries no
        // extras.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // When the key is absent mOrder keeps its previous value, so a new intent without an
            // order does not clear an earlier one.
            if (extras_.containsKey("mOrder")) {
                mOrder = ((OrderModel) extras_.getSerializable("mOrder"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so an order carried by the replacing intent overwrites mOrder.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 2 to 5 get only the super call.
        switch (requestCode) {
            case 2:
                {
                    // A missing result intent or missing extras falls back to an empty Bundle, so
                    // a cancelled add reaches onAddProduct with its result code and a null product
                    // instead of throwing.
                    Bundle bundle_ = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
                    onAddProduct(resultCode, ((ProductModel) bundle_.getSerializable(PRODUCT_BUY_EXTRA)));
                    break;
                }
            case 3:
                {
                    Bundle bundle_ = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
                    // With the empty-Bundle fallback getInt yields 0, so a cancelled edit reports
                    // position 0 and a null product; only resultCode tells this apart from a real
                    // edit of item 0.
                    onAddProductEdit(resultCode, bundle_.getInt(POSITION_EXTRA), ((ProductModel) bundle_.getSerializable(PRODUCT_BUY_EXTRA)));
                    break;
                }
            case 4:
                {
                    // Address results are passed on unparsed, and data may be null here.
                    onShippingAddress(resultCode, data);
                    break;
                }
            case 5:
                {
                    onReceivingAddress(resultCode, data);
                    break;
                }
        }
    }

}
