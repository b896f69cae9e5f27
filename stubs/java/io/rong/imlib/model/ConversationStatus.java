// Stand-in for RongCloud's ConversationStatus: a conversation whose top or notification status changed.
package io.rong.imlib.model;

public class ConversationStatus {
    private final Conversation.ConversationType conversationType;
    private final String targetId;

    public ConversationStatus(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }
}
