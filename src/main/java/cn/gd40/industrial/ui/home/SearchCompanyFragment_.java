/*
 * Subclass of SearchCompanyFragment that inflates fragment_search_company, binds its three view
 * fields and takes the search text from the fragment arguments. During onCreate, the fragment
 * registers with its own view-change notifier and copies the arguments before the parent's
 * onCreate. onViewCreated fires that notifier, and onViewChanged looks up the views inside the
 * kept content view. onDestroyView releases them. FragmentBuilder_ puts the search text into an
 * arguments bundle and sets it on a new instance.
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

public final class SearchCompanyFragment_
    extends SearchCompanyFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key under which the builder stores the search text and from which injectFragmentArguments_
     * reads it.
     */
    public static final String SEARCH_TEXT_ARG = "searchText";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier means the registration in init_ lands on it. The
        // earlier notifier is restored once creation ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // No content view exists before onCreateView or after onDestroyView, so lookups then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence. Only if it returns null is the layout inflated,
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_company, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the view references lets the destroyed view tree be collected while the
        // fragment itself stays. The next onViewCreated rebinds them.
        contentView_ = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
        foundCompanyText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Happens before super.onCreate, so searchText already holds the argument value when the
        // parent's creation code runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View fields are bound only here, so they are null before the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    final private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        foundCompanyText = ((TextView) hasViews.internalFindViewById(R.id.foundCompanyText));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments or without the key, searchText keeps its current value. A recreated
        // fragment reads the builder's text again, not a value passed later to search().
        if (args_!= null) {
            if (args_.containsKey(SEARCH_TEXT_ARG)) {
                searchText = args_.getString(SEARCH_TEXT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchCompanyFragment>
    {


        @Override
        public SearchCompanyFragment build() {
            SearchCompanyFragment_ fragment_ = new SearchCompanyFragment_();
            // The builder's bundle is set on the new fragment so that its onCreate can inject the
            // search text.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ searchText(String searchText) {
            args.putString(SEARCH_TEXT_ARG, searchText);
            return this;
        }

    }

}
