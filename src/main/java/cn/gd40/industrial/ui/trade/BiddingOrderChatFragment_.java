/*
 * Subclass of BiddingOrderChatFragment that fills isOrder and mId from fragment arguments and
 * binds the refresh layout and list from fragment_bidding_order_chat. onCreate makes its own
 * notifier current while init_ registers this fragment and injects the arguments. onViewCreated
 * fires the notifier, and onViewChanged assigns the two views. onDestroyView clears them, and
 * FragmentBuilder_ creates instances carrying both arguments.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class BiddingOrderChatFragment_ extends BiddingOrderChatFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder setters and injectFragmentArguments_.
     */
    public final static String IS_ORDER_ARG = "isOrder";
    public final static String M_ID_ARG = "mId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = (new HashMap<>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier comes back after super.onCreate, so only this fragment's own
        // registration lands on its notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the parent already sees isOrder and mId
        // there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Null before the view is created or after it is destroyed, since contentView_ is null in
        // both states.
        return((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one; otherwise the layout is inflated without
        // attaching to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_bidding_order_chat, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view and its two children are dropped after the parent's teardown; the next
        // onViewCreated binds them again.
        this.contentView_ = null;
        this.mSmartRefreshLayout = null;
        this.mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the parent's onViewCreated; onViewChanged only assigns the two
        // views and calls no setup method.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BiddingOrderChatFragment_.FragmentBuilder_ builder() {
        return new BiddingOrderChatFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        return((T) beans_.get(beanClass));
    }

    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves isOrder at its current value, false by default, which selects
            // the bid endpoint.
            if (args.containsKey(IS_ORDER_ARG)) {
                isOrder = args.getBoolean(IS_ORDER_ARG);
            }
            if (args.containsKey(M_ID_ARG)) {
                mId = args.getString(M_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BiddingOrderChatFragment_.FragmentBuilder_, BiddingOrderChatFragment>
    {


        @Override
        public BiddingOrderChatFragment build() {
            // The builder's accumulated arguments are attached before the instance is returned
            // under the parent type.
            BiddingOrderChatFragment_ fragment_ = new BiddingOrderChatFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BiddingOrderChatFragment_.FragmentBuilder_ isOrder(boolean isOrder) {
            // Only keys set on the builder reach the bundle; unset ones are skipped by the
            // containsKey checks.
            args.putBoolean(IS_ORDER_ARG, isOrder);
            return this;
        }

        public BiddingOrderChatFragment_.FragmentBuilder_ mId(String mId) {
            args.putString(M_ID_ARG, mId);
            return this;
        }

    }

}
