/*
 * Screen listing attendance groups with summary counts in a pull-to-refresh list. On startup it
 * shows the last cached response from MMKV and then requests the current list. Every displayed
 * response is written back to that cache as JSON. The toolbar add button and a tap on a group name
 * both open AttendanceGroupAddActivity_ with RC_ADD, and a successful result reloads the list.
 * Tapping delete removes the group on the server and then reloads.
 */
package cn.gd40.industrial.ui.attendance;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.AttendanceApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.AttendanceGroupItemModel;
import cn.gd40.industrial.model.AttendanceGroupModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 考勤组
 **/
@EActivity(R.layout.activity_attendance_group)
public class AttendanceGroupActivity extends BaseActivity {
    /**
     * Request code shared by the add and edit flows; AttendanceGroupActivity_ matches results
     * against the literal 1, so the two must stay equal.
     */
    private final int RC_ADD = 1;
    /**
     * The fully qualified class name serves as the MMKV key for the cached group response.
     */
    private final String CACHE_NAME = AttendanceGroupActivity.class.getName();
    @ViewById
    ImageView baseRightImage;
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView employeesText;
    @ViewById
    TextView inNumText;
    @ViewById
    TextView groupNumText;
    private GroupAdapter mAdapter;
    /**
     * Pull-to-refresh reloads the whole list; load-more is turned off in initRecyclerView.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        getList();
    };
    /**
     * position indexes the adapter data: nameText opens the editor for that group's id and
     * deleteText deletes the group; other child views are not registered for clicks.
     */
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        AttendanceGroupItemModel itemModel = (AttendanceGroupItemModel) adapter.getItem(position);
        if (view.getId() == R.id.nameText) {
            AttendanceGroupAddActivity_.intent(this).mGroupItemId(itemModel.id).startForResult(RC_ADD);
        } else if (view.getId() == R.id.deleteText) {
            delete(itemModel);
        }
    };

    @Override
    public void afterViews() {
        setToolbarTitle(R.string.attendance_main_sub_attendance_group);
        baseRightImage.setImageResource(R.mipmap.trade_main_icon_add);
        baseRightImage.setVisibility(View.VISIBLE);
        initRecyclerView();
        // Cached data is drawn first so the screen fills before the network reply arrives, and
        // getList then overwrites it.
        showCacheDetails();
        getList();
    }

    @Click
    void baseRightImage() {
        AttendanceGroupAddActivity_.intent(this).startForResult(RC_ADD);
    }

    @OnActivityResult(RC_ADD)
    void onAddResult(int resultCode) {
        if (RESULT_OK == resultCode) {
            getList();
        }
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // The adapter starts without data, so the empty view shows until a response supplies
        // items.
        mAdapter = new GroupAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.addChildClickViewIds(R.id.nameText, R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }

    private void getList() {
        // Each request replaces the shared mObservable; the refresh layout is passed to the
        // observer together with the request.
        mObservable = RetrofitClient.create(AttendanceApi.class).groupList();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<AttendanceGroupModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(AttendanceGroupModel model) {
                showDetails(model);
            }
        });
    }

    private void showDetails(AttendanceGroupModel model) {
        // Counts update only when both the model and its stats are present; for example, stats
        // with total 20, joined 15 and count 3 show "20", "15" and "3".
        if (null != model && null != model.stats) {
            employeesText.setText(String.valueOf(model.stats.total));
            inNumText.setText(String.valueOf(model.stats.joined));
            groupNumText.setText(String.valueOf(model.stats.count));
        }
        // The list is replaced whenever the model is present, whether or not stats are.
        if (null != model && null != mAdapter) {
            mAdapter.setList(model.items);
        }
        // Runs on every display, including one drawn from the cache, which writes the same JSON
        // back.
        MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(model));
    }

    private void showCacheDetails() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // An absent or empty cache entry skips the display and leaves the counts and the list as
        // they are.
        if (!TextUtils.isEmpty(json)) {
            showDetails(new Gson().fromJson(json, AttendanceGroupModel.class));
        }
    }

    private void delete(AttendanceGroupItemModel itemModel) {
        mObservable = RetrofitClient.create(AttendanceApi.class).groupDelete((itemModel.id));
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object o) {
                // A successful delete triggers a full reload instead of removing the row locally.
                getList();
            }
        });
    }

    class GroupAdapter extends BaseQuickAdapter<AttendanceGroupItemModel, BaseViewHolder> {


        public GroupAdapter(List<AttendanceGroupItemModel> data) {
            super(R.layout.list_item_attendance_group, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, AttendanceGroupItemModel item) {
            // Only the group name is bound; the delete text comes from the item layout.
            helper.setText(R.id.nameText, item.name);
        }
    }

}
