/*
 * Holds a conversation's target id and type in a String-taking function that, when invoked, asks
 * RongIMHelper for the pinned state and forwards the Boolean to callback.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim

import io.rong.imlib.model.Conversation

class ConversationTopRetriever(val targetId: String,val type: Conversation.ConversationType, val callback: ((Boolean) -> Unit)): ((String) -> Unit) {
    override fun invoke(it: String) {
        RongIMHelper.getConversationTop(targetId, type) {
            callback(it)
        }
    }
}
