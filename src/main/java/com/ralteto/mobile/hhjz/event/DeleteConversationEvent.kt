/*
 * Pairs a conversation's target id with its Conversation.ConversationType, and neither may be
 * null.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.imlib.model.Conversation

class DeleteConversationEvent(val targetId: String, val type: Conversation.ConversationType)
