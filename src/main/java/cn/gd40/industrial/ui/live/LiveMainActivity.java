/*
 * Lists live streams in pages of 10, with pull-to-refresh, load-more and a banner of previews on
 * top. afterViews first shows the first page cached in MMKV, then requests both the list and the
 * banner. Paging state lives in mCurrentPage and mTotalPage, which showList resets from each
 * server reply. Page 1 replaces the list and rewrites the cache, while later pages are appended.
 * Tapping an item plays that stream, tapping the banner opens the notice list, and the create icon
 * opens the live settings screen.
 */
package cn.gd40.industrial.ui.live;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.adapters.LiveAdapter;
import cn.gd40.industrial.adapters.LivePreviewBannerAdapter;
import cn.gd40.industrial.api.LiveApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.model.LivePreviewModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.LiveUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import java.lang.reflect.Type;
import java.util.List;

public class LiveMainActivity extends BaseActivity {

    /**
     * These view fields are assigned by LiveMainActivity_ before it calls afterViews.
     */
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    Banner mBanner;

    /**
     * The MMKV cache key is this class's fully qualified name.
     */
    private final String CACHE_NAME = LiveMainActivity.class.getName();
    private LiveAdapter mAdapter;

    private int mCurrentPage = 1;
    /**
     * Starting at Integer.MAX_VALUE lets load-more send a request until the first reply supplies
     * the real total.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    public void afterViews() {
        initRecyclerView();

        showCacheList();
        getList();
        getBanner();
    }

    void createLiveImage() {
        LiveSettingsActivity_.intent(getContext()).start();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        mAdapter = new LiveAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    /**
     * Resets to page 1 and reloads both the list and the banner.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;

        getList();
        getBanner();
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // The page is moved forward for the check and the request, then moved back; a successful
        // reply sets it from the server. Past the last page no request is sent and load-more is
        // marked finished.
        mCurrentPage += 1;
        if (mCurrentPage <= mTotalPage) {
            getList();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        mCurrentPage -= 1;
    };

    private void getList() {
        // Turns the page into an item offset with 10 per page. For example, page 3 gives (3 - 1) *
        // 10 = 20, so items 20 to 29 are requested.
        int offset = (mCurrentPage - 1) * 10;
        // mObservable is a shared field. getBanner assigns it right after, so it ends up holding
        // whichever request was made last.
        mObservable = RetrofitClient.create(LiveApi.class).liveList(offset, 10);

        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<LiveModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<LiveModel> model) {
                showList(model);
            }
        });
    }

    private void getBanner() {
        mObservable = RetrofitClient.create(LiveApi.class).previewsList(0, 10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<LivePreviewModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<LivePreviewModel> model) {
                // A null reply or null items leave the banner unchanged. The first usable reply
                // builds and starts the banner and sets its click listener; later replies only
                // swap the data.
                if (model != null && model.items != null) {
                    if (mBanner != null && mBanner.getAdapter() != null) {
                        mBanner.getAdapter()
                                .setDatas(model.items);
                    } else {
                        mBanner
                                .addBannerLifecycleObserver(LiveMainActivity.this)
                                //添加生命周期观察者
                                .setAdapter(new LivePreviewBannerAdapter(model.items, getContext()))
                                .start();
                        mBanner.setOnBannerListener((data, position) -> {
                            LiveNoticeListActivity_.intent(getContext()).start();
                        });
                    }
                }
            }
        });
    }

    /**
     * The server's current and total values drive the load-more check. For example, after a reply
     * with current 2 and total 3, the next load-more tries page 3, which is within 3, so a request
     * is sent. Once current is 3, page 4 exceeds 3 and load-more is marked finished.
     */
    private void showList(ListRespondModel<LiveModel> model) {
        if (mAdapter == null) {
            return;
        }

        mTotalPage = model.total;
        mCurrentPage = model.current;

        if (mCurrentPage == 1) {
            mAdapter.setList(model.items);

            // Only page 1 is cached, as JSON of its items.
            MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(model.items));
        } else {
            mAdapter.addData(model.items);
        }
    }

    /**
     * A missing or empty cache leaves the list empty. Otherwise the JSON is parsed back into a
     * List of LiveModel through a TypeToken.
     */
    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        if (!TextUtils.isEmpty(json)) {
            Type listType = new TypeToken<List<LiveModel>>() {}.getType();
            mAdapter.setList(new Gson().fromJson(json, listType));
        }
    }

    /**
     * Casts the tapped item to LiveModel and hands it to LiveUtils.playLive.
     */
    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        LiveModel model = (LiveModel) adapter.getItem(position);
        LiveUtils.playLive(getContext(), model);
    };

}
