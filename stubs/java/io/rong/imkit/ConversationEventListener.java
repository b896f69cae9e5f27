// Stand-in for RongCloud IM kit's ConversationEventListener: conversation-level changes made through IMCenter.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public interface ConversationEventListener {
    void onSaveDraft(Conversation.ConversationType type, String targetId, String content);

    void onClearedMessage(Conversation.ConversationType type, String targetId);

    void onClearedUnreadStatus(Conversation.ConversationType type, String targetId);

    void onConversationRemoved(Conversation.ConversationType type, String targetId);

    void onOperationFailed(RongIMClient.ErrorCode code);

    void onClearConversations(Conversation.ConversationType... conversationTypes);
}
