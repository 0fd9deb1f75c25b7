/*
 * Subclass of the team statistics fragment that provides its layout, view lookup, arrow click
 * wiring and a builder. onCreate registers the instance with its own notifier. onCreateView
 * inflates fragment_data_statistics_team when the parent returns no view. onViewCreated triggers
 * onViewChanged, which assigns the parent's four view fields and the leftImage/rightImage click
 * handlers. onDestroyView sets them to null again.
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

public final class DataStatisticsTeamFragment_
        extends DataStatisticsTeamFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered in init_ and calls them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for the BeanHolder methods, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Lookup root for internalFindViewById; null outside the span from onCreateView to
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap has to surround init_, because registerOnViewChangedListener adds to
        // whichever notifier is current at that moment; the old one is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fallback inflation uses the container only for layout parameters and does not attach
        // the view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_data_statistics_team, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the parent's view fields stay null until onViewChanged runs again for a new
        // view.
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
        // Each lookup yields null if the root is missing or the id is not in the layout.
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        mCalendarView = ((CalendarView) hasViews.internalFindViewById(R.id.mCalendarView));
        monthText = ((TextView) hasViews.internalFindViewById(R.id.monthText));
        View view_leftImage = hasViews.internalFindViewById(R.id.leftImage);
        View view_rightImage = hasViews.internalFindViewById(R.id.rightImage);
        // A layout without the arrow ids simply gets no click handlers; no error is raised.
        if (view_leftImage != null) {
            view_leftImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DataStatisticsTeamFragment_.this.leftImage();
                }
            });
        }
        if (view_rightImage != null) {
            view_rightImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DataStatisticsTeamFragment_.this.rightImage();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so contentView_ is set and the lookups can find the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build() returns this subclass as a DataStatisticsTeamFragment, with the builder's arguments
     * attached.
     */
    public static DataStatisticsTeamFragment_.FragmentBuilder_ builder() {
        return new DataStatisticsTeamFragment_.FragmentBuilder_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a mismatched type fails where the result is used.
        return (T)((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Yields null for a class that was never stored with putBean.
        return ((T)(beans_.get(beanClass)));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<DataStatisticsTeamFragment_.FragmentBuilder_, DataStatisticsTeamFragment>
    {


        @Override
        public DataStatisticsTeamFragment build() {
            DataStatisticsTeamFragment_ fragment_ = new DataStatisticsTeamFragment_();
            // Passes the builder's argument Bundle on to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
