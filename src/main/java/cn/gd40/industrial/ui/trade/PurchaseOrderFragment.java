/*
 * Shows one page at a time of trade orders for the status passed in mStatus, with pull-to-refresh
 * and load-more. On first lazy init it sets up the list, shows the cached first page from MMKV,
 * then asks the server for the current page. Each response updates the page counters and the three
 * stats labels. Page 1 replaces the list and rewrites the cache, and later pages are appended.
 * Tapping an order opens the order details screen.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.TradeOrderAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.ListRespondOrderModel;
import cn.gd40.industrial.model.OrderModel;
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

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.List;

@EFragment(R.layout.fragment_mine_trade_order)
public class PurchaseOrderFragment extends BaseFragment {

    public final static String STATUS_DOING = "doing";
    public final static String STATUS_HISTORY = "history";

    @FragmentArg
    String mStatus;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView allText;
    @ViewById
    TextView createdText;
    @ViewById
    TextView receivedText;

    private TradeOrderAdapter mAdapter;
    private int mCurrentPage = 1;
    /**
     * Starts at the largest int so load-more is allowed before the first response replaces it with
     * the server's total.
     */
    private int mTotalPage = Integer.MAX_VALUE;
    /**
     * The cache key is the class name, so every instance shares one cached list whatever its
     * mStatus.
     */
    private final String CACHE_NAME = PurchaseOrderFragment.class.getName();


  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    // The adapter must exist before showCacheList fills it. The cached rows show at once and are
    // replaced when getList's page 1 arrives.
    initRecyclerView();
    showCacheList();
    getList();
  }

  private void initRecyclerView() {
    mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
    mAdapter = new TradeOrderAdapter(null);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setEmptyView(R.layout.view_list_empty_view);
    mAdapter.setOnItemClickListener(mOnItemClickListener);
    mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
        .color(android.R.color.transparent)
        .horSize(ResourcesUtils.dip2px(getContext(), 20))
        .showLastDivider(true)
        .build());
  }

    private void getList(){
        // page size is 10
        int offset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(TradeApi.class).orderList(mStatus, offset, 10);
        RetrofitClient.subscribe(mObservable,
                new RetrofitObserver<ListRespondOrderModel<OrderModel>>(mSmartRefreshLayout) {
                    @Override
                    public void onSuccess(ListRespondOrderModel<OrderModel> model) {
                        showList(model);
                    }
                });
    }

  private void showList(ListRespondOrderModel<OrderModel> model) {
    // total is used as a page count, not an item count. It is compared with mCurrentPage in the
    // load-more listener, and current from the server becomes the page in effect.
    mTotalPage = model.total;
    mCurrentPage = model.current;
    // Each label shows an empty string when the response carries no stats.
    allText.setText(model.stats!=null?String.valueOf(model.stats.all):"");
    createdText.setText(model.stats!=null?String.valueOf(model.stats.create):"");
    receivedText.setText(model.stats!=null?String.valueOf(model.stats.receive):"");
    // Only page 1 is cached, so the cache never holds appended pages.
    if (mCurrentPage == 1) {
      mAdapter.setList(model.items);
      MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(model.items));
    } else {
      mAdapter.addData(model.items);
    }
  }

  private void showCacheList() {
    String string = MMKV.defaultMMKV().decodeString(CACHE_NAME);
    if (!TextUtils.isEmpty(string)) {
      Type type = new TypeToken<List<OrderModel>>() {
      }.getType();
      List<OrderModel> list = new Gson().fromJson(string, type);
      mAdapter.setList(list);
    }
  }

    private OnRefreshListener mOnRefreshListener = (refreshLayout) -> {
        // Refresh restarts at page 1 so showList replaces the list instead of appending.
        mCurrentPage = 1;
        getList();
    };
    private OnLoadMoreListener mOnLoadMoreListener = (refreshLayout) -> {
        // The counter is raised only for the duration of getList, which reads it synchronously to
        // build the offset, then lowered again. The response's current sets the real page. E.g.
        // page 2 of 3: the counter becomes 3, offset 20 is requested, and it goes back to 2 until
        // the reply sets it to 3.
        if (++mCurrentPage <= mTotalPage) {
            getList();
            mCurrentPage--;
        } else {
            // Past the last page the footer switches to the no-more-data state instead of issuing
            // a request.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        OrderModel item = (OrderModel) adapter.getItem(position);
        // Opens the details screen in order mode for the tapped order's id.
        BiddingOrderDetailsActivity_.intent(getContext()).isOrder(true).mId(item.id).start();
    };

}
