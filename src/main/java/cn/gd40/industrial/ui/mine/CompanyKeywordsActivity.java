/*
 * Shows and edits the company's keyword list as chips. afterViews sets up the list, shows any list
 * cached in MMKV under this class's name, then fetches the list from the server; pull-to-refresh
 * fetches again. Each fetched list is stored on the cached company info, announced on the
 * "LIVE_REFRESH_MINE_MAIN" event, cached and displayed with a trailing marker entry. Adding goes
 * through a dialog and deleting through an item's delete icon; both send one keyword to the server
 * and then fetch the whole list again rather than editing it locally.
 */
package cn.gd40.industrial.ui.mine;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.CompanyKeyWordAdapter;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 企业关键词
 */
public class CompanyKeywordsActivity extends BaseActivity {

    /**
     * MMKV key for the cached list: the fully qualified class name.
     */
    private final String CACHE_NAME = CompanyKeywordsActivity.class.getName();

    /**
     * Bound from the layout by the subclass before afterViews.
     */
    SmartRefreshLayout mSmartRefreshLayout;

    RecyclerView mRecyclerView;
    private CompanyKeyWordAdapter mAdapter;

    @Override
    public void afterViews() {
        setToolbarTitle(R.string.mine_home_keywords);
        initRecyclerView();
        // The cache is shown first so the screen has content while the request runs; getList then
        // replaces it.
        showCacheList();
        getList();
    }

    private void initRecyclerView() {
        // The whole list arrives in one call, so only pull-to-refresh is enabled.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getContext())
                .build();
        mRecyclerView.setLayoutManager(chipsLayoutManager);
        // Starts with no data; showList supplies it.
        mAdapter = new CompanyKeyWordAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Only clicks on these two child ids reach mOnItemChildClickListener.
        mAdapter.addChildClickViewIds(R.id.deleteImage, R.id.addImage);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        // 15 dp converted to pixels, used for both the horizontal and the vertical gap between
        // chips.
        int spacing = ResourcesUtils.dip2px(getContext(), 15);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spacing));
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    private void getList() {
        mObservable = RetrofitClient.create(CompanyApi.class).keywordsList();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ArrayList<String>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ArrayList<String> list) {
                // 重新缓存
                CompanyModel companyModel = LoginUtils.getCompanyInfo();
                // Keywords are written to the cached company info only when one exists.
                if (companyModel != null) {
                    companyModel.keywords = list;
                }
                LoginUtils.setCompanyInfo(companyModel);
                // Tells listeners on this event key that company data has changed.
                LiveEventBus.get("LIVE_REFRESH_MINE_MAIN").post(true);

                showList(list);
            }
        });
    }

    private void showList(ArrayList<String> list) {
        MMKV mkv = MMKV.defaultMMKV();
        // The list is cached as received, before the marker is added, so the cache never holds the
        // marker. A null list is stored as the JSON text "null", which later decodes back to null
        // and shows an empty list.
        mkv.encode(CACHE_NAME, new Gson().toJson(list));

        if (list == null) {
            // A null list from the server or the cache becomes an empty list so the marker can
            // still be added.
            list = new ArrayList<>();
        }
        // trailing placeholder item that the adapter renders as the "add keyword" entry
        list.add("[ADD_KEYWORD_TAG_INTERNAL_LOGICAL_JUDGMENT]");
        // The adapter gets the keywords plus the marker at the end, so two keywords show as three
        // entries.
        mAdapter.setList(list);
    }

    private void showCacheList() {
        MMKV mkv = MMKV.defaultMMKV();
        String json = mkv.decodeString(CACHE_NAME);
        // With nothing cached, the adapter stays empty until the request returns.
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken carries the generic type List<String> so Gson builds a list of
            // strings.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            showList(new Gson().fromJson(json, type));
        }
    }

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        // The item is used only for deletion; on the add entry it is the marker string and is
        // ignored.
        String keyword = (String) adapter.getItem(position);
        if (view.getId() == R.id.deleteImage) {
            addDelKeywords(keyword, false);
        } else if (view.getId() == R.id.addImage) {
            addKeywords();
        }
    };

    private void addKeywords() {
        EditText editText = new EditText(this);
        editText.setHint(R.string.company_keyword_input_keyword);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.company_keyword_add_keyword)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // Trimmed before the checks, so input of only spaces counts as empty.
                    String keyword = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showShort(R.string.company_keyword_input_keyword);
                    } else if (keyword.length() > 20) {
                        ToastUtils.showShort(R.string.company_keyword_input_keyword_max);
                    } else {
                        // The dialog closes after the positive button in every case; invalid input
                        // only shows a toast.
                        addDelKeywords(keyword, true);
                    }
                });

        builder.show();
    }

    private void addDelKeywords(String keyword, boolean isAdd) {
        JsonObject jsonObject = new JsonObject();
        // Add and delete send the same body: a single keyword under "keywords".
        jsonObject.addProperty("keywords", keyword);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);

        if (isAdd) {
            mObservable = RetrofitClient.create(CompanyApi.class).addKeywords(requestBody);
        } else {
            mObservable = RetrofitClient.create(CompanyApi.class).deleteKeywords(requestBody);
        }

        // On success the list is fetched again, which also refreshes the cache and the company
        // info.
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object object) {
                getList();
            }
        });
    }

}
