/*
 * Subclass of SearchBBSFragment that inflates fragment_search_bbs, fills its view fields and reads
 * the search text from the fragment arguments. onCreate registers the fragment with its own
 * view-change notifier and copies the arguments before the parent's onCreate runs. After the view
 * exists, onViewCreated notifies that notifier, and onViewChanged finds the three views inside the
 * kept content view. onDestroyView clears them again. FragmentBuilder_ writes the search text into
 * an arguments bundle and attaches it to a new instance.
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

public final class SearchBBSFragment_
    extends SearchBBSFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key that the builder writes and injectFragmentArguments_ reads.
     */
    public static final String SEARCH_TEXT_ARG = "searchText";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is saved and restored around creation, so the registration in init_
        // goes to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // With no content view, before onCreateView or after onDestroyView, every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one. Otherwise the layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_bbs, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view tree be freed while the fragment lives on.
        // The next onViewCreated fills them again.
        contentView_ = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
        foundBbsText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so searchText is already set from the arguments when the
        // parent's creation code runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound here, so the view fields stay null until the view exists. Code that
        // uses them must run after this point.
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
        foundBbsText = ((TextView) hasViews.internalFindViewById(R.id.foundBbsText));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves searchText unchanged. The arguments keep the text given to the
            // builder, so a recreated fragment starts from that text, not from a later search()
            // call.
            if (args_.containsKey(SEARCH_TEXT_ARG)) {
                searchText = args_.getString(SEARCH_TEXT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchBBSFragment>
    {


        @Override
        public SearchBBSFragment build() {
            SearchBBSFragment_ fragment_ = new SearchBBSFragment_();
            // The bundle is attached when the fragment is built, so its onCreate can read the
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
