/*
 * Subclass of TradeMainFragment that inflates fragment_trade_main when the parent supplies no
 * view, binds the view fields and click handlers once the view exists, and clears those fields
 * when the view is destroyed. onCreate registers this instance on its own notifier. onViewCreated
 * then fires that notifier, which runs onViewChanged to look up views on contentView through
 * internalFindViewById. FragmentBuilder_ creates instances of this subclass carrying the builder's
 * arguments.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TradeMainFragment_ extends TradeMainFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view, non-null only between onCreateView and onDestroyView. Outside that span
     * internalFindViewById returns null.
     */
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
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
        // Temporarily swaps in this fragment's notifier so that init_ registers on it. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before the view exists or after it is destroyed return null instead of
        // throwing.
        if (contentView == null) {
            return null;
        }
        return (T) contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority. The fallback inflation passes false for attachToRoot,
        // because the fragment's view is returned here rather than added to the container.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_trade_main, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields drops references to the destroyed view tree. Code that touches these
        // fields afterwards sees null until the next onViewChanged.
        contentView = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
        mBanner = null;
        accruingAmountsText = null;
        orderVolumeText = null;
        participateCompanyText = null;
        companyWaitingText = null;
        biddingTenderText = null;
        purchaseOrderText = null;
        myOfferText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super runs first so the view is in place, and only then does the notifier bind the
        // fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        mBanner = hasViews.internalFindViewById(R.id.mBanner);
        accruingAmountsText = hasViews.internalFindViewById(R.id.accruingAmountsText);
        orderVolumeText = hasViews.internalFindViewById(R.id.orderVolumeText);
        participateCompanyText = hasViews.internalFindViewById(R.id.participateCompanyText);
        companyWaitingText = hasViews.internalFindViewById(R.id.companyWaitingText);
        biddingTenderText = hasViews.internalFindViewById(R.id.biddingTenderText);
        purchaseOrderText = hasViews.internalFindViewById(R.id.purchaseOrderText);
        myOfferText = hasViews.internalFindViewById(R.id.myOfferText);
        // The click targets are needed only to attach listeners, so they are kept in local
        // variables.
        View searchImage = hasViews.internalFindViewById(R.id.searchImage);
        View addImage = hasViews.internalFindViewById(R.id.addImage);
        View biddingTenderLayout = hasViews.internalFindViewById(R.id.biddingTenderLayout);
        View purchaseOrderLayout = hasViews.internalFindViewById(R.id.purchaseOrderLayout);
        View myOfferLayout = hasViews.internalFindViewById(R.id.myOfferLayout);
        // A listener is attached only when its id is present in the layout; a missing view leaves
        // that action unreachable.
        if (searchImage!= null) {
            searchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TradeMainFragment_.this.searchImage();
                }
            });
        }
        if (addImage!= null) {
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TradeMainFragment_.this.addImage();
                }
            });
        }
        if (biddingTenderLayout!= null) {
            biddingTenderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TradeMainFragment_.this.biddingTenderLayout();
                }
            });
        }
        if (purchaseOrderLayout!= null) {
            purchaseOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TradeMainFragment_.this.purchaseOrderLayout();
                }
            });
        }
        if (myOfferLayout!= null) {
            myOfferLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TradeMainFragment_.this.myOfferLayout();
                }
            });
        }
    }

    /**
     * Starting point for creating the fragment with arguments.
     */
    public static TradeMainFragment_.FragmentBuilder_ builder() {
        return new TradeMainFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TradeMainFragment>
    {


        @Override
        public TradeMainFragment build() {
            // The builder always creates the subclass, so the view binding above applies, and it
            // passes on the builder's args bundle.
            TradeMainFragment_ fragment_ = new TradeMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
