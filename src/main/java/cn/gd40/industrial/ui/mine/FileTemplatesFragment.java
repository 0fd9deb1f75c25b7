/*
 * Displays one kind of file template, bid or order, as a paged list with pull-to-refresh and
 * load-more. On first lazy init it shows the list cached in MMKV for this kind, then requests page
 * 1 from the server. showList replaces the list and rewrites the cache for page 1, and appends
 * items for later pages. Tapping an item either hands it back to the calling activity in select
 * mode or opens its url; deleting an item reloads from page 1.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.FileApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.FilesModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @ClassName FileTemplatesFragment
 * @Description 模板文件
 */
@EFragment(R.layout.fragment_file_templates)
public class FileTemplatesFragment extends BaseFragment {

    public static final String KIND_BID = "bid";
    public static final String KIND_ORDER = "order";

    /**
     * Suffixed with mKind in onLazyInitView so each kind has its own cache entry, e.g. the class
     * name followed by "bid".
     */
    private String CACHE_NAME = FileTemplatesFragment.class.getName();

    @FragmentArg
    String mKind;
    @FragmentArg
    boolean isSelect;
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;

    private FileTemplateAdapter mAdapter;

    private int mCurrentPage = 1;
    /**
     * Starts unbounded so load-more is allowed until the first response sets a limit.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };

    /**
     * mCurrentPage is raised only long enough for getList to compute its skip, then restored.
     * showList later sets it from the server's current value, so a failed request leaves the page
     * unchanged.
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        mCurrentPage += 1;
        if (mCurrentPage <= mTotalPage) {
            getList();
            mCurrentPage--;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    //region 子控件点击
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        FilesModel item = (FilesModel) adapter.getItem(position);
        if (view.getId() == R.id.mainLayout) {
            // In select mode, the item and its kind are put on the activity's own intent as FILE
            // and KIND extras, returned as the result, and the activity closes.
            if (isSelect) {
                Intent intent = getActivity().getIntent();
                intent.putExtra("FILE", item);
                intent.putExtra("KIND", mKind);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                AppUtils.openUrl(getContext(), item.url);
            }
        } else if (view.getId() == R.id.deleteText) {
            delete(item);
        }
    };
    //endregion

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Must run before showCacheList and showList use the cache key.
        CACHE_NAME += mKind;
        initRecyclerView();
        // Cached items appear at once while the request is in flight.
        showCacheList();
        getList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mCurrentPage = 1;
        getList();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        mAdapter = new FileTemplateAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);

        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }

    private void getList() {
        // Pages hold 10 items each: page 3 gives skip 20 and limit 10.
        int skip = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(FileApi.class).fileTemplateList(mKind, skip, 10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<FilesModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<FilesModel> respondModel) {
                showList(respondModel);
            }
        });
    }

    private void showList(ListRespondModel<FilesModel> respondModel) {
        // Both counters are taken from the response, so the paging state follows what the server
        // returned.
        mTotalPage = respondModel.total;
        mCurrentPage = respondModel.current;
        if (respondModel.current == 1) {
            mAdapter.setList(respondModel.items);
            // Only page 1 is written to the cache, replacing the previous entry for this kind.
            MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(respondModel.items));
        } else {
            mAdapter.addData(respondModel.items);
        }
    }

    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // A missing or empty entry leaves the list untouched, so the empty view stays.
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<FilesModel>>() {
            }.getType();
            List<FilesModel> list = new Gson().fromJson(json, type);
            mAdapter.setList(list);
        }
    }

    private void delete(FilesModel filesModel) {
        mObservable = RetrofitClient.create(FileApi.class).removeFileTemplate(filesModel.id);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object respondModel) {
                // Reloading from the first page drops the removed item and restarts paging.
                mCurrentPage = 1;
                getList();
            }
        });
    }

    /**
     * Binds each row of list_item_file_template to the model's name and size.
     */
    class FileTemplateAdapter extends BaseQuickAdapter<FilesModel, BaseViewHolder> {

        public FileTemplateAdapter(@Nullable List<FilesModel> data) {
            super(R.layout.list_item_file_template, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder baseViewHolder, FilesModel filesModel) {
            baseViewHolder.setText(R.id.nameText, filesModel.name);
            baseViewHolder.setText(R.id.sizeText, filesModel.size);
        }
    }

}
