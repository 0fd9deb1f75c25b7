/*
 * Subclass that wires DescFragment to Android. onCreate reads the mCompany argument, and
 * onCreateView inflates fragment_company_desc unless the base class returns its own view.
 * onViewCreated then binds the three view fields through onViewChanged. onDestroyView clears them
 * so they are bound again for the next view. FragmentBuilder_ stores the company in the arguments
 * under the key that injection reads.
 */
package cn.gd40.industrial.ui.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DescFragment_
    extends DescFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Shared by the builder's mCompany setter and injectFragmentArguments_.
     */
    public final static String M_COMPANY_ARG = "mCompany";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same notifier swap as the activity: register during init_, then restore the previous
        // notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so a lookup in those windows
        // gives null rather than a stale view.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the base class takes precedence; the layout is inflated only when it
        // returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_company_desc, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the view and its child references are dropped here
        // and bound again on the next onViewCreated.
        contentView_ = null;
        picImage = null;
        descText = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the base class has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DescFragment_.FragmentBuilder_ builder() {
        return new DescFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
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
        picImage = hasViews.internalFindViewById(R.id.picImage);
        descText = hasViews.internalFindViewById(R.id.descText);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
    }

    private void injectFragmentArguments_() {
        // Arguments are read once in onCreate; a missing key leaves mCompany null, which the base
        // class treats as nothing to show.
        Bundle args = this.getArguments();
        if (args!= null) {
            if (args.containsKey(M_COMPANY_ARG)) {
                mCompany = ((CompanyModel) args.getSerializable(M_COMPANY_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DescFragment_.FragmentBuilder_, DescFragment>
    {


        @Override
        public DescFragment build() {
            // Always builds the subclass so argument injection and view binding happen, even
            // though the return type is DescFragment.
            DescFragment_ fragment_ = new DescFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DescFragment_.FragmentBuilder_ mCompany(CompanyModel mCompany) {
            // The company goes into the arguments bundle as a Serializable, so the framework
            // restores it if it recreates the fragment.
            args.putSerializable(M_COMPANY_ARG, mCompany);
            return this;
        }

    }

}
