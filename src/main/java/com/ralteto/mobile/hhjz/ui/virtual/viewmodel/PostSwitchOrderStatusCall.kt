/*
 * Wraps one API call that posts the held status string and returns a result typed with Void, so no
 * payload.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager

class PostSwitchOrderStatusCall(private val status: String) {

    suspend operator fun invoke(): HttpResult<Void> {
        return RetrofitManager.getInstance().getCommonApi().postSwitchOrderStatus(status)
    }
}
