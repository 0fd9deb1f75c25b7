/*
 * Shows up to ten hot forum topics, each as a name and a count, loading from the MMKV cache first
 * and then from the network. onLazyInitView sets up the adapter with an empty view, shows any
 * cached JSON, then requests; each success replaces the rows and rewrites the cache under this
 * class's name. Refresh repeats the request, while load-more at once reports no more data because
 * the list is a single page. Taps on a row go to the listener given by setOnItemClick and are
 * ignored while none is set.
 */
package cn.gd40.industrial.ui.bbs;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.BbsApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.BbsHotTopicModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 论坛首页-热门话题
 */
public class HotTopicFragment extends BaseFragment {
    RecyclerView mRecyclerView;

    private HotTopicAdapter mAdapter;
    /**
     * Optional receiver of tapped topics; null until setOnItemClick is called.
     */
    private OnItemClick mOnItemClick;
    private final String CACHE_NAME = HotTopicFragment.class.getName();

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        initRecyclerView();
        showCacheList();
        getList();
    }

    private void initRecyclerView() {
        mAdapter = new HotTopicAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Shown by the adapter whenever the list has no rows, such as on first start with no cache
        // and no response yet.
        mAdapter.setEmptyView(R.layout.view_list_empty_view);

        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Only one page of 10 is ever requested, so load-more ends at once with no-more-data.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        BbsHotTopicModel itemData = (BbsHotTopicModel) adapter.getItem(position);
        if (mOnItemClick != null) {
            mOnItemClick.onItemClick(itemData);
        }
    };

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    private void getList() {
        // Requests the top 10 topics; the result replaces the whole list rather than appending.
        mObservable = RetrofitClient.create(BbsApi.class).hotTopics(10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<BbsHotTopicModel>>(getRefreshLayout()) {
            @Override
            public void onSuccess(List<BbsHotTopicModel> list) {
                showList(list);
            }
        });
    }

    private void showList(List<BbsHotTopicModel> list) {
        // The list is cached exactly as received, including a null list.
        mAdapter.setList(list);
        MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(list));
    }

    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<BbsHotTopicModel>>() {
            }.getType();
            // Cached rows go straight to the adapter without rewriting the cache.
            mAdapter.setList(new Gson().fromJson(json, type));
        }
    }

    public class HotTopicAdapter extends BaseQuickAdapter<BbsHotTopicModel, BaseViewHolder> {

        public HotTopicAdapter(List<BbsHotTopicModel> list) {
            super(R.layout.list_item_bbs_hot_topic, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, BbsHotTopicModel item) {
            helper.setText(R.id.name, item.name);
            // The count is turned into a string first, because passing the int would select the
            // setText overload that takes a string resource id.
            helper.setText(R.id.count, String.valueOf(item.count));
        }
    }

    public interface OnItemClick {
        void onItemClick(BbsHotTopicModel item);
    }
}
