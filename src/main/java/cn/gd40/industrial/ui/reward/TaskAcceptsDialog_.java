/*
 * Subclass of TaskAcceptsDialog that inflates dialog_task_accepts, binds its fields and the cancel
 * button once the view exists, reads mID from the fragment arguments and offers a builder.
 * onCreate registers this fragment as a view-change listener and copies the arguments.
 * onCreateView inflates the layout unless the superclass supplies a view, and onViewCreated then
 * fires onViewChanged, which binds the views and calls afterViews. onDestroyView clears the view
 * references, so a new view is bound again later.
 */
package cn.gd40.industrial.ui.reward;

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

public final class TaskAcceptsDialog_
    extends TaskAcceptsDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The same key is written by the builder's mID method and read by injectFragmentArguments_.
     */
    public static final String M_ID_ARG = "mID";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier during init_ attaches this fragment's listener to its own
        // notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView runs or after onDestroyView, when no content view is
        // held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated without attaching it to the container; the fragment system
            // adds the returned view itself.
            contentView_ = inflater.inflate(R.layout.dialog_task_accepts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The stale view references are dropped here; a later view is bound again through
        // onViewCreated and onViewChanged, which also calls afterViews again.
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TaskAcceptsDialog_.FragmentBuilder_ builder() {
        return new TaskAcceptsDialog_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends Object> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cancel();
                }
            });
        }
        // afterViews runs only after the list fields and the cancel handler are bound, because it
        // uses those fields.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // mID stays null when there are no arguments or the key is absent.
        if (args!= null) {
            if (args.containsKey(M_ID_ARG)) {
                mID = args.getString(M_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TaskAcceptsDialog_.FragmentBuilder_, TaskAcceptsDialog>
    {


        @Override
        public TaskAcceptsDialog build() {
            // The builder creates the subclass so the inflation and binding above apply, with the
            // builder's collected arguments.
            TaskAcceptsDialog_ fragment_ = new TaskAcceptsDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the task id under M_ID_ARG and returns the builder so calls can be chained before
         * build.
         */
        public TaskAcceptsDialog_.FragmentBuilder_ mID(String mID) {
            args.putString(M_ID_ARG, mID);
            return this;
        }

    }

}
