/*
 * Lists companies that match a search text, ten per page, with pull-to-refresh and load-more. On
 * first display, initRecyclerView sets up the adapter and refresh listeners, and getList requests
 * the page that mCurrentPage points to. showList then writes the match count, takes the server's
 * page counters and replaces or appends rows. search keeps the new text, resets to page one and
 * reloads when the list exists. Tapping a row passes that company to
 * CompanyUtils.toCompanyHomePage.
 */
package cn.gd40.industrial.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.SearchCompanyAdapter;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.CompanyExtModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.CompanyUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 搜索企业
 */
public class SearchCompanyFragment extends BaseFragment {
    /**
     * The query text for every request, set from the fragment arguments or by search().
     */
    String searchText;
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    TextView foundCompanyText;

    private SearchCompanyAdapter mAdapter;
    private int mCurrentPage = 1;
    /**
     * Starts at the largest int, so the first load-more is not refused before any response has
     * given the real total.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        initRecyclerView();
        getList();
    }

    @Override
    public void search(String searchText) {
        this.searchText = searchText;
        // Reset first, so the next request starts at offset 0 and showList replaces the old rows.
        mCurrentPage = 1;
        if (mAdapter == null) {
            // The list is not set up yet; onLazyInitView requests with this text.
            return;
        }
        getList();
    }

    /**
     * 初始化列表控件
     */
    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new SearchCompanyAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build()
        );
    }

    /**
     * 获取企业列表
     */
    private void getList() {
        // Offset in rows: page 2 gives (2 - 1) * 10 = 10.
        int offset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(CompanyApi.class).searchCompany(offset, 10, searchText);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<CompanyExtModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<CompanyExtModel> result) {
                showList(result);
            }
        });
    }

    private void showList(ListRespondModel<CompanyExtModel> result) {
        foundCompanyText.setText(getString(R.string.found_n_company, result.count));
        // The server's current page replaces the local counter, so after a load-more the counter
        // matches the page actually received.
        mTotalPage = result.total;
        mCurrentPage = result.current;
        // Page one replaces all rows, clearing the results of an earlier text. Other pages are
        // appended.
        if (mCurrentPage == 1) {
            mAdapter.setList(result.items);
        } else {
            mAdapter.addData(result.items);
        }
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // Raised only so that getList computes the next offset, and on success showList sets it
        // from the server. Example: at page 1 with a total of 3, the request uses offset 10 and
        // the counter drops back to 1 until the response arrives.
        mCurrentPage = mCurrentPage + 1;
        if (mCurrentPage <= mTotalPage) {
            getList();
            // Lowered right after the request is built, because the response comes later and may
            // not succeed.
            mCurrentPage--;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        // The tapped row's model is cast to CompanyExtModel, which is the type the adapter holds.
        CompanyExtModel item = (CompanyExtModel) adapter.getItem(position);
        CompanyUtils.toCompanyHomePage(item);
    };
}
