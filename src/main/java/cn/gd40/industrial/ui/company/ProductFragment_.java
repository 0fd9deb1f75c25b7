/*
 * Subclass that fills ProductFragment's mCompany argument and its single view field,
 * mRecyclerView. onCreate attaches a notifier and reads the argument bundle before the base
 * onCreate runs. onViewCreated fires the notifier, so onViewChanged looks up the recycler view in
 * the inflated layout. onDestroyView clears the view references, and FragmentBuilder_ creates
 * instances whose arguments carry the company.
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

public final class ProductFragment_
    extends ProductFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Must be the same key in the builder setter and in injectFragmentArguments_.
     */
    public static final String M_COMPANY_ARG = "mCompany";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored around init_ so the registration in init_
        // targets only this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view is held, that is before onCreateView or after
        // onDestroyView.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_company_product when the base class returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_company_product, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // mRecyclerView is looked up again by onViewChanged after the view is recreated.
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is where mRecyclerView gets its value; it is still null before this point.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductFragment_.FragmentBuilder_ builder() {
        return new ProductFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // Beans are keyed by their class; an unknown class gives null.
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // mCompany keeps its previous value, null for a new instance, when no company argument was
        // given; getList reads mCompany.id.
        if (args_!= null) {
            if (args_.containsKey(M_COMPANY_ARG)) {
                mCompany = ((CompanyModel) args_.getSerializable(M_COMPANY_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProductFragment_.FragmentBuilder_, ProductFragment>
    {


        @Override
        public ProductFragment build() {
            ProductFragment_ fragment_ = new ProductFragment_();
            // Hands the builder's accumulated bundle to the new fragment as its arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProductFragment_.FragmentBuilder_ mCompany(CompanyModel mCompany) {
            args.putSerializable(M_COMPANY_ARG, mCompany);
            return this;
        }

    }

}
