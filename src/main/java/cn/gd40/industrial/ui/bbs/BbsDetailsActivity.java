/*
 * Shows one forum post at the top and a paged list of its comments below, all tied to the post
 * passed in as mBbsModel. afterViews wires the refresh layout and both lists, draws the post,
 * fills the comment list from a locally stored first page, then requests page one from the server.
 * Each server reply goes through showList, which replaces the list and rewrites the stored copy
 * for page one, or appends later pages. The refresh, load-more and comment-posted paths all share
 * mCurrentPage and mTotalPage, and every successful reply overwrites both.
 */
package cn.gd40.industrial.ui.bbs;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BbsAdapter;
import cn.gd40.industrial.adapters.BbsCommentAdapter;
import cn.gd40.industrial.api.BbsApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.BbsModel;
import cn.gd40.industrial.model.CommentModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.dialog.ComplainPopup;
import cn.gd40.industrial.utils.BbsUtils;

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
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_bbs_details)
public class BbsDetailsActivity extends BaseActivity {

    @Extra
    BbsModel mBbsModel;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView bbsRecyclerView;
    @ViewById
    RecyclerView mRecyclerView;
    /**
     * Key under which the first page of comments is stored with MMKV; afterViews appends the post
     * id, so each post keeps its own entry.
     */
    private String CACHE_NAME = "LIST_CACHE_MINE_NAME_CARD_LIST";

    private int mCurrentPage = 1;
    /**
     * Upper bound checked by load-more; it starts at Integer.MAX_VALUE so paging is not blocked
     * before the first reply sets it from model.total.
     */
    private int mTotalPage = Integer.MAX_VALUE;

    private BbsCommentAdapter mAdapter;

    /**
     * Reads mBbsModel.id, so the activity must be started with the mBbsModel extra. The cache is
     * shown before getList so saved comments appear while the request is running.
     */
    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.bbs_details);
        CACHE_NAME += mBbsModel.id;
        initRecyclerView();
        showBbsDetails();
        showCacheList();
        getList();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        // Starts empty; items come only from showCacheList or showList.
        mAdapter = new BbsCommentAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Hidden until showList or a non-empty cache makes the list visible.
        mRecyclerView.setVisibility(View.INVISIBLE);

        mAdapter.addChildClickViewIds(R.id.arrows);
        mAdapter.setOnItemChildClickListener(mOnCommentClickListener);
    }

    private void showBbsDetails(){
        List<BbsModel> list = new ArrayList<>();
        list.add(mBbsModel);
        BbsAdapter bbsAdapter = new BbsAdapter(list);
        bbsRecyclerView.setAdapter(bbsAdapter);
        // The post is wrapped in a one-item list so the same BbsAdapter and BbsUtils actions used
        // by the forum list also work on this screen.
        bbsAdapter.addChildClickViewIds(R.id.arrows, R.id.share, R.id.comment, R.id.praise);
        bbsAdapter.setOnItemChildClickListener(mOnBBSChildClickListener);
    }

    private OnItemChildClickListener mOnCommentClickListener = (adapter, view, position) -> {
        CommentModel mCommentModel = (CommentModel) adapter.getItem(position);
        if (view.getId() == R.id.arrows) {
            // Opens the complaint popup for this comment, anchored at the row's arrows view.
            new ComplainPopup(getContext(), 4, mCommentModel.id).showPopupWindow(adapter.getViewByPosition(position, R.id.arrows));
        }
    };

    private OnItemChildClickListener mOnBBSChildClickListener = (adapter, view, position) -> {
        BbsModel item = (BbsModel) adapter.getItem(position);
        if (view.getId() == R.id.arrows) {
            BbsUtils.more(getContext(), item, adapter, position, adapter.getViewByPosition(position, R.id.arrows));
        } else if (view.getId() == R.id.share) {
            BbsUtils.share(getContext(), item, adapter, position);
        } else if (view.getId() == R.id.comment) {
            // After a comment is posted through BbsUtils, this callback reloads from page 1, which
            // replaces the list and rewrites the stored first page.
            BbsUtils.comment(getContext(), getSupportFragmentManager(), item, adapter, position, () -> {
                mCurrentPage = 1;
                getList();
            });
        } else if (view.getId() == R.id.praise) {
            BbsUtils.like(getContext(), item, adapter, position);
        }
    };


    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mCurrentPage = 1;
        getList();
    };
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // The page is raised only long enough for getList to compute the offset, then put back. If
        // the request fails the page stays where it was, and on success showList sets it from
        // model.current. Example: at page 2 with total 5, load-more requests offset 20 and
        // mCurrentPage returns to 2 until the reply arrives.
        mCurrentPage++;
        if (mCurrentPage <= mTotalPage) {
            getList();
            mCurrentPage--;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    };

    private void getList() {
        // Ten comments per page: page 1 gives offset 0, page 3 gives offset 20.
        int mOffset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(BbsApi.class).commentList(mOffset, 10, mBbsModel.id);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<CommentModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<CommentModel> model) {
                showList(model);
            }
        });
    }

    private void showList(ListRespondModel<CommentModel> model) {
        // The server's figures replace the local ones, so the page named in the reply decides
        // whether the items replace or extend the list.
        mTotalPage = model.total;
        mCurrentPage = model.current;
        if (mCurrentPage == 1) {
            mAdapter.setList(model.items);
            // Only the first page is stored, as Gson JSON, for showCacheList to use on the next
            // visit.
            MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(model.items));
        } else {
            mAdapter.addData(model.items);
        }
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // A missing or empty entry leaves the list empty and hidden until the network reply.
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<CommentModel>>() {
            }.getType();
            mAdapter.setList(new Gson().fromJson(json, type));
            if (mAdapter.getItemCount() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
