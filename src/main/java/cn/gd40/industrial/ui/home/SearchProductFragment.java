/*
 * Searches products for a text and lists them ten at a time in a refreshable list under a count
 * heading. The text comes in as a fragment argument or through search. onLazyInitView sets up the
 * list and asks for page one, refresh asks for page one again, and load-more asks for the next
 * page while pages remain. getList turns mCurrentPage and searchText into a request. showList
 * stores the reply's page and total, then replaces the rows on page one and appends them
 * otherwise. Tapping an item opens its details read-only.
 */
package cn.gd40.industrial.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.ProductAdapter;
import cn.gd40.industrial.api.ProductApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.mine.ProductDetailsActivity_;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_product)
public class SearchProductFragment extends BaseFragment
{

	@FragmentArg
	String searchText;

	@ViewById(R.id.mSmartRefreshLayout)
	SmartRefreshLayout mSmartRefreshLayout;

	@ViewById(R.id.mRecyclerView)
	RecyclerView mRecyclerView;

	@ViewById(R.id.foundProductText)
	TextView foundProductText;

	private ProductAdapter mAdapter;

	private int mCurrentPage = 1;
	/**
	 * Integer.MAX_VALUE until the first reply, so load-more is never refused before the real total
	 * is known.
	 */
	private int mTotalPage   = Integer.MAX_VALUE;

	@Override
	public void onLazyInitView(Bundle savedInstanceState)
	{
		initRecyclerView();
		// Must come after initRecyclerView, since a successful reply is written into mAdapter.
		getList();
	}

	@Override
	public void search(String text)
	{
		searchText = text;
		// Resetting to page one makes the reply replace the earlier results instead of adding to
		// them.
		mCurrentPage = 1;
		// A tab not yet shown loads the kept text when it is first shown.
		if (mAdapter != null) getList();
	}

	private void initRecyclerView()
	{
		mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

		mAdapter = new ProductAdapter(null);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setEmptyView(R.layout.view_list_empty_view);
		mAdapter.setOnItemClickListener(mOnItemClickListener);

		// Transparent 10dp spacing around the items.
		mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
												.color(android.R.color.transparent)
												.size(ResourcesUtils.dip2px(getContext(), 10))
												.build());
	}

	private OnRefreshListener mOnRefreshListener = refreshLayout ->
	{
		mCurrentPage = 1;
		getList();
	};
	private OnLoadMoreListener mOnLoadMoreListener = refreshLayout ->
	{
		// The page is advanced only while getList builds the request, then restored; on success
		// it is overwritten by respond.current.
		if (mCurrentPage < mTotalPage)
		{
			mCurrentPage++;
			getList();
			mCurrentPage--;
		}
		else refreshLayout.finishLoadMoreWithNoMoreData();
	};

	private void getList()
	{
		// Pages hold ten items and are counted from one: page 1 is offset 0 and page 2 is offset
		// 10.
		int offset = (mCurrentPage - 1) * 10;
		mObservable = RetrofitClient.create(ProductApi.class)
				.searchProduct(offset, 10, searchText);
		RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<ProductModel>>(mSmartRefreshLayout)
		{
			@Override
			public void onSuccess(ListRespondModel<ProductModel> respond)
			{
				showList(respond);
			}
		});
	}

	private void showList(ListRespondModel<ProductModel> respond)
	{
		foundProductText.setText(getString(R.string.found_n_product, respond.count));

		// The reply's total and current page become the local state that the load-more test and
		// the next offset use.
		mTotalPage = respond.total;
		mCurrentPage = respond.current;
		// Page one replaces the rows and any later page is appended, so a refresh or a new search
		// clears the old results.
		if (mCurrentPage == 1) mAdapter.setList(respond.items);
		else                   mAdapter.addData(respond.items);
	}

	private OnItemClickListener mOnItemClickListener = (adapter, view, position) ->
	{
		ProductModel item = (ProductModel) adapter.getItem(position);
		// canEdit(false) opens the product details without editing.
		ProductDetailsActivity_.intent(getContext())
				.productId(item.id)
				.canEdit(false)
				.start();
	};

}
