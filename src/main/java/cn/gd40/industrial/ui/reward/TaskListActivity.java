/*
 * Pages through the user's accepted or posted reward tasks, ten per request, with pull-to-refresh
 * and load-more. afterViews sets the title and a cache key from mType, shows the cached first
 * page, then requests page one. Each reply goes through showList, which replaces or appends rows
 * and saves only a first page to MMKV as JSON. Tapping a row opens the details screen for that
 * task's id.
 */
package cn.gd40.industrial.ui.reward;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.RewardAdapter;
import cn.gd40.industrial.api.RewardApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.RewardModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_task_list)
public class TaskListActivity extends BaseActivity {

    /**
     * Values for mType. GET_TASK lists accepted tasks, and any other value lists posted ones.
     */
    public static final int GET_TASK = 1;
    public static final int POSTED_TASK = 2;

    @Extra
    int mType;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;

    /**
     * Cache key per list type. afterViews appends mType, so the accepted list uses the class name
     * plus 1 and the two lists are cached apart.
     */
    private String CACHE_NAME = TaskListActivity.class.getName();
    private int mCurrentPage = 1;
    /**
     * Upper bound for load-more. It starts unbounded until a reply sets it from the total field.
     */
    private int mTotalPage = Integer.MAX_VALUE;
    private RewardAdapter mAdapter;


    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        // Refresh resets to page one, so showList replaces the rows and the cache.
        mCurrentPage = 1;
        getList();
    };
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // The page is raised only long enough for getList to compute the skip, then restored; the
        // reply's current field sets the real page. At page 1, for example, the request uses skip
        // 10 and the page stays 1 until the reply says 2.
        if (++mCurrentPage <= mTotalPage) {
            getList();
            mCurrentPage--;
        } else {
            // Past the total, the layout is told there is no more data and no request is made.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };
    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        RewardModel reward = ((RewardAdapter) adapter).getItem(position);
        //跳转详情
        TaskDetailsActivity_.intent(getContext())
                .mID(reward.id)
                .start();
    };

    @AfterViews
    @Override
    public void afterViews() {
        // Any mType other than GET_TASK gets the posted-tasks title.
        setToolbarTitle(GET_TASK == mType ? R.string.reward_main_get_task
                : R.string.reward_main_posted_task);
        CACHE_NAME += mType;
        initRecyclerView();
        // Cached rows are shown before the request so the list is filled while loading.
        showCacheList();
        getList();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new RewardAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // The empty layout shows whenever the adapter holds no rows.
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        GridItemDecoration divider = new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .build();
        mRecyclerView.addItemDecoration(divider);
    }

    /**
     * 获取悬赏列表
     */
    private void getList() {
        // Page n skips (n - 1) * 10 rows; page 3, for example, skips 20 and takes 10.
        int skip = (mCurrentPage - 1) * 10;
        if (GET_TASK == mType) {//我的接单
            mObservable = RetrofitClient.create(RewardApi.class).acceptedList(skip, 10);
        } else {//我的发布
            mObservable = RetrofitClient.create(RewardApi.class).createdList(skip, 10);
        }
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<RewardModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<RewardModel> listRespondModel) {
                showList(listRespondModel);
            }
        });
    }

    /**
     * 显示数据
     */
    private void showList(ListRespondModel<RewardModel> listRespondModel) {
        mTotalPage = listRespondModel.total;
        mCurrentPage = listRespondModel.current;
        // Page one replaces the rows and refreshes the cache. Later pages append and are not
        // cached.
        if (mCurrentPage == 1) {
            mAdapter.setList(listRespondModel.items);
            MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(listRespondModel.items));
        } else {
            mAdapter.addData(listRespondModel.items);
        }
    }

    /**
     * 展示缓存的数据，获请求接口之前使用
     */
    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // An empty or absent cache entry leaves the adapter untouched.
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<RewardModel>>() {
            }.getType();
            mAdapter.setList(new Gson().fromJson(json, type));
        }
    }
}
