/*
 * Extends BiddingTenderFragment to supply its layout, bind its views and read mStatus from the
 * arguments. onCreate swaps in this fragment's notifier while init_ registers the listener and
 * copies the arguments, then restores the previous notifier. onCreateView inflates
 * fragment_mine_trade_bidding unless the parent supplies a view, onViewCreated notifies, and
 * onViewChanged binds the refresh layout, list and three count labels. onDestroyView clears them
 * again. FragmentBuilder_ stores the status in the arguments bundle under M_STATUS_ARG.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class BiddingTenderFragment_ extends BiddingTenderFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String M_STATUS_ARG = "mStatus";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The arguments are injected before super.onCreate, so mStatus is already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, when there is no content view
        // to search.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence, and the layout is inflated only when the parent
        // returns null. attachToRoot is false so the container does not get the view twice.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mine_trade_bidding, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed hierarchy be released while the fragment
        // instance lives on; onViewChanged binds them again on the next onViewCreated.
        contentView_ = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
        allText = null;
        openText = null;
        inviteText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated, so the parent's onViewCreated still sees the
        // old fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        allText = hasViews.internalFindViewById(R.id.allText);
        openText = hasViews.internalFindViewById(R.id.openText);
        inviteText = hasViews.internalFindViewById(R.id.inviteText);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments or no key, mStatus stays null; string concatenation then appends
            // "null" to the cache key.
            if (args.containsKey(M_STATUS_ARG)) {
                mStatus = args.getString(M_STATUS_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BiddingTenderFragment> {

        public FragmentBuilder_() {
        }

        @Override
        public BiddingTenderFragment build() {
            // The subclass is built so that view binding and argument injection take place, and
            // the arguments bundle holds whatever the setters put in.
            BiddingTenderFragment_ fragment_ = new BiddingTenderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mStatus(String mStatus) {
            args.putString(M_STATUS_ARG, mStatus);
            return this;
        }
    }
}
