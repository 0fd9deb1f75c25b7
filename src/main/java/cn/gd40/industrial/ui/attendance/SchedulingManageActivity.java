/*
 * Lists attendance schedules. On open it first shows the last list saved in MMKV, then fetches the
 * current list from the server, replaces the shown list and caches it as JSON. Pull-to-refresh, a
 * successful add or edit, and a successful delete all reload through getList. Adding and editing
 * open SchedulingAddActivity_ with request code RC_ADD, and only a RESULT_OK answer triggers a
 * reload. When isChoice is set, tapping a row returns that schedule to the caller instead of
 * opening the editor.
 */
package cn.gd40.industrial.ui.attendance;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.AttendanceApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.AttendanceScheduleModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.List;

@EActivity(R.layout.activity_scheduling_manage)
public class SchedulingManageActivity extends BaseActivity {
    /**
     * Request code for the add and edit screen; the result dispatch in the subclass matches this
     * value, 1.
     */
    private final int RC_ADD = 1;
    @ViewById(R.id.baseRightImage)
    ImageView baseRightImage;
    @ViewById(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * When true the screen acts as a picker; it stays false unless the caller passes the extra.
     */
    @Extra
    boolean isChoice;

    // Key under which the last loaded schedule list is cached
    private final String CACHE_NAME = SchedulingManageActivity.class.getName();

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.attendance_scheduling_manage);
        baseRightImage.setImageResource(R.mipmap.trade_main_icon_add);
        baseRightImage.setVisibility(View.VISIBLE);
        // The adapter must exist before showCacheList, which uses it without a null check; the
        // cached rows stay until getList's response replaces them.
        initRecyclerView();
        showCacheList();
        getList();
    }

    @Click(R.id.baseRightImage)
    void baseRightImage() {
        // No schedule is passed, so the opened screen starts empty for a new entry.
        SchedulingAddActivity_.intent(this).startForResult(RC_ADD);
    }

    @OnActivityResult(RC_ADD)
    void onAddResult(int result) {
        // A canceled or other result keeps the current list without a network call.
        if (Activity.RESULT_OK == result) {
            getList();
        }
    }

    /**
     * Field initializers run at construction, before afterViews, so this listener and
     * mOnItemChildClickListener are set by the time initRecyclerView uses them.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    private ScheduleAdapter mAdapter;

    private void initRecyclerView() {
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mAdapter = new ScheduleAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Only these three child ids report clicks to the listener below.
        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.modificationText, R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        // The row's model is looked up by adapter position at click time.
        AttendanceScheduleModel item = (AttendanceScheduleModel) adapter.getItem(position);
        if (view.getId() == R.id.mainLayout) {
            if (isChoice) {
                // Reuses the launching intent, so the result carries the original extras,
                // including isChoice, plus the selected schedule under SCHEDULE.
                Intent intent = getIntent();
                intent.putExtra("SCHEDULE",item);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }else {
                // Outside picker mode a row tap acts like the modify button and opens the editor
                // with that schedule.
                SchedulingAddActivity_.intent(this).mSchedule(item).startForResult(RC_ADD);
            }
        } else if (view.getId() == R.id.modificationText) {
            SchedulingAddActivity_.intent(this).mSchedule(item).startForResult(RC_ADD);
        } else if (view.getId() == R.id.deleteText) {
            delete(item);
        }
    };

    private void getList() {
        // The request is stored in the inherited mObservable field before subscribing; on success
        // the list goes to showList.
        mObservable =  RetrofitClient.create(AttendanceApi.class).scheduleList();
        RetrofitClient.subscribe(mObservable,
                new RetrofitObserver<List<AttendanceScheduleModel>>(mSmartRefreshLayout) {
                    @Override
                    public void onSuccess(List<AttendanceScheduleModel> data) {
                        showList(data);
                    }
                });
    }

    private void showList(List<AttendanceScheduleModel> list) {
        // Skips the update if the adapter was never created.
        if (mAdapter == null) return;
        mAdapter.setList(list);
        // Saves the shown list as JSON under CACHE_NAME so the next opening can show it before the
        // network answers.
        MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(list));
    }

    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // A missing or empty cache entry leaves the adapter's empty view in place.
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps the generic element type, so Gson builds AttendanceScheduleModel
            // objects instead of generic maps.
            Type type = new TypeToken<List<AttendanceScheduleModel>>() {
            }.getType();
            mAdapter.setList(new Gson().fromJson(json, type));
        }
    }

    private void delete(AttendanceScheduleModel item) {
        mObservable =  RetrofitClient.create(AttendanceApi.class).scheduleDelete(item.id);
        RetrofitClient.subscribe(mObservable,
                new RetrofitObserver<Object>(mSmartRefreshLayout) {
                    @Override
                    public void onSuccess(Object data) {
                        // After a delete the whole list is fetched again instead of removing the
                        // row locally, which also refreshes the cache.
                        getList();
                    }
                });
    }


    class ScheduleAdapter extends BaseQuickAdapter<AttendanceScheduleModel, BaseViewHolder> {

        public ScheduleAdapter(List<AttendanceScheduleModel> data) {
            super(R.layout.list_item_attendance_schedule, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AttendanceScheduleModel item) {
            helper.setText(R.id.nameText, item.name);
            // Joins on_time and off_time with a hyphen, so 09:00 and 18:00 show as 09:00-18:00.
            helper.setText(R.id.timeText, item.on_time + "-" + item.off_time);
        }


    }


}
