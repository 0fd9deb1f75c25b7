/*
 * Searches orders for a text and shows them ten at a time in a refreshable list under a count
 * heading. The text comes in as a fragment argument or through search. onLazyInitView sets up the
 * list and fetches page one, pull-to-refresh fetches page one again, and load-more asks for the
 * next page. getList builds the request from mCurrentPage and searchText. showList takes the page
 * number and total from the reply, then replaces the rows on page one and appends them otherwise.
 * Tapping a row's body, its quote button or its later button opens order details, opens a
 * quotation screen, or hands the bid id to OrderUtils.
 */
package cn.gd40.industrial.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.HomeSubOrderAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.HomeSubOrderModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.trade.BiddingOrderDetailsActivity_;
import cn.gd40.industrial.ui.trade.BiddingQuotationActivity_;
import cn.gd40.industrial.utils.OrderUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_order)
public class SearchOrderFragment extends BaseFragment
{

	@FragmentArg
	String searchText;

	@ViewById(R.id.mSmartRefreshLayout)
	SmartRefreshLayout mSmartRefreshLayout;

	@ViewById(R.id.mRecyclerView)
	RecyclerView mRecyclerView;

	@ViewById(R.id.foundOrderText)
	TextView foundOrderText;

	private HomeSubOrderAdapter mAdapter;

	private int mCurrentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so load-more is allowed before any reply has given the real page
	 * count.
	 */
	private int mTotalPage   = Integer.MAX_VALUE;

	@Override
	public void onLazyInitView(Bundle savedInstanceState)
	{
		// The adapter must exist before the first request, because a successful reply is written
		// straight into it.
		initRecyclerView();
		getList();
	}

	@Override
	public void search(String text)
	{
		searchText = text;
		// A new search starts again from page one, so its reply replaces the old rows instead of
		// being appended to them.
		mCurrentPage = 1;
		// A tab not yet shown loads the kept text when it is first shown.
		if (mAdapter != null) getList();
	}

	private void initRecyclerView()
	{
		mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

		mAdapter = new HomeSubOrderAdapter(null, getViewLifecycleOwner());
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setEmptyView(R.layout.view_list_empty_view);
		mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.rightOffer, R.id.laterOffer);
		mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

		mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
												.color(android.R.color.transparent)
												.horSize(ResourcesUtils.dip2px(getContext(), 20))
												.showLastDivider(true)
												.build());
	}

	private OnRefreshListener mOnRefreshListener = refreshLayout ->
	{
		mCurrentPage = 1;
		getList();
	};
	private OnLoadMoreListener mOnLoadMoreListener = refreshLayout ->
	{
		// The page is raised only while getList reads it. For example, at page 2 of 3 it becomes
		// 3, the request asks for offset 20, and it drops back to 2 until the reply sets it to 3.
		// When the raised value passes the total, it stays raised and the layout is told there is
		// no more data.
		if (++mCurrentPage <= mTotalPage)
		{
			getList();
			mCurrentPage--;
		}
		else refreshLayout.finishLoadMoreWithNoMoreData();
	};

	private void getList()
	{
		// Pages hold ten rows and are counted from one: page 1 gives offset 0 and page 3 gives
		// offset 20.
		int offset = (mCurrentPage - 1) * 10;
		mObservable = RetrofitClient.create(TradeApi.class)
				.searchOrderList(offset, 10, searchText);
		// The refresh layout is handed to the observer together with the request.
		RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<HomeSubOrderModel>>(mSmartRefreshLayout)
		{
			@Override
			public void onSuccess(ListRespondModel<HomeSubOrderModel> respond)
			{
				showList(respond);
			}
		});
	}

	private void showList(ListRespondModel<HomeSubOrderModel> respond)
	{
		foundOrderText.setText(getString(R.string.found_n_order, respond.count));

		// The server's page count and current page overwrite the local ones, so the next load-more
		// starts from what was actually returned.
		mTotalPage = respond.total;
		mCurrentPage = respond.current;
		// Page one replaces the rows, which clears the results of an earlier search; later pages
		// are appended.
		if (mCurrentPage == 1) mAdapter.setList(respond.items);
		else                   mAdapter.addData(respond.items);
	}

	private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) ->
	{
		HomeSubOrderModel item = (HomeSubOrderModel) adapter.getItem(position);

		// One listener serves the three child views registered in initRecyclerView and tells them
		// apart by view id.
		if (view.getId() == R.id.mainLayout)
		{
			BiddingOrderDetailsActivity_.intent(getContext())
					.isOrder(false)
					.mId(item.bid_id)
					.start();
		}
		else if (view.getId() == R.id.rightOffer)
		{
			BiddingQuotationActivity_.intent(this)
					.mBiddingId(item.bid_id)
					.start();
		}
		else if (view.getId() == R.id.laterOffer)
		{
			OrderUtils.laterOffer(getContext(), item.bid_id);
		}
	};

}
