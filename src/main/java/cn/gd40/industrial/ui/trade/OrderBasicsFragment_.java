/*
 * Builds and wires the order-details fragment on top of OrderBasicsFragment: the nested builder
 * stores the order id in the arguments Bundle, onCreate copies it into mOrderId, and onCreateView
 * inflates fragment_order_basics when the superclass supplies no view. During onCreate this
 * instance's notifier is made current just long enough for init_ to register it as listener.
 * onViewCreated then fires onViewChanged, which looks up every widget field by id and attaches the
 * two button click handlers. onDestroyView clears the same fields so that nothing points at a
 * destroyed view tree until the next onViewCreated fills them again.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.view.CorpLogoView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class OrderBasicsFragment_
    extends OrderBasicsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's mOrderId setter (write) and injectFragmentArguments_
     * (read); both must use this same string or the id is silently lost.
     */
    public static final String M_ORDER_ID_ARG = "mOrderId";
    /**
     * Root view from onCreateView; null before it runs and after onDestroyView, which makes
     * internalFindViewById return null in those windows.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean store keyed by class, with at most one value per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Entry point for creating the fragment; chain mOrderId(...) and then build().
     */
    public static OrderBasicsFragment_.FragmentBuilder_ builder() {
        return new OrderBasicsFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // notifier, so the registration inside init_ lands on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that mOrderId is already copied from the arguments when
        // the superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that registrations made later elsewhere do not attach
        // to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Guards calls made outside the view lifecycle; every lookup then yields null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; the layout is inflated only when it returns
        // null. attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_order_basics, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the root and every bound widget drops references to the destroyed view tree;
        // onViewChanged rebinds all of them when a new view is created.
        contentView_ = null;
        mSmartRefreshLayout = null;
        productsRecyclerView = null;
        banksRecyclerView = null;
        orderNumberText = null;
        updateTimeText = null;
        orderStatusText = null;
        payStatusText = null;
        deliveryStatusText = null;
        buyerCompanyNameText = null;
        buyerCreditGradeText = null;
        buyerLinkmanText = null;
        buyerPhoneText = null;
        supplierCompanyNameText = null;
        supplierCreditGradeText = null;
        supplierLinkmanText = null;
        supplierPhoneText = null;
        paymentCycleText = null;
        deliveryDateText = null;
        descText = null;
        linkmanPhoneText = null;
        addressText = null;
        productsInfoText = null;
        buyerIconImage = null;
        supplierIconImage = null;
        confirmationButton = null;
        cancelOrderButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged(this) after the superclass has handled the new view, so the widget
        // lookups run against the freshly set contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public<T> T getBean(Class<T> key) {
        // Unchecked cast; returns null when nothing was stored under the class.
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        // A second put for the same class replaces the earlier value.
        beans_.put(key, value);
    }

    /**
     * A fragment builder for {@link OrderBasicsFragment}.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<OrderBasicsFragment_.FragmentBuilder_ , cn.gd40.industrial.ui.trade.OrderBasicsFragment > {


        @Override
        public cn.gd40.industrial.ui.trade.OrderBasicsFragment build() {
            // Instantiates this subclass rather than the plain fragment so the overrides above
            // run; the builder's accumulated args become the fragment's arguments.
            OrderBasicsFragment_ fragment_ = new OrderBasicsFragment_();
            fragment_.setArguments(args);
            return (fragment_);
        }

        public OrderBasicsFragment_.FragmentBuilder_ mOrderId(String mOrderId) {
            // Example: builder().mOrderId("A1").build() stores "A1" under "mOrderId", and
            // injectFragmentArguments_ later sets mOrderId to "A1" during onCreate.
            args.putString(M_ORDER_ID_ARG, mOrderId);
            return this;
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so an id missing from the layout leaves
        // its field null rather than failing.
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        productsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.productsRecyclerView));
        banksRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.banksRecyclerView));
        orderNumberText = ((TextView) hasViews.internalFindViewById(R.id.orderNumberText));
        updateTimeText = ((TextView) hasViews.internalFindViewById(R.id.updateTimeText));
        orderStatusText = ((TextView) hasViews.internalFindViewById(R.id.orderStatusText));
        payStatusText = ((TextView) hasViews.internalFindViewById(R.id.payStatusText));
        deliveryStatusText = ((TextView) hasViews.internalFindViewById(R.id.deliveryStatusText));
        buyerCompanyNameText = ((TextView) hasViews.internalFindViewById(R.id.buyerCompanyNameText));
        buyerCreditGradeText = ((TextView) hasViews.internalFindViewById(R.id.buyerCreditGradeText));
        buyerLinkmanText = ((TextView) hasViews.internalFindViewById(R.id.buyerLinkmanText));
        buyerPhoneText = ((TextView) hasViews.internalFindViewById(R.id.buyerPhoneText));
        supplierCompanyNameText = ((TextView) hasViews.internalFindViewById(R.id.supplierCompanyNameText));
        supplierCreditGradeText = ((TextView) hasViews.internalFindViewById(R.id.supplierCreditGradeText));
        supplierLinkmanText = ((TextView) hasViews.internalFindViewById(R.id.supplierLinkmanText));
        supplierPhoneText = ((TextView) hasViews.internalFindViewById(R.id.supplierPhoneText));
        paymentCycleText = ((TextView) hasViews.internalFindViewById(R.id.paymentCycleText));
        deliveryDateText = ((TextView) hasViews.internalFindViewById(R.id.deliveryDateText));
        descText = ((TextView) hasViews.internalFindViewById(R.id.descText));
        linkmanPhoneText = ((TextView) hasViews.internalFindViewById(R.id.linkmanPhoneText));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.addressText));
        productsInfoText = ((TextView) hasViews.internalFindViewById(R.id.productsInfoText));
        buyerIconImage = ((CorpLogoView) hasViews.internalFindViewById(R.id.buyerIconImage));
        supplierIconImage = ((CorpLogoView) hasViews.internalFindViewById(R.id.supplierIconImage));
        confirmationButton = ((Button) hasViews.internalFindViewById(R.id.confirmationButton));
        cancelOrderButton = ((Button) hasViews.internalFindViewById(R.id.cancelOrderButton));
        // Listeners are attached only when the button exists in the layout.
        if (confirmationButton!= null) {
            confirmationButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Delegates to the superclass method of the same name.
                    OrderBasicsFragment_.this.confirmationButton();
                }

            }
            );
        }
        if (cancelOrderButton!= null) {
            cancelOrderButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderBasicsFragment_.this.cancelOrderButton();
                }

            }
            );
        }
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // mOrderId is assigned only when the key is present; with no arguments or no key it
            // keeps its current value.
            if (args_.containsKey(M_ORDER_ID_ARG)) {
                mOrderId = args_.getString(M_ORDER_ID_ARG);
            }
        }
    }

}
