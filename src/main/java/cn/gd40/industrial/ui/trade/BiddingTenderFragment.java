/*
 * Shows a paged list of bidding entries filtered by mStatus. onLazyInitView makes a per-status
 * cache key, sets up the list, shows the cached first page from MMKV at once and then requests
 * page one. Pull-to-refresh restarts at page one and load-more asks for the next page. showList
 * takes the page counters from the response, fills three count labels, and replaces or extends the
 * list, caching only page one as JSON. Tapping an entry opens BiddingOrderDetailsActivity_ for
 * that entry.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.TradeBiddingAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.BiddingModel;
import cn.gd40.industrial.model.ListRespondBidModel;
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

public class BiddingTenderFragment extends BaseFragment {
    public static final String STATUS_DOING = "doing";
    public static final String STATUS_HISTORY = "history";

    String mStatus;
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    TextView allText, openText, inviteText;

    /**
     * Starts as the class name and gets mStatus appended in onLazyInitView, so each status keeps
     * its own cached first page.
     */
    private String CACHE_NAME = BiddingTenderFragment.class.getName();
    private TradeBiddingAdapter mAdapter;
    private int mCurrentPage = 1;
    /**
     * Starts at the largest int so load-more is allowed before any response has given a real
     * total.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };

    /**
     * The page is bumped only long enough for getList to compute its offset, then put back;
     * mCurrentPage is set to the loaded page when showList reads model.current. Example: current 2
     * and total 3 requests page 3 (offset 20), while current 3 gives 4 > 3 and ends loading with
     * no more data.
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        ++mCurrentPage;
        if (mCurrentPage <= mTotalPage) {
            getList();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        --mCurrentPage;
    };

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        BiddingModel item = (BiddingModel) adapter.getItem(position);
        // The details screen is opened in non-order mode with the tapped entry's id.
        BiddingOrderDetailsActivity_.intent(getContext()).isOrder(false).mId(item.id).start();
    };

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Must run before showCacheList, which reads this key.
        CACHE_NAME += mStatus;
        initRecyclerView();
        // The cached list shows straight away and is replaced once the page-one response reaches
        // showList.
        showCacheList();
        getList();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        // The adapter starts with no data, and the empty view shows until the cache or the
        // response supplies items.
        mAdapter = new TradeBiddingAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20.0F))
                .showLastDivider(true)
                .build());
    }

    private void getList() {
        // The page size is fixed at 10, so page 1 maps to offset 0 and page 3 to offset 20.
        int offset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(TradeApi.class).biddingList(mStatus, offset, 10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondBidModel<BiddingModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondBidModel<BiddingModel> model) {
                BiddingTenderFragment.this.showList(model);
            }
        });
    }

    private void showList(ListRespondBidModel<BiddingModel> model) {
        // model.total is treated as a page count and compared with the page number in the
        // load-more listener, and the server's current page replaces the local counter.
        mTotalPage = model.total;
        mCurrentPage = model.current;
        // When the response has no stats, all three counts are cleared to empty text.
        allText.setText(model.stats != null ? String.valueOf(model.stats.all) : "");
        openText.setText(model.stats != null ? String.valueOf(model.stats.open) : "");
        inviteText.setText(model.stats != null ? String.valueOf(model.stats.invite) : "");
        // Page one replaces the list and overwrites the cache, while later pages are only
        // appended. The cache therefore never holds more than the first page.
        if (mCurrentPage == 1) {
            mAdapter.setList(model.items);
            MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(model.items));
        } else {
            mAdapter.addData(model.items);
        }
    }

    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // isEmpty also covers a null result, so a missing key leaves the adapter untouched.
        if (!TextUtils.isEmpty(json)) {
            Type listType = new TypeToken<List<BiddingModel>>(){}.getType();
            List<BiddingModel> list = new Gson().fromJson(json, listType);
            mAdapter.setList(list);
        }
    }
}
