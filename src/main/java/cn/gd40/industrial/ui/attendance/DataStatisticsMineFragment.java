/*
 * Shows the attendance records for one calendar day, with each row drawn using the logged-in
 * user's avatar. onLazyInitView sets the starting date and month label, attaches the calendar
 * listener, builds the list and makes the first request. After that, each calendar selection or
 * pull-to-refresh calls getList again with whatever date mCurrentDate holds. A successful response
 * replaces the whole adapter list; nothing is ever appended.
 */
package cn.gd40.industrial.ui.attendance;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.AttendanceApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.AttendanceMineStatisticsModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class DataStatisticsMineFragment extends BaseFragment {

    /**
     * These four view fields are filled by DataStatisticsMineFragment_.onViewChanged and set back
     * to null in its onDestroyView.
     */
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    CalendarView mCalendarView;
    TextView monthText;
    /**
     * Built as year-month-day without zero padding, so month 3, day 5 ends in "-3-5"; getList
     * sends it unchanged.
     */
    private String mCurrentDate;
    private MineAdapter mAdapter;
    private CalendarView.OnCalendarSelectListener mOnCalendarSelectListener = new CalendarView.OnCalendarSelectListener() {
        // Out-of-range picks are ignored, so mCurrentDate and the list keep their previous values.
        @Override
        public void onCalendarOutOfRange(Calendar calendar) {

        }

        // isClick is not checked, so any selection the calendar reports updates the date and label
        // and triggers a new request.
        @Override
        public void onCalendarSelect(Calendar calendar, boolean isClick) {
            mCurrentDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            // The month label takes only the month number, formatted through the n_month string
            // resource.
            monthText.setText(getString(R.string.n_month, calendar.getMonth()));
            getList();
        }
    };

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // The starting query date is the calendar's current day. It must be set before getList()
        // runs, because the request sends mCurrentDate.
        mCurrentDate = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
        monthText.setText(getString(R.string.n_month, mCalendarView.getCurMonth()));
        // The listener is attached only after mCurrentDate and the month label hold their starting
        // values.
        mCalendarView.setOnCalendarSelectListener(mOnCalendarSelectListener);
        initRecyclerView();
        getList();
    }

    /**
     * Click handler for the leftImage view, wired in DataStatisticsMineFragment_; it only moves
     * the calendar's page, and any resulting date change arrives through onCalendarSelect.
     */
    void leftImage() {
        mCalendarView.scrollToPre();
    }

    void rightImage() {
        mCalendarView.scrollToNext();
    }

    private void initRecyclerView() {
        // Load-more is off because the endpoint returns a plain list with no paging, so only
        // refresh is offered.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // The adapter starts empty; showList fills it once the first response arrives.
        mAdapter = new MineAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // A transparent 20dp spacer, converted to pixels, separates rows horizontally and is also
        // drawn after the last row.
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20f))
                .showLastDivider(true)
                .build());
    }

    /**
     * Pull-to-refresh re-requests the date currently held in mCurrentDate.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    private void getList() {
        // The request is stored in the inherited mObservable field before it is handed to
        // subscribe.
        mObservable = RetrofitClient.create(AttendanceApi.class).mineStatisticsList(mCurrentDate);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<AttendanceMineStatisticsModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<AttendanceMineStatisticsModel> list) {
                showList(list);
            }
        });
    }

    private void showList(List<AttendanceMineStatisticsModel> list) {
        // Drops a response that arrives before initRecyclerView has created the adapter.
        if (mAdapter == null) return;
        mAdapter.setList(list);
    }

    public class MineAdapter extends BaseQuickAdapter<AttendanceMineStatisticsModel, BaseViewHolder> {

        public MineAdapter(List<AttendanceMineStatisticsModel> data) {
            super(R.layout.list_item_statistics_mine, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AttendanceMineStatisticsModel item) {
            // The avatar comes from the logged-in user rather than from the item, so every row
            // shows the same picture; an empty URL is passed when there is no user info.
            GlideUtils.load(getContext(), LoginUtils.getUserInfo() != null ? LoginUtils.getUserInfo().avatar : "", (ImageView) helper.getView(R.id.avatar));
            helper.setText(R.id.timeText, item.time);
            helper.setText(R.id.locationText, item.location);
        }
    }
}
