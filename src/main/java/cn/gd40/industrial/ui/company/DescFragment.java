/*
 * Shows the company description tab: a picture, the intro text, and a grid of certificate images.
 * onLazyInitView sets up the grid, draws from the passed-in model, then refreshes. A refresh
 * chains two requests: company details first, then the certificate list for the returned id.
 * onRefresh repeats this chain for pull-to-refresh, or ends the refresh at once when there is no
 * company.
 */
package cn.gd40.industrial.ui.company;

import android.os.Bundle;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.ImagesBaseAdapter;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.ImagesBaseModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.ImagesUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;
import cn.gd40.industrial.widgets.MaxRecyclerView;
import cn.gd40.industrial.widgets.NiceImageView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 公司详情
 */
public class DescFragment extends BaseFragment {
    /**
     * Set from the fragment arguments; when null the tab never loads and a refresh just ends.
     */
    CompanyModel mCompany;

    NiceImageView picImage;
    TextView descText;
    MaxRecyclerView mRecyclerView;

    private ImagesBaseAdapter mAdapter;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        if (mCompany == null) {
            return;
        }

        initRecyclerView();
        showCompanyDetails();
        getCompanyDetails();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mCompany == null) {
            // Nothing else would end the refresh when no request is made, so it is finished here.
            refreshLayout.finishRefresh();
            return;
        }
        getCompanyDetails();
    }

    private void initRecyclerView() {
        //适配器
        mAdapter = new ImagesBaseAdapter(null, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        //点击事件
        mAdapter.addChildClickViewIds(R.id.pic, R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .size(ResourcesUtils.dip2px(getContext(), 10.0F))
                .build());
    }

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        // 获取数据列表
        List list = adapter.getData();
        switch (view.getId()) {
            case R.id.pic:
                ImagesUtils.openImages(getActivity(), list, position);
                break;
        }
    };

    private void showCompanyDetails() {
        if (mCompany == null) {
            return;
        }

        //公司图片
        GlideUtils.load(getContext(), mCompany.pic, picImage);

        //公司描述
        descText.setText(mCompany.intro);
    }

    private void getCompanyDetails() {
        // Reads mCompany.id without a check; both callers return early when mCompany is null.
        mObservable = RetrofitClient.create(CompanyApi.class).companyDetails(mCompany.id);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<CompanyModel>(getRefreshLayout()) {
            @Override
            public void onSuccess(CompanyModel companyModel) {
                mCompany = companyModel;
                showCompanyDetails();

                // The certificate request starts only after the details succeed and uses the
                // returned id; if the details fail, the grid keeps its old list.
                mObservable = RetrofitClient.create(CompanyApi.class).listCert(mCompany.id);

                RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<ImagesBaseModel>>(getRefreshLayout()) {
                    @Override
                    public void onSuccess(List<ImagesBaseModel> list) {
                        // Replaces the grid's data with the new list.
                        mAdapter.setList(list);
                    }
                });
            }
        });

    }
}
