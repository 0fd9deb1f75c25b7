/*
 * Lists companies matching a typed keyword, ten per page, and sends a join request when one is
 * tapped. On first lazy init it sets up the list, shows the first page saved from an earlier
 * visit, then asks the server for a fresh first page. Search, pull-to-refresh and load-more all go
 * through getList, which reads the keyword and mCurrentPage. showList then takes the page number
 * and total from the response, so both fields follow the server's answer. Tapping an item posts
 * that company's id and, on success, returns to the main screen and closes.
 */
package cn.gd40.industrial.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.CompanyAdapter;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.CompanyExtModel;
import cn.gd40.industrial.model.ListRespondModel;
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

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;

@EFragment(R.layout.fragment_join_company)
public class JoinCompanyFragment extends BaseFragment {

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView foundCompanyText;
    @ViewById
    EditText companyNameEdit;

    /**
     * Key under which the first page of results is stored as JSON in the default MMKV store; it is
     * the fully qualified class name.
     */
    private final String CACHE_NAME = JoinCompanyFragment.class.getName();

    /**
     * 1-based page number; getList turns it into a row offset, and showList overwrites it with the
     * page the server reports.
     */
    private int mCurrentPage = 1;
    /**
     * Starts at the largest int so load-more is allowed before any response arrives; each response
     * then replaces it with its total.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    private CompanyAdapter mAdapter;


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The cached list is shown before the network call, so earlier rows appear while the
        // request runs; a successful page-1 response then replaces them through setList.
        initRecyclerView();
        showCacheList();
        getList();
    }

    @Click
    void mSearch() {
        // A new keyword starts again from page 1, so showList replaces the list rather than
        // appending to it.
        mCurrentPage = 1;
        getList();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        // Starts with no data; rows come from the cache or from showList.
        mAdapter = new CompanyAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        // Transparent 20dp horizontal spacing between items, also drawn after the last one.
        mRecyclerView.addItemDecoration(
                new GridItemDecoration.Builder(getContext())
                        .color(android.R.color.transparent)
                        .horSize(ResourcesUtils.dip2px(getContext(), 20))
                        .showLastDivider(true)
                        .build()
        );
    }

    private void getList() {
        final String mKeyword = companyNameEdit.getText().toString();
        int mPageSize = 10;
        // Converts the 1-based page into a row offset: page 3 with a page size of 10 gives index
        // 20.
        int index = (mCurrentPage - 1) * mPageSize;
        mObservable = RetrofitClient.create(CompanyApi.class).searchCompany(index, mPageSize, mKeyword);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<CompanyExtModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<CompanyExtModel> respond) {
                showList(respond);
            }
        });
    }

    private void showList(ListRespondModel<CompanyExtModel> respond) {
        // Page bookkeeping comes from the response, not the request, so a successful load-more
        // moves mCurrentPage forward here.
        mTotalPage = respond.total;
        mCurrentPage = respond.current;
        // Only page 1 replaces the list and rewrites the cache; later pages are appended and never
        // cached, so the cache holds at most one page.
        if (mCurrentPage == 1) {
            mAdapter.setList(respond.items);
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.encode(CACHE_NAME, new Gson().toJson(respond.items));
        } else {
            mAdapter.addData(respond.items);
        }
    }

    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // Nothing is cached on a first visit, and the list stays on its empty view until getList
        // returns.
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<CompanyExtModel>>() {
            }.getType();
            mAdapter.setList(new Gson().fromJson(json, type));
        }
    }

    private final OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };

    private final OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // The page is raised only long enough for getList to compute the next offset, then lowered
        // again, so a failed request leaves it unchanged and a successful one sets it in showList.
        // At page 1, for example, getList asks for offset 10 and mCurrentPage goes back to 1 until
        // the response reports page 2.
        mCurrentPage++;
        if (mCurrentPage <= mTotalPage) {
            getList();
            mCurrentPage--;
        } else {
            // Past the total, the footer switches to its no-more-data state and no request is
            // sent.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    private final OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        CompanyExtModel item = (CompanyExtModel) adapter.getItem(position);
        // 加入公司申请
        JsonObject jsonObject = new JsonObject();
        // Only the id from the company's info object is sent, under the key corp_id.
        jsonObject.addProperty("corp_id", item.info.id);

        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(CompanyApi.class).join(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object respond) {
                ToastUtils.showShort(R.string.join_company_apply_succeed);
                // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
                // activities above it are closed, instead of a new one being stacked on top.
                MainActivity_.intent(JoinCompanyFragment.this.getContext())
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .start();
                JoinCompanyFragment.this.finish();
            }
        });
    };
}
