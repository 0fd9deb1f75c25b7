/*
 * Builds a fragment with a files screen for a bid or an order, on top of
 * BiddingOrderFilesFragment, and wires it to the AndroidAnnotations view notifier. In onCreate the
 * fragment registers itself as a view-changed listener and copies the isOrder and mId arguments
 * into inherited fields. onCreateView supplies the layout, then onViewCreated fires the notifier,
 * and onViewChanged looks up the refresh layout, list and count labels and binds two click
 * handlers. onDestroyView clears those view references again, and FragmentBuilder_ is the way to
 * create an instance with its arguments set.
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

public final class BiddingOrderFilesFragment_
    extends BiddingOrderFilesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * One notifier per fragment instance; it only reaches this fragment because init_ registers
     * the listener while this notifier is installed as the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Bundle keys shared by FragmentBuilder_ when writing arguments and by
     * injectFragmentArguments_ when reading them back, so both sides must use these constants.
     */
    public final static String IS_ORDER_ARG = "isOrder";
    public final static String M_ID_ARG = "mId";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whatever notifier is current, so this
        // instance's notifier is swapped in first and the previous one is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so lookups made
        // outside the view's lifetime yield null rather than failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the parent class takes priority; the default layout is only inflated
        // when super.onCreateView gives null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bidding_order_files, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the content view and every bound widget keeps the fragment from holding a
        // destroyed view hierarchy while it sits on the back stack.
        contentView_ = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
        totalFilesText = null;
        fileListNum = null;
        signatureNum = null;
        archiveNum = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated, by which point contentView_ is set
        // and internalFindViewById can resolve ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BiddingOrderFilesFragment_.FragmentBuilder_ builder() {
        return new BiddingOrderFilesFragment_.FragmentBuilder_();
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
        // A widget missing from the layout leaves its field null; the click bindings below skip
        // missing views instead.
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        totalFilesText = ((TextView) hasViews.internalFindViewById(R.id.totalFilesText));
        fileListNum = ((TextView) hasViews.internalFindViewById(R.id.fileListNum));
        signatureNum = ((TextView) hasViews.internalFindViewById(R.id.signatureNum));
        archiveNum = ((TextView) hasViews.internalFindViewById(R.id.archiveNum));
        {
            View view = hasViews.internalFindViewById(R.id.signatureLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BiddingOrderFilesFragment_.this.signatureLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.uploadingText);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BiddingOrderFilesFragment_.this.uploadingText();
                    }

                }
                );
            }
        }
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only keys that are present overwrite the fields, so with no arguments isOrder keeps
            // false and mId stays null.
            if (args_.containsKey(IS_ORDER_ARG)) {
                isOrder = args_.getBoolean(IS_ORDER_ARG);
            }
            if (args_.containsKey(M_ID_ARG)) {
                mId = args_.getString(M_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BiddingOrderFilesFragment_.FragmentBuilder_, BiddingOrderFilesFragment>
    {


        @Override
        public BiddingOrderFilesFragment build() {
            // build returns the base type, but the instance is this subclass, so argument
            // injection and view binding still happen.
            BiddingOrderFilesFragment_ fragment_ = new BiddingOrderFilesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BiddingOrderFilesFragment_.FragmentBuilder_ isOrder(boolean isOrder) {
            args.putBoolean(IS_ORDER_ARG, isOrder);
            return this;
        }

        public BiddingOrderFilesFragment_.FragmentBuilder_ mId(String mId) {
            args.putString(M_ID_ARG, mId);
            return this;
        }

    }

}
