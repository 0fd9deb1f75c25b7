/*
 * Subclass of FreightDetailsActivity that reads the "mID" extra, inflates the layout, binds the
 * view fields and click handlers, and then starts the screen's logic. In onCreate it installs its
 * own view notifier, registers itself and injects the extras, runs the base onCreate, restores the
 * previous notifier, and finally sets the content view. Each setContentView override notifies the
 * listener, which leads to onViewChanged, which ends with afterViews. The nested IntentBuilder_
 * builds the intent with the mID extra that injectExtras_ reads back.
 */
package cn.gd40.industrial.ui.freight;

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

public final class FreightDetailsActivity_ extends FreightDetailsActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * This key is written by IntentBuilder_.mID and read by injectExtras_, so both sides must use
     * the same string.
     */
    public static final String M_ID_EXTRA = "mID";
    /**
     * A notifier owned by this activity. Only listeners registered while it is installed receive
     * its view-changed callbacks.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean. It is keyed by class, so a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that the registration inside init_ goes to this
        // activity's notifier. The previous one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate, so mID is already injected when that method runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last: it triggers onViewChanged and therefore afterViews. Those run only after
        // the base onCreate has finished.
        setContentView(R.layout.activity_freight_details);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives the binding code direct lookup in the activity's own view tree. A missing id
        // yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so calling setContentView again would bind
        // the views again and call afterViews again.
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

    public static FreightDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new FreightDetailsActivity_.IntentBuilder_(context);
    }

    public static FreightDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FreightDetailsActivity_.IntentBuilder_(fragment);
    }

    public static FreightDetailsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FreightDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // This is an unchecked cast, and it returns null for a class that was never stored.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in the current layout. A missing id leaves the field null.
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        productsRecyclerView = hasViews.internalFindViewById(R.id.productsRecyclerView);
        orderLayout = hasViews.internalFindViewById(R.id.orderLayout);
        codeText = hasViews.internalFindViewById(R.id.codeText);
        shipperNameText = hasViews.internalFindViewById(R.id.shipperNameText);
        productsInfoText = hasViews.internalFindViewById(R.id.productsInfoText);
        amountPayableText = hasViews.internalFindViewById(R.id.amountPayableText);
        carriagePayText = hasViews.internalFindViewById(R.id.carriagePayText);
        carriageText = hasViews.internalFindViewById(R.id.carriageText);
        totalText = hasViews.internalFindViewById(R.id.totalText);
        associatedOrderText = hasViews.internalFindViewById(R.id.associatedOrderText);
        senderNamePhoneText = hasViews.internalFindViewById(R.id.senderNamePhoneText);
        senderAddressText = hasViews.internalFindViewById(R.id.senderAddressText);
        receiverNamePhoneText = hasViews.internalFindViewById(R.id.receiverNamePhoneText);
        receiverAddressText = hasViews.internalFindViewById(R.id.receiverAddressText);
        confirmSendOut = hasViews.internalFindViewById(R.id.confirmSendOut);
        {
            View view = hasViews.internalFindViewById(R.id.tracking);
            // A layout without this id simply gets no tracking handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FreightDetailsActivity_.this.tracking();
                    }
                });
            }
        }
        {
            // orderLayout is looked up a second time here only to attach its click handler.
            View view = hasViews.internalFindViewById(R.id.orderLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FreightDetailsActivity_.this.orderLayout();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.confirmSendOut);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FreightDetailsActivity_.this.confirmSendOut();
                    }
                });
            }
        }
        // Runs after every field and handler is set, so afterViews can use the views and a valid
        // mID.
        afterViews();
    }

    private void injectExtras_() {
        // If there are no extras, or the key is missing, mID keeps its previous value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ID_EXTRA)) {
                mID = extras_.getString(M_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so mID follows a replacement intent. This method does not start a
        // new fetch.
        injectExtras_();
    }

    /**
     * Builds the intent that opens FreightDetailsActivity_, with an optional mID extra. It can be
     * created from a context, a platform fragment or a support fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<FreightDetailsActivity_.IntentBuilder_>
    {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FreightDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A fragment's host activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), FreightDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FreightDetailsActivity_.class);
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
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under M_ID_EXTRA and returns the builder so calls can be chained.
         */
        public FreightDetailsActivity_.IntentBuilder_ mID(String mID) {
            return super.extra(M_ID_EXTRA, mID);
        }
    }
}
