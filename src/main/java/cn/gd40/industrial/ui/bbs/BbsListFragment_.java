/*
 * Creates and sets up BbsListFragment: FragmentBuilder_ packs mType, keyWord and companyId into an
 * arguments bundle, and onCreate copies them back into the fields. onCreate also registers this
 * fragment with a view-change notifier. onCreateView inflates fragment_bbs_list when the parent
 * returns no view, and onViewCreated fires the notifier so onViewChanged binds mRecyclerView.
 * onDestroyView drops both view references, so view lookups return null until the next
 * onCreateView.
 */
package cn.gd40.industrial.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BbsListFragment_
    extends BbsListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_ and injectFragmentArguments_.
     */
    public final static String M_TYPE_ARG = "mType";
    public final static String KEY_WORD_ARG = "keyWord";
    public final static String COMPANY_ID_ARG = "companyId";
    /**
     * The fragment's root view; null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this fragment's notifier installed, init_ registers on onViewChangedNotifier_; the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before the view exists, or after it is destroyed, return null instead of
        // failing.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class is used as is; the layout is inflated only when it returns
        // null, with attachToRoot false so the fragment manager does the attaching.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bbs_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // mRecyclerView is cleared together with the root; onViewChanged assigns it again when a
        // new view is created.
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so onViewChanged can find mRecyclerView inside
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the list is bound here; the fragment's own setup runs from onLazyInitView.
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing key leaves the field at its default: 0 for mType, which matches none of the
        // TYPE_ constants, and null for the two strings.
        if (args!= null) {
            if (args.containsKey(M_TYPE_ARG)) {
                mType = args.getInt(M_TYPE_ARG);
            }
            if (args.containsKey(KEY_WORD_ARG)) {
                keyWord = args.getString(KEY_WORD_ARG);
            }
            if (args.containsKey(COMPANY_ID_ARG)) {
                companyId = args.getString(COMPANY_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BbsListFragment_.FragmentBuilder_, BbsListFragment>
    {


        @Override
        public BbsListFragment build() {
            // args is filled by the builder's setters before build attaches it to the new
            // fragment.
            BbsListFragment_ fragment_ = new BbsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Takes one of BbsListFragment's TYPE_ constants; onCreate reads the value into mType.
         */
        public BbsListFragment_.FragmentBuilder_ mType(int mType) {
            args.putInt(M_TYPE_ARG, mType);
            return this;
        }

        public BbsListFragment_.FragmentBuilder_ keyWord(String keyWord) {
            args.putString(KEY_WORD_ARG, keyWord);
            return this;
        }

        public BbsListFragment_.FragmentBuilder_ companyId(String companyId) {
            args.putString(COMPANY_ID_ARG, companyId);
            return this;
        }
    }

}
