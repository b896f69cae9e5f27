/*
 * Builds a String-taking function that, when invoked, sets a conversation's notification status
 * through RongIMHelper using the stored enabled flag, target id and type.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim

import io.rong.imlib.model.Conversation

class NotificationStatusRetriever(val enabled: Boolean,val targetId: String, val type: Conversation.ConversationType, val callback: ((Boolean) -> Unit)) : ((String) -> Unit) {
    override fun invoke(it: String) {
        // In either case the Boolean that RongIMHelper reports is forwarded unchanged to callback.
        if (enabled) {
            RongIMHelper.setNotificationStatus(
                targetId,
                enabled,
                type
            ) {
                callback(it)
            }
        } else {
            RongIMHelper.setNotificationStatus(
                targetId,
                enabled,
                type
            ) {
                callback(it)
            }
        }
    }
}
