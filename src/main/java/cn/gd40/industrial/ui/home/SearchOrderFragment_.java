/*
 * Subclass that carries out the wiring asked for by the annotations on SearchOrderFragment.
 * onCreate registers it with its own view-change notifier and copies the searchText argument into
 * the field. onCreateView inflates fragment_search_order when the superclass returns no view.
 * onViewCreated fires the notifier, which calls onViewChanged to fill the three view fields by id,
 * and onDestroyView clears them again. FragmentBuilder_ creates instances together with their
 * argument bundle, and a small map stores objects keyed by their class.
 */
package cn.gd40.industrial.ui.home;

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

public final class SearchOrderFragment_
        extends SearchOrderFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's searchText method and injectFragmentArguments_, so both
     * read and write the same entry.
     */
    public static final String SEARCH_TEXT_ARG = "searchText";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current before init_, so the registration inside init_
        // lands on it. The previous notifier is put back afterwards so an outer one is not lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before the view is made and after onDestroyView, because contentView_ is set
        // only between those calls.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is; the layout is inflated only when the
        // superclass returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_order, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields are filled only after super.onViewCreated returns, so the superclass's
        // onViewCreated cannot use them yet.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references stops the destroyed view from being held while the fragment
        // lives on; onViewChanged finds them again on the next onViewCreated.
        contentView_ = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
        foundOrderText = null;
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        foundOrderText = ((TextView) hasViews.internalFindViewById(R.id.foundOrderText));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or with no searchText key, the field keeps its current value.
        if (args_!= null) {
            if (args_.containsKey(SEARCH_TEXT_ARG)) {
                searchText = args_.getString(SEARCH_TEXT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SearchOrderFragment>
    {


        @Override
        public SearchOrderFragment build() {
            SearchOrderFragment_ fragment_ = new SearchOrderFragment_();
            // The builder's bundle becomes the fragment's arguments, where
            // injectFragmentArguments_ reads searchText during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ searchText(String searchText) {
            args.putString(SEARCH_TEXT_ARG, searchText);
            return this;
        }

    }

}
