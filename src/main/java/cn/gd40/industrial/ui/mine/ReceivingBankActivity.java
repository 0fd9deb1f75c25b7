/*
 * Lists the user's receiving bank cards with pull-to-refresh, first showing a locally cached copy
 * and then the server list. Every successful load passes through showList, which fills the adapter
 * and saves the list as JSON in MMKV under a fixed key. The next opening therefore shows the last
 * known cards before the network answers. Adding or editing opens the add screen for a result and
 * reloads on RESULT_OK; deleting posts the card id and reloads on success.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BankCardAdapter;
import cn.gd40.industrial.api.BankApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.BankCardModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 收款银行
 */
@EActivity(R.layout.activity_receiving_bank)
public class ReceivingBankActivity extends BaseActivity {
    private BankCardAdapter mAdapter;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;

    /**
     * One request code for both the add button and row edits, so onAddResult handles both.
     */
    private final int RC_ADD = 1;
    /**
     * Cache key is the fully qualified class name, a constant shared by every instance of this
     * screen.
     */
    private final String CACHE_NAME =  ReceivingBankActivity.class.getName();
    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.mine_home_receiving_bank);
        initRecyclerView();
        // The cache is shown before the fetch so the list is filled while the request runs; the
        // server result then replaces it.
        showCacheList();
        getList();
    }

    @Click
    void addBankCardLayout() {
        ReceivingBankAddActivity_.intent(this).startForResult(RC_ADD);
    }

    @OnActivityResult(RC_ADD)
    void onAddResult(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            getList();
        }
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // Starts with no data; the cache or the server fills it.
        mAdapter = new BankCardAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        // Transparent 20 dp horizontal dividers, including one after the last row, act as spacing
        // between cards.
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    /**
     * 下拉刷新
     */
    private OnRefreshListener mOnRefreshListener = layout -> getList();
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, i) -> {
        BankCardModel item = (BankCardModel) adapter.getItem(i);
        if (view.getId() == R.id.mainLayout) {
            // Opened for a result, so a saved edit reloads the list through onAddResult.
            ReceivingBankAddActivity_.intent(getContext()).mBankCard(item).startForResult(RC_ADD);
        } else if (view.getId() == R.id.deleteText) {
           delete(item);
        }
    };

    /**
     * One load path for the first display, pull-to-refresh, add or edit results and deletions;
     * success goes through showList, so the cache is refreshed too.
     */
    private void getList() {
        mObservable = RetrofitClient.create(BankApi.class).bankList();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<BankCardModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<BankCardModel> dataList) {
                showList(dataList);
            }
        });
    }

    /**
     * Display and cache always change together. Example: a server list of 3 cards is shown and
     * saved, and on the next opening showCacheList shows those 3 until getList returns. An empty
     * list is saved as "[]", which is not empty text, so the cache then restores an empty list.
     */
    private void showList(List<BankCardModel> dataList) {
        mAdapter.setList(dataList);
        MMKV.defaultMMKV().encode(CACHE_NAME,new Gson().toJson(dataList));
    }

    /**
     * A missing or empty cache string is skipped, leaving the adapter without data until the fetch
     * returns.
     */
    private void showCacheList() {
        String cache = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        if (!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<List<BankCardModel>>() {}.getType();
            List<BankCardModel> dataList = new Gson().fromJson(cache, type);
            mAdapter.setList(dataList);
        }
    }

    /**
     * Only the card id is sent; success reloads the list, which also rewrites the cache.
     */
    private  void delete(BankCardModel target){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", target.id);
        RequestBody body = RetrofitClient.createJsonBody(jsonObject);


        mObservable = RetrofitClient.create(BankApi.class).delete(body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object object) {
               getList();
            }
        });
    }
}
