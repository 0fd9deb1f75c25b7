/*
 * Full-screen picker for the parameter list that CommonApi.params returns for key. afterViews
 * first shows any copy of that list cached in MMKV under the class name plus key, then requests a
 * fresh one. Each successful response replaces mList, refreshes the adapter and overwrites the
 * cache. Tapping a row's body passes that item to the OnSelectedListener and closes the dialog,
 * while tapping its description icon only shows the description. Load-more is off, and
 * pull-to-refresh repeats the same request.
 */
package cn.gd40.industrial.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.CommonApi;
import cn.gd40.industrial.base.BaseDialogFragment;
import cn.gd40.industrial.model.CommonParamsModel;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.List;

@EFragment(R.layout.dialog_common_params)
public class CommonParamsDialog extends BaseDialogFragment {

    @ViewById
    TextView mToolbarTitleText;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;

    @ViewById
    RecyclerView mRecyclerView;

    @FragmentArg
    String titleText;

    @FragmentArg
    String key;

    private MyAdapter mAdapter;
    /**
     * Stays null until the cache or a response fills it; the click listener reads rows from it by
     * position.
     */
    private List<CommonParamsModel> mList;

    /**
     * Prefix of the cache key; appending key keeps a separate cached list for each key value.
     */
    private final String CACHE_NAME = CommonParamsDialog.class.getName();
    private OnSelectedListener mOnSelectedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragment);
    }

    @AfterViews
    public void afterViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();//设置沉浸式状态栏

        mToolbarTitleText.setText(R.string.please_select);
        if (!TextUtils.isEmpty(titleText)) {
            mToolbarTitleText.setText(titleText);
        }
        initRecyclerView();
        // Cache first, network second: cached rows show at once and are replaced when the request
        // succeeds.
        showCacheList();
        getList();
    }

    @Click
    void baseBackImage() {
        dismiss();
    }

    class MyAdapter extends BaseQuickAdapter<CommonParamsModel, BaseViewHolder> {

        public MyAdapter(List<CommonParamsModel> data) {
            super(R.layout.list_item_common_params, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, @NonNull CommonParamsModel model) {
            helper.setText(R.id.nameText, model.name);
            helper.setText(R.id.defineText, model.define);
        }
    }

    private void initRecyclerView() {
        // The request takes no paging arguments, so only pull-to-refresh is enabled.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // mList may still be null at this point; rows reach the adapter later through setList.
        mAdapter = new MyAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setEmptyView(R.layout.view_list_empty_view);

        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.descImage);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    private OnRefreshListener mOnRefreshListener = (RefreshLayout refreshLayout) -> {
        getList();
    };

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        if (view.getId() == R.id.mainLayout) {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(mList.get(position));
            }
            dismiss();
        } else if (view.getId() == R.id.descImage) {
            ToastUtils.showLong(mList.get(position).desc);
        }
    };

    private void getList() {
        // key selects both which list the endpoint returns and which cache entry is read and
        // written.
        mObservable = RetrofitClient.create(CommonApi.class).params(key);

        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<CommonParamsModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<CommonParamsModel> model) {
                mList = model;
                showList();
            }
        });
    }

    private void showList() {
        mAdapter.setList(mList);
        // Every successful fetch overwrites the cached JSON for this key, so the next opening
        // starts from the latest list.
        MMKV.defaultMMKV().encode(CACHE_NAME + key, new Gson().toJson(mList));
    }

    private void showCacheList() {
        String cache = MMKV.defaultMMKV().decodeString(CACHE_NAME + key);
        // An empty or absent cache entry leaves mList untouched, and the dialog waits for the
        // network.
        if (!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<List<CommonParamsModel>>() {
            }.getType();
            // keep the clicked list in sync with the cached items shown
            mList = new Gson().fromJson(cache, type);
            mAdapter.setList(mList);
        }
    }

    public interface OnSelectedListener {
        void onSelected(CommonParamsModel model);
    }

    public CommonParamsDialog setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
        return this;
    }
}
