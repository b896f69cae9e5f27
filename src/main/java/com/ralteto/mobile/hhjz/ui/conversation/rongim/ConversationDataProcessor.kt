/*
 * Configures the conversation list: supported types come from the constructor, only SYSTEM
 * conversations count as gathered, and filtering passes the list through unchanged.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim

import io.rong.imkit.config.DataProcessor
import io.rong.imlib.model.Conversation

class ConversationDataProcessor(val types: Array<Conversation.ConversationType>) :
    DataProcessor<Conversation> {
    override fun isGathered(type: Conversation.ConversationType): Boolean {
        return type == Conversation.ConversationType.SYSTEM
    }

    override fun supportedTypes(): Array<Conversation.ConversationType> {
        return types
    }

    /**
     * A null input yields an empty list, so callers never receive null.
     */
    override fun filtered(conversations: List<Conversation>?): List<Conversation> {
        return conversations ?: ArrayList()
    }
}
