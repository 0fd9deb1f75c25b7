/*
 * Forum home screen that hosts four topic-list fragments switched by tab, above two rows that
 * split up to six recommended companies three and three. onLazyInitView builds the child
 * fragments, hands each the one refresh layout, sets up the company adapters, shows any cached
 * company list and then requests a fresh one. Pull-to-refresh reloads the companies and forwards
 * to the current tab's fragment, while load-more goes only to that fragment. Each company list
 * shown is written back to the MMKV cache under this class's name, so the next start shows the
 * last result at once. The view fields are filled in by BbsMainFragment_ and must be set before
 * onLazyInitView runs.
 */
package cn.gd40.industrial.ui.bbs;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BbsCompanyAdapter;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.CompanyUtils;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页
 */
public class BbsMainFragment extends BaseFragment {
    /**
     * Shared by this fragment and all four child fragments; also passed to the observer of the
     * company request.
     */
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView topLeftRecyclerView;
    RecyclerView topRightRecyclerView;

    private BbsCompanyAdapter topLeftAdapter, topRightAdapter;
    /**
     * The fully qualified class name is the MMKV key, so this fragment's company cache does not
     * collide with caches keyed by other classes.
     */
    private final String CACHE_NAME = BbsMainFragment.class.getName();
    private BaseFragment[] mFragments;
    /**
     * Index into mFragments, 0 to 3; the refresh and load-more listeners use it to pick the
     * visible list.
     */
    private int currentTab = 0;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Array order must match the tab methods below: index 0 newest, 1 recommend, 2 hot, 3
        // at-mine.
        mFragments = new BaseFragment[4];
        mFragments[0] = BbsListFragment_.builder().mType(BbsListFragment.TYPE_NEWEST).build();
        mFragments[1] = BbsListFragment_.builder().mType(BbsListFragment.TYPE_RECOMMEND).build();
        mFragments[2] = BbsListFragment_.builder().mType(BbsListFragment.TYPE_HOT).build();
        mFragments[3] = BbsListFragment_.builder().mType(BbsListFragment.TYPE_AT_MINE).build();

        // Adds all four children under mContainer and makes mFragments[currentTab] the one shown,
        // which is index 0 on first load.
        loadMultipleRootFragment(R.id.mContainer, currentTab, mFragments);

        // Every child gets the same layout so its own onRefresh and onLoadMore act on the one
        // layout on screen.
        for (BaseFragment fragment : mFragments) {
            fragment.setRefreshLayout(mSmartRefreshLayout);
        }

        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        initRecyclerView();
        // The cached list is shown first so the rows are not empty while getList waits; the
        // network result then replaces it.
        showCacheList();

        getList();
    }

    /**
     * currentTab is set before switching so later refresh and load-more go to the list now shown.
     */
    void newest() {
        currentTab = 0;
        showHideFragment(mFragments[currentTab]);
    }

    void recommend() {
        currentTab = 1;
        showHideFragment(mFragments[currentTab]);
    }

    void hot() {
        currentTab = 2;
        showHideFragment(mFragments[currentTab]);
    }

    void atMine() {
        currentTab = 3;
        showHideFragment(mFragments[currentTab]);
    }

    /**
     * 搜索
     */
    void searchImage() {
        SearchBbsActivity_.intent(getContext()).start();
    }

    /**
     * 发布问答
     */
    void addImage() {
        PostedBbsActivity_.intent(this).start();
    }

    /**
     * 初始化企业列表列表
     */
    private void initRecyclerView() {
        topLeftAdapter = new BbsCompanyAdapter(null);
        topLeftRecyclerView.setAdapter(topLeftAdapter);
        topLeftAdapter.setOnItemClickListener(mOnItemClickListener);

        topRightAdapter = new BbsCompanyAdapter(null);
        topRightRecyclerView.setAdapter(topRightAdapter);
        topRightAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getList();
            // One pull refreshes both the company rows and the visible tab's list.
            mFragments[currentTab].onRefresh(refreshLayout);
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Companies have no paging, so load-more only goes to the visible tab.
            mFragments[currentTab].onLoadMore(refreshLayout);
        }
    };

    private void getList() {
        // Asks for 6 companies, exactly what showList can place in its two rows of three.
        mObservable = RetrofitClient.create(CompanyApi.class).recommendList(6);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<CompanyModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<CompanyModel> list) {
                showList(list);
            }
        });
    }

    /**
     * Shared by both adapters; the tapped row's CompanyModel opens that company's home page.
     */
    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> CompanyUtils.toCompanyHomePage((CompanyModel) adapter.getItem(position));

    private void showList(List<CompanyModel> list) {
        // Adapters are null until initRecyclerView runs; a null list leaves the rows and the cache
        // unchanged.
        if (topLeftAdapter == null || topRightAdapter == null || list == null) {
            return;
        }

        // Items 0 to 2 go left and 3 to 5 right; for example 4 items give left [0,1,2] and right
        // [3], and with 8 items entries 6 and 7 are not shown.
        List<CompanyModel> left = new ArrayList<>();
        if (list.size() > 0) {
            left.add(list.get(0));
        }
        if (list.size() > 1) {
            left.add(list.get(1));
        }
        if (list.size() > 2) {
            left.add(list.get(2));
        }

        List<CompanyModel> right = new ArrayList<>();
        if (list.size() > 3) {
            right.add(list.get(3));
        }
        if (list.size() > 4) {
            right.add(list.get(4));
        }
        if (list.size() > 5) {
            right.add(list.get(5));
        }

        topLeftAdapter.setList(left);
        topRightAdapter.setList(right);
        // The whole list is cached as received, including any entries past index 5.
        MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(list));
    }

    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // A missing or empty entry is skipped; otherwise showList runs and rewrites the same JSON
        // to the cache.
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<CompanyModel>>() {
            }.getType();
            showList(new Gson().fromJson(json, type));
        }
    }
}
