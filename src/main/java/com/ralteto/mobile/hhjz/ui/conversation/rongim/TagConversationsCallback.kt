/*
 * Adapts a tag-based conversation query to lambdas: success always delivers a non-null list, with
 * null becoming empty, and failure hands the optional error callback the code's message, which may
 * be null.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.model.Conversation

class TagConversationsCallback(
    private val callback: ((List<Conversation>) -> Unit), private val errorCallback: ((String?) -> Unit)?
) : IRongCoreCallback.ResultCallback<List<Conversation>>() {
    override fun onSuccess(list: List<Conversation>?) {
        callback.invoke(list ?: ArrayList())
    }

    override fun onError(code: IRongCoreEnum.CoreErrorCode?) {
        errorCallback?.invoke(code?.message)
    }
}
