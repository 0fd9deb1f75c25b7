/*
 * Extends the statistics fragment to inflate its layout, find its views and route the arrow clicks
 * into it. onCreate registers this object with its own notifier. onCreateView inflates
 * fragment_data_statistics_mine unless the parent already returned a view. onViewCreated then
 * fires the notifier, which runs onViewChanged to fill the parent's view fields and click
 * listeners. onDestroyView clears those fields again, and builder() is the way to create an
 * instance with arguments.
 */
package cn.gd40.industrial.ui.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;

import com.haibin.calendarview.CalendarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataStatisticsMineFragment_
        extends DataStatisticsMineFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; notifyViewChanged in onViewCreated calls
     * them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Root view used by internalFindViewById; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current static one and returns the
        // old one. init_ must run between the two replace calls so that its registration lands
        // here, and restoring the old notifier afterwards leaves the static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with attachToRoot false, since the fragment host adds the
        // returned view to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_data_statistics_mine, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onViewChanged, every view field reads null, so parent code that
        // touches them in that window sees null.
        contentView_ = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
        mCalendarView = null;
        monthText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null when the id is absent or no root view exists, so any
        // of these fields can be null.
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        mCalendarView = ((CalendarView) hasViews.internalFindViewById(R.id.mCalendarView));
        monthText = ((TextView) hasViews.internalFindViewById(R.id.monthText));
        View view_leftImage = hasViews.internalFindViewById(R.id.leftImage);
        View view_rightImage = hasViews.internalFindViewById(R.id.rightImage);
        // Click handlers are attached only for arrow views the layout actually contains.
        if (view_leftImage != null) {
            view_leftImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DataStatisticsMineFragment_.this.leftImage();
                }
            });
        }
        if (view_rightImage != null) {
            view_rightImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DataStatisticsMineFragment_.this.rightImage();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the root view already exists when
        // onViewChanged looks up ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Use builder().build() to create the fragment; build returns this subclass, so the view
     * binding above applies.
     */
    public static DataStatisticsMineFragment_.FragmentBuilder_ builder() {
        return new DataStatisticsMineFragment_.FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T shows up as a ClassCastException at the caller, not here.
        return (T)((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for any class that has not been put.
        return ((T)(beans_.get(beanClass)));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DataStatisticsMineFragment>
    {


        @Override
        public DataStatisticsMineFragment build() {
            DataStatisticsMineFragment_ fragment_ = new DataStatisticsMineFragment_();
            // args is the argument Bundle collected by the FragmentBuilder superclass.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
