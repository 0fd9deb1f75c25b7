/*
 * Shows the approved name cards as a list fetched ten at a time. afterViews wires the refresh
 * layout and adapter and loads page 1. Pull-to-refresh resets to page 1, and load-more asks for
 * the next page. showList takes the page number and the total from each response. Tapping a card
 * opens its company page, and tapping its add button opens a grouping dialog whose selection
 * reloads the list from page 1.
 */
package cn.gd40.industrial.ui.mine;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.NameCardPassedAdapter;
import cn.gd40.industrial.api.NameCardApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.dialog.NameCardToGroupingDialog_;
import cn.gd40.industrial.utils.CompanyUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class NameCardPassedActivity extends BaseActivity {

    SmartRefreshLayout mSmartRefreshLayout;

    RecyclerView mRecyclerView;

    private NameCardPassedAdapter mAdapter;

    private int mCurrentPage = 1;// 当前页码
    /**
     * Starts at Integer.MAX_VALUE so load-more is not blocked before the first response sets the
     * real total.
     */
    private int mTotalPage = Integer.MAX_VALUE;// 总页码

    public void afterViews() {
        setToolbarTitle(R.string.name_card_passed);

        initRecyclerView();

        getList();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        // The adapter starts with no data, so the empty view shows until the first response
        // arrives.
        mAdapter = new NameCardPassedAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Only these two child ids reach mOnItemChildClickListener.
        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.addText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        GridItemDecoration decoration = new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true).build();
        mRecyclerView.addItemDecoration(decoration);
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        mCurrentPage++;
        // Compares the page number against the total taken from the last response, and stops the
        // footer when the next page would be past it.
        if (mCurrentPage > mTotalPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        // getList reads the incremented page to build its request, and then the page is stepped
        // back. Example: with page 2 shown, it requests offset 20 and returns to 2 until showList
        // sets 3 from the response. A failed request therefore leaves page 2 in place for a retry.
        getList();
        mCurrentPage--;
    };

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        CompanyModel item = (CompanyModel) adapter.getItem(position);

        if (view.getId() == R.id.mainLayout) {
            CompanyUtils.toCompanyHomePage(item);
            return;
        }

        if (view.getId() == R.id.addText) {
            NameCardToGroupingDialog_.builder()
                    .companyId(item.id)
                    .build()
                    .setOnSelectedListener(() -> {
                        // Grouping a card changes the list, so it is reloaded from the first page.
                        mCurrentPage = 1;
                        getList();
                    }).show(getSupportFragmentManager(), "");
            return;
        }
    };

    private void getList() {
        // Page size is fixed at 10. Page 1 gives offset 0, and page 3 gives offset 20.
        int offset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(NameCardApi.class).listPassedCard(offset, 10);

        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<CompanyModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<CompanyModel> data) {
                showList(data);
            }
        });
    }

    private void showList(ListRespondModel<CompanyModel> model) {
        mTotalPage = model.total;
        mCurrentPage = model.current;

        // Page 1 replaces the adapter contents, as on a refresh or reload. Any later page is
        // appended.
        if (model.current == 1) {
            mAdapter.setList(model.items);
        } else {
            mAdapter.addData(model.items);
        }
    }

}
