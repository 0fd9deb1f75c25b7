/*
 * Runtime subclass of OrderMoreDialog that puts the annotation-driven behavior into effect: the
 * builder serializes the order into the arguments, onCreate copies it back into mOrder, and
 * onCreateView inflates dialog_order_more when the superclass provides no view. During onCreate
 * this instance's notifier is briefly made current so init_ can register it as listener.
 * onViewCreated then fires onViewChanged, which attaches click handlers for the four action views
 * and finally calls afterViews.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.OrderModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class OrderMoreDialog_
    extends OrderMoreDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key used both by the builder's mOrder setter and by injectFragmentArguments_.
     */
    public static final String M_ORDER_ARG = "mOrder";
    /**
     * Root view; null outside onCreateView through onDestroyView, so view lookups return null
     * then.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static OrderMoreDialog_.FragmentBuilder_ builder() {
        return new OrderMoreDialog_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this dialog's notifier current so the registration in init_ attaches to it; the
        // returned previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first so mOrder is already populated when OrderMoreDialog.onCreate calls
        // setStyle.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false; the dialog framework attaches the returned view itself.
            contentView_ = inflater.inflate(R.layout.dialog_order_more, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is cleared here because this dialog keeps no widget fields; the click
        // listeners stay on views that are discarded with the tree.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Copies arguments into fields at creation time, before any view exists.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged(this) once the view is in place, binding the click handlers.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public<T> T getBean(Class<T> key) {
        // Unchecked cast; an unknown class key yields null.
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * A fragment builder for {@link OrderMoreDialog}.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<OrderMoreDialog_.FragmentBuilder_ , cn.gd40.industrial.ui.trade.OrderMoreDialog > {


        @Override
        public cn.gd40.industrial.ui.trade.OrderMoreDialog build() {
            // Creates the subclass so the lifecycle overrides here take effect, and hands it the
            // builder's args Bundle.
            OrderMoreDialog_ fragment_ = new OrderMoreDialog_();
            fragment_.setArguments(args);
            return (fragment_);
        }

        public OrderMoreDialog_.FragmentBuilder_ mOrder(OrderModel mOrder) {
            // The order travels as a Serializable; example: builder().mOrder(order).build() stores
            // it under "mOrder", and onCreate later casts it back to OrderModel.
            args.putSerializable(M_ORDER_ARG, mOrder);
            return this;
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up only to attach listeners and are not kept in fields.
        View view_updateStatus = hasViews.internalFindViewById(R.id.updateStatus);
        View view_readyDelivery = hasViews.internalFindViewById(R.id.readyDelivery);
        View view_shareOrder = hasViews.internalFindViewById(R.id.shareOrder);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        // A view missing from the layout simply gets no handler.
        if (view_updateStatus!= null) {
            view_updateStatus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderMoreDialog_.this.updateStatus();
                }

            }
            );
        }
        if (view_readyDelivery!= null) {
            view_readyDelivery.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderMoreDialog_.this.readyDelivery();
                }

            }
            );
        }
        if (view_shareOrder!= null) {
            view_shareOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderMoreDialog_.this.shareOrder();
                }

            }
            );
        }
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderMoreDialog_.this.cancel();
                }

            }
            );
        }
        // Called last, so afterViews runs only after all four click handlers are bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, mOrder is left unchanged; the cast assumes the value was stored as
            // an OrderModel.
            if (args_.containsKey(M_ORDER_ARG)) {
                mOrder = ((OrderModel) args_.getSerializable(M_ORDER_ARG));
            }
        }
    }

}
