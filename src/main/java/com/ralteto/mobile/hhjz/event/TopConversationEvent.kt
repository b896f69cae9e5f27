/*
 * Carries a conversation targetId, its isTop flag and its ConversationType.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.imlib.model.Conversation

class TopConversationEvent(val targetId:String,val isTop:Boolean,val type: Conversation.ConversationType)
