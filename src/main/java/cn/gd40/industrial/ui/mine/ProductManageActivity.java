/*
 * Lists the user's products ten per page, with pull to refresh and load more. The cached first
 * page is shown at once while the network request runs. Adding a product or opening its details
 * starts another screen for a result, and RESULT_OK from either one resets to page one and
 * reloads. The listeners and getList share mCurrentPage and mTotalPage: getList reads mCurrentPage
 * to build the offset, and showList overwrites both fields from each reply.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.ProductAdapter;
import cn.gd40.industrial.api.ProductApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_product_manage)
public class ProductManageActivity extends BaseActivity {
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView baseRightText;

    /**
     * These request codes must equal the case values that ProductManageActivity_.onActivityResult
     * switches on.
     */
    private final int RC_ADD = 1;
    private final int RC_DETAILS = 2;

    /**
     * A single cache entry, keyed by class name, that only ever holds the first page.
     */
    private final String CACHE_NAME = ProductManageActivity.class.getName();

    private int mCurrentPage = 1;
    /**
     * Set to MAX_VALUE until the first reply arrives, so load more is never refused before then.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    private ProductAdapter mAdapter;

    @Override
    public void afterViews() {
        setToolbarTitle(R.string.mine_home_product_manage);
        baseRightText.setVisibility(View.VISIBLE);
        baseRightText.setText(R.string.add);
        initRecyclerView();
        // The cache is shown first, and the reply from getList then replaces it.
        showCacheList();
        getList();
    }

    @org.androidannotations.annotations.Click
    void baseRightText() {
        ProductAddActivity_.intent(this)
                .startForResult(RC_ADD);
    }

    @OnActivityResult(RC_ADD)
    void onAddResult(int resultCode) {
        // A new product can change the first page, so the list restarts from page one.
        if (Activity.RESULT_OK == resultCode) {
            mCurrentPage = 1;
            getList();
        }
    }

    @OnActivityResult(RC_DETAILS)
    void onDetailsResult(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            // 产品更新成功，重新刷新列表
            mCurrentPage = 1;
            getList();
        }
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        mAdapter = new ProductAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .size(ResourcesUtils.dip2px(getContext(), 10))
                .build());
    }

    /**
     * Refresh always refetches page one, and showList then replaces the list and the cache.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // The page is advanced only while the request is built. showList sets it from body.current
        // when the page arrives.
        int nextPage = mCurrentPage + 1;
        if (nextPage <= mTotalPage) {
            mCurrentPage = nextPage;
            getList();
            mCurrentPage = nextPage - 1;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        ProductModel model = (ProductModel) adapter.getItem(position);
        // Details always open in edit mode from this screen.
        ProductDetailsActivity_.intent(getContext())
                .productId(model.id)
                .canEdit(true)
                .startForResult(RC_DETAILS);
    };

    private void getList() {
        // Offset from the 1-based page at 10 items per page, e.g. page 1 gives skip 0 and page 3
        // gives skip 20.
        int skip = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(ProductApi.class).list(null, skip, 10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<ProductModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<ProductModel> body) {
                showList(body);
            }
        });
    }

    private void showList(ListRespondModel<ProductModel> body) {
        // The reply sets the page state, so with total 3 and current 3 the next load more gets
        // nextPage 4 and stops with no more data.
        mTotalPage = body.total;
        mCurrentPage = body.current;
        // Page one replaces the list and refreshes the cache. Any later page is appended to what
        // is shown.
        if (1 == mCurrentPage) {
            mAdapter.setList(body.items);
            MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(body.items));
        } else {
            mAdapter.addData(body.items);
        }
    }

    private void showCacheList() {
        String cache = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // A missing or empty cache leaves the adapter empty, so its empty view stays visible until
        // the reply.
        if (!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<List<ProductModel>>() {
            }.getType();
            List<ProductModel> list = new Gson().fromJson(cache, type);
            mAdapter.setList(list);
        }
    }

}
