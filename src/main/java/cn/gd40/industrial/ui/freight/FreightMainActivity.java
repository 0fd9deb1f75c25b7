/*
 * Lists freight records ten at a time with pull-to-refresh and load-more. It first shows the
 * page-one list cached in MMKV, then fetches it from the server. A successful response sets
 * mCurrentPage and mTotalPage from the server; page one replaces the list and the cache, and later
 * pages are appended. Tapping an item opens FreightDetailsActivity_ with its id. The pickup entry
 * is started for a result, and a RESULT_OK result reloads from page one.
 */
package cn.gd40.industrial.ui.freight;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.FreightAdapter;
import cn.gd40.industrial.api.FreightApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.FreightModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.trade.ShippingAddressActivity_;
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

/**
 * @description 物流管理
 */
public class FreightMainActivity extends BaseActivity {
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;

    private FreightAdapter mAdapter;

    /**
     * Must equal the request code that FreightMainActivity_.onActivityResult routes to
     * onPickUpResult.
     */
    private final int RC_PICKUP = 1;

    /**
     * The cache key is the class's full name, so the cache is shared only with other code that
     * uses the same key.
     */
    private final String CACHE_NAME = FreightMainActivity.class.getName();

    public void afterViews() {
        setToolbarTitle(R.string.freight_main);
        initRecyclerView();
        // The cached list fills the screen before the network reply arrives. The first page-one
        // reply then replaces it.
        showCacheList();
        getList();
    }

    void appointmentPickupLayout() {
        PickUpActivity_.intent(this).startForResult(RC_PICKUP);
    }

    void addressLayout() {
        ShippingAddressActivity_.intent(this).start();
    }

    /**
     * Only RESULT_OK reloads, and it reloads from the first page.
     */
    void onPickUpResult(int resultCode) {
        if (RESULT_OK == resultCode) {
            mCurrentPage = 1;
            getList();
        }
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        // 物流列表
        mAdapter = new FreightAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);

        mRecyclerView.addItemDecoration(
                new GridItemDecoration.Builder(getContext())
                        .color(android.R.color.transparent)
                        .horSize(ResourcesUtils.dip2px(getContext(), 20))
                        .build()
        );
    }

    private int mCurrentPage = 1;
    /**
     * Starts at MAX_VALUE so that load-more is never refused before the first response gives a
     * real total.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };

    /**
     * The page advances before the check and is restored once the request is sent; a successful
     * response sets it from the server. Past mTotalPage the footer shows that there is no more
     * data.
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        mCurrentPage++;
        // Example: with total 3 and current 3, the check sees 4 > 3 and shows "no more data", then
        // the page goes back to 3.
        if (mCurrentPage <= mTotalPage) {
            getList();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        mCurrentPage--;
    };

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        FreightModel model = (FreightModel) adapter.getItem(position);
        // The item is cast to FreightModel, and its id becomes the mID extra of the details
        // screen.
        FreightDetailsActivity_.intent(getContext()).mID(model.id).start();
    };

    private void getList() {
        // The offset is based on pages of 10: page 1 gives 0 and page 3 gives 20. It reads
        // mCurrentPage while the load-more listener has it advanced.
        int offset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(FreightApi.class).freightList(offset, 10, "");
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<FreightModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<FreightModel> model) {
                showList(model);
            }
        });
    }

    private void showList(ListRespondModel<FreightModel> model) {
        // The total is compared with page numbers by the load-more check, so the code treats it as
        // a page count.
        mTotalPage = model.total;
        mCurrentPage = model.current;

        // Only page one replaces the list and is written to the cache. Later pages are appended
        // and never cached.
        if (mCurrentPage == 1) {
            mAdapter.setList(model.items);
            MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(model.items));
        } else {
            mAdapter.addData(model.items);
        }
    }

    private void showCacheList() {
        String strList = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // A missing or empty cache leaves the adapter empty until the network reply arrives.
        if (!TextUtils.isEmpty(strList)) {
            Type type = new TypeToken<List<FreightModel>>() {
            }.getType();
            mAdapter.setList(new Gson().fromJson(strList, type));
        }
    }
}
