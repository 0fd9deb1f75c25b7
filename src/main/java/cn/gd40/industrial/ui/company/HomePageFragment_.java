/*
 * Subclass that fills in HomePageFragment's fragment argument and view fields and builds instances
 * with arguments. onCreate reads the mCompany argument. onViewCreated triggers onViewChanged,
 * which finds each view field by id in the inflated layout. onDestroyView clears those fields
 * until the next view is created. FragmentBuilder_ puts the company into the argument bundle that
 * injectFragmentArguments_ reads back.
 */
package cn.gd40.industrial.ui.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomePageFragment_
    extends HomePageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder setter and injectFragmentArguments_.
     */
    public static final String M_COMPANY_ARG = "mCompany";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that registerOnViewChangedListener in init_
        // attaches to it, then restores the previous notifier so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mCompany is already set when the base class's onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // then.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to this fragment's own layout when the base class supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_company_home_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing these fields stops them holding views from a destroyed layout; onViewChanged
        // finds them again when the view is recreated.
        super.onDestroyView();
        contentView_ = null;
        mRecyclerView = null;
        newestProductText = null;
        newestProductLayout = null;
        mProduct0 = null;
        mProduct1 = null;
        mProduct2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged, which fills the @ViewById fields, once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomePageFragment_.FragmentBuilder_ builder() {
        return new HomePageFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        newestProductText = hasViews.internalFindViewById(R.id.newestProductText);
        newestProductLayout = hasViews.internalFindViewById(R.id.newestProductLayout);
        mProduct0 = hasViews.internalFindViewById(R.id.mProduct0);
        mProduct1 = hasViews.internalFindViewById(R.id.mProduct1);
        mProduct2 = hasViews.internalFindViewById(R.id.mProduct2);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no company key, mCompany stays null. getProductList and getList
        // read mCompany.id, so the fragment needs the builder's mCompany call.
        if (args_!= null) {
            if (args_.containsKey(M_COMPANY_ARG)) {
                mCompany = ((CompanyModel) args_.getSerializable(M_COMPANY_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HomePageFragment_.FragmentBuilder_, HomePageFragment>
    {


        @Override
        public HomePageFragment build() {
            HomePageFragment_ fragment_ = new HomePageFragment_();
            // args is the builder's bundle, so values set through mCompany(...) become the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public HomePageFragment_.FragmentBuilder_ mCompany(CompanyModel mCompany) {
            // CompanyModel is stored with putSerializable and read back with getSerializable and a
            // cast.
            args.putSerializable(M_COMPANY_ARG, mCompany);
            return this;
        }

    }

}
