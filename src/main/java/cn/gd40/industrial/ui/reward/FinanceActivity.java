/*
 * Shows the user's reward income and balance, a paged list of bill entries, and a dialog for
 * requesting a withdrawal. afterViews sets up the list, shows the cached first page from MMKV,
 * then requests the asset summary and page one. Refresh, load-more and a successful withdrawal all
 * fetch again through getDetails and getList. The page counter and total are fields updated from
 * each list response. Only page one is written back to the cache.
 */
package cn.gd40.industrial.ui.reward;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.RewardMyBillAdapter;
import cn.gd40.industrial.api.RewardApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.RewardModel;
import cn.gd40.industrial.model.RewardMyAssetModel;
import cn.gd40.industrial.model.RewardMyBillModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 悬赏-资金页
 */
public class FinanceActivity extends BaseActivity {

    /**
     * The first page is cached under this key in the default MMKV store.
     */
    private final String CACHE_NAME = FinanceActivity.class.getName();

    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    TextView incomeText;
    TextView balanceText;

    private RewardMyBillAdapter mAdapter;
    private int mCurrentPage = 1;
    /**
     * Starts at the largest int so load-more never stops before the first response sets the real
     * total.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    public void afterViews() {
        setToolbarTitle(R.string.reward_main_finance);
        initRecyclerView();
        showCacheList();
        getDetails();
        getList();
    }

    void withdrawDeposit() {
        EditText depositEditText = new EditText(this);
        depositEditText.setHint(R.string.reward_withdraw_deposit_hint);
        depositEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.reward_withdraw_deposit).setView(depositEditText).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                    // Text that fails to parse counts as 0, and only a positive amount is sent.
                    // For example, typing 12 sends 12.0, while 0 shows the hint toast and sends
                    // nothing.
                    float amount;
                    try {
                        amount = Float.parseFloat(depositEditText.getText()
                                                                 .toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    if (amount <= 0) {
                        ToastUtils.showShort(R.string.reward_withdraw_deposit_hint);
                    } else {
                        withdrawDepositImpl(amount);
                    }
                });
        dialog.show();
    }

    private void withdrawDepositImpl(float amount) {
        JsonObject params = new JsonObject();
        params.addProperty("amount", amount);
        RequestBody body = RetrofitClient.createJsonBody(params);
        // Reassigns the inherited mObservable, so that field always refers to the most recent
        // request this screen started.
        mObservable = RetrofitClient.create(RewardApi.class)
                                    .withdrawDeposit(body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            // After a withdrawal, reloads the summary and resets to page one so the list restarts
            // from the top.
            @Override public void onSuccess(Object respond) {
                getDetails();
                mCurrentPage = 1;
                getList();
            }
        });
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new RewardMyBillAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext()).color(android.R.color.transparent)
                                                                                    .horSize(ResourcesUtils.dip2px(getContext(), 20))
                                                                                    .build());
    }

    private void getDetails() {
        mObservable = RetrofitClient.create(RewardApi.class)
                                    .myAsset();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<RewardMyAssetModel>(mSmartRefreshLayout) {
            @Override public void onSuccess(RewardMyAssetModel model) {
                // A null model blanks both texts instead of leaving the old numbers on screen.
                incomeText.setText(model != null ? String.valueOf(model.income) : "");
                balanceText.setText(model != null ? String.valueOf(model.balance) : "");
            }
        });
    }

    private void getList() {
        // Pages hold ten items with a zero-based offset, so page 1 skips 0 and page 3 skips 20.
        int skip = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(RewardApi.class)
                                    .myBill(skip, 10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<RewardMyBillModel>>(mSmartRefreshLayout) {
            @Override public void onSuccess(ListRespondModel<RewardMyBillModel> model) {
                showList(model);
            }
        });
    }

    private void showList(ListRespondModel<RewardMyBillModel> model) {
        // The response's total and current replace the local values, so the counter follows
        // whatever page the server reports.
        mTotalPage = model.total;
        mCurrentPage = model.current;
        // Page one replaces the list and overwrites the cache. Later pages are appended and never
        // cached.
        if (mCurrentPage == 1) {
            mAdapter.setList(model.items);
            MMKV.defaultMMKV()
                .encode(CACHE_NAME, new Gson().toJson(model.items));
        } else {
            mAdapter.addData(model.items);
        }
    }

    private void showCacheList() {
        String cache = MMKV.defaultMMKV()
                           .decodeString(CACHE_NAME);
        if (!TextUtils.isEmpty(cache)) {
            // TypeToken keeps the generic element type, so Gson builds RewardMyBillModel objects
            // rather than maps.
            Type collectionType = new TypeToken<List<RewardMyBillModel>>() {}.getType();
            Collection<RewardMyBillModel> models = new Gson().fromJson(cache, collectionType);
            // Gives an immediate list before the network answers. The page-one response later
            // replaces it through setList.
            mAdapter.setList(models);
        }
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        getDetails();
        mCurrentPage = 1;
        getList();
    };

    /**
     * The counter is raised before the check and lowered right after getList reads it. The request
     * therefore targets the next page, and the stored value changes only when showList takes it
     * from the response. Example: at page 1 of 3 it becomes 2, skip is 10, then it drops back to
     * 1. If the raised value exceeds the total, loading ends with no-more-data and the counter
     * stays raised.
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        mCurrentPage++;
        if (mCurrentPage > mTotalPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            getList();
            mCurrentPage--;
        }
    };

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        ToastUtils.showShort("  sss " + ((RewardMyBillModel) adapter.getItem(position)).desc);
    };
}
