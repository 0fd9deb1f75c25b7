/*
 * Shows a paged list of quotations for one status, and caches the first page per status so the
 * list appears before the network answers. On lazy init it sets up the refresh layout and adapter,
 * shows the cached list, then requests page 1. Pull-to-refresh and load-more adjust mCurrentPage
 * and call getList. getList's success handler, showList, replaces or appends the data and updates
 * the paging state from the response. Tapping an item opens the order-details screen for that
 * quotation's id.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.TradeQuotationAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.QuotationModel;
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

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.List;

@EFragment(R.layout.fragment_mine_quotation)
public class MineQuotationFragment extends BaseFragment {
    /**
     * mStatus holds one of these values, and getList picks the matching endpoint from it.
     */
    public static final int IN_QUOTATION = 1;       //进行中报价
    public static final int LATER_QUOTATION = 2;
    public static final int HISTORY_QUOTATION = 3;  //历史报价

    /**
     * 获取报价的列表状态
     */
    @FragmentArg
    int mStatus;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;

    /**
     * Prefix of the cache key; mStatus is appended, so each status keeps its own cached first
     * page.
     */
    private final String CACHE_NAME = MineQuotationFragment.class.getName();

    private int mCurrentPage = 1;
    /**
     * Starts at MAX_VALUE so load-more is allowed before any response has set the real limit.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    private TradeQuotationAdapter mAdapter;

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        // Page 1 makes getList request offset 0 and makes showList replace the list rather than
        // append to it.
        mCurrentPage = 1;
        getList();
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // Advanced only while getList runs, since getList reads it to compute the offset; past
        // mTotalPage no request is sent and the footer shows that there is no more data.
        mCurrentPage++;
        if (mCurrentPage <= mTotalPage) {
            getList();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The request has already read the page; showList stores the server's page on success.
        mCurrentPage--;
    };

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        QuotationModel item = (QuotationModel) adapter.getItem(position);
        BiddingOrderDetailsActivity_.intent(getContext())
                .isOrder(false)
                .mId(item.id)
                .start();
    };

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        initRecyclerView();
        // The cached list is shown first, and the page-1 response then replaces it through
        // setList.
        showCacheList();
        getList();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        mAdapter = new TradeQuotationAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);

        //列表item间的分隔
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    private void getList() {
        // Ten items per page: page 3 gives offset 20 and asks for items 20 to 29.
        int offset = (mCurrentPage - 1) * 10;
        TradeApi api = RetrofitClient.create(TradeApi.class);
        if (mStatus == IN_QUOTATION) {
            mObservable = api.quotationDoing(offset, 10);
        } else if (mStatus == LATER_QUOTATION) {
            mObservable = api.quotationLater(offset, 10);
        } else if (mStatus == HISTORY_QUOTATION) {
            mObservable = api.quotationHistory(offset, 10);
        }
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<QuotationModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<QuotationModel> model) {
                showList(model);
            }
        });
    }

    private void showList(ListRespondModel<QuotationModel> model) {
        // The response's own current page, not the local counter, decides whether the data
        // replaces the list or is appended, and the next load-more counts from it.
        mTotalPage = model.total;
        mCurrentPage = model.current;
        if (mCurrentPage == 1) {
            mAdapter.setList(model.items);
            //缓存第一页报价的列表
            MMKV.defaultMMKV().encode(CACHE_NAME + mStatus, new Gson().toJson(model.items));
        } else {
            mAdapter.addData(model.items);
        }
    }

    private void showCacheList() {
        String listCache = MMKV.defaultMMKV().decodeString(CACHE_NAME + mStatus);
        // When this status has no cache entry, nothing is loaded from cache and the empty view
        // stays until the first response.
        if (!TextUtils.isEmpty(listCache)) {
            Type type = new TypeToken<List<QuotationModel>>() {
            }.getType();
            List<QuotationModel> list = new Gson().fromJson(listCache, type);
            mAdapter.setList(list);
        }
    }
}
