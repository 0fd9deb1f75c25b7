/*
 * Subclass that performs the injection asked for by the annotations on PurchaseOrderFragment.
 * During onCreate it reads mStatus from the arguments. It inflates the layout when the parent
 * returns no view, binds the five views by id once the view exists, and clears them when the view
 * is destroyed. builder() creates instances with their arguments set.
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

public final class PurchaseOrderFragment_
    extends PurchaseOrderFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key under which the builder stores mStatus and injectFragmentArguments_ reads it.
     */
    public final static String M_STATUS_ARG = "mStatus";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ registers the listener, then the
        // previous one is restored so registration reaches only this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; the annotated layout is inflated only when it does
        // not.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mine_trade_order, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be released. The next
        // onViewCreated binds them again.
        contentView_ = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
        allText = null;
        createdText = null;
        receivedText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the parent's onViewCreated, which fills the five view fields
        // from contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings({
        "unchecked",
        "SameParameterValue"
    })
    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        allText = hasViews.internalFindViewById(R.id.allText);
        createdText = hasViews.internalFindViewById(R.id.createdText);
        receivedText = hasViews.internalFindViewById(R.id.receivedText);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no mStatus key, the field keeps its current value, null for a fresh
        // instance.
        if (args_!= null) {
            if (args_.containsKey(M_STATUS_ARG)) {
                mStatus = args_.getString(M_STATUS_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PurchaseOrderFragment>
    {


        @Override
        public PurchaseOrderFragment build() {
            // Builds this subclass rather than the parent so the injection above runs, and
            // attaches the builder's arguments.
            PurchaseOrderFragment_ fragment_ = new PurchaseOrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mStatus(String mStatus) {
            args.putString(M_STATUS_ARG, mStatus);
            return this;
        }

    }

}
