/*
 * Shows a paged, pull-to-refresh list of forum posts whose source is chosen by the mType argument:
 * newest, recommended, hot, mentioning the user, keyword search, or one company's posts.
 * onLazyInitView sets up the adapter, shows the first page stored locally for this type, then
 * requests page one. Refresh, load-more and search each reset or move mCurrentPage and call
 * getList. Replies reach showList, which replaces the list and rewrites the stored copy for page
 * one, or appends later pages. Tapping a post opens BbsDetailsActivity_ with that post, and
 * tapping its buttons hands the post to BbsUtils.
 */
package cn.gd40.industrial.ui.bbs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BbsAdapter;
import cn.gd40.industrial.api.BbsApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.BbsModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.BbsUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mmkv.MMKV;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.List;

@SuppressLint("NonConstantResourceId")
@EFragment(R.layout.fragment_bbs_list)
public class BbsListFragment extends BaseFragment {

    @FragmentArg
    int mType;
    @FragmentArg
    String keyWord;
    @FragmentArg
    String companyId;

    /**
     * Prefix for the MMKV key; mType is appended on each read and write, so fragments of the same
     * type share one stored first page whatever their keyWord or companyId.
     */
    private final String CACHE_NAME = BbsListFragment.class.getName();

    @ViewById
    RecyclerView mRecyclerView;

    private BbsAdapter mAdapter;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        LogUtils.d("mType: " + mType);
        initRecyclerView();
        showCacheList();
        getList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh goes back to page 1, which replaces both the list and the stored copy when the
        // reply comes.
        mCurrentPage = 1;
        getList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ignores a load-more that arrives before onLazyInitView has created the adapter.
        if(mAdapter == null) {
            return;
        }
        // Raised only so getList computes the next offset, then restored; showList sets the real
        // page on success. Example: at current 2 with total 5, offset 20 is requested and the page
        // returns to 2. At current 5, the page becomes 6, which is above 5, so no request is made
        // and the footer is marked as having no more data.
        mCurrentPage++;
        if (mCurrentPage <= mTotalPage) {
            getList();
            mCurrentPage--;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void initRecyclerView() {
        mAdapter = new BbsAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Shown by the adapter while it holds no items, such as after a first page with no posts.
        mAdapter.setEmptyView(R.layout.view_list_empty_view);

        mAdapter.addChildClickViewIds(R.id.arrows, R.id.share, R.id.comment, R.id.praise);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        // Transparent dividers sized from 20 dp through ResourcesUtils.dip2px, also drawn after
        // the last item, add spacing between posts without a visible line.
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    @Override
    public void search(String keyWord) {
        // The new keyword is used only by the search type; other types ignore it but still reload
        // page 1.
        this.keyWord = keyWord;
        mCurrentPage = 1;
        getList();
    }

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        BbsModel item = (BbsModel) adapter.getItem(position);
        // The tapped post goes in as an extra; BbsDetailsActivity uses its id to load the
        // comments.
        BbsDetailsActivity_.intent(getContext())
                .mBbsModel(item)
                .start();
    };

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        BbsModel item = (BbsModel) adapter.getItem(position);
        if (view.getId() == R.id.arrows) {
            BbsUtils.more(getContext(), item, adapter, position, adapter.getViewByPosition(position, R.id.arrows));
        } else if (view.getId() == R.id.share) {
            BbsUtils.share(getContext(), item, adapter, position);
        } else if (view.getId() == R.id.comment) {
            // Unlike the details screen, no callback is passed here, so posting a comment does not
            // reload this list.
            BbsUtils.comment(getContext(), getChildFragmentManager(), item, adapter, position);
        } else if (view.getId() == R.id.praise) {
            BbsUtils.like(getContext(), item, adapter, position);
        }
    };

    /**
     * Values for mType; getList picks the request from them.
     */
    public static final int TYPE_NEWEST = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final int TYPE_HOT = 3;
    public static final int TYPE_AT_MINE = 4;
    public static final int TYPE_SEARCH = 5;
    public static final int TYPE_COMPANY = 6;

    private int mCurrentPage = 1;
    private int mTotalPage = Integer.MAX_VALUE;

    private void getList() {
        LogUtils.d("mType: " + mType);
        // Ten posts per page: page 1 gives offset 0, page 4 gives offset 30.
        int mOffset = (mCurrentPage - 1) * 10;
        if (TYPE_NEWEST == mType) {
            mObservable = RetrofitClient.create(BbsApi.class).newestList(mOffset, 10);
        } else if (TYPE_RECOMMEND == mType) {
            mObservable = RetrofitClient.create(BbsApi.class).recommendList(mOffset, 10);
        } else if (TYPE_HOT == mType) {
            mObservable = RetrofitClient.create(BbsApi.class).hotList(mOffset, 10);
        } else if (TYPE_AT_MINE == mType) {
            mObservable = RetrofitClient.create(BbsApi.class).atMineList(mOffset, 10);
        } else if (TYPE_SEARCH == mType) {
            mObservable = RetrofitClient.create(BbsApi.class).searchList(mOffset, 10, keyWord);
        }else if (TYPE_COMPANY == mType){
            mObservable = RetrofitClient.create(BbsApi.class).corpBbsList(mOffset,10,companyId);
        }
        // getRefreshLayout() is handed to the observer together with the request chosen above.
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<BbsModel>>(getRefreshLayout()) {
            @Override
            public void onSuccess(ListRespondModel<BbsModel> model) {
                showList(model);
            }
        });
    }

    private void showList(ListRespondModel<BbsModel> model) {
        // Skips the reply if the adapter was never created.
        if(mAdapter == null) {
            return;
        }
        mTotalPage = model.total;
        mCurrentPage = model.current;
        if (mCurrentPage == 1) {
            mAdapter.setList(model.items);
            // Only page 1 is stored, as Gson JSON under this type's key.
            MMKV.defaultMMKV().encode(CACHE_NAME + mType, new Gson().toJson(model.items));
        } else {
            mAdapter.addData(model.items);
        }
    }

    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME + mType);
        // A missing or empty entry leaves the adapter empty until the server reply.
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<BbsModel>>() {
            }.getType();
            mAdapter.setList(new Gson().fromJson(json, type));
        }
    }


}
