/*
 * Lists the chat groups of one order or bid, named by mId, with isOrder choosing the endpoint. On
 * lazy init it requires mId, sets up the list and shows the last cached result from MMKV. It then
 * fetches a fresh list, and pull-to-refresh fetches again. Each successful response replaces the
 * list and is cached as JSON. It also pushes every group's name and avatar into the RongIM group
 * cache. Tapping a row opens that group's RongIM conversation.
 */
package cn.gd40.industrial.ui.trade;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.ChatApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.ChatGroupModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.lang.reflect.Type;
import java.util.List;

public class BiddingOrderChatFragment extends BaseFragment {

    /**
     * Cache-key prefix; mId and isOrder are appended, so the order and bid lists for the same id,
     * e.g. "42" + "true" versus "42" + "false", are cached apart.
     */
    private final String CACHE_NAME = BiddingOrderChatFragment.class.getName();

    boolean isOrder;

    String mId;

    RecyclerView mRecyclerView;
    SmartRefreshLayout mSmartRefreshLayout;

    private GroupAdapter mAdapter;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {

        // Without an id neither the request nor the cache key would identify anything, so the
        // fragment finishes.
        if (TextUtils.isEmpty(mId)){
            finish();
            return;
        }

        initRecyclerView();
        // The cached list shows at once so the screen is filled while the request runs; the
        // network result then overwrites it.
        showCacheList();
        getList();
    }

    private void initRecyclerView() {

        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // Starts empty, so the empty view shows until cache or network data arrives.
        mAdapter = new GroupAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            getList();
        }
    };


    class GroupAdapter extends BaseQuickAdapter<ChatGroupModel, BaseViewHolder> {

        public GroupAdapter( @Nullable List<ChatGroupModel> data) {
            super(R.layout.list_item_bidding_order_chat_group, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChatGroupModel item) {
            // Each row binds the group's name and loads its avatar into the image view through
            // GlideUtils.
            holder.setText(R.id.name, item.name);
            GlideUtils.load(getContext(), item.avatar,  (ImageView)holder.getView(R.id.avatar) );
        }
    }
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The row's id and name become the conversation target and title.
            ChatGroupModel item = (ChatGroupModel)adapter.getItem(position);

            RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.GROUP, item.id ,item.name);
        }
    };

    private void getList(){
        // true selects orderGroups, false selects bidGroups; both take mId.
        if (isOrder){
            mObservable = RetrofitClient.create(ChatApi.class).orderGroups(mId);
        } else {
            mObservable = RetrofitClient.create(ChatApi.class).bidGroups( mId );
        }

        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<ChatGroupModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<ChatGroupModel> data) {
                showList(data);
            }
        });
    }

    private void showList(List<ChatGroupModel> data){
        mAdapter.setList(data);
        // The response is serialized whatever it holds, so an empty result also replaces the
        // cached list.
        MMKV.defaultMMKV().encode(CACHE_NAME + mId + isOrder, new Gson().toJson(data));
        if (null != data && !data.isEmpty()) {
            for (ChatGroupModel chatGroupModel : data) {
                // Each group's name and avatar go into the RongIM group cache, so conversations
                // opened from this list can show them. A group without an avatar gets no portrait.
                Group group = new Group(chatGroupModel.id, chatGroupModel.name,
                        TextUtils.isEmpty(chatGroupModel.avatar) ? null : Uri.parse(chatGroupModel.avatar));
                RongIM.getInstance().refreshGroupInfoCache(group);
            }
        }
    }

    private void showCacheList() {
        // Reads the same key that showList writes; nothing stored yields an empty or null string,
        // which skips the restore.
        String result = MMKV.defaultMMKV().decodeString(CACHE_NAME + mId + isOrder);

        if  (!TextUtils.isEmpty(result)) {
            // A TypeToken keeps the element type so Gson can rebuild a List of ChatGroupModel.
            Type type = new TypeToken<List<ChatGroupModel>>(){}.getType();
            mAdapter.setList(new Gson().fromJson(result, type));
        }
    }

}
