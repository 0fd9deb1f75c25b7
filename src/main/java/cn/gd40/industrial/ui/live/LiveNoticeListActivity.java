/*
 * Screen that lists upcoming live notices in pages of 10 and lets the user reserve one. afterViews
 * sets up the list, shows the first page cached by MMKV at once, then requests page 1 from the
 * server. Pull-to-refresh resets to page 1. Load-more asks for the next page until the current
 * page passes mTotalPage. showList takes both numbers from each response: page 1 replaces the list
 * and rewrites the cache, and later pages append. Tapping a row's reserve view posts that notice's
 * id.
 */
package cn.gd40.industrial.ui.live;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.LiveNoticeAdapter;
import cn.gd40.industrial.api.LiveApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.LivePreviewModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_live_notice_list)
public class LiveNoticeListActivity extends BaseActivity {

    /**
     * MMKV key for the cached first page, unique to this class.
     */
    private final String CACHE_NAME = LiveNoticeListActivity.class.getName();
    private LiveNoticeAdapter mAdapter;
    /**
     * One-based page number; the offset sent to the server comes from it.
     */
    private int mCurrentPage = 1;
    /**
     * Starts at the largest int so load-more can run before any response has set the real total.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;

    @ViewById
    RecyclerView mRecyclerView;

    /**
     * initRecyclerView must run before showCacheList, which calls setList on mAdapter.
     */
    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.live_preview);
        initRecyclerView();
        showCacheList();
        getList();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new LiveNoticeAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Child clicks reach mOnItemChildClickListener only for ids registered here.
        mAdapter.addChildClickViewIds(R.id.reserve);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext()) // 分割线改为透明色
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mCurrentPage = 1;
            getList();
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page advances before the check. Past the total, the layout is told there is no
            // more data. A refresh resets the page to 1. Once the request is sent, the page is
            // stepped back; a successful response sets it from the server.
            mCurrentPage++;
            // With current 2 and total 3, the step gives 3, 3 <= 3, and getList asks for offset
            // 20; current drops back to 2 until a response sets it from the server.
            if (mCurrentPage <= mTotalPage) {
                getList();
                mCurrentPage--;
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    };

    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            // The adapter returns raw items, so the cast relies on the adapter holding
            // LivePreviewModel rows.
            LivePreviewModel preview = (LivePreviewModel) adapter.getItem(position);
            if (view.getId() == R.id.reserve) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("notice_id", preview.id);
                RequestBody body = RetrofitClient.createJsonBody(jsonObject);
                mObservable = RetrofitClient.create(LiveApi.class).subNoticeLive(body);
                RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
                    @Override
                    public void onSuccess(Object s) {
                        ToastUtils.showShort(R.string.live_reserve_succeed);
                    }
                });
            }
        }
    };

    private void getList() {
        // Page 1 gives offset 0 and page 3 gives offset 20, with 10 items each.
        int offset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(LiveApi.class).previewsList(offset, 10);
        // The observer receives the refresh layout, unlike the other requests, which pass a
        // context.
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<LivePreviewModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<LivePreviewModel> respondModel) {
                showList(respondModel);
            }
        });
    }


    private void showList(ListRespondModel<LivePreviewModel> respondModel) {
        // Guards against a response that arrives when no adapter has been set.
        if (null == mAdapter) {
            return;
        }
        // The server's total is compared with the page number in load-more, so it is used as a
        // page count.
        mTotalPage = respondModel.total;
        mCurrentPage = respondModel.current;
        // Only page 1 replaces the list and updates the cache, so the cache always holds a first
        // page.
        if (1 == mCurrentPage) {
            mAdapter.setList(respondModel.items);
            MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(respondModel.items));
        } else {
            mAdapter.addData(respondModel.items);
        }
    }

    private void showCacheList() {
        String listJson = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // An empty or missing cache leaves the adapter as it was, so the list stays blank until
        // the network answers.
        if (!TextUtils.isEmpty(listJson)) {
            Type listType = new TypeToken<List<LivePreviewModel>>() {
            }.getType();
            mAdapter.setList(new Gson().fromJson(listJson, listType));
        }
    }

}
