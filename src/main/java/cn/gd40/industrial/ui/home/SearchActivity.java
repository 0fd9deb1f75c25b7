/*
 * Search screen that shows history words and hot words as chips, displaying cached copies first
 * and then refreshing both from the server. afterViews sets up both lists, fills them from JSON
 * stored in MMKV, then requests fresh lists. Each successful response replaces that adapter's data
 * and overwrites its cache entry. Tapping a word or pressing the keyboard search action opens the
 * result screen with that text and closes this screen, while pull-to-refresh and changeSearchText
 * re-request the lists.
 */
package cn.gd40.industrial.ui.home;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.SearchWordAdapter;
import cn.gd40.industrial.api.SearchApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.MaxRecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索
 */
@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    private SearchWordAdapter historyAdapter;
    private SearchWordAdapter hotAdapter;
    /**
     * MMKV keys that hold the last successful lists as JSON string arrays, so they survive app
     * restarts.
     */
    private final String CACHE_NAME_HISTORY = "LIST_CACHE_SEARCH_HISTORY";
    private final String CACHE_NAME_HOT = "LIST_CACHE_SEARCH_HOT";

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    MaxRecyclerView historyRecyclerView, hotRecyclerView;
    @ViewById
    EditText searchEdit;

    @AfterViews
    public void afterViews() {
        initRecyclerView();
        // The cache is shown before the network calls so the lists are not empty while the
        // requests run; server results then replace it.
        showCacheList();
        getHistoryList();
        getHotList();
    }

    @Click
    void cancel() {
        finish();
    }

    @Click
    void changeSearchText() {
        // Only the hot list is requested again; history stays as it is.
        getHotList();
    }

    @EditorAction
    void searchEditActions(TextView editText, int actionId) {
        // Any other editor action is ignored; the query is passed on even when empty.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            SearchResultActivity_.intent(getContext()).searchText(editText.getText().toString()).start();
            finish();
        }
    }

    //================================== RecyclerView ==================================
    private OnItemClickListener mOnItemClickListener = (adapter, view1, position) -> {
        // Shared by both adapters; the item is cast to String, so both lists must hold strings.
        String text = (String) adapter.getItem(position);
        SearchResultActivity_.intent(getContext()).searchText(text).start();
        finish();
    };

    /**
     * Pull-to-refresh starts both requests, each reporting to the same refresh layout.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        getHistoryList();
        getHotList();
    };

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // 15dp converted to pixels and used as both the horizontal and the vertical gap between
        // chips.
        int space = ResourcesUtils.dip2px(getContext(), 15);
        historyRecyclerView.setLayoutManager(ChipsLayoutManager.newBuilder(getContext()).build());
        // Adapters start with null data, and setList fills them later from the cache or the
        // server.
        historyAdapter = new SearchWordAdapter(null);
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(mOnItemClickListener);
        historyRecyclerView.addItemDecoration(new SpacingItemDecoration(space, space));

        hotRecyclerView.setLayoutManager(ChipsLayoutManager.newBuilder(getContext()).build());
        hotAdapter = new SearchWordAdapter(null);
        hotRecyclerView.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(mOnItemClickListener);
        hotRecyclerView.addItemDecoration(new SpacingItemDecoration(space, space));
    }

    private void getHistoryList() {
        // onSuccess handles only successful responses, so a failed request leaves both the
        // displayed list and the cache untouched.
        RetrofitClient.subscribe(RetrofitClient.create(SearchApi.class).history(), new RetrofitObserver<List<String>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<String> data) {
                showHistoryList(data);
                // The cache is written after display, and each success overwrites the JSON saved
                // before it.
                MMKV.defaultMMKV().encode(CACHE_NAME_HISTORY, new Gson().toJson(data));
            }
        });
    }

    private void getHotList() {
        RetrofitClient.subscribe(RetrofitClient.create(SearchApi.class).hot(), new RetrofitObserver<List<String>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<String> data) {
                showHotList(data);
                MMKV.defaultMMKV().encode(CACHE_NAME_HOT, new Gson().toJson(data));
            }
        });
    }

    private void showHistoryList(List<String> data) {
        historyAdapter.setList(data);
    }

    private void showHotList(List<String> data) {
        hotAdapter.setList(data);
    }

    private void showCacheList() {
        // The anonymous TypeToken subclass captures List<String> so Gson can rebuild the generic
        // list type.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        String text = MMKV.defaultMMKV().decodeString(CACHE_NAME_HISTORY);
        // A missing key or an empty string skips parsing, so a list is shown only when something
        // was stored earlier.
        if (!TextUtils.isEmpty(text)) {
            List<String> data = new Gson().fromJson(text, type);
            showHistoryList(data);
        }
        String text2 = MMKV.defaultMMKV().decodeString(CACHE_NAME_HOT);
        if (!TextUtils.isEmpty(text2)) {
            List<String> data = new Gson().fromJson(text2, type);
            showHotList(data);
        }
    }

}
