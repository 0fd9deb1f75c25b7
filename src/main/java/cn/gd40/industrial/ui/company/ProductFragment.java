/*
 * Lists one company's products in pages of ten and opens a read-only product details screen on
 * tap. onLazyInitView creates the adapter and loads page 1. Pull-to-refresh resets mCurrentPage to
 * 1 and reloads, and load-more asks for the next page while mTotalPage allows it. Each successful
 * response sets mCurrentPage and mTotalPage from the server and either replaces or extends the
 * list.
 */
package cn.gd40.industrial.ui.company;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.ProductAdapter;
import cn.gd40.industrial.api.ProductApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.mine.ProductDetailsActivity_;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;
import cn.gd40.industrial.widgets.MaxRecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_company_product)
public class ProductFragment extends BaseFragment {

    @FragmentArg
    CompanyModel mCompany;

    @ViewById
    MaxRecyclerView mRecyclerView;

    private ProductAdapter mAdapter;

    private int mCurrentPage = 1;
    /**
     * Starts at the largest int so the first load-more is not blocked before a response has
     * arrived.
     */
    private int mTotalPage = Integer.MAX_VALUE;//总页数

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The adapter has to exist before getList, because showList calls it directly.
        initRecyclerView();
        getList();

    }

    private void initRecyclerView() {
        mAdapter = new ProductAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);

        // Adds 10dp transparent spacing around the items.
        mRecyclerView.addItemDecoration(
                new GridItemDecoration.Builder(getContext())
                        .color(android.R.color.transparent)
                        .size(ResourcesUtils.dip2px(getContext(), 10))
                        .build()
        );
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage = 1;
        getList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mCurrentPage++;
        // Inside this branch the page is raised only while getList computes its offset, then
        // lowered again; a successful response then sets mCurrentPage to the page the server
        // returned.
        if (mCurrentPage <= mTotalPage) {
            getList();
            mCurrentPage--;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        ProductModel item = (ProductModel) adapter.getItem(position);
        // canEdit(false) opens the product details without editing.
        ProductDetailsActivity_.intent(getContext())
                .productId(item.id)
                .canEdit(false)
                .start();
    };

    private void getList() {
        // 1-based pages of ten: page 2 gives offset 10 and limit 10.
        int offset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(ProductApi.class).list(mCompany.id, offset, 10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<ProductModel>>(getRefreshLayout()) {
            @Override
            public void onSuccess(@NonNull ListRespondModel<ProductModel> listRespondModel) {
                showList(listRespondModel);
            }
        });
    }

    private void showList(ListRespondModel<ProductModel> respondModel) {
        // total is kept as the page count that onLoadMore compares the next page with.
        mTotalPage = respondModel.total;
        mCurrentPage = respondModel.current;
        // Page 1 replaces the list, so a refresh discards earlier pages; any later page is
        // appended.
        if (mCurrentPage == 1) mAdapter.setList(respondModel.items);
        else mAdapter.addData(respondModel.items);
    }

}
