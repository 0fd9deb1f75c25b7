/*
 * Shows one company's home page: up to three newest product thumbnails above a paged list of
 * sub-orders, ten per page, both loaded from the server. onLazyInitView builds the thumbnail array
 * and the adapter before the first requests, because the response handlers use both.
 * Pull-to-refresh reloads the thumbnails and page 1 of the list, and load-more asks for the next
 * page. mCurrentPage and mTotalPage are shared by onLoadMore, getList and showList, and each
 * successful list response overwrites them with the server's values. Tapping a list row, or its
 * two offer buttons, opens a bidding screen or runs the later-offer action.
 */
package cn.gd40.industrial.ui.company;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.HomeSubOrderAdapter;
import cn.gd40.industrial.api.ProductApi;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.HomeSubOrderModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.mine.ProductDetailsActivity_;
import cn.gd40.industrial.ui.trade.BiddingOrderDetailsActivity_;
import cn.gd40.industrial.ui.trade.BiddingQuotationActivity_;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.OrderUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;
import cn.gd40.industrial.widgets.NiceImageView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_company_home_page)
public class HomePageFragment extends BaseFragment {

    @FragmentArg
    CompanyModel mCompany;

    @ViewById
    RecyclerView mRecyclerView;

    @ViewById
    TextView newestProductText;

    @ViewById
    LinearLayout newestProductLayout;

    @ViewById
    NiceImageView mProduct0; //最新商品

    @ViewById
    NiceImageView mProduct1; //最新商品

    @ViewById
    NiceImageView mProduct2; //最新商品

    private NiceImageView[] mProducts;
    /**
     * Used both as the thumbnail request's page size (offset 0) and as the cap on shown
     * thumbnails, so it has to match the three image views in mProducts.
     */
    private final int PRODUCT_NUM = 3;

    private HomeSubOrderAdapter mAdapter;

    private int mCurrentPage = 1;
    /**
     * Starts at the largest int so load-more is allowed before any list response has set the real
     * page count.
     */
    private int mTotalPage = Integer.MAX_VALUE;//总页数

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Built here because the views are only looked up once the view exists; showProductList
        // iterates this array, so it must be set before getProductList's response arrives.
        mProducts = new NiceImageView[]{mProduct0, mProduct1, mProduct2};
        getProductList();
        // The adapter must exist before getList, since showList drops any response that arrives
        // while mAdapter is null.
        initRecyclerView();
        getList();
    }

    // 每次refresh获取 最新商品
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both requests assign mObservable, so after a refresh the field holds the order-list
        // request.
        getProductList();
        mCurrentPage = 1;
        getList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mAdapter == null) return;
        // Advanced only while the request offset is computed, then restored. A successful response
        // then overwrites mCurrentPage with the server's current page.
        if (mCurrentPage + 1 <= mTotalPage) {
            mCurrentPage++;
            getList();
            mCurrentPage--;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void getProductList() {
        // Asks for products from offset 0 with a limit of PRODUCT_NUM, so only the newest three
        // are fetched.
        mObservable = RetrofitClient.create(ProductApi.class).list(mCompany.id, 0, PRODUCT_NUM);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<ProductModel>>(getRefreshLayout()) {
            @Override
            public void onSuccess(@NonNull ListRespondModel<ProductModel> listRespondModel) {
                showProductList(listRespondModel);
            }
        });
    }


    //首页加载最新商品
    private void showProductList(ListRespondModel<ProductModel> respondModel) {
        //先将所有imageview设置为 invisible
        for (NiceImageView mProduct: mProducts){
            // 保留占位空间
            mProduct.setVisibility(View.INVISIBLE);
        }
        // With no products, both the heading and the thumbnail row are removed, not just left
        // blank.
        if (respondModel == null || respondModel.items == null || respondModel.items.isEmpty()) {
            newestProductText.setVisibility(View.GONE);
            newestProductLayout.setVisibility(View.GONE);
            return;
        }
        //最多显示最新三个产品
        int visibleNum = PRODUCT_NUM <= respondModel.items.size() ? PRODUCT_NUM : respondModel.items.size();
        // Example: with two items, visibleNum is 2, so slots 0 and 1 get images and click handlers
        // and slot 2 stays invisible but keeps its space.
        for (int i = 0; i < visibleNum; i++) {
            //放出对应位置
            mProducts[i].setVisibility(View.VISIBLE);
            //加载图片
            GlideUtils.load(getContext(), respondModel.items.get(i).pic, mProducts[i]);
            // The lambda needs an effectively final copy of the loop index; it reads
            // respondModel.items when the thumbnail is clicked, not when the listener is set.
            final int finalI = i;
            mProducts[i].setOnClickListener(v -> {
                ProductDetailsActivity_.intent(getContext())
                        .productId(respondModel.items.get(finalI).id)
                        .canEdit(false)
                        .start();
            });
        }
    }


    private void initRecyclerView() {

        // Starts with no data; showList fills it with setList or addData.
        mAdapter = new HomeSubOrderAdapter(null,this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Only these three child views are reported to mOnItemChildClickListener; a child id left
        // out of this list gets no click.
        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.rightOffer, R.id.laterOffer);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        // Transparent 20dp horizontal spacing between rows, including after the last row.
        mRecyclerView.addItemDecoration(
                new GridItemDecoration.Builder(getContext())
                        .color(android.R.color.transparent)
                        .horSize(ResourcesUtils.dip2px(getContext(), 20))
                        .showLastDivider(true)
                        .build()
        );

    }

    /**
     * Set when the fragment object is created, so it already exists when initRecyclerView attaches
     * it. Every branch uses the row's bid_id.
     */
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        HomeSubOrderModel item = (HomeSubOrderModel) adapter.getItem(position);
        if (view.getId() == R.id.mainLayout) {
            // Opens the bid in non-order mode (isOrder false).
            BiddingOrderDetailsActivity_.intent(getContext())
                    .isOrder(false)
                    .mId(item.bid_id)
                    .start();
        } else if (view.getId() == R.id.rightOffer) {
            // Started from the fragment itself rather than from the context.
            BiddingQuotationActivity_.intent(this)
                    .mBiddingId(item.bid_id)
                    .start();
        } else if (view.getId() == R.id.laterOffer) {
            OrderUtils.laterOffer(getContext(), item.bid_id);
        }
    };

    private void getList() {
        // Pages are 1-based with ten rows each: page 3 gives offset (3 - 1) * 10 = 20 and limit
        // 10.
        int offset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(TradeApi.class).homeSubOrderList(offset, 10, mCompany.id);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<HomeSubOrderModel>>(getRefreshLayout()) {
            @Override
            public void onSuccess(@NonNull ListRespondModel<HomeSubOrderModel> listRespondModel) {
                showList(listRespondModel);
            }
        });
    }

    private void showList(ListRespondModel<HomeSubOrderModel> respondModel) {
        if (mAdapter == null) return;
        // The server's total is stored as the page count that onLoadMore compares against.
        mTotalPage = respondModel.total;
        mCurrentPage = respondModel.current;
        // Page 1 replaces the whole list, which resets it on refresh, and later pages are
        // appended.
        if (mCurrentPage == 1) mAdapter.setList(respondModel.items);
        else mAdapter.addData(respondModel.items);
    }

}
