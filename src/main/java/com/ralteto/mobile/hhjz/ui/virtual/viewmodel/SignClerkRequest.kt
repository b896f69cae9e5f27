/*
 * Wraps a suspending signClerk call for a fixed integer id, typed HttpResult<Void> so no body
 * payload is expected.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class SignClerkRequest(
    private val id: Int
) {
    suspend operator fun invoke(): HttpResult<Void> {
        return RetrofitManager.getInstance().commonApi.signClerk(id)
    }
}
