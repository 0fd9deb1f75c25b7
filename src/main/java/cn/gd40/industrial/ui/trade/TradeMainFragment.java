/*
 * Trade home screen that shows summary statistics, a banner fed with realtime entries and a paged
 * list of sub-orders with pull-to-refresh and load-more. On lazy init it first shows the JSON
 * cached in MMKV for both the stats and the list, then requests fresh data. Each successful
 * response is displayed and written back to the cache; the list cache is written only for page 1.
 * Paging state lives in mCurrentPage and mTotalPage, which showList overwrites from the server's
 * current and total fields. The view fields are assigned by TradeMainFragment_.onViewChanged, and
 * clicks on the summary areas and on list item children open the related screens.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.HomeSubOrderAdapter;
import cn.gd40.industrial.adapters.TradeBannerAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.HomeSubOrderModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.TradeStatsModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.home.SearchActivity_;
import cn.gd40.industrial.utils.OrderUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import java.lang.reflect.Type;
import java.util.List;

public class TradeMainFragment extends BaseFragment {

    // 本地缓存数据
    private final String CACHE_NAME_STATS = TradeMainFragment.class.getName() + "_STATS";
    /**
     * Both keys are prefixed with the full class name, so they do not clash with other keys in the
     * default MMKV instance.
     */
    private final String CACHE_NAME_LIST = TradeMainFragment.class.getName() + "_LIST";

    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    Banner mBanner;
    TextView accruingAmountsText; // 累计成交额度(万)
    TextView orderVolumeText; // 工单量
    TextView participateCompanyText; // 参与企业
    TextView companyWaitingText; // 个企业待报价
    TextView biddingTenderText; // 0-招标-招标
    TextView purchaseOrderText; // 0-采购-采购订单
    TextView myOfferText; // 0-我的报价跟单


    private TradeStatsModel mTradeStatsModel;
    private HomeSubOrderAdapter mAdapter;
    private int mCurrentPage = 1;
    /**
     * The total starts at MAX_VALUE so load-more is not refused before the first response supplies
     * the real total.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // 显示本地缓存
        showCacheStats();

        // 统计数据
        getStats();

        // initRecyclerView must run before showCacheList, because showCacheList calls
        // mAdapter.setList. showCacheStats runs earlier because it does not need the adapter.
        initRecyclerView();

        // 显示本地缓存
        showCacheList();
        // 查询列表
        getList();
    }


    void searchImage() {
        SearchActivity_.intent(getContext()).start();
    }

    void addImage() {
        PlaceOrderActivity_.intent(this).start();
    }

    void biddingTenderLayout() {
        // 招标
        BiddingTenderActivity_.intent(this).start();
    }

    void purchaseOrderLayout() {
        // 采购 采购订单
        PurchaseOrderActivity_.intent(this).start();
    }

    void myOfferLayout() {
        // 我的报价
        MineQuotationActivity_.intent(this).start();
    }

    /**
     * 获取总数据
     */
    private void getStats() {
        // The request is kept in the inherited mObservable and then subscribed. The observer
        // receives mSmartRefreshLayout.
        mObservable = RetrofitClient.create(TradeApi.class).stats();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<TradeStatsModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(TradeStatsModel record) {
                // Replaces any cached model; showStats then writes the fresh one to the cache.
                mTradeStatsModel = record;

                showStats();
            }
        });
    }

    /**
     * 显示总数据
     */
    private void showStats() {
        TradeStatsModel bean = mTradeStatsModel;
        // With no model it returns without touching the views. Otherwise it saves the model first,
        // so displaying the cached copy writes the same JSON back.
        if (bean == null) {
            return;
        }

        // 保存缓存
        MMKV.defaultMMKV().encode(CACHE_NAME_STATS, new Gson().toJson(bean));

        // A null overview shows 0 for the amount and "0" for both counts. my_bid, my_order and
        // my_offer are printed as they are.
        float tradeAmount = bean.overview != null ? bean.overview.trade_amount : 0;
        accruingAmountsText.setText(getString(R.string.price_num_f_0, tradeAmount));
        orderVolumeText.setText(bean.overview != null ? String.valueOf(bean.overview.trade_count) : "0");
        participateCompanyText.setText(bean.overview != null ? String.valueOf(bean.overview.corp_count) : "0");

        biddingTenderText.setText(String.valueOf(bean.my_bid));
        purchaseOrderText.setText(String.valueOf(bean.my_order));
        myOfferText.setText(String.valueOf(bean.my_offer));

        // 滚动广播
        if (mBanner != null && mBanner.getAdapter() != null) {
            // When an adapter already exists, its data is replaced in place. Only on the first
            // display is an adapter created, bound to this fragment's lifecycle and started.
            mBanner.getAdapter().setDatas(mTradeStatsModel.realtime);
        } else {
            mBanner.addBannerLifecycleObserver(this).setAdapter(new TradeBannerAdapter(mTradeStatsModel.realtime)).start();
        }
    }

    /**
     * 显示缓存总数据
     */
    private void showCacheStats() {
        // 查找缓存
        String cache = MMKV.defaultMMKV().decodeString(CACHE_NAME_STATS);
        if (!TextUtils.isEmpty(cache)) {
            // The cached JSON is parsed only when the cache string is non-empty; an absent or
            // empty cache leaves the stats views untouched.
            mTradeStatsModel = new Gson().fromJson(cache, TradeStatsModel.class);
            showStats();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // 刷新、加载更多事件
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        // The adapter starts with no data and is filled later from the cache or the network; the
        // empty view covers the case of no items.
        mAdapter = new HomeSubOrderAdapter(null, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);

        // item子View事件
        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.rightOffer, R.id.laterOffer);
        // Clicks on any of the three registered child ids go to mOnItemChildClickListener, which
        // branches on the view id.
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        // item分隔线
        int space = ResourcesUtils.dip2px(getContext(), 20);
        // Adds 20dp of transparent horizontal spacing between items, including after the last
        // item.
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(space)
                .showLastDivider(true)
                .build());
    }

    /**
     * 刷新数据
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        // Going back to page 1 makes showList replace the whole list and rewrite the list cache.
        mCurrentPage = 1;
        getList();
    };
    /**
     * 加载更多数据
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        mCurrentPage++;
        // For example, after page 3 of 3 the increment gives 4, which is greater than 3, so the
        // layout is marked as having no more data and no request is made.
        if (mCurrentPage <= mTotalPage) {
            getList();
            // getList has already read the page; only a successful response moves the counter on.
            mCurrentPage--;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    /**
     * 获取列表数据
     */
    private void getList() {
        // The page size is fixed at 10, so the offset is (page - 1) × 10; page 3 gives start 20.
        int start = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(TradeApi.class).homeSubOrderList(start, 10, null);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<HomeSubOrderModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<HomeSubOrderModel> bean) {
                showList(bean);
            }
        });
    }

    /**
     * 显示列表数据
     */
    private void showList(ListRespondModel<HomeSubOrderModel> bean) {
        // If the adapter has not been created, the response is ignored.
        if (mAdapter == null) {
            return;
        }

        // (0企业待报价)
        companyWaitingText.setText(getString(R.string.trade_home_n_company_waiting, bean.count));

        // The server's total is compared with page numbers in the load-more check, so it is
        // treated as a page count. The server's current page replaces the local counter.
        mTotalPage = bean.total;
        mCurrentPage = bean.current;
        // Page 1 replaces the list and the cache. Later pages are appended without caching, so the
        // cache only ever holds the first page.
        if (mCurrentPage == 1) {
            mAdapter.setList(bean.items);

            // 保存缓存
            MMKV.defaultMMKV().encode(CACHE_NAME_LIST, new Gson().toJson(bean.items));
        } else {
            mAdapter.addData(bean.items);
        }
    }

    /**
     * 显示缓存列表数据
     */
    private void showCacheList() {
        // 查找缓存
        String cache = MMKV.defaultMMKV().decodeString(CACHE_NAME_LIST);
        if (!TextUtils.isEmpty(cache)) {
            // A TypeToken is needed because Gson cannot recover the element type of a bare List
            // class.
            Type type = new TypeToken<List<HomeSubOrderModel>>() {
            }.getType();
            List<HomeSubOrderModel> list = new Gson().fromJson(cache, type);
            mAdapter.setList(list);
        }
    }

    /**
     * item子View点击事件
     */
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        // Every branch uses the clicked item's bid_id.
        HomeSubOrderModel item = (HomeSubOrderModel) adapter.getItem(position);

        // mainLayout opens the details screen with isOrder(false), rightOffer opens the quotation
        // screen, and laterOffer passes the id to OrderUtils.laterOffer.
        if (view.getId() == R.id.mainLayout) {
            // 招标详情
            BiddingOrderDetailsActivity_.intent(getContext()).isOrder(false).mId(item.bid_id).start();
        } else if (view.getId() == R.id.rightOffer) {
            // 立即报价
            BiddingQuotationActivity_.intent(this).mBiddingId(item.bid_id).start();
        } else if (view.getId() == R.id.laterOffer) {
            // 稍后报价
            OrderUtils.laterOffer(getContext(), item.bid_id);
        }
    };

}
