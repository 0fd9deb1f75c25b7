/*
 * Shows a company ranking list with pull-to-refresh. afterViews first fills the list from a JSON
 * copy kept in MMKV, then calls rankingList(10), and on success replaces the list and overwrites
 * the cache. A subclass assigns mSmartRefreshLayout and mRecyclerView before calling afterViews.
 * Tapping an item opens that company's home page.
 */
package cn.gd40.industrial.ui.home;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BbsCompanyAdapter;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.CompanyUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

public class EnterpriseCreditActivity extends BaseActivity {

    /**
     * Assigned from outside this class before afterViews runs; null until then.
     */
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;

    private BbsCompanyAdapter mAdapter;
    /**
     * MMKV key for the cached list, the fully qualified class name.
     */
    private final String CACHE_NAME = EnterpriseCreditActivity.class.getName();

    /**
     * Pull-to-refresh repeats the same request as the initial load; load-more is switched off in
     * initRecyclerView.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();
    /**
     * position indexes the adapter's current list, which is the cached copy until the request
     * returns.
     */
    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> CompanyUtils.toCompanyHomePage((CompanyModel) adapter.getItem(position));

    public void afterViews() {
        setToolbarTitle(R.string.home_icon_enterprise_credit);

        // Must run before showCacheList, which uses mAdapter without a null check.
        initRecyclerView();
        // The cache is shown before the request so the screen has content while waiting; the reply
        // then replaces it.
        showCacheList();
        getList();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // Starts with no data, so the empty-view layout shows until a list is set.
        mAdapter = new BbsCompanyAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);

        //设置间隔线
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    private void getList() {
        // Kept in the inherited mObservable field before subscribing; the observer is handed the
        // refresh layout.
        mObservable = RetrofitClient.create(CompanyApi.class)
                .rankingList(10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<CompanyModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<CompanyModel> data) {
                showList(data);
            }
        });
    }

    private void showList(List<CompanyModel> data) {
        // Guards against a reply that arrives before the adapter exists.
        if (mAdapter == null) {
            return;
        }

        mAdapter.setList(data);
        // Cached only after a successful reply, so a failed request leaves the previous cache in
        // place.
        MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(data));
    }

    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // A missing key or empty string means nothing is cached yet, and the list stays empty.
        if (!TextUtils.isEmpty(json)) {
            // TypeToken keeps the List<CompanyModel> element type so Gson builds CompanyModel
            // objects rather than generic maps.
            Type listType = new TypeToken<List<CompanyModel>>(){}.getType();
            mAdapter.setList(new Gson().fromJson(json, listType));
        }
    }
}
