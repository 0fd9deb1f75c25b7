/*
 * Wires the purchase-way screen to AndroidAnnotations. onCreate registers this activity as a view
 * listener, and every setContentView overload then notifies it. onViewChanged then looks up the
 * three choice views, attaches their click handlers and calls afterViews. Results coming back to
 * this activity are routed by request code to onNameCardGroup or onNameCard. The nested
 * IntentBuilder_ starts the screen from an activity, a framework fragment or a support fragment,
 * and its startForResult picks whichever of these it was built from.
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

public final class PlaceOrderPurchaseWayActivity_
    extends PlaceOrderPurchaseWayActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: the listener registered in init_ lands here, and each setContentView
     * overload fires it after the content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; a second putBean for the same class replaces
     * the first, and getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the static registration in init_ land on
        // onViewChangedNotifier_, and the swap holds through super.onCreate; restoring
        // previousNotifier afterwards leaves the global notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last, once the superclass is created, triggers onViewChanged through
        // the override below, and that in turn runs afterViews.
        setContentView(R.layout.activity_place_order_purchase_way);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the super call means listeners look up views in the content just
        // set.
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

    public static PlaceOrderPurchaseWayActivity_ .IntentBuilder_ intent(Context context) {
        return new PlaceOrderPurchaseWayActivity_ .IntentBuilder_(context);
    }

    public static PlaceOrderPurchaseWayActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PlaceOrderPurchaseWayActivity_ .IntentBuilder_(fragment);
    }

    public static PlaceOrderPurchaseWayActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PlaceOrderPurchaseWayActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: the type expected at the call site decides what the found view
        // is cast to, and an id absent from the content yields null.
        return ((T) findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is optional: one missing from the layout comes back null and simply gets no
        // click handler, while afterViews still runs at the end.
        View inviteBidding = hasViews.internalFindViewById(R.id.inviteBidding);
        View directlyPurchase = hasViews.internalFindViewById(R.id.directlyPurchase);
        View openBidding = hasViews.internalFindViewById(R.id.openBidding);
        if (openBidding!= null) {
            openBidding.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openBidding();
                }

            }
            );
        }
        if (inviteBidding!= null) {
            inviteBidding.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    inviteBidding();
                }

            }
            );
        }
        if (directlyPurchase!= null) {
            directlyPurchase.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    directlyPurchase();
                }

            }
            );
        }
        // afterViews runs only after the handlers are attached, so it works on a fully wired
        // screen.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first. Then request code 1 goes to onNameCardGroup and
        // code 2 to onNameCard, and any other code reaches only the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1 :
                onNameCardGroup(resultCode, data);
                break;
            case  2 :
                onNameCard(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PlaceOrderPurchaseWayActivity_ .IntentBuilder_>
    {

        /**
         * The constructor used decides which of these is set; both stay null when the builder was
         * made from a plain Context.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PlaceOrderPurchaseWayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, while the fragment itself is kept
            // so that startForResult can deliver the result to it.
            super(fragment.getActivity(), PlaceOrderPurchaseWayActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PlaceOrderPurchaseWayActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then framework fragment, then an Activity
            // context. A Context that is not an Activity cannot receive results, so the activity
            // is just started and requestCode is dropped.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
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

    }

}
