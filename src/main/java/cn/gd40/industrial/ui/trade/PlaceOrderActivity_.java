/*
 * Subclass of PlaceOrderActivity that fills the parent's string fields from the launching intent,
 * inflates the order screen, binds its views and click handlers, and routes activity results to
 * the parent's handlers by request code. In onCreate, a per-activity notifier is swapped in while
 * init_ registers this object as a listener and copies extras, before the parent's onCreate runs.
 * The later setContentView call fires that notifier, which runs onViewChanged: it assigns view
 * fields, attaches listeners and finally calls afterViews. IntentBuilder_ writes the same extra
 * keys that injectExtras_ reads. It starts this screen for a result from a support fragment, a
 * platform fragment or an activity context.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.model.ProductModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaceOrderActivity_ extends PlaceOrderActivity implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Notifier owned by this activity; each setContentView overload fires it, reaching the
     * listener registered in init_ while it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class, so each class holds at most one instance and putBean with the
     * same class replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: this notifier must be current while init_ registers the listener, and
        // the previous one is put back after super.onCreate so later registrations do not land
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set only after the parent's onCreate, so view fields stay null until this
        // call triggers onViewChanged and then afterViews.
        setContentView(R.layout.activity_place_order);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the caller
        // assigns the result, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are copied before super.onCreate, so the parent's onCreate already sees corp_id,
        // product_id, keywords and live_id.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change notifies again, so all view fields are re-bound, listeners are
        // re-attached and afterViews runs once more.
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
     * The first four keys are intent extras for this screen; the rest are keys that the picker
     * screens write into result bundles, which onActivityResult reads back.
     */
    public final static String CORP_ID_EXTRA = "corp_id";
    public final static String PRODUCT_ID_EXTRA = "product_id";
    public final static String KEYWORDS_EXTRA = "keywords";
    public final static String LIVE_ID_EXTRA = "live_id";
    public final static String METHOD_EXTRA = "method";
    public final static String CARD_GROUP_EXTRA = "cardGroup";
    public final static String COMPANY_EXTRA = "company";
    public final static String PRODUCT_BUY_EXTRA = "productBuy";
    public final static String POSITION_EXTRA = "position";

    /**
     * Starts a builder whose intent targets this class, with no extras set yet.
     */
    public static PlaceOrderActivity_.IntentBuilder_ intent(Context context) {
        return new PlaceOrderActivity_.IntentBuilder_(context);
    }

    public static PlaceOrderActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PlaceOrderActivity_.IntentBuilder_(fragment);
    }

    public static PlaceOrderActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PlaceOrderActivity_.IntentBuilder_(supportFragment);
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
        // A lookup returns null when the layout has no such id, and the field then stays null.
        methodText = ((TextView) hasViews.internalFindViewById(R.id.methodText));
        taxText = ((TextView) hasViews.internalFindViewById(R.id.taxText));
        biddingAgingText = ((TextView) hasViews.internalFindViewById(R.id.biddingAgingText));
        paymentCycleText = ((TextView) hasViews.internalFindViewById(R.id.paymentCycleText));
        deliveryDateText = ((TextView) hasViews.internalFindViewById(R.id.deliveryDateText));
        descText = ((TextView) hasViews.internalFindViewById(R.id.descText));
        linkmanText = ((TextView) hasViews.internalFindViewById(R.id.linkmanText));
        phoneText = ((TextView) hasViews.internalFindViewById(R.id.phoneText));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.addressText));
        bidTemplatesText = ((TextView) hasViews.internalFindViewById(R.id.bidTemplatesText));
        orderTemplatesText = ((TextView) hasViews.internalFindViewById(R.id.orderTemplatesText));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        mCreation = ((Button) hasViews.internalFindViewById(R.id.mCreation));
        // These views are kept only in locals because only their click handlers are needed.
        View view_methodLayout = hasViews.internalFindViewById(R.id.methodLayout);
        View view_taxLayout = hasViews.internalFindViewById(R.id.taxLayout);
        View view_biddingAgingLayout = hasViews.internalFindViewById(R.id.biddingAgingLayout);
        View view_paymentCycleLayout = hasViews.internalFindViewById(R.id.paymentCycleLayout);
        View view_deliveryDateLayout = hasViews.internalFindViewById(R.id.deliveryDateLayout);
        View view_addProductText = hasViews.internalFindViewById(R.id.addProductText);
        View view_chooseAddressText = hasViews.internalFindViewById(R.id.chooseAddressText);
        View view_chooseFileTemplatesText = hasViews.internalFindViewById(R.id.chooseFileTemplatesText);
        {
            View view = view_methodLayout;
            // Views missing from the layout are skipped, so that click action simply does not
            // exist.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PlaceOrderActivity_.this.methodLayout();
                    }

                });
            }
        }
        {
            View view = view_taxLayout;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PlaceOrderActivity_.this.taxLayout();
                    }

                });
            }
        }
        {
            View view = view_biddingAgingLayout;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PlaceOrderActivity_.this.biddingAgingLayout();
                    }

                });
            }
        }
        {
            View view = view_paymentCycleLayout;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PlaceOrderActivity_.this.paymentCycleLayout();
                    }

                });
            }
        }
        {
            View view = view_deliveryDateLayout;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PlaceOrderActivity_.this.deliveryDateLayout();
                    }

                });
            }
        }
        // descText serves both as a bound field and as a clickable view.
        if (descText != null) {
            descText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PlaceOrderActivity_.this.descText();
                }

            });
        }
        {
            View view = view_addProductText;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PlaceOrderActivity_.this.addProductText();
                    }

                });
            }
        }
        {
            View view = view_chooseAddressText;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PlaceOrderActivity_.this.chooseAddressText();
                    }

                });
            }
        }
        {
            View view = view_chooseFileTemplatesText;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PlaceOrderActivity_.this.chooseFileTemplatesText();
                    }

                });
            }
        }
        if (mCreation != null) {
            mCreation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PlaceOrderActivity_.this.mCreation();
                }

            });
        }
        // afterViews runs only after every field and listener is in place, so it may use any of
        // them.
        afterViews();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite a field; absent keys leave earlier values, and a
        // key present with a null value sets the field to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CORP_ID_EXTRA)) {
                corp_id = extras_.getString(CORP_ID_EXTRA);
            }
            if (extras_.containsKey(PRODUCT_ID_EXTRA)) {
                product_id = extras_.getString(PRODUCT_ID_EXTRA);
            }
            if (extras_.containsKey(KEYWORDS_EXTRA)) {
                keywords = extras_.getString(KEYWORDS_EXTRA);
            }
            if (extras_.containsKey(LIVE_ID_EXTRA)) {
                live_id = extras_.getString(LIVE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent is read again, so present keys replace the old field values and
        // absent ones keep them.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 5 select a handler; any other code is ignored after the parent has
        // seen it.
        switch (requestCode) {
            case 1:
                Bundle bundle_v1;
                // A missing result intent or missing extras gives an empty bundle, so the handler
                // still runs with defaults. For example, a cancelled pick yields method 0 with a
                // null group and a null company.
                if (data == null || data.getExtras() == null) {
                    bundle_v1 = new Bundle();
                } else {
                    bundle_v1 = data.getExtras();
                }
                // Code 1 is the purchase-way result: method int plus a card group or a company,
                // either of which may be null.
                onPurchaseWay(resultCode, bundle_v1.getInt(PlaceOrderActivity_.METHOD_EXTRA), ((NameCardGroupModel) bundle_v1.getSerializable(PlaceOrderActivity_.CARD_GROUP_EXTRA)), ((CompanyModel) bundle_v1.getSerializable(PlaceOrderActivity_.COMPANY_EXTRA)));
                break;
            case 2:
                Bundle bundle_v2;
                if (data == null || data.getExtras() == null) {
                    bundle_v2 = new Bundle();
                } else {
                    bundle_v2 = data.getExtras();
                }
                // Code 2 delivers a newly added product; it is null when the bundle lacks the key.
                onAddProduct(resultCode, ((ProductModel) bundle_v2.getSerializable(PlaceOrderActivity_.PRODUCT_BUY_EXTRA)));
                break;
            case 3:
                Bundle bundle_v3;
                if (data == null || data.getExtras() == null) {
                    bundle_v3 = new Bundle();
                } else {
                    bundle_v3 = data.getExtras();
                }
                // Code 3 delivers an edited product with its list position, which defaults to 0
                // when absent.
                onAddProductEdit(resultCode, bundle_v3.getInt(PlaceOrderActivity_.POSITION_EXTRA), ((ProductModel) bundle_v3.getSerializable(PlaceOrderActivity_.PRODUCT_BUY_EXTRA)));
                break;
            case 4:
                // Codes 4 and 5 pass the raw intent, which may be null.
                onAddress(resultCode,data);
                break;
            case 5:
                onFileTemplates(resultCode,data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<PlaceOrderActivity_.IntentBuilder_> {

        /**
         * At most one of these two is set, depending on which constructor ran; both are null for a
         * plain context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlaceOrderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the intent context, while the fragment itself is
            // kept so that it receives the result.
            super(fragment.getActivity(), PlaceOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PlaceOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then activity. A
            // non-activity context cannot get a result, so it starts plainly and requestCode is
            // dropped.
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
            // The returned starter wraps the same context for further calls after launch.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns this
         * builder for chaining.
         */
        public PlaceOrderActivity_.IntentBuilder_ corp_id(String corp_id) {
            return super.extra(CORP_ID_EXTRA, corp_id);
        }

        public PlaceOrderActivity_.IntentBuilder_ product_id(String product_id) {
            return super.extra(PRODUCT_ID_EXTRA, product_id);
        }

        public PlaceOrderActivity_.IntentBuilder_ keywords(String keywords) {
            return super.extra(KEYWORDS_EXTRA, keywords);
        }

        public PlaceOrderActivity_.IntentBuilder_ live_id(String live_id) {
            return super.extra(LIVE_ID_EXTRA, live_id);
        }

    }

}
