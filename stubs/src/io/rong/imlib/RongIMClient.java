// Stand-in for RongCloud IMLib's RongIMClient (io.rong.imlib): an in-process IM service. connect answers success for
// the token's user (the part of the token before the first ':', or the whole token); chat rooms and their members live
// in this process, and a chat-room message sent by another member reaches the receive listener. Private and group
// conversations are those with a message sent here or opened through RongIM.startConversation.
package io.rong.imlib;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    /** The connected user's id, null before connect. */
    public String currentUserId;
    public OnReceiveMessageWrapperListener receiveListener;
    /** Joined chat rooms with the ids of their members (the connected user and the other senders seen). */
    public final Map<String, Set<String>> chatRooms = new HashMap<>();
    /** Private and group conversations, keyed "type/targetId", most recently used last. */
    public final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** Every message sent successfully, in order. */
    public final List<Message> sentMessages = new ArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
            return;
        }
        int end = token.indexOf(':');
        INSTANCE.currentUserId = end < 0 ? token : token.substring(0, end);
        callback.onSuccess(INSTANCE.currentUserId);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return currentUserId != null ? ConnectionStatusListener.ConnectionStatus.CONNECTED
                : ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    }

    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        Set<String> members = chatRooms.get(roomId);
        if (members == null) chatRooms.put(roomId, members = new HashSet<>());
        members.add(String.valueOf(currentUserId));
        if (callback != null) callback.onSuccess();
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        chatRooms.remove(roomId);
        if (callback != null) callback.onSuccess();
    }

    public void getChatRoomInfo(String roomId, int memberCount, ChatRoomInfo.ChatRoomMemberOrder order,
                                ResultCallback<ChatRoomInfo> callback) {
        Set<String> members = chatRooms.get(roomId);
        callback.onSuccess(new ChatRoomInfo(roomId, members == null ? 0 : members.size()));
    }

    /**
     * A message without a sender is the connected user's own: it is stamped with that user and is not handed back to
     * the receive listener. A message whose sender is another user (set by a test) reaches the listener when its chat
     * room is joined.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        boolean own = message.getSenderUserId() == null || message.getSenderUserId().equals(currentUserId);
        if (message.getSenderUserId() == null) message.setSenderUserId(currentUserId);
        if (callback != null) callback.onAttached(message);
        boolean room = message.getConversationType() == Conversation.ConversationType.CHATROOM;
        if (room && !chatRooms.containsKey(message.getTargetId())) {
            if (callback != null) callback.onError(message, ErrorCode.NOT_IN_CHATROOM);
            return;
        }
        if (room) chatRooms.get(message.getTargetId()).add(String.valueOf(message.getSenderUserId()));
        else conversation(message.getConversationType(), message.getTargetId());
        sentMessages.add(message);
        if (callback != null) callback.onSuccess(message);
        if (room && !own && receiveListener != null) receiveListener.onReceived(message, 0, false, false);
    }

    /** The conversation with this target, created when new, moved to the most recent place. */
    public Conversation conversation(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.remove(type + "/" + targetId);
        if (conversation == null) conversation = Conversation.obtain(type, targetId, null);
        conversations.put(type + "/" + targetId, conversation);
        return conversation;
    }

    /** The conversations of the given types (all when none are given), most recent first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                list.add(0, conversation);
            }
        }
        callback.onSuccess(list);
    }

    public enum ErrorCode {
        NOT_IN_CHATROOM
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, UNCONNECTED
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }
}
