/*
 * Shows one live stream's chat room. onLazyInitView sets up the message list, registers a receive
 * listener, joins the room named by mLive.id, and fills the header from mCompany and mLive. Once
 * the join succeeds, a timer polls the room every 5 s so the member count stays current. Two kinds
 * of message reach adapterAddData, which appends to the list and scrolls: incoming messages whose
 * target id matches the room, and the user's own messages once the send succeeds. mLive must be
 * set before lazy init, because its id is read without a null check in join, send, filter, poll
 * and quit.
 */
package cn.gd40.industrial.ui.live;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.adapters.LiveChatAdapter;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.ui.dialog.ComplainPopup;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.RongIMUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.view.CorpLogoView;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class LiveChatFragment extends BaseFragment {

    /**
     * These view fields are filled and cleared by LiveChatFragment_. Callbacks that may arrive
     * after the view is gone check them for null.
     */
    CorpLogoView iconImage;
    TextView nameText, businessScopeText, peopleNumText;
    RecyclerView mRecyclerView;
    ImageView moreImage;

    /**
     * Both models are read from the fragment arguments by LiveChatFragment_ in onCreate. mCompany
     * may be null here, but mLive may not.
     */
    CompanyModel mCompany;
    LiveModel mLive;

    private LiveChatAdapter mAdapter;
    /**
     * Created on the first tap of the input field and then reused, so the same listener stays
     * attached.
     */
    private LiveChatInputPopup mPopupInput;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        initRecyclerView();

        // This is a static setter on RongIM, so the listener is not tied to this fragment's view.
        // onDestroy sets it back to null.
        RongIM.setOnReceiveMessageListener(mMessageListener);
        // The join result goes to joinCallback. Polling of the room info starts only from there.
        RongIM.getInstance().joinChatRoom(mLive.id, -1, joinCallback);

        // When there is no company, the logo falls back to an empty URL and the badge to off.
        // Otherwise the badge shows only when realname is nonzero.
        iconImage.setLogoUrl(mCompany != null ? mCompany.logo : "")
                .setRealStatus(mCompany != null && mCompany.realname != 0);
        nameText.setText(mCompany != null ? mCompany.name : "");
        businessScopeText.setText(mLive != null ? mLive.title : "");
    }

    /**
     * Click target for the input area. It builds the popup once and shows it on every tap.
     */
    void contentText() {
        if (mPopupInput == null) {
            mPopupInput = new LiveChatInputPopup(getContext());
            mPopupInput.setOnText(mOnText);
        }
        mPopupInput.showPopupWindow();
    }

    /**
     * Opens a complaint popup anchored to the more icon, passing 2 and the room id as they stand.
     */
    void moreImage() {
        new ComplainPopup(getContext(), 2, mLive.id).showPopupWindow(moreImage);
    }

    void closeImage() {
        finish();
    }

    /**
     * Each submitted text becomes a chat room text message aimed at mLive.id, carrying the current
     * user's info in its content. The message is not added to the list here; it is added only when
     * mISendMessageCallback reports success.
     */
    private LiveChatInputPopup.OnText mOnText = new LiveChatInputPopup.OnText() {
        @Override
        public void onInput(String content) {
            Message message = Message.obtain(mLive.id, Conversation.ConversationType.CHATROOM, TextMessage.obtain(content));
            message.getContent().setUserInfo(RongIMUtils.getUserInfo());
            RongIM.getInstance().sendMessage(message, null, null, mISendMessageCallback);
        }
    };

    private void initRecyclerView() {
        // Starts with no data. Every item is appended later through adapterAddData.
        mAdapter = new LiveChatAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // A transparent 10 dp horizontal gap that also follows the last item.
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 10))
                .showLastDivider(true)
                .build());
    }

    /**
     * Returns early once the view is destroyed, since mRecyclerView is nulled then. Otherwise it
     * scrolls to the new last index. For example, adding a fifth message makes the count 5 and
     * scrolls to position 4. LiveChatFragment_ overrides this method to run it on the main thread.
     */
    void adapterAddData(Message message) {
        if (mRecyclerView == null) {
            return;
        }
        mAdapter.addData(message);
        mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * On success it starts the polling timer. On error it only logs and shows a toast, so no
     * polling happens and the member count is never filled in.
     */
    private RongIMClient.OperationCallback joinCallback = new RongIMClient.OperationCallback() {
        @Override
        public void onSuccess() {
            LogUtils.i("joinCallback onSuccess : " + mLive.id);
            // 定时请求聊天室信息
            getChatRoomInfoTimer.start();
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            LogUtils.e("Operation Error errorCode: " + errorCode);
            ToastUtils.showShort("Operation Error errorCode: " + errorCode);
        }
    };

    /**
     * Runs for Integer.MAX_VALUE ms (about 24.8 days) with a 5000 ms interval, so in practice it
     * ticks every 5 s until onDestroy cancels it. onFinish does nothing.
     */
    private CountDownTimer getChatRoomInfoTimer = new CountDownTimer(Integer.MAX_VALUE, 5 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            // Only the total member count from the reply is used; the reply is handled by
            // mResultCallback.
            RongIMClient.getInstance().getChatRoomInfo(mLive.id,
                    0, ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC, mResultCallback);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Skips the update once the view is gone and shows "0" for a null reply. Errors are ignored,
     * so the last count shown stays on screen.
     */
    private RongIMClient.ResultCallback mResultCallback = new RongIMClient.ResultCallback<ChatRoomInfo>() {
        @Override
        public void onSuccess(ChatRoomInfo chatRoomInfo) {
            if (peopleNumText == null) {
                return;
            }
            peopleNumText.setText(chatRoomInfo != null ? String.valueOf(chatRoomInfo.getTotalMemberCount()) : "0");
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    };

    /**
     * Logs every incoming message as JSON, then keeps only those whose target id equals this
     * room's id. Messages from other conversations, or with an empty target, are dropped.
     */
    private RongIMClient.OnReceiveMessageWrapperListener mMessageListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            LogUtils.d("message : " + new Gson().toJson(message));
            if (message != null
                    && !TextUtils.isEmpty(message.getTargetId())
                    && message.getTargetId().equals(mLive.id)) {
                adapterAddData(message);
            }
            return false;
        }
    };

    /**
     * Adds the user's own message on success, since it is not echoed through the receive listener
     * path here. A failure only shows a toast with the error code.
     */
    private IRongCallback.ISendMessageCallback mISendMessageCallback = new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onSuccess(Message message) {
            adapterAddData(message);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            ToastUtils.showShort("消息发送失败 errorCode: " + errorCode);
        }
    };

    /**
     * Cancels the timer first so no further polls are sent, then removes the global listener and
     * leaves the room without a callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getChatRoomInfoTimer.cancel();
        RongIM.setOnReceiveMessageListener(null);

        RongIM.getInstance().quitChatRoom(mLive.id, null);
    }
}
