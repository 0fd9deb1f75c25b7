/*
 * Concrete HotTopicFragment that inflates fragment_hot_topic and fills mRecyclerView through
 * AndroidAnnotations' notifier sequence: onCreate registers this instance, onViewCreated fires the
 * notifier, and onViewChanged looks the view up in contentView_. onDestroyView clears both the
 * root view and the recycler reference. builder() creates instances carrying the builder's
 * arguments.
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

public final class HotTopicFragment_ extends HotTopicFragment implements BeanHolder, HasViews, OnViewChangedListener {
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers with it, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // With no view yet, or after onDestroyView, lookups return null.
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater_, ViewGroup container_, Bundle savedInstanceState_) {
        contentView_ = super.onCreateView(inflater_, container_, savedInstanceState_);
        if (contentView_ == null) {
            // Falls back to inflating the layout only when the parent supplies no view; not
            // attached, since the fragment manager adds it.
            contentView_ = inflater_.inflate(R.layout.fragment_hot_topic, container_, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Released with the view; set again by onViewChanged when a new view is created.
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view_, Bundle savedInstanceState_) {
        super.onViewCreated(view_, savedInstanceState_);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no view with this id.
        mRecyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.mRecyclerView);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HotTopicFragment> {
        @Override
        public HotTopicFragment build() {
            // Creates this subclass so the layout and view lookup above apply; args comes from the
            // builder.
            HotTopicFragment_ fragment_ = new HotTopicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
