/*
 * Concrete subclass of JoinCompanyFragment that inflates fragment_join_company, looks up its views
 * and binds the search click. onCreate registers the instance as a view listener while its own
 * notifier is installed. Once the view exists, onViewCreated fires onViewChanged, which fills the
 * @ViewById fields and attaches the click handler. onDestroyView clears those fields so they don't
 * keep the destroyed view. Instances are made through builder(), which hands its arguments to the
 * new fragment.
 */
package cn.gd40.industrial.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class JoinCompanyFragment_
    extends JoinCompanyFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap has to wrap init_ so that the registration lands on this instance's
        // notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup then finds
        // nothing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_join_company, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released together with the view; the next onViewCreated binds them again.
        contentView_ = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
        foundCompanyText = null;
        companyNameEdit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the superclass call; onViewChanged then fills the view fields from
        // the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static JoinCompanyFragment_.FragmentBuilder_ builder() {
        return new JoinCompanyFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class that was never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        foundCompanyText = ((TextView) hasViews.internalFindViewById(R.id.foundCompanyText));
        companyNameEdit = ((EditText) hasViews.internalFindViewById(R.id.companyNameEdit));
        View view_mSearch = hasViews.internalFindViewById(R.id.mSearch);
        // The search view is optional; if it is missing, no click handler is set.
        if (view_mSearch!= null) {
            view_mSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mSearch();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<JoinCompanyFragment_.FragmentBuilder_, JoinCompanyFragment>
    {


        @Override
        public JoinCompanyFragment build() {
            JoinCompanyFragment_ fragment_ = new JoinCompanyFragment_();
            // args is the builder's bundle, passed on as the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
