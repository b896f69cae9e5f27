/*
 * Turns a fetched notification status into a Boolean for callback: true only for NOTIFY, false for
 * any other status or null.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim

import android.util.Log
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class GetNotificationStatusCallback(val callback: (Boolean) -> Unit) :
    RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
    override fun onSuccess(status: Conversation.ConversationNotificationStatus?) {
        Log.d("RongIMHelper", "onSuccess:" + status)
        callback.invoke(status == Conversation.ConversationNotificationStatus.NOTIFY)
    }

    /**
     * On failure the callback is never invoked and the user only sees a failure toast, so callers
     * must not wait for an answer.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode) {
        Log.d("RongIMHelper", "errorCode:" + errorCode)
        ToastUtils.show("获取失败")
    }
}
