package com.ralteto.mobile.hhjz.ui.conversation.rongim

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * Finds the other user of a two-person group chat (an order chat), whose name and avatar stand
 * for the group in the conversation list.
 */
class UserNameResolver {
    companion object {
        /**
         * The sender of the group's newest message that is not the current user; "" when the
         * group holds no such message yet (or the IM answers later).
         */
        fun resolveName(groupId: String): String {
            val me = RongIMClient.getInstance().currentUserId
            var other = ""
            RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, groupId, 20,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(messages: List<Message>?) {
                        other = messages?.firstOrNull { it.senderUserId != me }?.senderUserId ?: ""
                    }

                    override fun onError(e: RongIMClient.ErrorCode?) {}
                })
            return other
        }
    }
}
