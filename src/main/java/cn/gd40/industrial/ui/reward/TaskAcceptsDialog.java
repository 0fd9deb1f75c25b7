/*
 * Bottom-anchored dialog that lists, ten per page, the users who accepted the task in mID, with
 * pull-to-refresh and load-more. Tapping a user posts that user's id to the allot endpoint and
 * finishes on success. afterViews sets up the list and loads the first page. getList turns
 * mCurrentPage into an offset, and showList takes total and current from the response, replacing
 * the list on page 1 and appending otherwise. mObservable is shared by the list request and the
 * allot request, so it holds whichever request was made last.
 */
package cn.gd40.industrial.ui.reward;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.RewardApi;
import cn.gd40.industrial.base.BaseDialogFragment;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.view.CorpLogoView;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import okhttp3.RequestBody;

public class TaskAcceptsDialog extends BaseDialogFragment {
    /**
     * Filled from the fragment arguments during onCreate. Every list and allot request uses it.
     */
    String mID;
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private int mCurrentPage = 1;
    /**
     * Starts at the largest int so a load-more before any response is never stopped by the page
     * check.
     */
    private int mTotalPage = Integer.MAX_VALUE;
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        // Going back to page 1 makes getList request offset 0.
        mCurrentPage = 1;
        getList();
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // The page is advanced for the check and the request, then restored. A successful
        // response sets it from the server's current page.
        mCurrentPage++;
        if (mCurrentPage <= mTotalPage) {
            getList();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        mCurrentPage--;
    };
    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        UserModel model = (UserModel) adapter.getItem(position);
        JsonObject jsonObject = new JsonObject();
        // The request body is a JSON object with one property, user_id, taken from the tapped
        // user.
        jsonObject.addProperty("user_id", model.id);
        RequestBody body = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(RewardApi.class).allot(mID, body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object o) {
                finish();
            }
        });
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MainAddDialogFragment);
    }

    public void afterViews() {
        initRecyclerView();
        getList();
    }

    void cancel() {
        dismiss();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        // The adapter starts with no data, so the empty view shows until the first response
        // arrives.
        mAdapter = new MyAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .build());
    }

    private void getList() {
        // Page 3, for example, gives (3 - 1) * 10 = 20, so items 20 to 29 are requested with a
        // limit of 10.
        int offset = (mCurrentPage - 1) * 10;
        mObservable = RetrofitClient.create(RewardApi.class).acceptUserList(mID, offset, 10);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<ListRespondModel<UserModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(ListRespondModel<UserModel> listRespondModel) {
                showList(listRespondModel);
            }
        });
    }

    private void showList(ListRespondModel<UserModel> data) {
        // Both values come from the server. Load-more compares the next page with mTotalPage to
        // decide whether to request it or report no more data.
        mTotalPage = data.total;
        mCurrentPage = data.current;
        // Page 1 replaces the list so a refresh drops old rows; any later page is appended.
        if (mCurrentPage == 1) {
            mAdapter.setList(data.items);
        } else {
            mAdapter.addData(data.items);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Because the window is set in onResume, bottom gravity, full width and wrapped height are
        // applied each time the dialog becomes visible.
        window.setGravity(Gravity.BOTTOM);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    class MyAdapter extends BaseQuickAdapter<UserModel, BaseViewHolder> {

        public MyAdapter(@Nullable List<UserModel> data) {
            super(R.layout.list_item_task_accept, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, UserModel item) {
            CorpLogoView corpLogoView = helper.getView(R.id.image);
            // A realname of anything other than 0 turns on the real-status mark.
            corpLogoView.setLogoUrl(item.avatar).setRealStatus(item.realname != 0);
            helper.setText(R.id.nameText,item.name);
        }
    }
}
