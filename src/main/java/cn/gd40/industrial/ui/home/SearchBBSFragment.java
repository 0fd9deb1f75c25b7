/*
 * Shows forum posts that match a search text in a paged list with pull-to-refresh and load-more.
 * When the list is first shown, initRecyclerView sets up the adapter and listeners, and getList
 * asks the server for one page of ten. It computes the offset from mCurrentPage. Each successful
 * response goes to showList, which updates the found-count text, takes the page counters from the
 * server and either replaces or appends the items. A new search resets to page one and reloads if
 * the list already exists.
 */
package cn.gd40.industrial.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BbsAdapter;
import cn.gd40.industrial.api.BbsApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.BbsModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.bbs.BbsDetailsActivity_;
import cn.gd40.industrial.utils.BbsUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SearchBBSFragment extends BaseFragment {
    /**
     * The query text on every request. It is filled from the fragment arguments or by search().
     */
    String searchText;
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    TextView foundBbsText;

    private BbsAdapter mAdapter;
    /**
     * One-based page number. mTotalPage starts at the largest int, so load-more keeps sending
     * requests until a response sets the real total.
     */
    private int mCurrentPage = 1;
    private int mTotalPage = Integer.MAX_VALUE;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        initRecyclerView();
        getList();
    }

    @Override
    public void search(String searchText) {
        this.searchText = searchText;
        mCurrentPage = 1;
        // A tab not yet shown loads the kept text when it is first shown.
        if (mAdapter != null) getList();
    }

    /**
     * 初始化列表控件
     */
    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new BbsAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Shown while the adapter holds no items, for example after a search with no matches.
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Only these four ids fire the child-click listener. A tap elsewhere on a row goes to the
        // item-click listener.
        mAdapter.addChildClickViewIds(R.id.arrows, R.id.share, R.id.comment, R.id.praise);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build()
        );
    }

    /**
     * 获取帖子列表
     */
    private void getList() {
        // Ten rows per page: page 1 asks for offset 0 and page 3 for offset 20.
        int offset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(BbsApi.class).searchList(offset, 10, searchText);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<BbsModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<BbsModel> result) {
                showList(result);
            }
        });
    }

    private void showList(ListRespondModel<BbsModel> result) {
        // result.count is the match count shown to the user. result.total is kept separately as
        // the page limit that load-more compares against.
        foundBbsText.setText(getString(R.string.found_n_bbs, result.count));
        mTotalPage = result.total;
        mCurrentPage = result.current;
        // Page one replaces the whole list, so a refresh or a new search drops earlier results.
        // Later pages are appended.
        if (mCurrentPage == 1) {
            mAdapter.setList(result.items);
        } else {
            mAdapter.addData(result.items);
        }
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        // Reset before the request so its offset is 0 and showList replaces the list.
        mCurrentPage = 1;
        getList();
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // The counter is advanced only while the request is built, and a successful response sets
        // it from the server. Past the total, no request is sent and the layout stops offering more.
        int nextPage = mCurrentPage + 1;
        // Example: with mCurrentPage 2 and mTotalPage 2, nextPage is 3, which is past the total,
        // so no request goes out.
        if (nextPage <= mTotalPage) {
            mCurrentPage = nextPage;
            getList();
            mCurrentPage = nextPage - 1;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        // Tapping a post opens BbsDetailsActivity_ with the post model passed along.
        BbsModel item = (BbsModel) adapter.getItem(position);
        BbsDetailsActivity_.intent(getContext())
                .mBbsModel(item)
                .start();
    };

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        BbsModel item = (BbsModel) adapter.getItem(position);
        // Each registered child id maps to one BbsUtils call for the tapped post, which also
        // receives the adapter and the row position.
        if (view.getId() == R.id.arrows) {
            BbsUtils.more(getContext(), item, adapter, position, adapter.getViewByPosition(position, R.id.arrows));
        } else if (view.getId() == R.id.share) {
            BbsUtils.share(getContext(), item, adapter, position);
        } else if (view.getId() == R.id.comment) {
            BbsUtils.comment(getContext(), getChildFragmentManager(), item, adapter, position);
        } else if (view.getId() == R.id.praise) {
            BbsUtils.like(getContext(), item, adapter, position);
        }
    };
}
