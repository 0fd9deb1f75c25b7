/*
 * Shows a product's technical parameters in a pull-to-refresh list and lets the user add or delete
 * them, in one of two modes chosen by the isAdd extra. With isAdd false the list lives on the
 * server: getList loads it by productId, and each add or delete reloads it and sets RESULT_OK so
 * the caller knows something changed. With isAdd true nothing is fetched; the list arrives in the
 * parameterList extra and is edited in memory. After each change, the whole list is written back
 * into the launching intent and returned through setResult. The add screen is opened for a result,
 * and its answer arrives in onAddParametersResult.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.ProductApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ProductParametersModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GsonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 产品技术参数
 */
@EActivity(R.layout.activity_product_parameters)
public class ProductParametersActivity extends BaseActivity {
    /**
     * Built once in initRecyclerView; every later load or local edit replaces its rows through
     * showList.
     */
    private ParametersAdapter mAdapter;
    /**
     * Request code for the add screen. The subclass routes request code 1 in onActivityResult to
     * onAddParametersResult, so the two values must stay equal.
     */
    private final int RC_ADD_PARAMETERS = 1;
    /**
     * Product whose parameters are fetched in server mode; also passed on to the add screen.
     */
    @Extra
    String productId;
    @Extra
    boolean canEdit; //是否可以编辑
    @Extra
    boolean isAdd; //是否为添加
    /**
     * Working list in add mode: entries are appended or removed here directly and the whole list
     * is sent back as the result. It can be null when the caller passed none, so the add path
     * creates it on demand.
     */
    @Extra
    ArrayList<ProductParametersModel> parameterList;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView baseRightText;

    /**
     * Runs once the views are bound. INVISIBLE keeps the toolbar slot's space while hiding the add
     * button from read-only callers, and the fetch is skipped in add mode because the rows come
     * from the extra.
     */
    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.product_technical_parameters);
        baseRightText.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
        baseRightText.setText(R.string.add);
        initRecyclerView();
        if (!isAdd) {
            getList();
        }
    }

    @Click
    void baseRightText() {
        // isNeedReturn mirrors isAdd, so in add mode the add screen hands the new entry back
        // instead of saving it.
        ProductParametersAddActivity_.intent(this)
                .productId(productId)
                .isNeedReturn(isAdd)
                .startForResult(RC_ADD_PARAMETERS);
    }

    /**
     * The model is only read in add mode; in server mode the add screen returns RESULT_OK with no
     * data, so it arrives as null and the list is reloaded instead. Example: with 2 local entries,
     * a returned entry makes 3, shown at once and returned to the caller.
     */
    @OnActivityResult(RC_ADD_PARAMETERS)
    void onAddParametersResult(int resultCode, @OnActivityResult.Extra("parameters") ProductParametersModel model) {
        if (Activity.RESULT_OK == resultCode) {
            if (isAdd) {
                if (parameterList == null) {
                    parameterList = new ArrayList<>();
                }
                parameterList.add(model);
                showList(parameterList);
                // Reusing the launch intent means the result carries the original extras as well,
                // with isAdd and the updated list overwriting their keys.
                Intent intent = getIntent();
                intent.putExtra("isAdd", isAdd);
                intent.putExtra("parameterList", parameterList);
                setResult(Activity.RESULT_OK, intent);
            }else{
                // The add screen has already saved the record on the server, so this only flags
                // the change and reloads.
                setResult(Activity.RESULT_OK);
                getList();
            }

        }
    }

    /**
     * The adapter starts on parameterList, so in add mode the passed entries show without any
     * fetch; when it holds nothing, the empty view shows until data arrives.
     */
    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mAdapter = new ParametersAdapter(parameterList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Only these two child ids are reported to the listener below, one for the row body and
        // one for its delete text.
        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }

    /**
     * 下拉刷新
     */
    private OnRefreshListener mOnRefreshListener = layout -> {
        // In add mode there is nothing on the server to reload, so the spinner is stopped straight
        // away.
        if (isAdd) {
            mSmartRefreshLayout.finishRefresh();
            return;
        }
        getList();
    };
    /**
     * i is the adapter position of the tapped row, used both to read the item and, in add mode, to
     * remove it by index.
     */
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, i) -> {
        ProductParametersModel item = (ProductParametersModel) adapter.getItem(i);
        if (view.getId() == R.id.mainLayout) {

        } else if (view.getId() == R.id.deleteText) {
            delete(item, i);
        }
    };

    /**
     * Add mode removes by position and returns the shortened list at once. Example: deleting i = 1
     * from [a, b, c] leaves [a, c] in both the view and the result. Server mode sends the item's
     * id as param_id and reloads on success.
     */
    private void delete(ProductParametersModel target, int i) {
        if (isAdd) {
            parameterList.remove(i);
            Intent intent = getIntent();
            intent.putExtra("isAdd", isAdd);
            intent.putExtra("parameterList", parameterList);
            setResult(Activity.RESULT_OK, intent);
            showList(parameterList);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        GsonUtils.get().addNotNull(jsonObject, "param_id", target.id);
        RequestBody body = RetrofitClient.createJsonBody(jsonObject);


        // mObservable is the activity-wide request field, overwritten by each new request.
        mObservable = RetrofitClient.create(ProductApi.class).deleteParam(body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object object) {
                // Marks the change for the caller before reloading, so a failed reload still
                // reports the deletion.
                setResult(Activity.RESULT_OK);
                getList();
            }
        });
    }

    /**
     * Single server load used by the first display, pull-to-refresh and every reload after an
     * edit; success replaces all rows.
     */
    private void getList() {
        mObservable = RetrofitClient.create(ProductApi.class).listParam(productId);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<ProductParametersModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<ProductParametersModel> productParametersModels) {
                showList(productParametersModels);
            }
        });
    }

    private void showList(List<ProductParametersModel> dataList) {
        mAdapter.setList(dataList);
    }

    /**
     * Binds each row's name and text; row clicks are wired in initRecyclerView, not here.
     */
    class ParametersAdapter extends BaseQuickAdapter<ProductParametersModel, BaseViewHolder> {

        public ParametersAdapter(List<ProductParametersModel> data) {
            super(R.layout.list_item_product_parameters, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ProductParametersModel item) {
            holder.setText(R.id.name,item.name);
            holder.setText(R.id.text, item.text);
        }
    }
}
