/*
 * Forwards the result of a pin request to an optional callback, passing a null result through as
 * null.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import io.rong.imlib.RongIMClient

class SetTopCallback(private val callback: ((Boolean?) -> Unit)?) : RongIMClient.ResultCallback<Boolean>() {
    /**
     * Failure shows a toast and skips the callback.
     */
    override fun onError(code: RongIMClient.ErrorCode?) {
        ToastUtils.show("置顶失败")
    }


    override fun onSuccess(result: Boolean?) {
        callback?.invoke(result)
    }
}
