/*
 * Subclass that wires up the activity at runtime. onCreate reads the isOrder and mId extras into
 * the inherited fields before super.onCreate runs. Setting the content view then fires the
 * notifier, whose callback looks up every view, attaches click listeners that call the inherited
 * handlers, and calls afterViews last, so afterViews sees both extras and views. The nested
 * IntentBuilder_ writes the same two extras under the keys used when reading them, and starts the
 * activity from a context, a framework fragment or a support fragment. A per-instance map also
 * stores beans keyed by class.
 */
package cn.gd40.industrial.ui.trade;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BiddingOrderDetailsActivity_ extends BiddingOrderDetailsActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * These keys are shared by IntentBuilder_, which writes the extras, and injectExtras_, which
     * reads them. If the two sides disagree, mId stays null and afterViews finishes the activity.
     */
    public static final String IS_ORDER_EXTRA = "isOrder";
    public static final String M_ID_EXTRA = "mId";

    /**
     * Each instance has its own notifier, so only this activity's listener receives its
     * view-change events.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier, so the static registration in init_ attaches this
        // listener to it. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which notifies onViewChangedNotifier_, and that
        // triggers onViewChanged and then afterViews.
        setContentView(R.layout.activity_bidding_order_details);
    }

    /**
     * onViewChanged looks views up through this method via the HasViews interface, which here
     * resolves against the activity's own content.
     */
    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies after inflating, so a later call rebinds the fields
     * and listeners and runs afterViews again.
     */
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

    public static BiddingOrderDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new BiddingOrderDetailsActivity_.IntentBuilder_(context);
    }

    public static BiddingOrderDetailsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BiddingOrderDetailsActivity_.IntentBuilder_(fragment);
    }

    public static BiddingOrderDetailsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BiddingOrderDetailsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked cast over a HashMap lookup, so a class that was never put returns null.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    /**
     * A second put for the same class replaces the earlier bean.
     */
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * All fields are assigned before any listener is attached, and afterViews comes last, so
     * afterViews never sees an unbound field. An id missing from the layout leaves its field null
     * and gets no listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        companyRadio = hasViews.internalFindViewById(R.id.companyRadio);
        filesRadio = hasViews.internalFindViewById(R.id.filesRadio);
        hallRadio = hasViews.internalFindViewById(R.id.hallRadio);
        chatRadio = hasViews.internalFindViewById(R.id.chatRadio);
        mViewPager = hasViews.internalFindViewById(R.id.mViewPager);
        baseRightText = hasViews.internalFindViewById(R.id.baseRightText);
        hallSpace = hasViews.internalFindViewById(R.id.hallSpace);
        {
            // Each block looks the view up again and attaches a listener only if it exists. The
            // listener forwards to the handler of the same name on this instance.
            View view = hasViews.internalFindViewById(R.id.companyRadio);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BiddingOrderDetailsActivity_.this.companyRadio();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.filesRadio);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BiddingOrderDetailsActivity_.this.filesRadio();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.hallRadio);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BiddingOrderDetailsActivity_.this.hallRadio();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.chatRadio);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BiddingOrderDetailsActivity_.this.chatRadio();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.baseRightText);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BiddingOrderDetailsActivity_.this.baseRightText();
                    }

                });
            }
        }
        // Runs only after the lookups and listeners above, so the pager and radio buttons are
        // ready for afterViews.
        afterViews();
    }

    /**
     * A field is only overwritten when its key is present, so missing extras leave isOrder false
     * and mId null. getExtras returns null when the intent carries no extras at all, which the
     * outer check covers.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_ORDER_EXTRA)) {
                isOrder = extras_.getBoolean(IS_ORDER_EXTRA);
            }
            if (extras_.containsKey(M_ID_EXTRA)) {
                mId = extras_.getString(M_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads the two extras from the replacement intent. The pages already built in afterViews
     * keep the id they were created with.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder for the launch intent. Each setter returns the builder, and start or
     * startForResult launches it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<BiddingOrderDetailsActivity_.IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BiddingOrderDetailsActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and remembers the fragment, so a result
         * request is routed back through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BiddingOrderDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BiddingOrderDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch priority is the support fragment, then the framework fragment, then an Activity
         * context. A plain Context cannot receive results, so it falls back to startActivity and
         * the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

        /**
         * Stored under IS_ORDER_EXTRA, which injectExtras_ reads back into isOrder.
         */
        public BiddingOrderDetailsActivity_.IntentBuilder_ isOrder(boolean isOrder) {
            return super.extra(IS_ORDER_EXTRA, isOrder);
        }

        /**
         * Stored under M_ID_EXTRA. Leaving this out makes the activity finish in afterViews.
         */
        public BiddingOrderDetailsActivity_.IntentBuilder_ mId(String mId) {
            return super.extra(M_ID_EXTRA, mId);
        }

    }

}
