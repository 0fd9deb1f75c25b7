/*
 * Subclass that performs the setup the annotations on SearchProductFragment call for. In onCreate
 * it makes its own notifier current, registers itself on it and copies the searchText argument
 * into the field. It inflates fragment_search_product when the superclass supplies no view. After
 * the view is created it fills the three view fields by id through onViewChanged, and it nulls
 * them when the view is destroyed. FragmentBuilder_ creates instances with a searchText argument,
 * and a class-keyed map holds stored objects.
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

public final class SearchProductFragment_
        extends SearchProductFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The one key under which the builder stores searchText and from which
     * injectFragmentArguments_ reads it back.
     */
    public static final String SEARCH_TEXT_ARG = "searchText";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in before init_ makes registerOnViewChangedListener attach to this
        // fragment's notifier. Restoring it after super.onCreate leaves the previously current
        // notifier in place for others.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Null when nothing was stored for that class.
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
        // Null while no view exists, that is before onCreateView and after onDestroyView.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the superclass returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_product, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after super.onViewCreated, so the view fields are still unset
        // during the superclass call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the old view hierarchy from outliving its view; the fields are
        // looked up again the next time the view is created.
        contentView_ = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
        foundProductText = null;
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        foundProductText = ((TextView) hasViews.internalFindViewById(R.id.foundProductText));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or missing key leaves searchText unchanged.
        if (args_!= null) {
            if (args_.containsKey(SEARCH_TEXT_ARG)) {
                searchText = args_.getString(SEARCH_TEXT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SearchProductFragment>
    {


        @Override
        public SearchProductFragment build() {
            SearchProductFragment_ fragment_ = new SearchProductFragment_();
            // The collected arguments become the fragment's arguments and are read back in
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ searchText(String searchText) {
            args.putString(SEARCH_TEXT_ARG, searchText);
            return this;
        }

    }

}
