/*
 * Subclass of MineQuotationFragment that fills in its argument and view fields. onCreate reads
 * mStatus from the arguments bundle, onCreateView inflates the layout, and onViewCreated triggers
 * onViewChanged, which looks up the two views by id. onDestroyView clears those view references
 * again, and FragmentBuilder_ creates instances with mStatus stored in their arguments.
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

public final class MineQuotationFragment_ extends MineQuotationFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder's mStatus setter and injectFragmentArguments_, so both must
     * use this constant.
     */
    public static final String M_STATUS_ARG = "mStatus";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is installed while init_ registers this fragment, so the listener ends
        // up in onViewChangedNotifier_; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mStatus is already set when the parent's creation code
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the fragment's own layout when the parent creates no view.
            contentView_ = inflater.inflate(R.layout.fragment_mine_quotation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The view fields are nulled along with the content view so they refer to no destroyed
        // views; onViewChanged sets them again for the next view.
        mSmartRefreshLayout = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's handling, which binds the layout's views into the
        // fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MineQuotationFragment_.FragmentBuilder_ builder() {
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
        mSmartRefreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without this key, mStatus keeps its default of 0, which matches none of the status
            // constants.
            if (args_.containsKey(M_STATUS_ARG)) {
                mStatus = args_.getInt(M_STATUS_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MineQuotationFragment> {

        @Override
        public MineQuotationFragment build() {
            MineQuotationFragment_ fragment_ = new MineQuotationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mStatus(int mStatus) {
            args.putInt(M_STATUS_ARG, mStatus);
            return this;
        }
    }
}
