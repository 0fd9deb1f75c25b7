/*
 * Full-screen dialog that lists logistics companies for a given pickup value and lets the user
 * pick one. afterViews sets the title, builds the list, shows any list cached for this pickup,
 * then requests a fresh list. Each successful response replaces the list and rewrites the cache,
 * and pull-to-refresh repeats the request. Tapping a row's main area reports that company to the
 * OnSelectedListener and closes the dialog, while tapping its description icon shows the company
 * name in a toast. titleText and pickup must be filled before afterViews runs.
 */
package cn.gd40.industrial.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.FreightApi;
import cn.gd40.industrial.base.BaseDialogFragment;
import cn.gd40.industrial.model.LogisticsCompanyModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 配送公司
 */

public class LogisticsCompanyDialog extends BaseDialogFragment {

    String titleText;

    TextView mToolbarTitleText;
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;

    /**
     * Sent with the list request and appended to the cache key, so each pickup value keeps its own
     * cached list; it is 0 unless set.
     */
    int pickup;

    private MyAdapter mAdapter;
    /**
     * Backs both the adapter and the click handler; it is null until the cache or the first
     * response fills it.
     */
    private List<LogisticsCompanyModel> mList;
    private OnSelectedListener mOnSelectedListener;

    /**
     * Cache key prefix, the fully qualified class name.
     */
    private final String CACHE_NAME = LogisticsCompanyDialog.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置对话框样式
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragment);
    }

    public void afterViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // Default title, replaced only by a non-empty titleText.
        mToolbarTitleText.setText(R.string.please_select);
        if (!TextUtils.isEmpty(titleText)) {
            mToolbarTitleText.setText(titleText);
        }

        initRecyclerView();

        // Cached entries appear at once while the request below is pending; this uses mAdapter, so
        // it must follow initRecyclerView.
        showCacheList();

        //加载列表
        getList();
    }

    void baseBackImage() {
        dismiss();
    }

    private void initRecyclerView() {
        // The whole list arrives in one response, so only pull-to-refresh is enabled.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mAdapter = new MyAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);

        //设置子控件点击方法
        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.descImage);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        //分割线
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }


    /**
     * 刷新
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    /**
     * 加载数据
     */
    private void getList() {
        mObservable = RetrofitClient.create(FreightApi.class).logisticsCompanyList(pickup);
        // Only a successful response replaces mList and the cache; otherwise the list already
        // shown stays.
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<LogisticsCompanyModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<LogisticsCompanyModel> logisticsCompanyModels) {
                mList = logisticsCompanyModels;
                showList();
            }
        });
    }

    private void showList() {
        mAdapter.setList(mList);
        // Key example: with pickup 1 the list is stored under the class name followed by "1".
        MMKV.defaultMMKV().encode(CACHE_NAME + pickup, new Gson().toJson(mList));
    }

    /**
     * 显示缓存列表
     */
    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME + pickup);
        // A missing or empty entry leaves mList and the adapter as they were.
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<LogisticsCompanyModel>>() {
            }.getType();
            List<LogisticsCompanyModel> list = new Gson().fromJson(json, type);
            mList = list;
            mAdapter.setList(list);
        }
    }

    /**
     * RecyclerView内部子控件被点击
     */
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        if (view.getId() == R.id.mainLayout) {
            if (mOnSelectedListener != null) {
                // position indexes mList, the same list last handed to the adapter.
                mOnSelectedListener.onSelected(mList.get(position));
            }
            // Closes whether or not a listener is set.
            dismiss();
        } else if (view.getId() == R.id.descImage) {
            ToastUtils.showLong(mList.get(position).name);
        }
    };

    /**
     * Binds each company's name and code into the shared common-params row layout.
     */
    class MyAdapter extends BaseQuickAdapter<LogisticsCompanyModel, BaseViewHolder> {

        public MyAdapter(List<LogisticsCompanyModel> list) {
            super(R.layout.list_item_common_params, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, LogisticsCompanyModel item) {
            helper.setText(R.id.nameText, item.name);
            helper.setText(R.id.defineText, item.code);
        }

    }

    public interface OnSelectedListener {
        void onSelected(LogisticsCompanyModel item);
    }

    public LogisticsCompanyDialog setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
        return this;
    }
}
