// Stand-in for RongCloud IMKit's RongIM (io.rong.imkit): the kit's entry point over the in-process RongIMClient.
// Screens it would open are only recorded (lastConversationType, lastTargetId, lastTitle, lastCustomServiceInfo);
// the user, group and member providers are kept and asked by getUserInfo, getGroupInfo and getGroupMembers, with
// refreshed entries kept in a cache; unread-count observers are kept and told by notifyUnReadMessageCountChanged.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    public Conversation.ConversationType lastConversationType;
    public String lastTargetId, lastTitle;
    public CSCustomServiceInfo lastCustomServiceInfo;

    public UserInfoProvider userInfoProvider;
    public GroupInfoProvider groupInfoProvider;
    public IGroupMembersProvider groupMembersProvider;
    private boolean cacheUserInfo, cacheGroupInfo;
    public final Map<String, UserInfo> userInfoCache = new HashMap<>();
    public final Map<String, Group> groupInfoCache = new HashMap<>();
    public final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unReadObservers = new LinkedHashMap<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** The kit needs no setting up here. */
    public static void init(Context context) {
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        RongIMClient.getInstance().receiveListener = listener;
    }

    /** Ends the IM session: the client is no longer connected as anyone. */
    public void logout() {
        // Only the client's user id is cleared; joined chat rooms, conversations and the receive
        // listener stay, whereas IMKit's logout also disconnects from the server.
        RongIMClient.getInstance().currentUserId = null;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void joinChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, callback);
    }

    public void quitChatRoom(String roomId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitChatRoom(roomId, callback);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        lastConversationType = type;
        lastTargetId = targetId;
        lastTitle = title;
        // Only private and group targets get a conversation entry with this title; chat-room and
        // customer-service targets are just recorded.
        if (type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.GROUP) {
            RongIMClient.getInstance().conversation(type, targetId).setConversationTitle(title);
        }
    }

    public void startCustomerServiceChat(Context context, String customServiceId, String title, CSCustomServiceInfo info) {
        startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customServiceId, title);
        lastCustomServiceInfo = info;
    }

    public void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        groupInfoCache.put(group.getId(), group);
    }

    /** The cached entry, else what the provider answers (null while it is still fetching). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) refreshUserInfoCache(info);
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        Group group = groupInfoCache.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null && cacheGroupInfo) refreshGroupInfoCache(group);
        }
        return group;
    }

    public void getGroupMembers(String groupId, IGroupMemberCallback callback) {
        if (groupMembersProvider != null) groupMembersProvider.getGroupMembers(groupId, callback);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        unReadObservers.put(observer, types);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unReadObservers.remove(observer);
    }

    public void notifyUnReadMessageCountChanged(int count) {
        // Every observer gets the same count, whatever types it was added with, unlike IMKit,
        // which counts unread messages per observer's types.
        for (IUnReadMessageObserver observer : unReadObservers.keySet()) observer.onCountChanged(count);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }
}
