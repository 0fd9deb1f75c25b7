/*
 * Subclass of BiddingHallFragment that fills the parent's fields from fragment arguments and from
 * the inflated layout. In onCreate it briefly makes its own notifier the current one, so init_ can
 * register this fragment as a listener and copy the "mBiddingId" argument. onCreateView keeps the
 * parent's view or inflates fragment_bidding_hall. onViewCreated then fires the notifier, and
 * onViewChanged finds the refresh layout, list and pricing button and wires the button's click.
 * onDestroyView drops those references, and FragmentBuilder_ creates instances that carry the id
 * argument.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BiddingHallFragment_ extends BiddingHallFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's mBiddingId setter and injectFragmentArguments_, so both
     * sides must use this exact string.
     */
    public final static String M_BIDDING_ID_ARG = "mBiddingId";
    /**
     * Notifier owned by this instance; only listeners registered while it is current in onCreate
     * receive its view-changed events.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = (new HashMap<>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate, so registrations made
        // by other components outside this window do not attach to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mBiddingId is already injected when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because contentView_ is null
        // then.
        return((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins; the layout is inflated only as a fallback, with
        // attachToRoot false so the container is left for the fragment manager.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_bidding_hall, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields after the parent's teardown lets the old view hierarchy be
        // released; the next onViewCreated binds them again.
        this.contentView_ = null;
        this.mSmartRefreshLayout = null;
        this.mRecyclerView = null;
        this.pricingStrategyButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up only after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BiddingHallFragment_.FragmentBuilder_ builder() {
        return new BiddingHallFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for that class; the cast is unchecked.
        return((T) beans_.get(beanClass));
    }

    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        pricingStrategyButton = ((Button) hasViews.internalFindViewById(R.id.pricingStrategyButton));
        // The click handler is attached only when the layout actually contains this id.
        if (pricingStrategyButton!= null) {
            pricingStrategyButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    pricingStrategyButton();
                }

            }
            );
        }
    }

    /**
     * A missing bundle or key leaves mBiddingId at whatever value it already had.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(M_BIDDING_ID_ARG)) {
                mBiddingId = args.getString(M_BIDDING_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BiddingHallFragment_.FragmentBuilder_, BiddingHallFragment>
    {


        @Override
        public BiddingHallFragment build() {
            // The subclass is returned under the parent type, carrying the args bundle filled by
            // the builder's setters.
            BiddingHallFragment_ fragment_ = new BiddingHallFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BiddingHallFragment_.FragmentBuilder_ mBiddingId(String mBiddingId) {
            args.putString(M_BIDDING_ID_ARG, mBiddingId);
            return this;
        }

    }

}
