/*
 * Subclass of FileTemplatesFragment that fills mKind and isSelect from the fragment arguments,
 * inflates fragment_file_templates and binds mSmartRefreshLayout and mRecyclerView by id.
 * Arguments are read in onCreate. Views are bound in onViewCreated through the notifier, which
 * calls onViewChanged, and the references are cleared in onDestroyView. FragmentBuilder_ packs the
 * two arguments into a Bundle that build attaches to a new instance; the activity creates both of
 * its tabs this way.
 */
package cn.gd40.industrial.ui.mine;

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

public final class FileTemplatesFragment_
    extends FileTemplatesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_ and injectFragmentArguments_.
     */
    public final static String IS_SELECT_ARG = "isSelect";
    public final static String M_KIND_ARG = "mKind";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the base class returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_file_templates, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped with the view, so the fragment holds none while it has
        // no view.
        contentView_ = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so the fields hold their values for the rest
        // of the lifecycle.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, then runs through onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FileTemplatesFragment_.FragmentBuilder_ builder() {
        return new FileTemplatesFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves the field at its default: null for mKind, false for isSelect.
            if (args.containsKey(M_KIND_ARG)) {
                mKind = args.getString(M_KIND_ARG);
            }
            if (args.containsKey(IS_SELECT_ARG)) {
                isSelect = args.getBoolean(IS_SELECT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FileTemplatesFragment_.FragmentBuilder_, FileTemplatesFragment>
    {


        @Override
        public FileTemplatesFragment build() {
            // The concrete subclass is created so that argument injection and view binding happen;
            // it is returned as the base type.
            FileTemplatesFragment_ fragment_ = new FileTemplatesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FileTemplatesFragment_.FragmentBuilder_ mKind(String mKind) {
            args.putString(M_KIND_ARG, mKind);
            return this;
        }

        public FileTemplatesFragment_.FragmentBuilder_ isSelect(boolean isSelect) {
            args.putBoolean(IS_SELECT_ARG, isSelect);
            return this;
        }

    }

}
