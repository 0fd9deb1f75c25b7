/*
 * Shows the name cards of one group as a paged list. afterViews titles the toolbar with the group
 * name, builds a per-group cache key, shows the cached first page from MMKV, and then requests a
 * page from NameCardApi.listCard. showList replaces the list for page 1 (and caches it) and
 * appends for later pages, using the page number the server returns. Pull-to-refresh restarts at
 * page 1 and load-more asks for the next page. Tapping a card opens the company home page, or
 * returns the company as the result in select mode; "more" opens a grouping dialog, and the list
 * reloads after a selection.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.NameCardAdapter;
import cn.gd40.industrial.api.NameCardApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.model.NameCardModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.dialog.NameCardToGroupingDialog_;
import cn.gd40.industrial.utils.CompanyUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.List;

/**
 *  我的名片列表界面
 */
@EActivity(resName = "activity_name_card_list")
public class NameCardListActivity extends BaseActivity {

    /**
     * Required: afterViews reads its name and id, so starting the screen without this extra throws
     * NullPointerException.
     */
    @Extra
    NameCardGroupModel mNameCardGroup;

    /**
     * When true, tapping a card returns its company instead of opening its home page.
     */
    @Extra
    boolean isSelect;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;

    private NameCardAdapter mAdapter;

    /**
     * Base key; afterViews appends the group id, so group 7 is cached under
     * LIST_CACHE_MINE_NAME_CARD_LIST7.
     */
    private String CACHE_NAME = "LIST_CACHE_MINE_NAME_CARD_LIST";

    /**
     * One-based page number, overwritten by respond.current after each response.
     */
    private int mCurrentPage = 1;

    /**
     * Starts unbounded so that load-more is never refused before the first response sets the
     * total.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    @AfterViews
    public void afterViews() {

        setToolbarTitle(mNameCardGroup.name);

        CACHE_NAME +=mNameCardGroup.id;

        initRecyclerView();

        // The cached items are shown first so the list is not empty while the request runs; a
        // page-1 response then replaces them.
        showCacheList();
        getList();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new NameCardAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.addChildClickViewIds(R.id.mainLayout,R.id.moreText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext()).color(android.R.color.transparent).
                horSize(ResourcesUtils.dip2px(getContext(),20)).showLastDivider(true).build());
    }

    private void getList() {

        // Page size is fixed at 10: page 3 gives skip 20 and asks for items 21 to 30.
        int skip = ( mCurrentPage - 1 ) * 10;

        mObservable = RetrofitClient.create(NameCardApi.class).listCard(skip,10,mNameCardGroup.id);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<NameCardModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<NameCardModel> respond) {
                showList(respond);
            }
        });
    }

    private void showList(ListRespondModel<NameCardModel> respond) {

        // The server's values replace the local counters, which keeps load-more in step with what
        // was actually received.
        mTotalPage = respond.total;
        mCurrentPage = respond.current;

        // Only page 1 resets the adapter and is written to the cache; for example, a refresh after
        // three loaded pages shrinks the list back to the first 10 items.
        if(1 == mCurrentPage) {
            mAdapter.setList(respond.items);
            MMKV.defaultMMKV().encode(CACHE_NAME,new Gson().toJson(respond.items));
        } else {
            mAdapter.addData(respond.items);
        }
    }

    private void showCacheList() {
        // An absent or empty cache leaves the adapter empty, so the empty view shows.
        String cache = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        if(!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<List<NameCardModel>>() {}.getType();
            mAdapter.setList((List<NameCardModel>)new Gson().fromJson(cache, type));
        }
    }

    // =====Listener=============================================================================================================

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {

        // The counter is raised only to test and build the request: with current 2 and total 5,
        // getList computes skip 20 for page 3, and the counter is then set back to 2; showList
        // later sets it from the response.
        mCurrentPage ++;

        if (mCurrentPage > mTotalPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            getList();
            mCurrentPage--;
        }
    };

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {

        // Both click targets need the card's company, so an item without one is ignored.
        NameCardModel data = (NameCardModel)adapter.getItem(position);
        if(null == data)
            return;

        CompanyModel corp_info = data.corp_info;
        if(null == corp_info)
            return;

        if (view.getId() == R.id.mainLayout) {

            if(!isSelect) {
                CompanyUtils.toCompanyHomePage(corp_info);
            } else {
                // Returns the company in the launching intent under "company", the name that
                // NameCardManageActivity.onSelectCard reads.
                Intent intent = getIntent();
                intent.putExtra("company",corp_info);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

        } else if(view.getId() == R.id.moreText) {
            // After a group is picked in the dialog, the list reloads from page 1.
            NameCardToGroupingDialog_.builder().companyId(corp_info.id).build().setOnSelectedListener(() -> {
                mCurrentPage = 1;
                getList();
            }).show(getSupportFragmentManager(),"");
        }
    };

}
