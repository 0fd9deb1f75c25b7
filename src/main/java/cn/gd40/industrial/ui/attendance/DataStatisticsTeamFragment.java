/*
 * Shows team attendance records for one calendar day in pages of 10, with refresh and load-more. A
 * calendar selection or a refresh resets the page to 1 and requests again. Load-more asks for the
 * next page only while it does not exceed mTotalPage. getList turns the page into an offset and
 * remembers the date it asked for, so that a response for a date that is no longer selected is
 * discarded. showList takes total and current from the response, replaces the list for page 1 and
 * appends for later pages.
 */
package cn.gd40.industrial.ui.attendance;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.AttendanceApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.AttendanceTeamStatisticsModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class DataStatisticsTeamFragment extends BaseFragment {

    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    CalendarView mCalendarView;
    TextView monthText;
    private TeamAdapter mAdapter;
    private String mCurrentDate;
    /**
     * Page numbers are 1-based; showList overwrites this with the response's current field.
     */
    private int mCurrentPage = 1;
    /**
     * Starts at the maximum int so that load-more is allowed before any response has set a real
     * total.
     */
    private int mTotalPage = Integer.MAX_VALUE;
    private CalendarView.OnCalendarSelectListener mOnCalendarSelectListener = new CalendarView.OnCalendarSelectListener() {
        @Override
        public void onCalendarOutOfRange(Calendar calendar) {

        }

        @Override
        public void onCalendarSelect(Calendar calendar, boolean isClick) {
            mCurrentDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            monthText.setText(getString(R.string.n_month, calendar.getMonth()));
            // Resetting to page 1 makes the new date's results replace the list instead of being
            // appended to it.
            mCurrentPage = 1;
            getList();
        }
    };

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Starts on the calendar's current day; this is set before getList, which sends
        // mCurrentDate and stores it as the request date.
        mCurrentDate = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
        monthText.setText(getString(R.string.n_month, mCalendarView.getCurMonth()));
        mCalendarView.setOnCalendarSelectListener(mOnCalendarSelectListener);
        initRecyclerView();
        getList();
    }

    /**
     * Bound to the leftImage click in DataStatisticsTeamFragment_; any date change reaches the
     * list only through onCalendarSelect.
     */
    void leftImage() {
        mCalendarView.scrollToPre();
    }

    void rightImage() {
        mCalendarView.scrollToNext();
    }

    private void initRecyclerView() {
        // Unlike refresh, load-more stays enabled here because requests are paged.
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new TeamAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20f))
                .showLastDivider(true)
                .build());
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // getList reads the raised page, then the counter is lowered again at once, so a failed
        // request leaves it unchanged. For example, at page 2 with total 3 the request goes out
        // with offset 20, and the counter waits at 2 until showList stores the response's current
        // value. If the raised page would exceed mTotalPage, the layout shows its no-more-data
        // state instead.
        mCurrentPage++;
        if (mCurrentPage <= mTotalPage) {
            getList();
            mCurrentPage--;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    private void getList() {
        // The offset is the number of rows to skip: page 1 gives 0 and page 3 gives 20. The same
        // page size of 10 is passed as the limit.
        int offset = (mCurrentPage - 1) * 10;
        final String requestDate = mCurrentDate;
        mObservable = RetrofitClient.create(AttendanceApi.class).teamStatisticsList(mCurrentDate, offset, 10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<AttendanceTeamStatisticsModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<AttendanceTeamStatisticsModel> model) {
                // A result for a date other than the one now selected is ignored, so a slow old
                // response cannot overwrite the list.
                if (!requestDate.equals(mCurrentDate)) return;
                showList(model);
            }
        });
    }

    private void showList(ListRespondModel<AttendanceTeamStatisticsModel> model) {
        if (mAdapter == null) return;
        // total is compared with the page number in the load-more listener, so it is treated as a
        // page count.
        mTotalPage = model.total;
        mCurrentPage = model.current;
        // The page the server reports, not the page that was requested, decides whether the list
        // is replaced or appended.
        if (mCurrentPage == 1) {
            mAdapter.setList(model.items);
        } else {
            mAdapter.addData(model.items);
        }
    }

    public class TeamAdapter extends BaseQuickAdapter<AttendanceTeamStatisticsModel, BaseViewHolder> {

        public TeamAdapter(List<AttendanceTeamStatisticsModel> data) {
            super(R.layout.list_item_statistics_team, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AttendanceTeamStatisticsModel item) {
            // A missing user_info gives an empty avatar URL, name and post while the time is still
            // shown.
            GlideUtils.load(getContext(), item.user_info != null ? item.user_info.avatar : "", (ImageView) helper.getView(R.id.avatar));
            helper.setText(R.id.nameText, item.user_info != null ? item.user_info.name : "");
            helper.setText(R.id.postText, item.user_info != null ? item.user_info.post : "");
            helper.setText(R.id.timeText, item.time);
        }
    }
}
