/*
 * Adapts the result of a paged conversation-list query to an optional Kotlin lambda, logging each
 * outcome under the RongIMHelper tag.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim

import android.util.Log
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class ConversationListCallback(private val callback: ((List<Conversation>?) -> Unit)?) :
    RongIMClient.ResultCallback<List<Conversation>>() {
    override fun onSuccess(list: List<Conversation>?) {
        Log.d("RongIMHelper", "getConversationListByPage:" + list?.size)
        callback?.invoke(list)
    }

    override fun onError(code: RongIMClient.ErrorCode?) {
        Log.d("RongIMHelper", "onError:" + code)
        // Errors still invoke the callback, with an empty list, so the caller always hears back;
        // on success the list may be null.
        callback?.invoke(ArrayList())
    }
}
