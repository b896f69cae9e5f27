/*
 * Wraps a suspending getSnuid call that sends the constructor's string and returns an HttpResult
 * carrying an ImSunid; each invocation repeats the request.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid

class SnuidRequest(
    private val value: String
) {
    suspend operator fun invoke(): HttpResult<ImSunid> {
        return RetrofitManager.getInstance().commonApi.getSnuid(value)
    }
}
