/*
 * Lets the user pick a bank branch from a server list that can be filtered by keyword. The list
 * loads once views are ready, and again on pull-to-refresh or the keyboard's search action; each
 * time it uses the current text in searchEdit. Every success replaces the whole list. Tapping a
 * row returns that item to the caller and closes the screen.
 */
package cn.gd40.industrial.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.RealNameApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.RealNameBankCardModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;

/**
 * 选择开户银行: returns the picked branch as extra "RealNameBankCard".
 */
@EActivity(R.layout.activity_select_bank)
public class SelectBankActivity extends BaseActivity {
    @ViewById
    EditText searchEdit;
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;

    private BankAdapter mAdapter;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.screen_select_bank);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // The list call takes no page argument, so only refresh is offered.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mAdapter = new BankAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Shown whenever the list is empty, including after a search with no match.
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        getList();
    }

    @EditorAction(R.id.searchEdit)
    void searchEditActions(TextView textView, int actionId) {
        // Other keyboard actions, such as done or next, do not reload the list.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            getList();
        }
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        Intent intent = new Intent();
        // The caller must read this exact key; the item is cast to RealNameBankCardModel before it
        // is put.
        intent.putExtra("RealNameBankCard", (RealNameBankCardModel) adapter.getItem(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    };

    private void getList() {
        String keywords = searchEdit.getText().toString();
        // Empty text is sent as null rather than as an empty string; "abc" is sent unchanged.
        mObservable = RetrofitClient.create(RealNameApi.class).realNameBankList(keywords.isEmpty() ? null : keywords);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<RealNameBankCardModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<RealNameBankCardModel> list) {
                // setList swaps in the new list, so a search result replaces the rows instead of
                // adding to them.
                mAdapter.setList(list);
            }
        });
    }

    static class BankAdapter extends BaseQuickAdapter<RealNameBankCardModel, BaseViewHolder> {
        BankAdapter() {
            // Starts with no data; rows come only from getList.
            super(R.layout.list_item_select_bank, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, RealNameBankCardModel item) {
            // Each row shows only the bank name.
            helper.setText(R.id.bankName, item.bankName);
        }
    }
}
