/*
 * Wires FreightTrackDialog's annotated fields and callbacks at runtime. onCreate registers this
 * instance as a view-changed listener and copies the "traces" argument into the field.
 * onCreateView falls back to inflating the dialog layout if the parent returns no view.
 * onViewCreated then fires the notifier, so onViewChanged can look up the RecyclerView, bind the
 * cancel click and call afterViews, in that order. FragmentBuilder_ is the entry point that
 * creates this subclass with its arguments bundle, and onDestroyView drops the view references.
 */
package cn.gd40.industrial.ui.freight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.FreightTrackModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreightTrackDialog_ extends FreightTrackDialog implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String TRACES_ARG = "traces";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so that the registration inside init_ targets it.
        // The previous notifier is put back afterwards, so other components being created keep
        // their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before the parent's onCreate runs, so traces is already set by
        // the time any later callback reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView, so lookups made outside that
        // window yield null fields.
        return (T)(contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            // attachToRoot is false because the returned view is attached by the fragment
            // machinery, not here.
            this.contentView_ = inflater.inflate(R.layout.dialog_freight_track, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references stops the destroyed view tree from being held. A recreated
        // view goes through onViewChanged again and gets fresh lookups.
        this.contentView_ = null;
        this.mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means contentView_ is already set, so onViewChanged
        // can find views by id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FreightTrackDialog_.FragmentBuilder_ builder() {
        return new FreightTrackDialog_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Object> T getBean(Class<T> clazz) {
        // A class that was never registered through putBean yields null.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView);
        {
            View view = hasViews.internalFindViewById(R.id.cancel);
            // The click binding is skipped silently when the layout has no view with the cancel
            // id.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FreightTrackDialog_.this.cancel();
                    }
                });
            }
        }
        // afterViews runs last, after mRecyclerView has been assigned, because it dereferences
        // that field.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // traces is overwritten only when the key is present, so a bundle without it leaves
            // the field unchanged.
            if (args_.containsKey(TRACES_ARG)) {
                traces = ((ArrayList<FreightTrackModel> ) args_.getSerializable(TRACES_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FreightTrackDialog_.FragmentBuilder_, FreightTrackDialog> {


        @Override
        public FreightTrackDialog build() {
            // build returns this subclass rather than the plain parent, because only this subclass
            // performs the injection and view wiring.
            FreightTrackDialog_ fragment_ = new FreightTrackDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FreightTrackDialog_.FragmentBuilder_ traces(ArrayList<FreightTrackModel> traces) {
            // The list is stored under the same key that injectFragmentArguments_ reads back in
            // onCreate.
            args.putSerializable(TRACES_ARG, traces);
            return this;
        }
    }
}
