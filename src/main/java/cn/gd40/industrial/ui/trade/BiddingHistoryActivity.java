/*
 * Shows one company's offer history in a bidding: a header with logo, name and credit grade, a
 * chart banner and a paged list. afterViews needs both mCompany and mBiddingId and closes the
 * screen otherwise. It then sets up the list and requests the first page and the chart.
 * Pull-to-refresh resets to page 1 and reloads both, while load-more asks for the next page until
 * mTotalPage is passed. showList takes the current page and total from each response, so paging
 * follows the server's numbers rather than the page requested.
 */
package cn.gd40.industrial.ui.trade;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BiddingHistoryAdapter;
import cn.gd40.industrial.adapters.BiddingHistoryChartAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.BiddingChartModel;
import cn.gd40.industrial.model.BiddingHistoryModel;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.view.CorpLogoView;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public class BiddingHistoryActivity extends BaseActivity{

    CompanyModel mCompany;

    String mBiddingId;

    RecyclerView mRecyclerView;
    SmartRefreshLayout mSmartRefreshLayout;

    private BiddingHistoryAdapter mAdapter;

    CorpLogoView iconImage;
    TextView nameText;
    TextView descText;

    Banner mBanner;

    @Override
    public void afterViews() {

        // Finishing here keeps the later uses of mCompany.name, mCompany.id and mBiddingId from
        // running with missing input.
        if (mCompany == null || TextUtils.isEmpty(mBiddingId)){
            finish();
            return;
        }

        setToolbarTitle(R.string.trade_bid_offer_history);

        // The verified badge is on only when realname is non-zero.
        iconImage
                .setLogoUrl(null != mCompany ? mCompany.logo : "")
                .setCompany(mCompany)
                .setRealStatus(mCompany != null && mCompany.realname != 0 ? true : false);
        nameText.setText(mCompany.name);

        // The company's credit value is formatted into the company_credit_grade string.
        descText.setText(getString(R.string.company_credit_grade, mCompany.credit));

        initRecyclerView();
        getList();
        getChart();
    }

    private void getChart() {
        // Requests chart data for this bidding and company with a limit of 10; mObservable is
        // shared with getList, so it holds whichever request started last.
        mObservable = RetrofitClient.create(TradeApi.class).biddingChart(mBiddingId, mCompany.id, 10);

        RetrofitClient.subscribe(mObservable, new RetrofitObserver<BiddingChartModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(BiddingChartModel data) {
                showChart(data);
            }
        });
    }

    private void showChart(BiddingChartModel data) {
        // A null response or an empty product list leaves the banner unchanged.
        if (null == data || null == data.products || data.products.isEmpty()) {
            return;
        }
        // Once the banner has an adapter, new data only replaces its items; the first time, an
        // adapter and indicator are attached and the banner is started and tied to this activity's
        // lifecycle.
        if (mBanner != null && mBanner.getAdapter() != null){
            mBanner.getAdapter().setDatas(data.products);
        } else {
            BiddingHistoryChartAdapter adapter = new BiddingHistoryChartAdapter(data.products);
            mBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(adapter)
                    .setIndicator(new RectangleIndicator(this))
                    .start();
        }
    }

    private void initRecyclerView() {

        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        // Starts with no data, so the empty view shows until the first page arrives.
        mAdapter = new BiddingHistoryAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // 1dp horizontal divider, with none after the last item.
        RecyclerView.ItemDecoration divider = new GridItemDecoration.Builder(getContext()).color(R.color.mItemDecoration).horSize(ResourcesUtils.dip2px(getContext(), 1)).showLastDivider(false).build();
        mRecyclerView.addItemDecoration(divider);
    }

    private int mCurrentPage = 1;
    /**
     * MAX_VALUE until the first response, so load-more is never refused before the real total is
     * known.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            // Resetting to 1 makes the next showList replace the list instead of appending.
            mCurrentPage = 1;
            getList();
            getChart();
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The next page is checked against mTotalPage. Once it passes mTotalPage, no request is
            // sent and the layout shows no-more-data.
            if(mCurrentPage + 1 > mTotalPage){
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                getList(mCurrentPage + 1);
            }
        }
    };

    private void getList(){
        getList(mCurrentPage);
    }

    private void getList(int page){
        // Ten items per page: page 3 gives offset (3 - 1) * 10 = 20.
        int offset = (page - 1) * 10;
        mObservable = RetrofitClient.create(TradeApi.class).biddingHistoryList(mBiddingId,mCompany.id,offset,10);

        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<BiddingHistoryModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<BiddingHistoryModel> data) {
                showList(data);
            }
        });
    }

    private void showList(ListRespondModel<BiddingHistoryModel> data){
        // Load-more compares page numbers against this value, so the response's total is used as a
        // page count.
        mTotalPage = data.total;
        mCurrentPage = data.current;
        // The first page replaces the list; for example, a response with current = 2 appends its
        // items to those already shown.
        if(mCurrentPage == 1){
            mAdapter.setList(data.items);
        } else {
            mAdapter.addData(data.items);
        }

    }
}
