/*
 * Adapts the core SDK's Boolean result callback to two lambdas, one for the answer and an optional
 * one for an error message.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum

class GetTopCallback(private val callback: ((Boolean) -> Unit), private val errorCallback: ((String) -> Unit)?) :
    IRongCoreCallback.ResultCallback<Boolean>() {
    override fun onSuccess(result: Boolean?) {
        // A null result counts as false.
        callback.invoke(result == true)
    }

    override fun onError(code: IRongCoreEnum.CoreErrorCode?) {
        // A missing code or message becomes an empty string.
        errorCallback?.invoke(code?.message ?: "")
    }
}
