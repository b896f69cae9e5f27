/*
 * Reports the notification status returned after a change as a Boolean: true only when it is
 * NOTIFY, false for other statuses or null.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim

import android.util.Log
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class SetNotificationStatusCallback(private val callback: (Boolean) -> Unit) :
    RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
    override fun onSuccess(status: Conversation.ConversationNotificationStatus?) {
        callback.invoke(status == Conversation.ConversationNotificationStatus.NOTIFY)
    }

    /**
     * Errors are only logged, and callback is not called.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode) {
        Log.d("RongIMHelper", "errorCode:$errorCode")
    }
}
