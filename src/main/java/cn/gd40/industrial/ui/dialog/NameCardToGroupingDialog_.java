/*
 * Extends NameCardToGroupingDialog with the view binding, argument reading and builder that the
 * AndroidAnnotations runtime expects. The builder puts the company id into the arguments bundle,
 * and onCreate copies it into companyId before the superclass's onCreate runs. onCreateView keeps
 * the root view, and onViewCreated fires this fragment's own notifier. That notifier calls
 * onViewChanged, which looks up the refresh layout, the list and both buttons and then calls
 * afterViews. onDestroyView clears the view fields so the fragment keeps no references into a
 * destroyed view hierarchy.
 */
package cn.gd40.industrial.ui.dialog;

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

public final class NameCardToGroupingDialog_
        extends NameCardToGroupingDialog
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key used both by the builder's companyId setter and by injectFragmentArguments_, so
     * the writer and the reader agree on one entry.
     */
    public static final String COMPANY_ID_ARG = "companyId";


    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, so
     * internalFindViewById returns null in those windows.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance BeanHolder store keyed by class: a second putBean with the same class replaces
     * the first, and getBean on an absent key gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public NameCardToGroupingDialog_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ runs, so
        // registerOnViewChangedListener attaches this instance to onViewChangedNotifier_; the
        // previous notifier is put back afterwards, leaving the static slot as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the superclass already sees companyId
        // there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            // Unchecked cast: a wrong target type shows up as a ClassCastException at the caller's
            // assignment, not here.
            return (T) view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view from the superclass wins; the dialog layout is inflated only when it returns
        // null, with attachToRoot false so the fragment manager does the attaching.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_name_card_to_grouping, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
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
        // Runs after super.onViewCreated, once contentView_ is set, so the lookups in
        // onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null and the field stays null; casting null does not throw.
        mSmartRefreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView);
        View view_cancelButton = hasViews.internalFindViewById(R.id.cancelButton);
        View view_confirmButton = hasViews.internalFindViewById(R.id.confirmButton);
        // Each button gets a listener only if its id exists in the layout; a click calls
        // cancelButton or confirmButton on this instance.
        if (view_cancelButton != null) {
            view_cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NameCardToGroupingDialog_.this.cancelButton();
                }
            });
        }
        if (view_confirmButton != null) {
            view_confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NameCardToGroupingDialog_.this.confirmButton();
                }
            });
        }
        // afterViews runs last, after every view field has been assigned.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Null arguments or a missing key leave companyId at its current value; a key stored with
        // a null value writes null.
        if (args_ != null) {
            if (args_.containsKey(COMPANY_ID_ARG)) {
                companyId = args_.getString(COMPANY_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NameCardToGroupingDialog> {


        @Override
        public NameCardToGroupingDialog build() {
            NameCardToGroupingDialog_ fragment_ = new NameCardToGroupingDialog_();
            // The arguments are attached before the fragment is returned, so
            // injectFragmentArguments_ finds them during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder for chaining; calling it twice keeps the last id.
         */
        public FragmentBuilder_ companyId(String companyId) {
            args.putString(COMPANY_ID_ARG, companyId);
            return this;
        }

    }

}
