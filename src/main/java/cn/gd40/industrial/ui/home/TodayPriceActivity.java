/*
 * Shows up to 50 price rows from TradeApi.homeSubPriceList in a pull-to-refresh list. afterViews
 * sets up the adapter and loads once. Each pull-to-refresh requests the same count again, and each
 * success replaces the adapter's whole list.
 */
package cn.gd40.industrial.ui.home;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.HomeSubPriceAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.HomeSubPriceModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 今日价格
 */
@EActivity(R.layout.activity_today_price)
public class TodayPriceActivity extends BaseActivity {
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;

    /**
     * Number of rows requested per load. Load-more is disabled, so rows beyond this count are
     * never fetched.
     */
    private final int LIMIT = 50;
    private HomeSubPriceAdapter mAdapter;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.screen_today_price);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mAdapter = new HomeSubPriceAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        getList();
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    private void getList() {
        // The request is kept in the inherited mObservable field, and each call overwrites it with
        // the new one.
        mObservable = RetrofitClient.create(TradeApi.class).homeSubPriceList(LIMIT);
        // The observer is given the refresh layout, and only success is handled here. This code
        // never touches the adapter on failure, so the current list stays.
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<HomeSubPriceModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<HomeSubPriceModel> list) {
                mAdapter.setList(list);
            }
        });
    }
}
