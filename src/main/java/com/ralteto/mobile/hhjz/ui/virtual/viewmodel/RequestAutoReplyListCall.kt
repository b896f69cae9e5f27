/*
 * Fetches the auto-reply list with no parameters; instances hold no state, so one instance can be
 * invoked repeatedly.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplyList

class RequestAutoReplyListCall {

    suspend operator fun invoke(): HttpResult<AutoReplyList> {
        return RetrofitManager.getInstance().getCommonApi().requestAutoReplyList()
    }
}
