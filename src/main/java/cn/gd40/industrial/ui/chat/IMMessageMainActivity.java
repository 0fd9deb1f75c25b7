/*
 * Lists the private and group conversations held by the Rong IM client and opens the tapped one in
 * the IM kit's conversation screen. afterViews sets up the refresh layout and adapter once. The
 * list is then fetched on every onResume and on each pull-to-refresh, both through getList, whose
 * async callback replaces the adapter's whole list and ends the refresh animation.
 */
package cn.gd40.industrial.ui.chat;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.utils.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 消息: my private and group conversations from the IM client; a tap opens the conversation.
 */
@EActivity(R.layout.activity_im_message_main)
public class IMMessageMainActivity extends BaseActivity {
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;

    private ConversationAdapter mAdapter;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.screen_message);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // Only pull-to-refresh is offered, because each result replaces the entire list through
        // setList and there is no paging.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mAdapter = new ConversationAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The adapter shows this while its list is empty, for example before the first callback or
        // when there are no private or group conversations.
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // afterViews runs inside onCreate, before the first onResume, so mAdapter and the layout
        // are already set here. Reloading on each resume picks up conversations that changed while
        // another screen was in front.
        getList();
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        Conversation item = (Conversation) adapter.getItem(position);
        // The title passed on uses the same fallback as the list row, so a conversation without a
        // title opens labelled with its target id.
        RongIM.getInstance().startConversation(getContext(), item.getConversationType(), item.getTargetId(), getTitle(item));
    };

    private void getList() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Both callbacks end the refresh, so the spinner stops whether the query succeeds
                // or fails. On failure the old list stays as it was.
                mSmartRefreshLayout.finishRefresh();
                mAdapter.setList(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mSmartRefreshLayout.finishRefresh();
                LogUtils.e("getConversationList errorCode is: " + errorCode);
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    /**
     * Returns the conversation title, or the target id when the title is null or empty; for
     * example, title "" with target "u42" gives "u42".
     */
    private static String getTitle(Conversation item) {
        return TextUtils.isEmpty(item.getConversationTitle()) ? item.getTargetId() : item.getConversationTitle();
    }

    static class ConversationAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {
        ConversationAdapter() {
            // Starts with no data (null); rows arrive later through setList in getList.
            super(R.layout.list_item_im_conversation, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Conversation item) {
            helper.setText(R.id.nameText, getTitle(item));
        }
    }
}
