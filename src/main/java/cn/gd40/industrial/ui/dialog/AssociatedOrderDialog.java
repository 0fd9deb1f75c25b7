/*
 * Full-screen dialog that pages through associated orders from FreightApi ten at a time. It hands
 * the picked row, or a "no associated order" choice, to an OnSelectedListener and then closes.
 * afterViews sets up the titles and the list, then loads page 1. Pull-to-refresh resets to page 1,
 * and load-more asks for the page after mLoadedPage. Each successful response updates mTotalPage
 * and mLoadedPage and pushes mList into the adapter, and the row click listener reads rows back
 * from mList by position, so the adapter and mList must hold the same rows.
 */
package cn.gd40.industrial.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.FreightApi;
import cn.gd40.industrial.base.BaseDialogFragment;
import cn.gd40.industrial.model.AssociatedOrderModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.dialog_common_params)
public class AssociatedOrderDialog extends BaseDialogFragment {

    @ViewById
    TextView mToolbarTitleText;

    @ViewById
    TextView baseRightText;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;

    @ViewById
    RecyclerView mRecyclerView;

    @FragmentArg
    String titleText;

    @FragmentArg
    String key;

    private MyAdapter mAdapter;
    private List<AssociatedOrderModel> mList = new ArrayList<>();

    /**
     * Page the next request asks for, starting at 1; getList turns it into a row offset.
     */
    private int mCurrentPage = 1;
    /**
     * Upper bound for load-more, compared with page numbers; it starts at Integer.MAX_VALUE so
     * paging is unbounded until the first response sets it from model.total.
     */
    private int mTotalPage = Integer.MAX_VALUE;
    /**
     * Last page whose response arrived; 0 means none yet, so a load-more before any success asks
     * for page 1.
     */
    private int mLoadedPage = 0;

    private OnSelectedListener mOnSelectedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches to the full-screen dialog style; setStyle takes effect only when called before
        // the dialog is created, hence onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragment);
    }

    @AfterViews
    public void afterViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();//设置沉浸式状态栏

        // The default prompt is set first and is replaced by titleText only when that argument is
        // non-empty.
        mToolbarTitleText.setText(R.string.please_select);
        baseRightText.setText(R.string.freight_pu_no_associated_order);
        baseRightText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(titleText)) {
            mToolbarTitleText.setText(titleText);
        }
        initRecyclerView();

        getList();
    }

    @Click
    void baseBackImage() {
        dismiss();
    }

    @Click
    void baseRightText() {
        // Lets the caller record that no order is associated; the dialog closes whether or not a
        // listener was set.
        if (mOnSelectedListener != null) {
            mOnSelectedListener.noAssociated();
        }
        dismiss();
    }

    class MyAdapter extends BaseQuickAdapter<AssociatedOrderModel, BaseViewHolder> {

        public MyAdapter(List<AssociatedOrderModel> data) {
            // Rows use the shared list_item_common_params layout: nameText shows the order number
            // and defineText its description.
            super(R.layout.list_item_common_params, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, @NonNull AssociatedOrderModel model) {
            helper.setText(R.id.nameText, model.no);
            helper.setText(R.id.defineText, model.desc);
        }
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        // The adapter starts on the same list object as mList; later results reach it through
        // setList in showList.
        mAdapter = new MyAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setEmptyView(R.layout.view_list_empty_view);

        // Only these two child ids raise item-child clicks: the row body selects, the description
        // icon shows the text.
        mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.descImage);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    private OnRefreshListener mOnRefreshListener = (RefreshLayout refreshLayout) -> {
        // A refresh always restarts at page 1 so that onSuccess replaces the list instead of
        // appending to it.
        mCurrentPage = 1;
        getList();
    };

    private OnLoadMoreListener mOnLoadMoreListener = (RefreshLayout refreshLayout) -> {
        // The next page is the one after the last page loaded, so a failed request is asked
        // again. Past mTotalPage the layout is told there is no more data and no request is made.
        mCurrentPage = mLoadedPage + 1;

        if (mCurrentPage <= mTotalPage) {
            getList();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        if (view.getId() == R.id.mainLayout) {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(mList.get(position));
            }
            dismiss();
        } else if (view.getId() == R.id.descImage) {
            // Shows the row's description as a long toast without closing the dialog.
            ToastUtils.showLong(mList.get(position).desc);
        }
    };

    private void getList() {
        // Example: page 3 gives offset (3 - 1) * 10 = 20, so with a page size of 10 the request
        // covers rows 20 to 29; both 10s must match.
        int offset = (mCurrentPage - 1) * 10;

        // The request is stored in mObservable, a field inherited from BaseDialogFragment, before
        // it is subscribed.
        mObservable = RetrofitClient.create(FreightApi.class).associatedOrderList(offset, 10);

        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<AssociatedOrderModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<AssociatedOrderModel> model) {
                // Page 1 replaces mList and later pages are appended; the click listener reads
                // rows from it by position.
                mTotalPage = model.total;
                mLoadedPage = mCurrentPage;
                if (mCurrentPage == 1) {
                    mList = model.items;
                } else {
                    mList.addAll(model.items);
                }
                showList();
            }
        });
    }

    private void showList() {
        // Hands the adapter the current mList, whether page 1 replaced it or a later page grew it.
        mAdapter.setList(mList);
    }

    public interface OnSelectedListener {
        void onSelected(AssociatedOrderModel model);

        void noAssociated();
    }

    public AssociatedOrderDialog setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
        return this;
    }
}
