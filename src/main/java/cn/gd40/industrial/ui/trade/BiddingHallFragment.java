/*
 * Lists the bids in the hall for one bidding order, ten per page, with pull-to-refresh and
 * load-more. Refresh resets to page 1; load-more requests the next page while the total allows it,
 * otherwise it marks that there is no more data. showList then takes the page number and total
 * from the response, replacing the list on page 1 and appending on later pages. Tapping a row
 * opens that bidder's history for this order. The pricing-strategy button is shown only when the
 * response reports both the buyer role and the offer status.
 */
package cn.gd40.industrial.ui.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BiddingHallAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.BiddingHallModel;
import cn.gd40.industrial.model.ListRespondBidHallModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 竞价大厅界面
*/
@SuppressLint("NonConstantResourceId")
@EFragment(R.layout.fragment_bidding_hall)
public class BiddingHallFragment extends BaseFragment {

    @FragmentArg
    String mBiddingId;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    Button pricingStrategyButton;

    private BiddingHallAdapter mAdapter;
    /**
     * The page is 1-based and is overwritten from each response's current value.
     */
    private int mCurrentPage = 1;
    /**
     * MAX_VALUE until the first response arrives, so load-more is never blocked before the total
     * is known.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    private OnRefreshListener mOnRefreshListener = layout -> {
        mCurrentPage = 1;
        getList();
    };
    private OnLoadMoreListener mOnLoadMoreListener = layout -> {
        // Pre-increment lets getList compute the next page's start; the value is then restored,
        // and showList sets it from data.current. Example: on page 2 of 3, 3 <= 3 requests start
        // 20, the field drops back to 2, and the response sets 3.
        if (++mCurrentPage <= mTotalPage) {
            getList();
            mCurrentPage--;
        } else {
            layout.finishLoadMoreWithNoMoreData();
        }
    };

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        // The tapped bid's corp_info is passed on as the company whose history is shown.
        BiddingHallModel item = (BiddingHallModel) adapter.getItem(position);
        BiddingHistoryActivity_.intent(getContext())
                .mBiddingId(mBiddingId)
                .mCompany(item.corp_info)
                .start();
    };

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Without an order id there is nothing to list, so the screen closes.
        if (TextUtils.isEmpty(mBiddingId)) {
            finish();
            return;
        }
        initRecyclerView();
        getList();
    }

    @Click(R.id.pricingStrategyButton)
    void pricingStrategyButton() {
        BiddingQuotationPolicyActivity_.intent(BiddingHallFragment.this).mBiddingId(mBiddingId).start();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new BiddingHallAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    private void getList() {
        // Converts the 1-based page to an offset, for example page 3 gives start 20 with a count
        // of 10.
        int start = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(TradeApi.class)
                .bidHallList(mBiddingId, start, 10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondBidHallModel<BiddingHallModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondBidHallModel<BiddingHallModel> data) {
                showList(data);
            }
        });
    }

    private void showList(ListRespondBidHallModel<BiddingHallModel> data) {
        // data.total is compared with page numbers in load-more, so it is used as a page count.
        mTotalPage = data.total;
        mCurrentPage = data.current;
        // Page 1 replaces the rows, so a refresh discards everything loaded earlier.
        if (data.current == 1) {
            mAdapter.setList(data.items);
        } else {
            mAdapter.addData(data.items);
        }

        // Both conditions are required; any other role or status hides the button.
        boolean isCan = ListRespondBidHallModel.ROLE_BUYER == data.role && ListRespondBidHallModel.STATUS_OFFER == data.status;
        pricingStrategyButton.setVisibility(!isCan ? View.GONE : View.VISIBLE);
    }

}
