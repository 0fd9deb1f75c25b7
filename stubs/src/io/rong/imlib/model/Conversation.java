// Stand-in for RongCloud IMLib's Conversation (io.rong.imlib.model): a conversation with a target, and the
// conversation types.
package io.rong.imlib.model;

public class Conversation {

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        conversation.conversationTitle = title;
        return conversation;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    /**
     * Only four of the SDK's conversation types exist here.
     */
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM, CUSTOMER_SERVICE
    }
}
