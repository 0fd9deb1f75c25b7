/*
 * Home screen for rewards that lists them in pages of ten, with pull-to-refresh and load-more.
 * Before the network request, it shows a cached first page from MMKV. showList updates the paging
 * state from the server response; page 1 replaces the list and rewrites the cache, and later pages
 * append. Header tiles open the post, finance and task screens, and an item click opens its
 * details by id. A successful post result reloads the first page.
 */
package cn.gd40.industrial.ui.reward;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_reward_main)
public class RewardMainActivity extends BaseActivity {
    /**
     * This request code links postLayout's launch to onPostResult.
     */
    private final int RC_POST=1;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    private RewardAdapter mAdapter;
    /**
     * Uses the class name as the MMKV key. The stored value is the JSON of the most recent first
     * page.
     */
    private final String CACHE_NAME= RewardMainActivity.class.getName();
    private int mCurrentPage=1;
    /**
     * Starts at the largest int so load-more is allowed before the first response sets the real
     * total.
     */
    private int mTotalPage=Integer.MAX_VALUE;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.reward_main);
        initRecyclerView();
        showCacheList();
        // The cached list shows at once, then the network response replaces it if it returns page
        // 1.
        getList();
    }

    @Click
    void postLayout() {
        PostRewardActivity_.intent(getContext()).startForResult(RC_POST);
    }

    @Click
    void financeLayout() {
        FinanceActivity_.intent(getContext()).start();
    }

    @Click
    void getTaskLayout() {
        TaskListActivity_.intent(getContext()).mType(TaskListActivity.GET_TASK).start();
    }

    @Click
    void postedTaskLayout() {
        TaskListActivity_.intent(getContext()).mType(TaskListActivity.POSTED_TASK).start();
    }

    @OnActivityResult(RC_POST)
    void onPostResult(int resultCode) {
        if (RESULT_OK == resultCode) {
            // After a successful post, reset to the first page so the new reward shows up and the
            // cache is refreshed.
            mCurrentPage=1;
            getList();
        }
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter=new RewardAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(),20)).build());
    }

    private void getList() {
        // Converts the 1-based page to an offset. For example, page 3 gives skip 20 with a limit
        // of 10.
        int skip=(mCurrentPage-1)*10;
        mObservable= RetrofitClient.create(RewardApi.class).rewardList(skip,10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<RewardModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<RewardModel> data) {
                showList(data);
            }
        });
    }

    private OnRefreshListener mOnRefreshListener=new OnRefreshListener(){
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mCurrentPage=1;
            getList();
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener=new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is raised only long enough for getList to compute its offset, then put
            // back. showList sets the real value from data.current. For example, at page 2 with
            // total 5, it requests skip 20 and stays at 2 until the response sets 3. At page 5
            // with total 5, 6 > 5 ends loading with no more data.
            mCurrentPage++;
            if (mCurrentPage<=mTotalPage){
                getList();
                mCurrentPage--;
            }else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    };

    private void showList(ListRespondModel<RewardModel> data) {
        // total is compared with the page counter in load-more, so it is treated as a page count.
        mTotalPage=data.total;
        mCurrentPage=data.current;
        // Only page 1 replaces the adapter contents and the cache. Any other page appends, so
        // reloading page 1 drops earlier pages.
        if (mCurrentPage==1) {
            mAdapter.setList(data.items);
            MMKV.defaultMMKV().encode(CACHE_NAME,new Gson().toJson(data.items));
        } else {
            mAdapter.addData(data.items);
        }
    }

    private void showCacheList(){
        String cacheValue=MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // With no cached value, the adapter stays empty and shows its empty view until the network
        // responds.
        if (!TextUtils.isEmpty(cacheValue)) {
            Type type = new TypeToken<List<RewardModel>>() {}.getType();
            List<RewardModel> list = new Gson().fromJson(cacheValue, type);
            mAdapter.setList(list);
        }
    }

    private OnItemClickListener mOnItemClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // The item is read from mAdapter, and its id is passed to the details screen.
            RewardModel model=mAdapter.getItem(position);
            TaskDetailsActivity_.intent(getContext()).mID(model.id).start();
        }
    };
}
